/*
 * Shows the car-rating search screen: two lists of rated cars and four chained spinners (brand,
 * model, class, year) whose choice leads to the rating questions screen. Search data comes from
 * the fragment arguments when a saved RatingSearchModel is there, and otherwise from a Retrofit
 * call. Either way both adapters are filled and setUpSpinners builds the cascade. Each brand
 * selection rebuilds the model spinner, and each model selection rebuilds the class spinner, while
 * the listeners copy the chosen IDs and year into fields. Optional BRANDID, MODELID, CLASSID and
 * YEAR arguments are turned into spinner positions for preselection, and before navigating away
 * the model is written back into the arguments so a new view can reuse it.
 */
package com.telravik.main_app.car_rating.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.car_rating.search.model.PopularRates;
import com.telravik.main_app.car_rating.search.model.RatingSearchModel;
import com.telravik.main_app.car_rating.search.model.TopRated;
import com.telravik.models.Constants;
import com.telravik.models.HandleSpinnerData;
import com.telravik.models.initial.ModelClass;
import com.telravik.models.initial.Type;
import com.telravik.util.NetworkManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both adapters; each of its three callbacks saves the model and
 * navigates with the tapped entry's brand, type, class and year.
 */
public class CarRatingSearchFragment extends Fragment implements PopularRatesAdapter.PopularListener, TopRatesAdapter.TopTenListener {
    Spinner brandSpinner, yearSpinner, modelSpinner, classSpinner;
    PopularRatesAdapter popularCarsAdapter;
    TopRatesAdapter topTenAdapters;
    /**
     * brandID, modelID and carClassID are set by the spinner listeners and sent to the questions
     * screen; only carClassID drops back to 0 when its placeholder is chosen.
     */
    private int brandID, modelID, carClassID, slideIndex;
    /**
     * The names are set to null when a placeholder is chosen; year holds the text of the selected
     * year entry.
     */
    private String brandName, modelName, carClassName, year;
    /**
     * Filled from the arguments or the network response, and kept so saveModel can hand it back
     * through the arguments.
     */
    RatingSearchModel model;

    public CarRatingSearchFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_car_rating_search, container, false);
        brandSpinner = root.findViewById(R.id.brand_spinner);
        yearSpinner = root.findViewById(R.id.year_spinner);
        modelSpinner = root.findViewById(R.id.model_spinner);
        classSpinner = root.findViewById(R.id.class_spinner);
        RecyclerView topTenRv = root.findViewById(R.id.top_ten_recycler);
        RecyclerView popularRv = root.findViewById(R.id.popular_recycler);
        // Top-rated entries use a two-column grid, while popular entries scroll horizontally in a
        // single row.
        topTenRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        popularRv.setLayoutManager(mLayoutManager);
        // Both adapters start empty and receive their lists through swapData once a model is
        // available.
        topTenAdapters = new TopRatesAdapter(getActivity(), new ArrayList<>(), this);
        topTenRv.setNestedScrollingEnabled(false);
        topTenRv.setAdapter(topTenAdapters);
        popularCarsAdapter = new PopularRatesAdapter(getActivity(), new ArrayList<>(), this);
        popularRv.setAdapter(popularCarsAdapter);
        // A saved model is present after saveModel ran before an earlier navigation, which makes
        // the network call unnecessary.
        if (getArguments() != null && getArguments().getParcelable(Constants.RATINGSEARCHMODEL) != null) {
            model = getArguments().getParcelable(Constants.RATINGSEARCHMODEL);
        }
        // Same order as the network success path: adapters first, then spinner positions from the
        // arguments. A model position is looked up only for a found brand, and a class position
        // only for a found model; a level that is not found gets 0, which means no preselection.
        if(model!=null && !model.isEmpty()){
            if(topTenAdapters!=null){
                topTenAdapters.swapData(model.getData().getHighestRated());
            }
            if(popularCarsAdapter!=null){
                popularCarsAdapter.swapData(model.getData().getMostRated());
            }
            if (getArguments() != null) {
                int brandPosition = getBrandPosition(model);
                int yearPosition = getYearPosition();
                if (brandPosition > 0) {
                    int modelPosition = getModelPosition(model, brandPosition);
                    if (modelPosition > 0) {
                        int classPosition = getClassPosition(model, brandPosition, modelPosition);
                        setUpSpinners(model, brandPosition, modelPosition, classPosition, yearPosition);
                    } else {
                        setUpSpinners(model, brandPosition, 0, 0, yearPosition);
                    }
                } else {
                    setUpSpinners(model, 0, 0, 0, yearPosition);
                }

            } else {
                setUpSpinners(model, 0, 0, 0, 0);
            }
        }else {
            // Without a usable saved model the data is fetched, and the lists and spinners stay
            // empty until the response arrives.
            getModelData();
        }
        // All four spinners must pass validation first; on success the model is saved and the
        // three IDs plus the year text go to the questions screen.
        root.findViewById(R.id.add_rating).setOnClickListener(view -> {
            if(!checkData()){
                return;
            }
            saveModel();
            if (getActivity() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("BRANDID", brandID);
                bundle.putInt("MODELID", modelID);
                bundle.putInt("CLASSID", carClassID);
                bundle.putString("YEAR", year);
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_carRatingSearchFragment_to_carRatingQuestionsFragment,bundle);
            }
        });
        return root;
    }

    private void scrollToView(View view){
        // The rectangle starts 100 pixels above the view, so some space above the spinner is
        // scrolled into sight as well.
        view.requestRectangleOnScreen(new Rect(0, -100, view.getWidth(), view.getHeight()), false);
    }

    private void showSpinnerError(Spinner spinner){
        // The error background stays until that spinner's listener resets it on its next
        // selection.
        spinner.setBackground(getResources().getDrawable(R.drawable.field_error));
        scrollToView(spinner);
    }
        /**
         * Checks brand, model, class and year in that order, flags only the first spinner still on
         * its placeholder at position 0, and returns false; it returns true only when all four
         * hold a real choice.
         */
        private boolean checkData() {
            if (brandSpinner.getSelectedItemPosition()==0) {
                showSpinnerError(brandSpinner);
                return false;
            }
            if (modelSpinner.getSelectedItemPosition()==0) {
                showSpinnerError(modelSpinner);
                return false;
            }
            if (classSpinner.getSelectedItemPosition() == 0) {
                showSpinnerError(classSpinner);
                return false;
            }
            if (yearSpinner.getSelectedItemPosition() == 0) {
                showSpinnerError(yearSpinner);
                return false;
            }
            return true;
        }

    /**
     * Replaces the whole arguments Bundle with one that holds only the model, so earlier BRANDID,
     * MODELID, CLASSID and YEAR keys are gone afterwards and all position lookups then return 0. A
     * null or empty model is not saved.
     */
    private void saveModel() {
        if(model != null && !model.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(Constants.RATINGSEARCHMODEL, model);
            setArguments(bundle);
        }
    }

    private void getModelData() {
        // When offline, or with no activity, no request is made and the retry dialog is offered at
        // once if an activity exists.
        if (getActivity() != null && NetworkManager.isOnline(getActivity())) {
            ProgressDialog progressDialog = new ProgressDialog(getActivity(),
                    getResources().getString(R.string.loading));
            // The user cannot dismiss this dialog; each callback cancels it first.
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
            Call<RatingSearchModel> call = apiClient.getRatingSearchData();
            call.enqueue(new Callback<RatingSearchModel>() {
                @Override
                public void onResponse(Call<RatingSearchModel> call,
                                       Response<RatingSearchModel> response) {
                    progressDialog.cancel();
                    // A null or empty body is handled like a network failure and shows the retry
                    // dialog.
                    if (response.body() == null || response.body().isEmpty()) {
                        if (getActivity() != null) {
                            showInitialDataError(getString(R.string.no_network));
                        }
                    } else {
                        // Stored so saveModel can pass it on later; the rest mirrors the
                        // argument-driven setup in onCreateView.
                        model = response.body();
                        if(topTenAdapters!=null){
                            topTenAdapters.swapData(response.body().getData().getHighestRated());
                        }
                        if(popularCarsAdapter!=null){
                            popularCarsAdapter.swapData(response.body().getData().getMostRated());
                        }
                        if (getArguments() != null) {
                            int brandPosition = getBrandPosition(response.body());
                            int yearPosition = getYearPosition();
                            if (brandPosition > 0) {
                                int modelPosition = getModelPosition(response.body(), brandPosition);
                                if (modelPosition > 0) {
                                    int classPosition = getClassPosition(response.body(), brandPosition, modelPosition);
                                    setUpSpinners(response.body(), brandPosition, modelPosition, classPosition, yearPosition);
                                } else {
                                    setUpSpinners(response.body(), brandPosition, 0, 0, yearPosition);
                                }
                            } else {
                                setUpSpinners(response.body(), 0, 0, 0, yearPosition);
                            }

                        } else {
                            setUpSpinners(response.body(), 0, 0, 0, 0);
                        }
                    }

                }

                @Override
                public void onFailure(Call<RatingSearchModel> call,
                                      Throwable t) {
                    progressDialog.cancel();
                    if (getActivity() != null) {
                        showInitialDataError(getString(R.string.no_network));
                    }
                }
            });
        } else {
            if (getActivity() != null) {
                showInitialDataError(getResources().getString(R.string.no_network));
            }
        }
    }

    /**
     * Builds the year spinner, then the brand spinner with a placeholder at index 0, so brand k of
     * the model's list appears at spinner position k + 1. The listener is attached before
     * setSelection, so a preselection sets off the cascade into the model and class spinners. A
     * brand is preselected only when brandPosition is positive and lies inside the list.
     */
    private void setUpSpinners(RatingSearchModel model, int brandPosition, int modelPosition,
                               int classPosition, int yearPosition) {
        if (getActivity() != null) {
            setYearSpinner(yearPosition);
            ArrayList<String> brandList = new ArrayList<>();
            brandList.add("إختر ماركة السيارة");
            brandList.addAll(HandleSpinnerData.getBrandNameList(model));
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(getActivity(), R.layout.item_spinner, brandList);
            adapter.setDropDownViewResource(R.layout.item_spinner);
            brandSpinner.setAdapter(adapter);
            brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Choosing a brand rebuilds the model spinner, and that in turn rebuilds the
                    // class spinner. Choosing the placeholder clears both lower lists. The
                    // pre-selected model and class apply to the pre-selected brand only.
                    if (i > 0) {
                        // Example: brandPosition 2 is shown at spinner position 3, so only i == 3
                        // passes the preset model and class positions down; every other brand
                        // starts them at 0.
                        boolean preSelected = i == brandPosition + 1;
                        setUpModelSpinner(model.getData().getBrands().get(i - 1).getTypes(),
                                preSelected ? modelPosition : 0, preSelected ? classPosition : 0);
                        brandID = model.getData().getBrands().get(i - 1).getBrandId();
                        brandName = model.getData().getBrands().get(i - 1).getBrandName();
                        // Picking a brand while the year is still on its placeholder moves the
                        // year to position 1, the newest year in the list.
                        if (yearSpinner.getSelectedItemPosition() == 0) {
                            if (yearSpinner.getAdapter() != null && yearSpinner.getAdapter().getCount() > 0) {
                                yearSpinner.setSelection(1);
                            }
                        }

                    } else {
                        // An empty list leaves only the placeholder in the model spinner; brandID
                        // keeps its last value and only brandName is cleared.
                        setUpModelSpinner(new ArrayList<>(), 0, 0);
                        brandName = null;
                    }
                    brandSpinner.
                            setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            if (brandPosition > 0 && brandList.size() > brandPosition + 1) {
                brandSpinner.setSelection(brandPosition + 1);
            }

        }
    }

    /**
     * Builds a placeholder plus 21 years counting down from next year: if the current year is Y,
     * position 1 is Y+1 and position 21 is Y-19. getYearPosition builds the same 21 entries
     * without the placeholder, which is why the selection below adds 1. Only a positive
     * yearPosition is applied.
     */
    private void setYearSpinner(int yearPosition) {
        if (getActivity() != null) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR)+1;
            ArrayList<String> yearList = new ArrayList<>();
            yearList.add("إختر سنة الموديل ");
            for (int j=0;j<21;j++)
            {
                yearList.add(String.valueOf(currentYear-j));
            }
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(getActivity(), R.layout.item_spinner, yearList);
            adapter.setDropDownViewResource(R.layout.item_spinner);
            yearSpinner.setAdapter(adapter);
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // year stores the displayed text, so choosing position 0 stores the
                        // placeholder string.
                        year = yearList.get(i);

                    } else {
                        year = yearList.get(0);
                    }
                    yearSpinner.
                            setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        if (yearPosition > 0 ) {
            yearSpinner.setSelection(yearPosition + 1);
        }
    }

    /**
     * Fills the model spinner from the brand's types with a placeholder at 0, so type k sits at
     * position k + 1. With a preset model it selects that one; otherwise it selects the first real
     * model when one exists, and that selection in turn fills the class spinner.
     */
    private void setUpModelSpinner(ArrayList<Type> types, int modelPosition, int classPosition) {
        if (getActivity() != null) {
            ArrayList<String> modelList = new ArrayList<>();
            modelList.add("إختر نوع السيارة");
            modelList.addAll(HandleSpinnerData.getModelNameList(types));
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(getActivity(), R.layout.item_spinner, modelList);
            adapter.setDropDownViewResource(R.layout.item_spinner);
            modelSpinner.setAdapter(adapter);
            modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // The pre-selected class applies to the pre-selected model only.
                        setUpClassSpinner(types.get(i - 1).getModelClasses(), i == modelPosition + 1 ? classPosition : 0);
                        // Choosing the placeholder clears modelName but leaves modelID at its last
                        // value.
                        modelID = types.get(i - 1).getTypeId();
                        modelName = types.get(i - 1).getTypeName();
                    } else {
                        setUpClassSpinner(new ArrayList<>(), 0);
                        modelName = null;
                    }
                    modelSpinner.
                            setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            if (modelPosition > 0) {
                if (modelList.size() > modelPosition + 1) {
                    modelSpinner.setSelection(modelPosition + 1);
                }
            } else if (modelList.size() > 1) {
                modelSpinner.setSelection(1);
            }
        }
    }

    /**
     * Uses the same pattern for classes: placeholder at 0, class k at k + 1, the preset if given,
     * and otherwise the first real class. Example: classPosition 2 selects position 3, and
     * classPosition 0 with three classes selects position 1.
     */
    private void setUpClassSpinner(List<ModelClass> classes, int classPosition) {
        if (getActivity() != null) {
            ArrayList<String> classList = new ArrayList<>();
            classList.add("إختر فئة السيارة");
            classList.addAll(HandleSpinnerData.getClassesNameList(classes));
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(getActivity(), R.layout.item_spinner, classList);
            adapter.setDropDownViewResource(R.layout.item_spinner);
            classSpinner.setAdapter(adapter);
            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(i >0){
                        carClassID = classes.get(i-1).getClassId();
                        carClassName = classes.get(i-1).getClassName();
                    }else {
                        carClassName = null;
                        carClassID = 0;
                    }
                    classSpinner.
                            setBackground(getResources().getDrawable(R.drawable.spinner_round_background));

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            if (classPosition > 0) {
                if (classList.size() > classPosition + 1) {
                    classSpinner.setSelection(classPosition + 1);
                }
            } else if (classList.size() > 1) {
                classSpinner.setSelection(1);
            }
        }
    }

    /**
     * The retry button runs getModelData again and closes this dialog; cancelling the dialog
     * leaves the lists and spinners unfilled.
     */
    private void showInitialDataError(String errorMsg) {
        if (getActivity() != null) {
            ActionErrorDialog actionErrorDialog = new ActionErrorDialog(getActivity(), errorMsg,
                    "أعد المحاولة");
            actionErrorDialog.setAction(view -> {
                getModelData();
                actionErrorDialog.dismiss();
            });
            actionErrorDialog.setCancelable(true);
            actionErrorDialog.show();
        }
    }

    private void showError(String title, String msg) {
        if (getActivity() != null) {
            ErrorDialog errorDialog = new ErrorDialog(getActivity(), title, msg);
            errorDialog.setCancelable(true);
            errorDialog.show();

        }
    }


    /**
     * Returns 0, meaning no preselection, when the key is absent or the stored ID is not positive;
     * otherwise it returns what HandleSpinnerData finds in the model's brand list.
     */
    private int getBrandPosition(RatingSearchModel model) {
        if (getArguments() != null && getArguments().containsKey("BRANDID")) {
            int brandID = getArguments().getInt("BRANDID");

            if (brandID > 0) {

                return HandleSpinnerData.getBrandPosition(brandID, model.getData().getBrands());
            }
        }
        return 0;
    }
    /**
     * Rebuilds the 21-year list without the placeholder and looks up the YEAR argument in it. A
     * null YEAR gives 0; text that is not a number makes parseInt throw, which is caught and
     * printed and also gives 0.
     */
    private int getYearPosition(){
        if (getArguments() != null && getArguments().containsKey("YEAR")) {

            try {
                String yearId = getArguments().getString("YEAR");
                int currentYear = Calendar.getInstance().get(Calendar.YEAR)+1;
                ArrayList<String> yearList = new ArrayList<>();
                for (int j=0;j<21;j++)
                {
                    yearList.add(String.valueOf(currentYear-j));
                }
                if(yearId!=null) {
                    return HandleSpinnerData.getYearPosition(Integer.parseInt(yearId), yearList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * getInt returns 0 for a missing MODELID, so a missing key means no preselection. The types
     * are read from index brandPosition of the brand list.
     */
    private int getModelPosition(RatingSearchModel model, int brandPosition) {
        if (getArguments() != null && brandPosition > 0 && brandSpinner != null) {
            int modelID = getArguments().getInt("MODELID");
            if (modelID > 0) {
                return HandleSpinnerData.getModelPosition(modelID, model.getData().getBrands().get(brandPosition).getTypes());
            }
        }
        return 0;
    }

    /**
     * Runs only after a model position was found; the class list is read at index brandPosition,
     * then at modelPosition.
     */
    private int getClassPosition(RatingSearchModel model, int brandPosition,
                                 int modelPosition) {
        if (getArguments() != null && modelPosition > 0 && modelSpinner != null) {
            int carClassID = getArguments().getInt("CLASSID");
            if (carClassID != 0) {
                return HandleSpinnerData.getClassPosition(carClassID, model.getData().getBrands().get(brandPosition).getTypes().get(modelPosition).getModelClasses());
            }
        }
        return 0;
    }


    /**
     * Saves the model first so that coming back can skip the network call, then opens the review
     * screen for the tapped popular car.
     */
    @Override
    public void onPopularItemClick(PopularRates popularRates) {
        if (getActivity() != null) {
            saveModel();
            Bundle bundle = new Bundle();
            bundle.putInt("BRANDID", popularRates.getBrandId());
            bundle.putInt("MODELID", popularRates.getTypeId());
            bundle.putInt("CLASSID", popularRates.getClassId());
            bundle.putString("YEAR", popularRates.getYear());
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_carRatingSearchFragment_to_carRatingReviewFragment, bundle);
        }
    }

    /**
     * Does the same as the popular case, but for a top-rated entry.
     */
    @Override
    public void onTopItemClick(TopRated topRated) {
        if (getActivity() != null) {
            saveModel();
            Bundle bundle = new Bundle();
            bundle.putInt("BRANDID", topRated.getBrandId());
            bundle.putInt("MODELID", topRated.getTypeId());
            bundle.putInt("CLASSID", topRated.getClassId());
            bundle.putString("YEAR", topRated.getYear());
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_carRatingSearchFragment_to_carRatingReviewFragment, bundle);
        }
    }

    /**
     * Differs from onTopItemClick only in its target: it opens the questions screen, as the
     * add_rating button does, but uses the entry's IDs without any spinner validation.
     */
    @Override
    public void onAddReviewClick(TopRated topRated) {
        if (getActivity() != null) {
            saveModel();
            Bundle bundle = new Bundle();
            bundle.putInt("BRANDID", topRated.getBrandId());
            bundle.putInt("MODELID", topRated.getTypeId());
            bundle.putInt("CLASSID", topRated.getClassId());
            bundle.putString("YEAR", topRated.getYear());
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_carRatingSearchFragment_to_carRatingQuestionsFragment, bundle);
        }
    }
}
