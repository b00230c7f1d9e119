/*
 * Handles one step of a funding form in which three spinners pick a car status, a car type from
 * the chosen brand, and a model year. Each choice is written into the shared FundingMainModel
 * together with its spinner position. Building the type spinner also builds the status spinner,
 * which in turn builds the year spinner. Each spinner then restores its position from the model,
 * so returning to this step keeps earlier choices. Next moves on only after validation passes, and
 * the host activity must implement the listener, which is notified on attach and on every resume.
 */
package com.telravik.main_app.funding_choose_cartype;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.databinding.FundingCarTypeFragmentBinding;
import com.telravik.main_app.car_funding.CarFundingFragment;
import com.telravik.main_app.car_funding.FundingMainModel;
import com.telravik.models.HandleSpinnerData;
import com.telravik.models.initial.InitialData;
import com.telravik.models.initial.Type;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Funding_CarType_Fragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, which is why onResume checks it for null.
     */
    private CarFundingFragment.OnFragmentInteractionListener mListener;
    private FundingCarTypeFragmentBinding binding;
    private FundingMainModel fundingMainModel;
    private String yearName,status;
    private NavController navContoller;
    /**
     * Starts as next calendar year while the year list is built. It then holds the chosen year, or
     * the newest listed year when the prompt entry is selected.
     */
    private int year;


    public static Funding_CarType_Fragment newInstance() {
        return new Funding_CarType_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.funding__car_type__fragment , container, false);

        if (getActivity() != null) {

            fundingMainModel = FundingMainModel.getInstance(getActivity());
        }

        InitialData initialData = InitialData.getInstance();

        // Records page 2 in the shared model before the spinners read their saved positions from
        // it.
        fundingMainModel.setPage(2);

        // When initial data has not been loaded, none of the three spinners gets an adapter or a
        // listener.
        if (!initialData.isEmpty()) {
            int defpos = getBrandPosition(initialData);
            // Type choices come from the brand chosen earlier, or from the first brand when no
            // brand was chosen.
            setUpModelSpinner(initialData.getBrands().get(defpos).getTypes());
        }

        binding.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When validation fails, isDataChecked highlights the first missing field and the
                // screen does not navigate.
                if (getActivity() != null && isDataChecked()) {

                    if (getActivity() != null) {

                        navContoller = Navigation.findNavController(getActivity(), R.id.funding_nav);
                    }

                    navContoller.navigate(R.id.action_funding_CarType_Fragment2_to_ahlyBankRequestFragment);
                }
            }
        });

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getActivity() != null) {

                    navContoller = Navigation.findNavController(getActivity(), R.id.funding_nav);
                }

                // Back navigates without any validation.
                navContoller.navigate(R.id.action_funding_CarType_Fragment2_to_carFundingFragment2);
            }
        });



        return binding.getRoot();
    }

    /**
     * A brand id of zero or below counts as no brand and gives index 0. A positive id is mapped to
     * its index in the brand list.
     */
    private int getBrandPosition(InitialData initialData) {
        int brand_id = fundingMainModel.getBrandId();
        int defpos;
        if (brand_id > 0) {
            defpos = HandleSpinnerData.getBrandPosition(brand_id, initialData.getBrands());
        } else defpos = 0;
        return defpos;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setUpModelSpinner(List<Type> types) {

       if (getActivity() != null){

          setUpStatusSpinner();

           List<String> modelNameList = new ArrayList<>();
           // Index 0 is a prompt entry, so spinner position p maps to types.get(p - 1). For
           // example, position 3 stores the id of the third type.
           modelNameList.add("إختر نوع السيارة");
           modelNameList.addAll(HandleSpinnerData.getModelNameList(types));

           ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner,
                   modelNameList);

           adapter.setDropDownViewResource(R.layout.item_spinner);
           binding.modelSpinner.setAdapter(adapter);
           binding.modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                   // Any selection clears an error background that isDataChecked left on this
                   // field.
                   if (getActivity() != null)
                       binding.classRelative.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));

                   if (pos > 0) {

                       fundingMainModel.setTypePosition(pos);
                       fundingMainModel.setType_id(types.get(pos - 1).getTypeId());

                   } else
                   {
                       // A type id of 0 is what isDataChecked treats as no type chosen.
                       fundingMainModel.setType_id(0);
                       fundingMainModel.setTypePosition(0);
                   }

               }

               @Override
               public void onNothingSelected(AdapterView<?> adapterView) {

               }
           });
           if (modelNameList.size() > 1)
               binding.modelSpinner.setSelection(0);

       }

        // Restores the saved type position after the adapter is set, so a revisit shows the
        // earlier choice. Position 0 shows the prompt.
        binding.modelSpinner.setSelection(fundingMainModel.getTypePosition());

    }



    /**
     * Checks status, then type, then year, and stops at the first one missing, so only one field
     * is highlighted per tap. A null status, type id 0 and year "0" are the values the spinners
     * store when their prompt entry is selected.
     */
    private boolean isDataChecked() {

        if (fundingMainModel.getStatus() == null)
        {
            showSpinnerError(binding.typeRelative);
            return false;
        } else if (fundingMainModel.getType_id() == 0) {
            showSpinnerError(binding.classRelative);
            return false;
        } else if (fundingMainModel.getYear().equals("0")) {
            showSpinnerError(binding.modelRelative);
            return false;
        }

        return true;
    }

    private void setUpStatusSpinner() {

        if (getActivity() != null) {

            setYearSpinner();

            List<String> statusList = new ArrayList<>();
            statusList.add("إختر حالة السيارة");
            // Both options come from string resources, so the stored status text follows the app's
            // current language.
            statusList.add(getString(R.string.newly));
            statusList.add(getString(R.string.used));

            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(getActivity(), R.layout.item_spinner, statusList);

            adapter.setDropDownViewResource(R.layout.item_spinner);
            binding.typeSpinner.setAdapter(adapter);
            binding.typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                    if (getActivity() != null)
                        binding.typeRelative.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));

                    if (pos > 0) {

                        // The model keeps the displayed text of the chosen entry, with its index
                        // stored separately for restoring.
                        status = statusList.get(pos);

                        fundingMainModel.setStatus(status);
                        fundingMainModel.setStatusPosition(pos);

                    } else {
                        fundingMainModel.setStatus(null);
                        fundingMainModel.setStatusPosition(0);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            Log.v("poss", String.valueOf(statusList.size()));
            if (statusList.size() > 1)
                binding.typeSpinner.setSelection(0);

        }

        // Restores the saved status position in the same way as the type spinner.
        binding.typeSpinner.setSelection(fundingMainModel.getStatusPosition());


    }

    private void setYearSpinner() {

        if (getActivity() != null) {
            Calendar c = Calendar.getInstance();
            // Next calendar year is the newest option. With 21 entries, the list runs from Y+1
            // down to Y-19 when the current year is Y.
            year = c.get(Calendar.YEAR) + 1;
            List<String> yearList = new ArrayList<>();
            yearList.add("إختر سنة الموديل ");
            for (int i = 0; i < 21; i++)
                yearList.add(String.valueOf(year - i));

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner,
                    yearList);

            adapter.setDropDownViewResource(R.layout.item_spinner);
            binding.yearsSpinner.setAdapter(adapter);
            binding.yearsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {


                    if (getActivity() != null)
                        binding.modelRelative.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));

                    if (pos > 0) {

                        // The year is kept as text in the model and as an int in this field, both
                        // taken from the chosen list entry.
                        year = Integer.parseInt(yearList.get(pos));
                        yearName = yearList.get(pos);
                        fundingMainModel.setYear(yearName);
                        fundingMainModel.setYearPosition(pos);

                    } else {

                        // Selecting the prompt stores "0", the value isDataChecked rejects, and
                        // resets the local year to the newest listed year.
                        year = Integer.parseInt(yearList.get(1));
                        fundingMainModel.setYear("0");
                        yearName = null;
                        fundingMainModel.setYearPosition(0);

                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }


        // Restores the saved year position after the adapter is set.
        binding.yearsSpinner.setSelection(fundingMainModel.getYearPosition());

    }

    private void showSpinnerError(RelativeLayout relativeLayout) {

        relativeLayout.setBackground(getResources().getDrawable(R.drawable.field_error));
        scrollToView(relativeLayout);

    }


    private void scrollToView(View view) {

        // The requested rectangle starts 100 pixels above the view's top, so the scroll leaves
        // some space above the highlighted field.
        view.requestRectangleOnScreen(new Rect(0, -100, view.getWidth(), view.getHeight()), false);

    }

    @Override
    public void onAttach(Context context) {


        super.onAttach(context);
        // A host that does not implement the callback makes attaching fail with a
        // RuntimeException.
        if (context instanceof CarFundingFragment.OnFragmentInteractionListener) {
            mListener = (CarFundingFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // The host receives the same URI on attach and again on every resume.
        Uri data = Uri.parse("2");
        mListener.onFragmentInteraction(data);

    }

    @Override
    public void onResume() {

        super.onResume();
        if (mListener != null) {

            Uri data = Uri.parse("2");
            mListener.onFragmentInteraction(data);

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches a detached host. onResume skips the call while this
        // is null.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {

    }


}
