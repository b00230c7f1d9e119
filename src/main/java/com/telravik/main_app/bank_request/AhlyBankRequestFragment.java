/*
 * Collects a car-finance applicant's details on one form and sends them as a bank request once
 * every field passes validation. Every edit, radio choice and spinner pick is written straight
 * into the shared FundingMainModel instance, so values survive navigation between the funding
 * screens and are restored into the views when this screen is rebuilt. Pressing next runs
 * isDataChecked, which may send the user back to an earlier screen, and then either calls the view
 * model's sendRequest or asks the user to sign in first. The view model reports back through
 * onSuccess or handleError, which close the progress dialog and show the result.
 */
package com.telravik.main_app.bank_request;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.databinding.AhlyBankRequestFragmentBinding;
import com.telravik.main_app.car_funding.CarFundingFragment;
import com.telravik.main_app.car_funding.FundingMainModel;
import com.telravik.models.HandleSpinnerData;
import com.telravik.models.initial.InitialData;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;

import java.util.ArrayList;

/**
 * Registered as the view model's navigator in onCreateView, so the request's outcome arrives
 * through onSuccess and handleError.
 */
public class AhlyBankRequestFragment extends Fragment implements FinanceRequestInterface {
    private AhlyBankRequestViewModel mViewModel;
    private AhlyBankRequestFragmentBinding binding;
    private NavController navController ;
    /**
     * Shared with the other funding screens; all form state is read from and written to this
     * object rather than kept in the fragment.
     */
    private FundingMainModel fundingMainModel;
    private FinanceResponse financeResponse ;
    /**
     * Replaced on each send attempt and cancelled by onSuccess or handleError, so at most the
     * latest dialog is closed.
     */
    private ProgressDialog progressDialog ;
    private InitialData initialData;
    private CarFundingFragment.OnFragmentInteractionListener mListener;

    public static AhlyBankRequestFragment newInstance() {
        return new AhlyBankRequestFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewModel = ViewModelProviders.of(this).get(AhlyBankRequestViewModel.class);
        // The screen title is the bank_request string, a space, then the BANKNAME argument;
        // without arguments the layout's own title stays.
        binding =  DataBindingUtil.inflate(inflater,R.layout.ahly_bank_request_fragment,container,false);if(getArguments()!=null) {
            String title = getString(R.string.bank_request)+" "+getArguments().getString("BANKNAME");
            binding.textTitle.setText(title);
        }
        binding.setCarType(mViewModel);
        if(getActivity()!=null){
            fundingMainModel = FundingMainModel.getInstance(getActivity());
        }
        initialData = InitialData.getInstance();
        // Tells the shared model that this form is step 3 of the funding flow.
        fundingMainModel.setPage(3);
        mViewModel.init(getActivity());
        // Also builds the city, salary-transfer and work spinners, because each setup method first
        // calls the next one; they are built in the order city, salary, work, sex.
        setUpSexSpinner();
        financeResponse = FinanceResponse.getInstance();
        binding.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first and can navigate away; a request is only sent when a login
                // token is already held by the view model.
                if(getActivity()!=null && isDataChecked()){
                    if(mViewModel.token!=null) {
                        // Non-cancelable so the user can't leave or resend while the request is in
                        // flight; onSuccess or handleError closes it.
                        progressDialog = new ProgressDialog(getActivity(), getString(R.string.sending_request));
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // send Request
                        mViewModel.sendRequest();
                    }
                    else{
                        // Without a token the user is offered sign-in; onActivityResult resends
                        // after a successful login.
                        showShouldLogin(getString(R.string.please_login));
                    }
                }
            }
        });
        binding.commitmentsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing yes shows the amount field and refills it with any amount stored
                // earlier; choosing no hides it but keeps the stored amount.
                if(checkedId == R.id.yesCommitties){
                    binding.commitiesTitle.setVisibility(View.VISIBLE);
                    binding.commitiesCount.setVisibility(View.VISIBLE);
                    fundingMainModel.setBank_issues("1");
                    if(fundingMainModel.getBank_issue_money()!=null){
                        // The commitiesCount watcher is added further down, so this refill does
                        // not write back into the model during setup.
                        binding.commitiesCount.setText(fundingMainModel.getBank_issue_money());
                    }

                }
                else{
                    binding.commitiesTitle.setVisibility(View.GONE);
                    binding.commitiesCount.setVisibility(View.GONE);
                    fundingMainModel.setBank_issues("0");
                }
            }
        });
        // Stored as the strings "1" for yes and "0" for no, like the other two groups.
        binding.irregularitiesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.yesIrregularities){
                    fundingMainModel.setTraffic_fines("1");
                }
                else{
                    fundingMainModel.setTraffic_fines("0");
                }
            }
        });
        binding.problemsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.yesProblems){
                    fundingMainModel.setSema("1");
                }
                else{
                    fundingMainModel.setSema("0");
                }
            }
        });
        // Restores the three radio groups from the model after their listeners are attached, so
        // each setChecked also runs the listener and sets the amount field's visibility. These
        // getters must return non-null strings here, since equals is called on them.
        if(fundingMainModel.getBank_issues().equals("0")){
            binding.noCommitties.setChecked(true);
        }
        else{
            binding.yesCommitties.setChecked(true);
        }
        if(fundingMainModel.getTraffic_fines().equals("0")){
            binding.noIrregularities.setChecked(true);
        }
        else{
            binding.yesIrregularities.setChecked(true);
        }
        if(fundingMainModel.getSema().equals("0")){
            binding.noProblems.setChecked(true);
        }
        else{
            binding.yesProblems.setChecked(true);
        }
        mViewModel.setNavigator(this);
        // Back goes to the car-type screen when a brand is chosen, otherwise to the first funding
        // screen with a hint to choose a brand.
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fundingMainModel.getBrandId()!=0){
                    if (getActivity() != null)
                        navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
                    navController.navigate(R.id.action_ahlyBankRequestFragment_to_funding_CarType_Fragment2);

                }
                else {
                    if (getActivity() != null) {
                        navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
                        navController.navigate(R.id.action_ahlyBankRequestFragment_to_carFundingFragment2);
                        Toast.makeText(getActivity(), getString(R.string.choose_brand), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Text restored from the model is set before the watchers below are added, so restoring
        // does not trigger them.
        if(fundingMainModel.getFull_name()!=null){
            binding.fullName.setText(fundingMainModel.getFull_name());
        }
        if(fundingMainModel.getNational_id()!=null){
            binding.idEt.setText(fundingMainModel.getNational_id());
        }
        if(fundingMainModel.getPhone()!=null){
            binding.phoneEt.setText(fundingMainModel.getPhone());
        }
        if(fundingMainModel.getSalary()!=null){
            binding.salaryEt.setText(fundingMainModel.getSalary());
        }
        if(fundingMainModel.getPrice()!=null){
            binding.carPriceEt.setText(fundingMainModel.getPrice());
        }
        // Each field watcher keeps the model in step with the text. In onTextChanged, count is the
        // number of characters just inserted, so a pure deletion first clears the stored value,
        // and afterTextChanged then stores the remaining text if any is left. Example: deleting
        // the last letter of "Ali" stores null, then "Al"; deleting the only letter leaves null.
        binding.fullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count>0)
                    fundingMainModel.setFull_name(binding.fullName.getText().toString());
                else
                    fundingMainModel.setFull_name(null);
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(binding.fullName.getText().toString().length()>0)
                    fundingMainModel.setFull_name(binding.fullName.getText().toString());
            }
        });

        binding.idEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count>0)
                    fundingMainModel.setNational_id(binding.idEt.getText().toString());
                else
                    fundingMainModel.setNational_id(null);
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(binding.idEt.getText().toString().length()>0)
                    fundingMainModel.setNational_id(binding.idEt.getText().toString());
            }
        });
        binding.phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count>0)
                    fundingMainModel.setPhone(binding.phoneEt.getText().toString());
                else
                    fundingMainModel.setPhone(null);
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(binding.phoneEt.getText().toString().length()>0)
                    fundingMainModel.setPhone(binding.phoneEt.getText().toString());
            }
        });
        binding.salaryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count>0)
                    fundingMainModel.setSalary(binding.salaryEt.getText().toString());
                else
                    fundingMainModel.setSalary(null);
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(binding.salaryEt.getText().toString().length()>0)
                    fundingMainModel.setSalary(binding.salaryEt.getText().toString());
            }
        });
        binding.carPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count>0)
                    fundingMainModel.setPrice(binding.carPriceEt.getText().toString());
                else
                    fundingMainModel.setPrice(null);
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(binding.carPriceEt.getText().toString().length()>0)
                    fundingMainModel.setPrice(binding.carPriceEt.getText().toString());
            }
        });
        // Same pattern for the commitments amount; its value is only checked by isDataChecked when
        // yes is chosen.
        binding.commitiesCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count>0)
                    fundingMainModel.setBank_issue_money(binding.commitiesCount.getText().toString());
                else
                    fundingMainModel.setBank_issue_money(null);
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(binding.commitiesCount.getText().toString().length()>0)
                    fundingMainModel.setBank_issue_money(binding.commitiesCount.getText().toString());
            }
        });
        return binding.getRoot();
    }
    /**
     * Only the OK button leads to sign-in; the other button or a cancel just closes the dialog and
     * nothing is sent.
     */
    private void showShouldLogin(String message){
        if(getActivity()!=null){
            final ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(), message);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getId()==R.id.button_ok){
                        dialog.cancel();
                        goLogin();
                    }
                    else if(v.getId()==R.id.button_no){
                        dialog.cancel();
                    }
                }
            });
        }
    }
    /**
     * 984 is the request code that onActivityResult matches to resend after sign-in; the action
     * string is passed on to SignInActivity.
     */
    private void goLogin(){
        Intent intent = new Intent(getActivity(), SignInActivity.class);
        intent.setAction("ACTIONNEWAD");
        startActivityForResult(intent, 984);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result code is not checked; the send happens only when a token is now present in the
        // login preferences.
        if(requestCode==984 && getActivity()!=null
                && PreferenceManager.getLoginPreferences(getActivity()).getString("token", null)!=null){
            progressDialog = new ProgressDialog(getActivity(), getString(R.string.sending_request));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // the view model read the token before sign-in
            mViewModel.token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);
            // send Request
            mViewModel.sendRequest();
        }
    }

    /**
     * Checks the car choices from earlier screens, then each form field top to bottom, and stops
     * at the first failure with false. Earlier-screen gaps navigate back with a toast; form gaps
     * mark the field and scroll to it. Fields that pass are copied into the model, so the model
     * holds the current text even if a watcher missed an edit.
     */
    private boolean isDataChecked(){
        // A brand id of 0 means no brand was chosen, so the user is sent to the first funding
        // screen.
        if(fundingMainModel.getBrandId()==0){
            if(getActivity()!=null)
                navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
            navController.navigate(R.id.action_ahlyBankRequestFragment_to_carFundingFragment2);
            Toast.makeText(getActivity(), getString(R.string.choose_brand), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(fundingMainModel.getStatus()==null || fundingMainModel.getType_id()==0 || fundingMainModel.getYear().equals("0")) {
            if(getActivity()!=null)
                navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
            navController.navigate(R.id.action_ahlyBankRequestFragment_to_funding_CarType_Fragment2);
            Toast.makeText(getActivity(), getString(R.string.choose_model_year_status), Toast.LENGTH_SHORT).show();
            return false;
        }
        String name = binding.fullName.getText().toString();
        if(name.length()<1){
            showTextError(binding.fullName);
            return false;
        }
        else
            fundingMainModel.setFull_name(name);

        // Gender, work and city are only set by their spinner listeners when a real entry above
        // the placeholder is chosen, so null means the placeholder is still selected.
        if(fundingMainModel.getGender()==null){
            showSpinnerError(binding.typeRelative);
            return false;
        }
        String id = binding.idEt.getText().toString();
        if(id.length()<1){
            showTextError(binding.idEt);
            return false;
        }
        else
            fundingMainModel.setNational_id(id);

        String phone = binding.phoneEt.getText().toString();
        // The phone number needs at least 7 characters; for example "05123" has 5 and is rejected.
        if(phone.length()<7){
            showTextError(binding.phoneEt);
            return false;
        }
        else
            fundingMainModel.setPhone(phone);

        if(fundingMainModel.getWork()==null){
            showSpinnerError(binding.workRelative);
            return false;
        }
        if(fundingMainModel.getCity()==null){
            showSpinnerError(binding.cityRelative);
            return false;
        }
        String salary = binding.salaryEt.getText().toString();
        if(salary.length()<1){
            showTextError(binding.salaryEt);
            return false;
        }
        else
            fundingMainModel.setSalary(salary);

        String price = binding.carPriceEt.getText().toString();
        if(price.length()<1){
            showTextError(binding.carPriceEt);
            return false;
        }
        else{
            fundingMainModel.setPrice(price);
        }
        // Any spinner position, including the first entry, stores a value here, so this only fails
        // before the salary spinner has reported a selection.
        if(fundingMainModel.getTransfer_salary()==null){
            showSpinnerError(binding.convertRel);
            return false;
        }
        // The amount is required only when the yes commitments option is checked; no stores "0"
        // and ignores any stored amount.
        if(binding.yesCommitties.isChecked()){
            fundingMainModel.setBank_issues("1");
            String commissiesCount = binding.commitiesCount.getText().toString();
            if(commissiesCount.length()<1){
                showTextError(binding.commitiesCount);
                return false;
            }
            else
                fundingMainModel.setBank_issue_money(commissiesCount);
        }
        else {
            fundingMainModel.setBank_issues("0");
        }
        return true;
    }
    /**
     * Marks a spinner's container with the error background; each spinner's listener resets it on
     * the next selection.
     */
    private void showSpinnerError(RelativeLayout relativeLayout){
        relativeLayout.setBackground(getResources().getDrawable(R.drawable.field_error));
        scrollToView(relativeLayout);
    }
    /**
     * Marks the field with the error background and adds a watcher that resets the background on
     * the first edit. The watcher removes itself in afterTextChanged, so it runs for one change
     * only.
     */
    private void showTextError(final EditText view){
        if(getActivity()!=null){
            view.setBackground(getActivity().getDrawable(R.drawable.field_error));
            scrollToView(view);
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(getActivity()!=null)
                        view.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    view.removeTextChangedListener(this);
                }
            });
        }
    }
    private void scrollToView(View view){
        // The rectangle starts 100 pixels above the view, so the scroll also brings the area just
        // above the field into sight; false allows an animated scroll.
        view.requestRectangleOnScreen(new Rect(0,-100, view.getWidth(), view.getHeight()), false);
    }
    /**
     * Position 0 of each spinner built this way holds a prompt string, so the listeners map it to
     * null and position 0; other positions store the shown text and its index.
     */
    private void setUpSexSpinner(){
        if(getActivity()!=null){
            setUpWorkSpinner();
            final ArrayList<String> sexList = new ArrayList<>();
            sexList.add(getString(R.string.sex));
            sexList.add(getString(R.string.male));
            sexList.add(getString(R.string.female));
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, sexList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            binding.sexSpinner.setAdapter(spinnerArrayAdapter);
            binding.sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(getActivity()!=null)
                        binding.typeRelative.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));
                    // The stored gender is the localized text at that position, and its index is
                    // kept so the selection can be restored.
                    if( position > 0){
                        String gender = sexList.get(position);
                        fundingMainModel.setGender(gender);
                        fundingMainModel.setGenderPosition(position);
                    }
                    else {
                        fundingMainModel.setGender(null);
                        fundingMainModel.setGenderPosition(0);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // The stored genderPosition restores the selection, as the work spinner does.
            if(sexList.size()>1)
                binding.sexSpinner.setSelection(fundingMainModel.getGenderPosition());
        }
    }
    /**
     * Work list has a prompt at 0 and four choices at 1 to 4; the chosen text and index go to the
     * model.
     */
    private void setUpWorkSpinner(){
        if(getActivity()!=null){
            setUpSalarySpinner();
            final ArrayList<String> workList = new ArrayList<>();
            workList.add(getString(R.string.work));
            workList.add(getString(R.string.privat));
            workList.add(getString(R.string.governmentale));
            workList.add(getString(R.string.military));
            workList.add(getString(R.string.civeilian));
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, workList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            binding.workSpinner.setAdapter(spinnerArrayAdapter);
            binding.workSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(getActivity()!=null)
                        binding.workRelative.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));

                    if(position > 0){
                        String work = workList.get(position);
                        fundingMainModel.setWork(work);
                        fundingMainModel.setWorkPosition(position);
                    }
                    else{
                        fundingMainModel.setWork(null);
                        fundingMainModel.setWorkPosition(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Restores the stored index, which is 0 when nothing has been chosen yet.
            binding.workSpinner.setSelection(fundingMainModel.getWorkPosition());
        }
    }
    /**
     * Builds the salary-transfer bank list; unlike the other spinners, entry 0 is a real answer
     * rather than a prompt, so every position, 0 included, is stored as the transfer bank.
     */
    private void setUpSalarySpinner(){
        if(getActivity()!=null){
            setUpCitySpinner();
            final ArrayList<String> bankList = new ArrayList<>();
            bankList.add(getString(R.string.no));
            bankList.add(getString(R.string.rajhi));
            bankList.add(getString(R.string.ahly));
            bankList.add(getString(R.string.enmaa));
            bankList.add(getString(R.string.blad));
            bankList.add(getString(R.string.saudi_french));
            bankList.add(getString(R.string.saudi_british));
            bankList.add(getString(R.string.reyad));
            bankList.add(getString(R.string.jzera));
            bankList.add(getString(R.string.awal));
            bankList.add(getString(R.string.samba));
            bankList.add(getString(R.string.arabi));
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, bankList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            binding.salaryConvertSpinner.setAdapter(spinnerArrayAdapter);
            binding.salaryConvertSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if(getActivity()!=null)
                        binding.convertRel.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));
                    // Example: choosing position 2 stores the third string and index 2; choosing
                    // position 0 stores the first string and index 0.
                    String bank = bankList.get(position);
                    fundingMainModel.setTransfer_salary(bank);
                    fundingMainModel.setSalaryConvertedPosition(position);
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // bankList always has twelve entries, so this resets to 0, but the call below then
            // applies the stored index, which is the selection that takes effect.
            if(bankList.size()>1)
                binding.salaryConvertSpinner.setSelection(0);
        }
        // Runs even when the activity is null, using the stored salary position.
        binding.salaryConvertSpinner.setSelection(fundingMainModel.getSalaryConvertedPosition());
    }
    /**
     * City names come from the shared InitialData cities after a prompt at index 0, so a city's
     * list index is one more than its place among the loaded names.
     */
    private void setUpCitySpinner() {
        if (getActivity() != null) {
            final ArrayList<String> cityNameList = new ArrayList<>();
            cityNameList.add(getString(R.string.your_city));
            // add all city names
            cityNameList.addAll(HandleSpinnerData.getCityNameList(initialData.getCities()));
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, cityNameList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            binding.citySpinner.setAdapter(spinnerArrayAdapter);
            binding.citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (getActivity() != null)
                        binding.cityRelative.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));

                    if (position > 0) {
                        String cityName = cityNameList.get(position);
                        fundingMainModel.setCity(cityName);
                        fundingMainModel.setCityPosition(position);
                    } else {
                        fundingMainModel.setCity(null);
                        fundingMainModel.setCityPosition(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Resets to the prompt only when cities exist; the stored index is applied just after
            // and takes effect.
            if (cityNameList.size() > 1)
                binding.citySpinner.setSelection(0);
        }
        // Applied last so a previously chosen city is shown again; this assumes the stored index
        // still fits the current list.
        binding.citySpinner.setSelection(fundingMainModel.getCityPosition());
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads the shared FinanceResponse again, since the view model's request is what fills it.
     */
    @Override
    public void onSuccess() {
        if(progressDialog!=null)
            progressDialog.cancel();
        financeResponse = FinanceResponse.getInstance();
        // A positive error value means the server rejected the request; its message is shown and
        // the form stays as it is for another try.
        if(financeResponse.getError()>0){
            if (getActivity() != null)
                Toast.makeText(getActivity(), financeResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
        else {
            if (getActivity() != null){
                NavController navController = Navigation.findNavController(getActivity(), R.id.funding_nav);
                // Pops back to the first funding screen, keeping it, so back from the result
                // screen does not return to this form.
                NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.carFundingFragment2,false).build();
                Bundle bundle = new Bundle();
                // make fundingMainModel null
                fundingMainModel.setInstance(null);
                navController.navigate(R.id.action_ahlyBankRequestFragment_to_finalFundingFragment2, bundle,navOptions);
            }
        }
    }

    /**
     * Shows the throwable's text in a dialog whose retry button sends the same request again from
     * the view model's current state.
     */
    @Override
    public void handleError(Throwable throwable) {
        if(progressDialog!=null)
            progressDialog.cancel();
        if(getActivity()!=null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(),String.valueOf(throwable),getString(R.string.retry));
            dialog.setCancelable(true);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModel.sendRequest();
                    dialog.cancel();
                }
            });
            dialog.show();
        }
    }
    /**
     * Repeats the attach-time notification each time the screen resumes, passing the same "3"
     * value to the host.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null) {
            Uri uri = Uri.parse("3");
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement the car-funding interaction listener; any other host makes
     * attach fail with a RuntimeException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CarFundingFragment.OnFragmentInteractionListener) {
            mListener = (CarFundingFragment.OnFragmentInteractionListener) context;
            Uri uri = Uri.parse("3");
            mListener.onFragmentInteraction(uri);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Drops the host reference so onResume stops notifying once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    public interface OnFragmentInteractionListener {
    }
}
