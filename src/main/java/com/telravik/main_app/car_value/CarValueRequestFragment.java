/*
 * Collects a car's brand, model, class, year, condition and distance from a form, asks the server
 * for its value, and navigates to a result screen with the reply. The brand, model and class lists
 * come from a shared InitialData catalog, which is fetched over the network only when it is empty.
 * These three lists form a cascade: each brand selection rebuilds the model spinner, each model
 * selection rebuilds the class spinner, and the selected ids are updated as it goes. Before
 * navigating, the chosen positions are written into the fragment's own arguments, and onCreateView
 * reads them back so the form reappears filled in.
 */
package com.telravik.main_app.car_value;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.models.CarValue;
import com.telravik.models.Constants;
import com.telravik.models.HandleSpinnerData;
import com.telravik.models.initial.InitialData;
import com.telravik.models.initial.ModelClass;
import com.telravik.models.initial.Type;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarValueRequestFragment extends Fragment {

    /**
     * Each of the five spinners starts with a prompt entry at position 0, which checkData treats
     * as no selection; every other position p maps to index p - 1 of the backing catalog list.
     */
    private Spinner brandSpinner, modelSpinner, classSpinner, yearSpinner, stateSpinner;
    private EditText walked;
    private CheckBox acceptRulesCheckBox;
    /**
     * Kept so getCarValue can turn the year spinner's position back into the year text it sends.
     */
    private ArrayList<String> yearList;
    /**
     * Condition labels; the label at the selected position is sent to the server as-is, so index 0
     * is the prompt and cannot be submitted.
     */
    private List<String> status;
    /**
     * Set only by the selection listeners: null before the first callback, 0 while a prompt entry
     * is selected, otherwise the id of the chosen catalog item.
     */
    private Integer brandId;
    private Integer modelID;
    private Integer carClassId;
    private String brandName, modelName, carClassName;
    private InitialData initialData;
    /**
     * Action codes passed to showError; only getInitialAction makes the dialog button retry a
     * request.
     */
    private final int getInitialAction = 0,getCarValueAction = 1;
    int otherAction = -1;
    private int slideIndex = 0;


    public CarValueRequestFragment() { }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_value_request, container, false);
        TextView valueTv = view.findViewById(R.id.value_walked_tv);

        // The condition list is rebuilt on every view creation, before setStateSpinner reads it.
        status=new ArrayList<>();
        status.add("إختر حالة السيارة");
        status.add("مثل الجديدة");
        status.add("ممتازة");
        status.add("جيدة");
        status.add("مقبولة");
        valueTv.setText("الممشى (كم)");

        brandSpinner = view.findViewById(R.id.value_Brand);
        modelSpinner = view.findViewById(R.id.value_Model);
        classSpinner = view.findViewById(R.id.value_class);
        walked = view.findViewById(R.id.value_walked);
        yearSpinner = view.findViewById(R.id.value_year);
        stateSpinner=view.findViewById(R.id.value_state);
        acceptRulesCheckBox = view.findViewById(R.id.value_accept_rules);
        // Arguments exist once saveState has run or a caller has supplied them, so this branch
        // restores a previous form.
        if(getArguments()!= null) {
            InitialData savedInitData = InitialData.getInstance();
            // If the shared catalog is empty, the saved positions have nothing to index into, so
            // the form is loaded fresh instead.
            if(!savedInitData.isEmpty()){
                initialData = savedInitData;
                setUpSpinners(savedInitData);
                // The brand listener also reads the saved "model" and "class" values when it
                // rebuilds those spinners, so those two selections do not rely only on the calls
                // below.
                brandSpinner.setSelection(getArguments().getInt("brand"));
                modelSpinner.setSelection(getArguments().getInt("model"));
                classSpinner.setSelection(getArguments().getInt("class"));
                yearSpinner.setSelection(getArguments().getInt("year"));
                stateSpinner.setSelection(getArguments().getInt("state"));
                acceptRulesCheckBox.setChecked(getArguments().getBoolean("acceptRulesCheckBox"));
                walked.setText(getArguments().getString("walked"));
            }else{
                getInitialData();
            }
        }else{
            InitialData savedInitData = InitialData.getInstance();
            if(savedInitData.isEmpty()){
                getInitialData();
            }else{
                setUpSpinners(savedInitData);
            }
        }

        Button getCarValueBtn = view.findViewById(R.id.getcarValueButton);

        getCarValueBtn.setOnClickListener(v -> getCarValue());

        return view;
    }

    /**
     * Fetches the catalog and fills the spinners. When offline it shows a retry dialog without
     * sending anything, and the same dialog appears on an unsuccessful, empty or failed response.
     */
    private void getInitialData(){
        if(getActivity() == null){
            return;
        }

        if(!NetworkManager.isOnline(getActivity())){
            showError(getString(R.string.no_network),getString(R.string.retry),getInitialAction);
            return;
        }

        // The user cannot dismiss this dialog; each callback cancels it before doing anything
        // else.
        ProgressDialog progressDialog = new ProgressDialog(getActivity(),getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
        Call<InitialData> call = apiClient.getInitialData();

        call.enqueue(new Callback<InitialData>() {
            @Override
            public void onResponse(@NonNull Call<InitialData> call, @NonNull Response<InitialData> response) {
                progressDialog.cancel();
                if(!response.isSuccessful() || response.body() == null){
                    showError(getString(R.string.no_network),"أعد المحاولة",getInitialAction);
                    return;
                }
                // An object is needed here only to call setInstance on; right after that, the
                // field is replaced by the response itself.
                if(initialData == null){
                    initialData =new InitialData();
                }
                // save to instance
                initialData.setInstance(response.body());
                initialData = response.body();
                setUpSpinners(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<InitialData> call, @NonNull Throwable t) {
                progressDialog.cancel();
                if(getActivity() != null){
                    showError(getString(R.string.no_network),getString(R.string.retry),getInitialAction);
                }
            }
        });
    }

    /**
     * Fills the brand spinner from the catalog and wires its listener, then fills the condition
     * and year spinners, which do not depend on the brand.
     */
    private void setUpSpinners(InitialData response){
        if(getActivity() == null)return;

        List<String> brandList = new ArrayList<>();

        brandList.add("إختر ماركة السيارة");
        brandList.addAll(HandleSpinnerData.getBrandNameList(response));

        ArrayAdapter<String> brandSpinnerAdapter = new ArrayAdapter<>(getActivity(),R.layout.item_spinner,brandList);
        brandSpinnerAdapter.setDropDownViewResource(R.layout.item_spinner);
        brandSpinner.setAdapter(brandSpinnerAdapter);
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt. Choosing it clears brandId and brandName and shrinks
                // the model spinner to its prompt, which in turn leaves the class spinner with
                // only its prompt.
                if(position > 0){
                    // The brand saved in the arguments gets its saved model and class back. For
                    // any other brand the positions are 0, so setUpModelSpinner falls back to the
                    // first real entry whenever one exists.
                    Bundle saved = getArguments();
                    // Example: with saved brand 2, model 3 and class 1, reselecting brand 2
                    // rebuilds the models at 3 and the classes at 1, while picking brand 4 passes
                    // 0 and 0.
                    boolean restored = saved != null && saved.getInt("brand") == position;
                    setUpModelSpinner(response.getBrands().get(position - 1).getTypes(),
                            restored ? saved.getInt("model") : 0, restored ? saved.getInt("class") : 0);
                    brandId = response.getBrands().get(position - 1).getBrandId();
                    brandName = response.getBrands().get(position - 1).getBrandName();
                }else{
                    brandId = 0;
                    brandName = "";
                    setUpModelSpinner(new ArrayList<>(),0,0);

                }
                // Resets the background that showSpinnerError may have set; Android calls this
                // listener only when the selection changes.
                brandSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // Starts the cascade from the prompt, so no model or class list appears until a brand is
        // picked.
        brandSpinner.setSelection(0);

        setStateSpinner();

        setYearSpinners();
    }

    /**
     * Binds the shared condition list; its listener only clears the error background.
     */
    private void setStateSpinner()
    {
        if(getActivity() == null)return;

        // status list apply.
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, status);
        statusAdapter.setDropDownViewResource(R.layout.item_spinner);
        stateSpinner.setAdapter(statusAdapter);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                stateSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }
    /**
     * Builds the year list as the prompt plus 21 years counting down from the current calendar
     * year: index 1 is the current year and index 21 is twenty years earlier.
     */
    private void setYearSpinners() {
        if (getActivity() == null) return;

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearList = new ArrayList<>();
        yearList.add("إختر الموديل");
        for (int i = 0; i < 21; i++) {
            yearList.add(String.valueOf(currentYear - i));
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, yearList);
        yearAdapter.setDropDownViewResource(R.layout.item_spinner);
        yearSpinner.setAdapter(yearAdapter);
    }

    /**
     * Rebuilds the model spinner for the given brand types and selects modelPosition when it is in
     * range, otherwise the first real model. classPosition is forwarded to the class spinner only
     * when that same model is selected.
     */
    private void setUpModelSpinner(List<Type> types, int modelPosition, int classPosition){
        if(getActivity() == null)return;
        List<String> modelList = new ArrayList<>();
        modelList.add("إختر نوع السيارة");
        modelList.addAll(HandleSpinnerData.getModelNameList(types));
        ArrayAdapter<String> modelSpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, modelList);
        modelSpinnerAdapter.setDropDownViewResource(R.layout.item_spinner);
        modelSpinner.setAdapter(modelSpinnerAdapter);
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position > 0){
                    // classPosition belongs to the requested model; any other model starts at
                    // its first class.
                    setUpClassSpinner(types.get(position - 1).getModelClasses(),position == modelPosition ? classPosition : 0);
                    modelID = types.get(position - 1).getTypeId();
                    modelName = types.get(position - 1).getTypeName();
                }else{
                    modelID = 0;
                    modelName = "";
                    // With only the prompt in the class list, classPosition can never be in range,
                    // so the class spinner stays on its prompt.
                    setUpClassSpinner(new ArrayList<>(),classPosition);
                }
                modelSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        // Example: with four models the list has five entries. modelPosition 3 selects the third
        // model, modelPosition 0 or 7 selects position 1, and with no models the prompt stays
        // selected, so checkData will reject the form.
        if(modelPosition > 0 && modelList.size() > modelPosition)
        {
            modelSpinner.setSelection(modelPosition);
        }else if(modelList.size() > 1){
            modelSpinner.setSelection(1);
        }
    }

    /**
     * Rebuilds the class spinner with the same rule as the model spinner: the requested position
     * if it is in range, otherwise the first real class, otherwise the prompt.
     */
    private void setUpClassSpinner(List<ModelClass> classes, int position){
        if(getActivity() == null)return;
        List<String> list = new ArrayList<>();
        list.add("إختر فئة السيارة");
        list.addAll(HandleSpinnerData.getClassesNameList(classes));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, list);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        classSpinner.setAdapter(adapter);
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position > 0){
                    carClassId = classes.get(position - 1).getClassId();
                    carClassName = classes.get(position - 1).getClassName();
                }else{
                    carClassId = 0;
                    // The prompt gives id 0 and the name "N/A" rather than an empty string.
                    carClassName = "N/A";
                }
                classSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        if(position > 0 && list.size() > position)
        {
            classSpinner.setSelection(position);
        }else if(list.size() > 1){
            classSpinner.setSelection(1);
        }
    }

    /**
     * Shows a progress dialog, checks the network and then the form, and sends the ids, year text,
     * condition label and distance. Every early return cancels the dialog first.
     */
    private void getCarValue(){
        if(getActivity() == null){
            return;
        }
        // The dialog is shown before the network and form checks, so both failure paths must
        // cancel it themselves.
        ProgressDialog progressDialog = new ProgressDialog(getActivity(),getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // check internet connection
        if(!NetworkManager.isOnline(getActivity())){
            progressDialog.cancel();
            showError(getString(R.string.no_network),getString(R.string.retry),getCarValueAction);
            return;
        }

        String preferenceToken ;
        SharedPreferences sharedPreferences = PreferenceManager.getLoginPreferences(getActivity());
        preferenceToken = sharedPreferences.getString("token",null);

        String year;
        String statusItem;
        // validate all inputs check
        if(!checkData()){
            progressDialog.cancel();
            return;
        }

        // checkData has already ensured the field is not empty before it is parsed here.
        long walkedLong = Long.parseLong(walked.getText().toString());
        statusItem=status.get(stateSpinner.getSelectedItemPosition());

        year=yearList.get(yearSpinner.getSelectedItemPosition());

        ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);

        // Uses the ids held by the selection listeners rather than re-reading the spinners, so
        // they reflect the last selection callback.
        Call<CarValue> call = apiClient.getCarValue(brandId, modelID, carClassId, year, statusItem,walkedLong);

        call.enqueue(new Callback<CarValue>() {
            @Override
            public void onResponse(@NonNull Call<CarValue> call, @NonNull Response<CarValue> response) {
                progressDialog.cancel();
                if (getActivity() == null) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    showError(getString(R.string.no_network), "أعد المحاولة", getCarValueAction);
                    return;
                }

                // A successful HTTP reply can still carry an application error code; anything
                // other than Constants.NOERROR shows the server's message with a close button.
                if (response.body().getError() == Constants.NOERROR) {
                    // brandId, modelID and carClassId are read when the reply arrives, not when
                    // the request was sent.
                    openCarValueResult(response.body(), brandId, modelID, carClassId, year, walkedLong);
                    return;
                } else {

                    showError(response.body().getMessage(), getString(R.string.close), getCarValueAction);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CarValue> call, @NonNull Throwable t) {
                progressDialog.cancel();
                if (getActivity() != null) {
                    showError(getString(R.string.no_network), getString(R.string.retry), getCarValueAction);
                }
            }
        });


    }

    /**
     * Checks fields from top to bottom and stops at the first problem, so only one field is
     * highlighted and scrolled to per attempt.
     */
    private boolean checkData(){
        // validate brands
        if(brandSpinner.getSelectedItemPosition() == 0){
            showSpinnerError(brandSpinner);
            return false;
        }
        // validate models
        if(modelSpinner.getSelectedItemPosition() == 0){
            showSpinnerError(modelSpinner);
            return false;
        }
        // validate model classes
        if(classSpinner.getSelectedItemPosition() == 0){
            showSpinnerError(classSpinner);
            return false;
        }
        // validate model years
        if(yearSpinner.getSelectedItemPosition() == 0){
            showSpinnerError(yearSpinner);
            return false;
        }
        // validate model status
        if(stateSpinner.getSelectedItemPosition() == 0){
            showSpinnerError(stateSpinner);
            return false;
        }
        // validate model walked
        if(walked.getText().toString().isEmpty()){
            showInputError(walked);
            return false;
        }
        // validate accept rules
        if(!acceptRulesCheckBox.isChecked()){
            showInputError(acceptRulesCheckBox);
            return false;
        }
        return true;
    }

    /**
     * Marks the spinner with the error background until its own selection listener restores the
     * normal one.
     */
    private void showSpinnerError(Spinner spinner){
        spinner.setBackground(getResources().getDrawable(R.drawable.field_error));
        scrollToView(spinner);
    }

    private void scrollToView(View view){
        // The rectangle is in the view's own coordinates; setting its top to -100 asks the parent
        // to bring 100 pixels above the view into sight as well.
        Rect scrollBounds = new Rect(0, -100, view.getWidth(), view.getHeight());
        view.requestRectangleOnScreen(scrollBounds, false);
    }

    /**
     * Saves the form into this fragment's arguments first, then navigates to the result screen
     * with the reply and the request values in a bundle. getActivity() must be non-null here, or
     * requireNonNull throws.
     */
    private void openCarValueResult(CarValue carValue, int brandIdSelected, int modelSelected, int carClass, String year, long walked){
        saveState();
        NavController navController = Navigation.findNavController(Objects.requireNonNull(getActivity()),R.id.nav_host_fragment);
        Bundle bundle = new Bundle();
        Log.d("args","args are brandid "+brandIdSelected+" ,modelID "+modelSelected+" ,classID "+carClassId);
        bundle.putParcelable(CarValue.class.getSimpleName(),carValue);
        bundle.putInt("BRANDID",brandIdSelected);
        bundle.putInt("MODELID",modelSelected);
        bundle.putInt("CLASSID",carClass);
        bundle.putString("YEAR",year);
        bundle.putLong("WALK",walked);
        navController.navigate(R.id.action_carValueRequestFragment_to_carValueFragmentResult,bundle);
    }

    /**
     * Writes every spinner position, the distance text and the checkbox state under the keys
     * onCreateView reads back, replacing any earlier arguments.
     */
    private void saveState(){
        Bundle bundle = new Bundle();
        if(brandSpinner != null) bundle.putInt("brand",brandSpinner.getSelectedItemPosition());
        if(modelSpinner != null) bundle.putInt("model",modelSpinner.getSelectedItemPosition());
        if(classSpinner != null) bundle.putInt("class",classSpinner.getSelectedItemPosition());
        if(yearSpinner != null) bundle.putInt("year",yearSpinner.getSelectedItemPosition());
        if(stateSpinner != null) bundle.putInt("state",stateSpinner.getSelectedItemPosition());
        if(walked != null) bundle.putString("walked",walked.getText().toString());
        if(acceptRulesCheckBox != null) bundle.putBoolean("acceptRulesCheckBox",acceptRulesCheckBox.isChecked());
        setArguments(bundle);
    }

    /**
     * Handles only the rules checkbox and the distance field. The checkbox text turns red until it
     * is checked, and the distance field keeps the error background until its text next changes.
     */
    private void showInputError(View view){
        if(view.getId() == R.id.value_accept_rules){
            acceptRulesCheckBox.setTextColor(getResources().getColor(R.color.wrong_text_border));
            // setOnCheckedChangeListener replaces any earlier listener, so repeated failures leave
            // a single one on the checkbox.
            acceptRulesCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if(isChecked){
                    acceptRulesCheckBox.setTextColor(getResources().getColor(R.color.black));
                }
            });
        }else if(view.getId() == R.id.value_walked){
            walked.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),R.drawable.field_error));
            walked.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    walked.setBackground(ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),R.drawable.spinner_round_background));
                }
                @Override
                public void afterTextChanged(Editable s) {}
            });
        }
    }

    /**
     * Shows a cancelable dialog with the given message and button text; the button reruns
     * getInitialData when action is getInitialAction and only dismisses for any other code.
     */
    private void showError(String error,String actionText, int action){
        if(getActivity() == null) return;
        ActionErrorDialog dialog = new ActionErrorDialog(getActivity(),error,actionText);
        dialog.setAction(v -> {
            if (action == getInitialAction) {
                getInitialData();
            }
            dialog.dismiss();


        });
        dialog.setCancelable(true);
        dialog.show();
    }


    private void setSlider(View view){
        ImageView slidePic = view.findViewById(R.id.slide_pic);
        ImageView leftSlideBtn = view.findViewById(R.id.slide_left);
        ImageView rightSlideBtn = view.findViewById(R.id.slide_right);

        ArrayList<Integer> slideList = Constants.getSlides();

        if(slideList.size() > 0){
            slideIndex = new Random().nextInt(slideList.size());
        }

        if(slideList.size() > slideIndex && getActivity() != null){
            slidePic.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
        }

        leftSlideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slideIndex == slideList.size() - 1){
                    slideIndex = 0;
                    if(getActivity() != null){
                        slidePic.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                }else{
                    slideIndex ++;
                    if(getActivity() != null){
                        slidePic.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                }
            }
        });

        rightSlideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(slideIndex == 0){
                    slideIndex = slideList.size() - 1;
                    if(getActivity() != null){
                        slidePic.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                }else{
                    slideIndex --;
                    if(getActivity() != null){
                        slidePic.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }                }
            }
        });

    }

}
