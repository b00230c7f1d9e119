/*
 * Builds a vehicle search form from shared initial data and, on search, navigates to a results
 * screen with the chosen criteria. onCreateView wires the views, then either restores spinner
 * positions from the fragment's arguments or starts at the prompt rows; if the shared InitialData
 * singleton is empty it fetches the data over the network first. Brand, model and class spinners
 * cascade: choosing a brand rebuilds the model list, choosing a model rebuilds the class list, and
 * the pending positions in brandP, modelP and classP are applied as each list is built. The
 * from-year spinner likewise rebuilds the to-year list. search() maps each positive spinner
 * position back into the data, stores the current positions as arguments, and sends a SearchParams
 * parcel.
 */
package com.telravik.main_app.search;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.models.Constants;
import com.telravik.models.HandleSpinnerData;
import com.telravik.models.SearchParams;
import com.telravik.models.initial.City;
import com.telravik.models.initial.InitialData;
import com.telravik.models.initial.ModelClass;
import com.telravik.models.initial.Type;
import com.telravik.util.NetworkManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {

    private Spinner brandSpinner, modelSpinner;
    private Spinner classSpinner,citySpinner;
    private Spinner fromSpinner,toSpinner;
    private Spinner stateSpinner,walkedSpinner;
    /**
     * Positions waiting to be applied when the brand, model and class lists are next built; each
     * list puts a prompt at row 0, so 0 means no pending choice.
     */
    private int brandP,modelP,classP;
    /**
     * A value of -1 means no year has been picked yet; toYear outlives rebuilds of the to-year
     * list so the chosen year can be selected again by value.
     */
    private int fromYear=-1,toYear=-1;
    /**
     * Index into Constants.getSlides(), read and changed only by setSlider and its arrow
     * listeners.
     */
    private int slideIndex=0;
    private CheckBox advCheckBox;
    /**
     * Backing lists of the current year adapters; search() reads the selected strings from them by
     * spinner position, so each must match the adapter currently set on its spinner.
     */
    private ArrayList<String> fromYearList,toYearList;
    private ProgressDialog progress;
    /**
     * Data that search() uses to turn spinner positions into ids and names; it must be the same
     * data the spinners were built from.
     */
    private  InitialData initialData;

    private final String TAG=SearchFragment.class.getSimpleName();

    public SearchFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host attaches the returned view itself.
        View view=inflater.inflate(R.layout.fragment_search, container, false);

        brandSpinner=view.findViewById(R.id.search_Brand);
        modelSpinner=view.findViewById(R.id.search_Model);
        classSpinner=view.findViewById(R.id.search_class);

        citySpinner=view.findViewById(R.id.search_city);
        fromSpinner=view.findViewById(R.id.search_from);
        toSpinner=view.findViewById(R.id.search_to);

        stateSpinner=view.findViewById(R.id.search_state);
        walkedSpinner=view.findViewById(R.id.search_walked);

        final LinearLayout advancedLayout=view.findViewById(R.id.search_advanced);
        advCheckBox =view.findViewById(R.id.search_adv_checkbox);

        // Only the visibility follows the checkbox here; search() separately reads city, state and
        // mileage only while the box is checked.
        advCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    advancedLayout.setVisibility(View.VISIBLE);
                else
                    advancedLayout.setVisibility(View.GONE);
            }
        });

        Button searchButton=view.findViewById(R.id.search_button);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        // Arguments, when present, use the keys written by setStateArguments, which search() calls
        // just before navigating away.
        if (getArguments()!=null){
            initialData=InitialData.getInstance();

            if (!InitialData.getInstance().isEmpty()) {
                // The pending positions must be set before setUpSpinners, because the brand
                // listener and the model and class setups consume them as the cascade builds.
                brandP=getArguments().getInt("brand");
                modelP=getArguments().getInt("model");
                classP=getArguments().getInt("class");

                // The other spinners get their adapters inside setUpSpinners, so their positions
                // can only be restored after this call.
                setUpSpinners(InitialData.getInstance());

                citySpinner.setSelection(getArguments().getInt("city"));
                // When the from listener later rebuilds the to-year list, it reselects the stored
                // toYear by value, since positions shift with the list's length.
                fromSpinner.setSelection(getArguments().getInt("from"));
                toSpinner.setSelection(getArguments().getInt("to"));
                stateSpinner.setSelection(getArguments().getInt("state"));
                walkedSpinner.setSelection(getArguments().getInt("walk"));
                advCheckBox.setChecked(getArguments().getBoolean("advanced"));
            } else {
                // The restored positions are not kept on this path: a successful fetch resets
                // brandP, modelP and classP to 0 before building the spinners.
                getInitialData();
            }

        } else{
            initialData=InitialData.getInstance();

            if (initialData.isEmpty()) {
                getInitialData();
            } else {
                // A fresh form starts every cascading spinner at its prompt row.
                brandP=0;
                modelP=0;
                classP=0;
                setUpSpinners(initialData);
            }
        }

        return view;
    }

    /**
     * Marks a spinner as invalid; each spinner's selection listener puts the normal round
     * background back on its next selection.
     */
    private void showSpinnerError(Spinner spinner){
        spinner.setBackground(getResources().getDrawable(R.drawable.field_error));
        scrollToView(spinner);
    }

    /**
     * The rectangle is in the view's own coordinates, so a top of -100 asks the scrolling parent
     * to show 100 pixels above the view as well; false lets the scroll be animated.
     */
    private void scrollToView(View view){
        int offset=-100;
        Rect rect=new Rect(0,offset, view.getWidth(), view.getHeight());
        view.requestRectangleOnScreen(rect,false);
    }

    /**
     * Validates only the brand: position 0 is the prompt row, so the spinner is flagged and
     * scrolled to, and false is returned.
     */
    private boolean checkData(){
        if (brandSpinner.getSelectedItemPosition()==0){
            showSpinnerError(brandSpinner);
            return false;
        }

        return true;
    }

    /**
     * Does nothing while detached; offline, it shows the retry dialog, whose button calls this
     * method again, so the user can retry until a connection exists.
     */
    private void getInitialData() {
        if (getActivity()!=null){
            if (NetworkManager.isOnline(getActivity())){
                progress=new ProgressDialog(getActivity(),getResources().getString(R.string.loading));
                // The progress dialog cannot be dismissed by the user; both callbacks cancel it
                // before doing anything else.
                progress.setCancelable(false);
                progress.show();

                ApiClient apiClient= RetrofitProvider.getClient().create(ApiClient.class);

                // Retrofit runs the request in the background and delivers onResponse or onFailure
                // on the main thread, so the spinners can be built directly inside them.
                apiClient.getInitialData().enqueue(new Callback<InitialData>() {
                    @Override
                    public void onResponse(Call<InitialData> call, Response<InitialData> response) {
                        progress.cancel();

                        initialData.setInstance(response.body());

                        // The fragment may have been detached by the time the reply arrives; then
                        // no views or dialogs are touched.
                        if (getActivity()!=null){
                            if (response.isSuccessful()&&response.body()!=null){

                                // The field is replaced so that search() maps positions against
                                // the same data the new adapters show.
                                initialData=response.body();

                                brandP=0;
                                modelP=0;
                                classP=0;

                                setUpSpinners(response.body());
                            } else{
                                // An HTTP error or an empty body is treated like a lost connection
                                // and offers the same retry.
                                showError(getString(R.string.no_network),getString(R.string.retry));

                                // The key tags which call failed, then a non-fatal report carries
                                // the HTTP code and message.
                                Crashlytics.setString("method", "get initial data");
                                Crashlytics.logException(new Exception(response.code()+" , "+response.message()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<InitialData> call, Throwable t) {
                        // Covers transport and parsing failures; the error is reported to
                        // Crashlytics even when the fragment is no longer attached.
                        progress.cancel();

                        Crashlytics.setString("method", "get initial data search");
                        Crashlytics.logException(t);

                        if (getActivity()!=null)
                            showError("خطأ, لم يتم تحميل بيانات البحث",getString(R.string.retry));
                    }
                });

            } else
                showError(getResources().getString(R.string.no_network),getString(R.string.retry));
        }
    }

    /**
     * Builds every spinner from one data set; brands are listed after a prompt row, so brand
     * position i maps to getBrands().get(i - 1).
     */
    private void setUpSpinners(final InitialData initialData) {
        if (getActivity()!=null){

            ArrayList<String> brandList=new ArrayList<>();
            brandList.add("إختر ماركة السيارة");
            brandList.addAll(HandleSpinnerData.getBrandNameList(initialData));

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                    R.layout.item_spinner, brandList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            brandSpinner.setAdapter(spinnerArrayAdapter);
            brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    // Row 0 is the prompt, so the model list is rebuilt with no types and shows
                    // only its own prompt row.
                    if (i>0)
                        setUpModelSpinner(initialData.getBrands().get(i-1).getTypes());
                    else
                        setUpModelSpinner(new ArrayList<Type>());

                    brandSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });

            // The pending brand is applied only if the list holds that row; for example brandP 3
            // with five brands gives six rows, so row 3, the brand at getBrands().get(2), is
            // selected without animation.
            if (brandList.size()>brandP)
                brandSpinner.setSelection(brandP,false);
            // Unlike modelP and classP, brandP is cleared whether or not it was applied.
            brandP=0;


            setUpCitySpinner(initialData.getCities());
            setWalkedSpinner();

            setFromToSpinners();

            setStateSpinner(initialData.getStatus());

        }
    }

    /**
     * Status strings are shown as they are after a prompt row; search() reads
     * getStatus().get(position - 1) back from the same list.
     */
    private void setStateSpinner(List<String> status){
        if (getActivity()!=null){
            ArrayList<String> statusList=new ArrayList<>();
            statusList.add("إختر حالة السيارة");
            statusList.addAll(status);

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    getActivity(), R.layout.item_spinner, statusList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            stateSpinner.setAdapter(spinnerArrayAdapter);

            stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    stateSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

        }

    }

    /**
     * With the current year Y, the from list runs upward from Y - 20 to Y, while year is Y + 1 and
     * is the newest entry of every to list.
     */
    private void setFromToSpinners() {
        if (getActivity()!=null){
            final Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR)+1;

            toYearList=new ArrayList<>();

            int startYear = calendar.get(Calendar.YEAR)-20;

            fromYearList= new ArrayList<>();
            fromYearList.add("إختر الموديل من");
            // Twenty-one entries: startYear + 0 through startYear + 20, which is the current year.
            for (int i = 0; i < 21; i++)
                fromYearList.add(String.valueOf(startYear + i));

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                    getActivity(), R.layout.item_spinner, fromYearList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            fromSpinner.setAdapter(spinnerArrayAdapter);
            fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                    if (getActivity()!=null){
                        // A real from-year limits the to list to years from Y + 1 down to that
                        // year; for example a from-year of Y - 2 gives the loop i = 0 to 3 and the
                        // four entries Y + 1, Y, Y - 1, Y - 2.
                        if (index>0){
                            fromYear =Integer.parseInt(fromYearList.get(index));

                            toYearList =new ArrayList<>();
                            toYearList.add("إختر الموديل الى");
                            for (int i = 0; i <= year -fromYear; i++)
                                toYearList.add(String.valueOf(year -i));

                            ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(
                                    getActivity(), R.layout.item_spinner, toYearList);
                            spinnerArrayAdapter2.setDropDownViewResource(R.layout.item_spinner);
                            toSpinner.setAdapter(spinnerArrayAdapter2);

                            // The new list has a different length, so the earlier to-year is
                            // looked up by its text rather than kept by position.
                            if (toYear !=-1)
                                toSpinner.setSelection(toYearList.indexOf(String.valueOf(toYear)));
                        } else {
                            // With the prompt selected, the to list falls back to 21 years from Y
                            // + 1 down to Y - 19, and no earlier to-year is reselected.
                            toYearList =new ArrayList<>();
                            toYearList.add("إختر الموديل الى");
                            for (int i = 0; i < 21; i++)
                                toYearList.add(String.valueOf(year -i));

                            ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(
                                    getActivity(), R.layout.item_spinner, toYearList);
                            spinnerArrayAdapter2.setDropDownViewResource(R.layout.item_spinner);
                            toSpinner.setAdapter(spinnerArrayAdapter2);

                        }

                        fromSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });

            toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                    // Choosing the prompt row leaves toYear at its last real value.
                    if (index>0)
                        toYear =Integer.parseInt(toYearList.get(index));

                    toSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
    }

    /**
     * A prompt row followed by four fixed mileage ranges; search() sends the selected position 1
     * to 4 as the walk value, not the text.
     */
    private void setWalkedSpinner() {
        if (getActivity()!=null){
            ArrayList<String> walkingList=new ArrayList<>();
            walkingList.add("إختر الممشى");
            walkingList.add("من 1 الى 10000");
            walkingList.add("من 1001 الى 50000");
            walkingList.add("من 50001 الى 100000");
            walkingList.add("أكثر من 100000");

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    getActivity(), R.layout.item_spinner, walkingList);
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            walkedSpinner.setAdapter(arrayAdapter);
            walkedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    walkedSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * search() sends the name of getCities().get(position - 1), so this list must keep the order
     * of the cities passed in.
     */
    private void setUpCitySpinner(final ArrayList<City> cities) {
        if (getActivity()!=null){
            ArrayList<String> cityList=new ArrayList<>();
            cityList.add("إختر المدينة");
            cityList.addAll(HandleSpinnerData.getCityNameList(cities));

            ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(
                    getActivity(), R.layout.item_spinner, cityList);
            spinnerArrayAdapter2.setDropDownViewResource(R.layout.item_spinner);
            citySpinner.setAdapter(spinnerArrayAdapter2);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    citySpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Lists the types of one brand after a prompt row; choosing type i rebuilds the class list
     * from types.get(i - 1), and row 0 gives an empty class list.
     */
    private void setUpModelSpinner(final List<Type> types){
        if (getActivity()!=null){

            ArrayList<String> modelList=new ArrayList<>();
            modelList.add("إختر نوع السيارة");
            modelList.addAll(HandleSpinnerData.getModelNameList(types));

            ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(
                    getActivity(), R.layout.item_spinner, modelList);
            spinnerArrayAdapter2.setDropDownViewResource(R.layout.item_spinner);
            modelSpinner.setAdapter(spinnerArrayAdapter2);
            modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i>0)
                        setUpClassSpinner(types.get(i-1).getModelClasses());
                    else
                        setUpClassSpinner(new ArrayList<ModelClass>());


                    modelSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // If the list is too short for modelP, the value stays pending and is tried again on
            // the next rebuild.
            if (modelList.size()>modelP) {
                modelSpinner.setSelection(modelP, false);
                modelP=0;
            }

        }
    }

    /**
     * The last level of the cascade; its list comes from the model classes of the type chosen in
     * the model spinner.
     */
    private void setUpClassSpinner(List<ModelClass> modelClasses){
        if (getActivity()!=null){

            ArrayList<String> classesList = new ArrayList<>();
            classesList.add("إختر فئة السيارة");
            classesList.addAll(HandleSpinnerData.getClassesNameList(modelClasses));

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    this.getActivity(), R.layout.item_spinner, classesList);
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            classSpinner.setAdapter(arrayAdapter);
            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    classSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // classP is consumed only once, when the list is long enough to hold it, so a later
            // rebuild starts at the prompt row.
            if (classesList.size()>classP) {
                classSpinner.setSelection(classP, false);
                classP=0;
            }

        }
    }


    /**
     * Whatever failure opened the dialog, its button dismisses it and runs getInitialData again.
     */
    private void showError(String message,String buttonTitle){
        if (getActivity()!=null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, buttonTitle);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    getInitialData();
                }
            });

            dialog.setCancelable(true);
            dialog.show();

        }
    }

    /**
     * Each criterion defaults to -1 or an empty string, the value sent when its spinner is still
     * on the prompt row.
     */
    private void search() {
        if (getActivity()!=null){

            if (initialData!=null){
                int brand=-1;
                if (brandSpinner.getSelectedItemPosition()>0)
                    brand= initialData.getBrands().get(brandSpinner.getSelectedItemPosition() - 1).getBrandId();

                int model = -1;
                // The model id is looked up under the currently selected brand, which relies on
                // the model list having been built from that brand's types.
                if (modelSpinner.getSelectedItemPosition()>0)
                    model = initialData.getBrands().get(brandSpinner.getSelectedItemPosition() - 1)
                            .getTypes().get(modelSpinner.getSelectedItemPosition() - 1).getTypeId();


                int classType=-1;
                // Walks brand, type and class by their positions in turn, each reduced by one for
                // its prompt row.
                if (classSpinner.getSelectedItemPosition()>0)
                    classType = initialData.getBrands().get(brandSpinner.getSelectedItemPosition() - 1)
                            .getTypes().get(modelSpinner.getSelectedItemPosition() - 1)
                            .getModelClasses().get(classSpinner.getSelectedItemPosition() - 1).getClassId();

                String modelFrom = "";
                // Years are sent as the list's strings, not as numbers.
                if (fromSpinner.getSelectedItemPosition() > 0)
                    modelFrom = fromYearList.get(fromSpinner.getSelectedItemPosition());

                String modelTo= "";
                if (toSpinner.getSelectedItemPosition() > 0)
                    modelTo = toYearList.get(toSpinner.getSelectedItemPosition());

                int walk=-1;
                String status = "";
                String city = "";

                // Advanced criteria are read only while the checkbox is checked; otherwise they
                // keep their defaults even if spinners were set.
                if (advCheckBox.isChecked()) {
                    if (citySpinner.getSelectedItemPosition()>0)
                        city = initialData.getCities().get(citySpinner.getSelectedItemPosition() - 1).getCityName();

                    if (stateSpinner.getSelectedItemPosition()>0)
                        status = initialData.getStatus().get(stateSpinner.getSelectedItemPosition() - 1);

                    if (walkedSpinner.getSelectedItemPosition()>0)
                        walk= walkedSpinner.getSelectedItemPosition();

                }

                NavController navController=Navigation.findNavController(getActivity(),R.id.nav_host_fragment);

                // Stores the form positions as this fragment's arguments, so a later onCreateView
                // of this instance takes the restoring branch.
                setStateArguments();

                SearchParams searchParams=new SearchParams(advCheckBox.isChecked(), false
                        ,brand,model, classType,
                        walk, modelFrom, modelTo, status, city);

                Bundle bundle=new Bundle();
                // The parcel is keyed by the simple class name of SearchParams, so the receiving
                // screen must read it with the same key.
                bundle.putParcelable(SearchParams.class.getSimpleName(),searchParams);

                navController.navigate(R.id.action_searchFragment_to_searchResultsFragment,bundle);
            } else {
                // Without data no positions can be mapped, so the user is offered a reload, which
                // goes through getInitialData.
                showError("يجب إعادة تحميل البيانات","إعادة التحميل");
            }
        }
    }

    /**
     * Writes the keys that onCreateView reads back, along with the data object itself; nothing is
     * stored when initialData is null.
     */
    private void setStateArguments() {
        Bundle bundle=new Bundle();

        if (initialData!=null){
            // setArguments can throw once the fragment's state has been saved; the exception is
            // only printed and the form state is then not stored.
            try {
                bundle.putParcelable(InitialData.class.getSimpleName(),initialData);
                bundle.putInt("brand",brandSpinner.getSelectedItemPosition());
                bundle.putInt("model",modelSpinner.getSelectedItemPosition());
                bundle.putInt("class",classSpinner.getSelectedItemPosition());
                bundle.putInt("city",citySpinner.getSelectedItemPosition());
                bundle.putInt("from",fromSpinner.getSelectedItemPosition());
                bundle.putInt("to",toSpinner.getSelectedItemPosition());
                bundle.putInt("state",stateSpinner.getSelectedItemPosition());
                bundle.putInt("walk",walkedSpinner.getSelectedItemPosition());
                bundle.putBoolean("advanced", advCheckBox.isChecked());

                setArguments(bundle);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }


    /**
     * Shows one image from Constants.getSlides(), starting at a random index, and the two arrow
     * buttons step through the list with wrap-around.
     */
    private void setSlider(View view) {
        final ImageView slideView=view.findViewById(R.id.slide_pic);
        ImageView slideRight=view.findViewById(R.id.slide_right);
        ImageView slideLeft=view.findViewById(R.id.slide_left);

        final ArrayList<Integer> slideList= Constants.getSlides();

        // The size check is needed because Random.nextInt rejects a bound of 0.
        if (slideList.size()>0)
            slideIndex=new Random().nextInt(slideList.size());

        if (slideList.size()>slideIndex)
            if (getActivity()!=null)
                slideView.setImageDrawable(getActivity()
                    .getDrawable(slideList.get(slideIndex)));

        slideLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stepping past the last slide wraps to the first; for example with three slides,
                // index 2 goes to 0.
                if (slideIndex ==slideList.size()-1) {
                    slideIndex =0;
                    if (getActivity()!=null)
                        slideView.setImageDrawable(getActivity()
                            .getDrawable(slideList.get(slideIndex)));
                }
                else {
                    slideIndex++;
                    if (getActivity()!=null)
                        slideView.setImageDrawable(getActivity()
                            .getDrawable(slideList.get(slideIndex)));
                }
            }
        });

        slideRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stepping before the first slide wraps to the last; with three slides, index 0
                // goes to 2.
                if (slideIndex ==0) {
                    slideIndex =slideList.size()-1;
                    if (getActivity()!=null)
                        slideView.setImageDrawable(getActivity()
                            .getDrawable(slideList.get(slideIndex)));
                }
                else {
                    slideIndex--;
                    if (getActivity()!=null)
                        slideView.setImageDrawable(getActivity()
                            .getDrawable(slideList.get(slideIndex)));
                }
            }
        });

    }

}
