/*
 * Shows a paged list of car ads that can be narrowed by brand tabs, by type tabs for the chosen
 * brand, and by city and model-year spinners. On the first view creation the binding is inflated
 * and kept. Reference data is fetched into the shared InitialData object, and setHeader then
 * builds the tabs and spinners from it and loads the first page. With no brand chosen, getAllCar
 * fills MainListAdapter on the main recycler. Once a brand is chosen, getSearch fills
 * TypeSearchAdapter on the search recycler, and the two recyclers swap visibility. Both paths
 * share pageNumber and isLoadingData, which the scroll listeners use to request the next page.
 * Follow, unfollow, bid, call, SMS and WhatsApp actions from either adapter come back through the
 * listener methods below.
 */
package com.telravik.main_app.car_list.base;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.databinding.FragmentCarListBinding;
import com.telravik.main_app.MainActivity;
import com.telravik.main_app.car_list.brand_search.TypeSearchAdapter;
import com.telravik.main_app.car_list.main_list.MainListAdapter;
import com.telravik.models.AddBidResponse;
import com.telravik.models.Constants;
import com.telravik.models.FollowResponse;
import com.telravik.models.UpdateCountersResponse;
import com.telravik.models.cars.Bid;
import com.telravik.models.cars.OnLoadMoreListener;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.CarList;
import com.telravik.models.cars.search.SearchResult;
import com.telravik.models.initial.Brand;
import com.telravik.models.initial.City;
import com.telravik.models.initial.InitialData;
import com.telravik.models.initial.Type;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.BroadcastHelper;
import com.telravik.util.CheckEntries;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.BidDialog;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for both adapters, so one set of callbacks serves the main list and the
 * search results. The position an adapter passes in is used as-is with both adapters'
 * notifyItemChanged.
 */
public class CarListFragment extends Fragment implements MainListAdapter.CarListListener, TypeSearchAdapter.ResultListListener{

    /**
     * Action keys read by the five-argument showErrorWithAction; each key selects which operation
     * its retry button repeats.
     */
    private static final String ACTIONADDTOFOLLOW = "followAction";
    private static final String ACTIONREMOVEFOLLOW = "unfollowAction";
    private static final String ACTIONBID = "bidADAction";
    /**
     * tabLayout holds the brand tabs plus a leading extra tab. typeTabLayout holds the types of
     * the selected brand and is hidden while that leading brand tab is selected.
     */
    private TabLayout tabLayout, typeTabLayout;
    private ProgressBar progressBar;

    /**
     * Kept as fields because the scroll listeners read their item counts. searchListManager is
     * also read in onCarItemClick to record a scroll position.
     */
    private LinearLayoutManager carListManager;
    private LinearLayoutManager searchListManager;
    private boolean firstCity = true;
    private boolean firstYear = true;
    /**
     * A null city or year means no filter of that kind. When set, city holds the spinner's display
     * name, not an id, and year holds a four-digit string from yearList.
     */
    private String city;
    private String year;
    /**
     * Created and registered once in onResume; the null check there prevents a second
     * registration. onDestroy unregisters it and sets it back to null.
     */
    private Receivers receiver;

    /**
     * The last successful main-list response. It is re-shown in onResume and when the leading
     * brand tab is selected while the isFirstRun preference is true.
     */
    private CarList carList;
    /**
     * Points at the SearchResult.getInstance object that getSearch fills with each successful
     * search page.
     */
    private SearchResult result;
    private TypeSearchAdapter searchAdapter;

    private FragmentCarListBinding binding;
    private Spinner citySpinner;
    private Spinner yearSpinner;
    private MainListAdapter mainListAdapter;
    /**
     * Set before a page request starts from a scroll or from the end of onCreateView, and read by
     * both scroll listeners so that they start no second request. It is cleared in the onResponse
     * of getAllCar and of getSearch.
     */
    private boolean isLoadingData = false;
    /**
     * The next page to request. It starts at 1, goes back to 1 on every filter change, and becomes
     * currentPage + 1 after each successful page.
     */
    private int pageNumber = 1;
    /**
     * -1 means no brand is chosen, so spinner changes reload the main list through getAllCar. Any
     * other value routes them to getSearch, which sends no request when the value is 0.
     */
    private int brandID = -1;
    /**
     * Scratch counters that both scroll listeners overwrite before they compare them.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * A new timer is created and started on every onResume.
     */
    private NotificationClearTimer notificationClearTimer;
    private InitialData initialData;
    /**
     * Backs newInstance, so navigation reuses the same fragment while it exists. onDestroy clears
     * it.
     */
    public static CarListFragment carListFragment;
    public int specialAdsCount = 0,featuredAdsCount = 0;
    /**
     * -1 means all types, and getSearch then leaves the type parameter out. Otherwise it holds the
     * id from types for the selected type tab.
     */
    private int typeID;
    /**
     * Types of the currently selected brand, in tab order, so type tab i (for i ≥ 1) maps to
     * types.get(i - 1).
     */
    private ArrayList<Type> types = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Builds the view only once. While binding is non-null, later calls return the cached root
     * without new listeners or requests. Together with newInstance, this keeps tabs, spinners and
     * loaded lists across navigation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // binding is never reset in this class, so this whole setup block runs once per fragment
        // instance.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_car_list, container, false);
            // On the first pass the initialData field is still null because it is assigned further
            // down, so the reference data is fetched. getInitialData is asynchronous, and its
            // callback relies on tabLayout, typeTabLayout and initialData, which are all assigned
            // below before any callback can run.
            if (initialData == null || initialData.isEmpty()){
                getInitialData(binding.getRoot());
            }else {
                if (getActivity() != null){
                    if (PreferenceManager.getPreferences(getActivity()).getBoolean("isFirstRun", false)){
                        setHeader(binding.getRoot(),initialData);
                    }
                }
            }
            tabLayout = binding.tabBrand;
            typeTabLayout = binding.tabType;
            typeTabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            typeTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Asks for storage read and write permissions. The listener callbacks are empty, so
            // nothing here depends on the answer.
            checkPermission();



            // The same shared object that getInitialData's callback later fills field by field.
            initialData = InitialData.getInstance();

            progressBar = binding.progress;


            RecyclerView recycler = binding.recycler;
            RecyclerView searchRecycler = binding.searchRecycler;

            carListManager = new LinearLayoutManager(getActivity());
            searchListManager = new LinearLayoutManager(getActivity());

            searchListManager.setOrientation(LinearLayoutManager.VERTICAL);
            carListManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler.setLayoutManager(carListManager);
            searchRecycler.setLayoutManager(searchListManager);

            mainListAdapter = new MainListAdapter(getActivity(),this,getActivity());
            recycler.setAdapter(mainListAdapter);

            // Appends a null row as a loading placeholder at the end of the adapter's list.
            // getAllCar removes a trailing null before it swaps in the next page.
            mainListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    mainListAdapter.allList.getCarAdvs().add(null);
                    mainListAdapter.notifyItemInserted(mainListAdapter.allList.getCarAdvs().size() - 1);
                }
            });

            recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Loads ahead when the last visible row is within 4 rows of the end. Example:
                    // with 20 items, the first visible at position 13 and 3 rows on screen, 3 + 13
                    // = 16 ≥ 20 - 4, so the next page is requested.
                    visibleItemCount = carListManager.getChildCount();
                    totalItemCount = carListManager.getItemCount();
                    pastVisiblesItems = carListManager.findFirstVisibleItemPosition();

                    if (visibleItemCount + pastVisiblesItems >= totalItemCount - 4) {
                        // End of the list
                        if (!isLoadingData) {
                            isLoadingData = true;
                            // The request is started before the placeholder row is appended. The
                            // adapter's loading flag stops a second placeholder from being
                            // appended on later scroll events while this one is still present.
                            getAllCar();

                            if (!mainListAdapter.loading
                                    && mainListAdapter.onLoadMoreListener != null) {
                                mainListAdapter.onLoadMoreListener.onLoadMore();

                            }
                            mainListAdapter.loading = true;
                        }
                    }
                }
            });

            searchRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    visibleItemCount = searchListManager.getChildCount();
                    totalItemCount = searchListManager.getItemCount();
                    pastVisiblesItems = searchListManager.findFirstVisibleItemPosition();

                    // Uses a 5-row margin, so the search list requests its next page slightly
                    // earlier than the main list. Example: with 20 items, the request starts once
                    // the first visible position plus the visible count reaches 15.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount-5) {
                        // End of the list
                        if (!isLoadingData) {
                            isLoadingData = true;
                            getSearch(pageNumber);

                        }
                    }else if (visibleItemCount + pastVisiblesItems >= totalItemCount){
                        if (!isLoadingData) {
                            isLoadingData = true;
                            getSearch(pageNumber);
                        }
                    }
                }
            });
            // Blocks scroll-triggered loads until the first main-list response clears the flag.
            // The first page itself comes from the getAllCar call at the end of setHeader.
            isLoadingData = true;

        }
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Retry dialog for search failures. Its button repeats getSearch with the same page that
     * failed, not the current pageNumber.
     */
    private void showErrorWithAction(String message, final int page) {
        if (getActivity() != null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(),message,"أعد المحاولة");
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSearch(page);
                    dialog.cancel();
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Shows the search recycler only when the page has at least one ad, and the no-data view
     * otherwise. The main recycler is hidden either way. The adapter also receives the counts of
     * second-order and featured ads to show.
     */
    private void updateResults(SearchResult response) {
        if (response.getData().getAds().size()>0){
            searchAdapter.swapCarList(response,response.getData().getHome_page_second_order_to_show(),response.getData().getFeatured_ads_to_show());
            searchAdapter.notifyDataSetChanged();
            binding.noData.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.GONE);
            binding.searchRecycler.setVisibility(View.VISIBLE);
        }else {
            binding.noData.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
            binding.searchRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a query map from the current filters and requests one page of brand search results.
     * Example: brandID 7, typeID -1, no city and year "2020" give brand=7, model_from=2020 and
     * model_to=2020, with no type or city entries.
     */
    private void getSearch(final int page) {
        if (getActivity() != null){
            if (NetworkManager.isOnline(getActivity())){
                binding.progress.setVisibility(View.VISIBLE);
                Map<String,String> map = new HashMap<>();
                // A brand id of 0 sends no request at all.
                if (brandID == 0){
                    return;
                }
                map.put("brand", String.valueOf(brandID));

                if (typeID != -1){
                    map.put("type", String.valueOf(typeID));
                }

                if (city != null){
                    map.put("city", city);
                }
                if (year != null){
                    // The year is sent as both the lower and the upper bound, so only that single
                    // model year matches. A value that does not parse as an integer is logged and
                    // left out, so the search then has no year filter.
                    try {
                        Integer.parseInt(year);
                        map.put("model_from", year);
                        map.put("model_to", year);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                RetrofitProvider.getClient().create(ApiClient.class).mainSearch(map,page).enqueue(new Callback<SearchResult>() {
                    @Override
                    public void onResponse(@NonNull Call<SearchResult> call, @NonNull Response<SearchResult> response) {
                        // Every response, successful or not, hides the main recycler and frees
                        // isLoadingData before the body is checked.
                        binding.recycler.setVisibility(View.GONE);
                        isLoadingData = false;
                        binding.progress.setVisibility(View.GONE);
                        if (getActivity() != null){
                            if (!response.isSuccessful() || response.body() == null){
                                showErrorWithAction(getString(R.string.no_network),page);
                            }else if (response.body().getError() == Constants.NOERROR){
                                if (response.body().getData()!= null) {
                                    binding.noData.setVisibility(View.GONE);
                                    binding.searchRecycler.setVisibility(View.VISIBLE);
                                    // The body is copied into the shared SearchResult instance,
                                    // not kept as its own object, and that instance is what the
                                    // search adapter receives.
                                    result = SearchResult.getInstance();
                                    result.setData(response.body().getData());
                                    result.setMeta(response.body().getMeta());
                                    result.setMessage(response.body().getMessage());
                                    result.setError(response.body().getError());
                                    result.setLinks(response.body().getLinks());
                                    updateResults(result);
                                    // Example: a response for page 2 sets pageNumber to 3, which
                                    // the next near-end scroll then requests.
                                    pageNumber = result.getMeta().getCurrentPage()+1;
                                } else {
                                    binding.noData.setVisibility(View.VISIBLE);
                                    binding.searchRecycler.setVisibility(View.GONE);
                                }
                            }else {
                                showErrorWithAction(response.body().getMessage(),page);
                            }
                        }

                    }
                    @Override
                    public void onFailure(@NonNull Call<SearchResult> call, @NonNull Throwable t) {
                        binding.progress.setVisibility(View.GONE);
                        if (getActivity() != null){
                            showErrorWithAction(getString(R.string.no_network),page);
                        }
                    }
                });
            } else {
                showErrorWithAction(getActivity().getString(R.string.no_network),page);
            }
        }
    }

    /**
     * Requests one page of the main, brand-free list at the current pageNumber, with the same city
     * and year filters as getSearch. Unlike getSearch, the year is sent without a numeric check.
     */
    private void getAllCar() {
        progressBar.setVisibility(View.VISIBLE);

        if (getActivity() != null){
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))){
                Map<String,String> map = new HashMap<>();
                if (city != null){
                    map.put("city", city);
                }
                if (year != null){
                    try {
                        map.put("model_from", year);
                        map.put("model_to", year);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // The token is null when the user is signed out, and the request is still sent.
                String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);
                RetrofitProvider.getClient().create(ApiClient.class).getAllMainCar(token,pageNumber,map).enqueue(new Callback<CarList>() {
                    @Override
                    public void onResponse(@NonNull Call<CarList> call, @NonNull Response<CarList> response) {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null){
                            if (!response.isSuccessful() || response.body() == null){
                                showCarListLoadError(getString(R.string.no_network), getActivity().getString(R.string.retry),pageNumber);
                            }else if (response.body().getError() == Constants.NOERROR){
                                carList = response.body();
                                // Removes the null placeholder that onLoadMore appended. After the
                                // removal, the size equals the index the placeholder had. Example:
                                // 21 rows with the null at index 20 become 20 rows, and
                                // notifyItemRemoved(20) is sent.
                                if (mainListAdapter.allList.getCarAdvs() != null && mainListAdapter.allList.getCarAdvs().size() > 0 && mainListAdapter.allList.carAdvs.get(mainListAdapter.allList.getCarAdvs().size() - 1) == null) {
                                    mainListAdapter.allList.getCarAdvs().remove(mainListAdapter.allList.getCarAdvs().size() - 1);
                                    mainListAdapter.notifyItemRemoved(mainListAdapter.allList.getCarAdvs().size());

                                }
                                binding.searchRecycler.setVisibility(View.GONE);
                                // The page counts as empty only when all three lists, regular,
                                // featured and second-order ads, are empty. Otherwise the adapter
                                // receives the page together with its current page number.
                                if (carList.getData().getAds().size() <=0 && carList.getData().getFeaturedAds().size() <=0 && carList.getData().getHome_page_second_order().size() <=0){
                                    binding.noData.setVisibility(View.VISIBLE);
                                    binding.recycler.setVisibility(View.GONE);
                                }else {

                                    mainListAdapter.swapCarList(carList,carList.getMeta().getCurrentPage(),carList.getData().getHome_page_second_order_to_show(),carList.getData().getFeatured_ads_to_show());
                                    // setLoaded runs only for a non-empty page. An empty page
                                    // switches to the no-data view instead.
                                    mainListAdapter.setLoaded();
                                    binding.noData.setVisibility(View.GONE);
                                    binding.recycler.setVisibility(View.VISIBLE);
                                    pageNumber = carList.getMeta().getCurrentPage()+1;

                                }

                            } else {
                                showCarListLoadError(response.body().getMessage(), Objects.requireNonNull(getActivity()).getString(R.string.close),pageNumber);
                            }
                        }
                        // After any response, whatever its outcome, this frees the loader, hides
                        // MainActivity's splash view and stores isFirstRun as false. The
                        // isFirstRun checks in the spinner listeners and the brand listener read
                        // this same preference.
                        isLoadingData = false;
                        MainActivity.splash.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            PreferenceManager.getPreferencesEditor(getActivity()).putBoolean("isFirstRun", false).apply();
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<CarList> call, @NonNull Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // The splash view is hidden on a failure and when offline too, so a failed
                        // first load still shows its retry dialog.
                        MainActivity.splash.setVisibility(View.GONE);
                        if (getActivity() != null){
                            showCarListLoadError(getString(R.string.no_network), getActivity().getString(R.string.retry),pageNumber);
                        }
                    }
                });

            } else {
                MainActivity.splash.setVisibility(View.GONE);
                showCarListLoadError(getString(R.string.no_network), getActivity().getString(R.string.retry),pageNumber);
            }
        }

    }

    /**
     * Fetches brands, cities and the other lookup lists once. On success they go into initialData
     * and setHeader builds the filters. On failure a plain error dialog with no retry action is
     * shown and the failure is logged to Crashlytics.
     */
    private void getInitialData(View v) {
        if (getActivity() != null){
            if (NetworkManager.isOnline(getActivity())){
                RetrofitProvider.getClient().create(ApiClient.class).getInitialData().enqueue(new Callback<InitialData>() {
                    @Override
                    public void onResponse(@NonNull Call<InitialData> call, @NonNull Response<InitialData> response) {
                        if (getActivity() != null){
                            if (!response.isSuccessful() || response.body() == null){
                                showError(getString(R.string.no_network), getString(R.string.retry));
                                // Records the HTTP status code and message as a non-fatal
                                // exception under a method key.
                                Crashlytics.setString("method","get initial data");
                                Crashlytics.logException(new Exception(response.code() + " , "+response.message()));
                            }
                            else {
                                // Eight lists are copied into the existing object returned by
                                // InitialData.getInstance; the field keeps pointing at that same
                                // object.
                                initialData.setBrands(response.body().getBrands());
                                initialData.setCities(response.body().getCities());
                                initialData.setColors(response.body().getColors());
                                initialData.setFuels(response.body().getFuels());
                                initialData.setImporters(response.body().getImporters());
                                initialData.setOtherOptions(response.body().getOtherOptions());
                                initialData.setStatus(response.body().getStatus());
                                initialData.setTransmissions(response.body().getTransmissions());
                                setHeader(v,initialData);
                            }
                        }
                    }
                    @Override
                    public void onFailure(@NonNull Call<InitialData> call, @NonNull Throwable t) {
                        Crashlytics.setString("method","get initial data search");
                        Crashlytics.logException(t);
                        if (getActivity() != null){
                            MainActivity.splash.setVisibility(View.GONE);
                            showError("خطأ, لم يتم تحميل بيانات البحث", getString(R.string.retry));
                        }
                    }
                });

            } else {
                showError(getResources().getString(R.string.no_network), getString(R.string.retry));

            }
        }
    }



    /**
     * Builds every filter control from the reference data and then loads the first main page. The
     * search adapter is created before the early return, because the follow and bid callbacks call
     * searchAdapter.notifyItemChanged even when the search list was never shown.
     */
    private void setHeader(View v, InitialData initialData) {
        searchAdapter = new TypeSearchAdapter(getActivity(),this);
        binding.searchRecycler.setAdapter(searchAdapter);


        // Without reference data no tabs or spinners are built, and only the unfiltered main list
        // is loaded.
        if (getActivity() == null || v==null || initialData == null || initialData.getBrands() == null){
            getAllCar();
            return;
        }

        ArrayList<String> brandNameList = new ArrayList<>();
        ArrayList<String> typeNameList = new ArrayList<>();
        ArrayList<String> cityNameList = new ArrayList<>();
        ArrayList<String> yearList = new ArrayList<>();
        typeNameList.clear();
        typeNameList.add("الكل");
        brandNameList.clear();
        brandNameList.add("الكل");
        // The leading tab is added before the brand tabs, so tab i (for i ≥ 1) is brand i - 1, and
        // brandNameList index i labels tab i. Example: brands [A, B] give three tabs, and tab 2
        // maps to brand index 1.
        tabLayout.addTab(tabLayout.newTab());
        for(Brand brand : initialData.getBrands()) {
            brandNameList.add(brand.getBrandName());
            tabLayout.addTab(tabLayout.newTab());
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++){
            if (tabLayout.getTabAt(i) != null){
                tabLayout.getTabAt(i).setCustomView(R.layout.item_main_search_brand);
                TextView brandTv = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.brand_tv);
                if (brandNameList.size() > i){
                    brandTv.setText(brandNameList.get(i));
                }

            }
        }
        if (tabLayout.getTabAt(0) != null){
            // The selection is posted with a 100 ms delay, so it runs after this method has
            // returned and the brand listener below is attached.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.getTabAt(0).select();

                }
            },100);

        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The leading tab returns to the unfiltered main list: brandID goes back to -1, so
                // later spinner changes go to getAllCar, and the type tabs are hidden.
                if (tab.getPosition() == 0){
                    pageNumber = 1;
                    brandID = -1;
                    typeTabLayout.setVisibility(View.GONE);
                    typeTabLayout.setSelected(false);

                    if (getActivity() != null){
                        // With the "isFirstRun" flag set, the cached carList is shown instead of
                        // being reloaded; before the first page has arrived it is loaded.
                        if (carList == null || !PreferenceManager.getPreferences(getActivity()).getBoolean("isFirstRun", false)){
                            getAllCar();
                        }else {
                            binding.recycler.setVisibility(View.VISIBLE);
                            binding.searchRecycler.setVisibility(View.GONE);
                            // The cached list is re-shown as page 1 without a network request.
                            mainListAdapter.swapCarList(carList,1,carList.getData().getHome_page_second_order_to_show(),carList.getData().getFeatured_ads_to_show());
                        }
                    }
                }else {

                    PreferenceManager.getPreferencesEditor(getActivity()).putInt("snb",0).apply();
                    PreferenceManager.getPreferencesEditor(getActivity()).putInt("fnb",0).apply();


                    typeTabLayout.setVisibility(View.VISIBLE);
                    // position - 1 skips the leading tab, matching the order in which the brand
                    // tabs were added.
                    brandID = initialData.getBrands().get(tab.getPosition()-1).getBrandId();
                    // rebuild the type tabs for the selected brand
                    typeTabLayout.removeAllTabs();
                    pageNumber = 1;
                    typeNameList.clear();
                    typeNameList.add("الكل");
                    if (types != null){
                        types.clear();
                    }

                    if (types != null){
                        // The types are copied into the types field, which the type-tab listener
                        // indexes with position - 1.
                        types.addAll(initialData.getBrands().get(tab.getPosition() - 1).getTypes());
                    }
                    // The extra first tab carries the "all" label, as the brand tabs do, so
                    // typeNameList.get(i) labels tab i.
                    typeTabLayout.addTab(typeTabLayout.newTab());
                    for (Type type : types) {
                        typeNameList.add(type.getTypeName());
                        typeTabLayout.addTab(typeTabLayout.newTab());
                    }
                    for (int i = 0; i < typeTabLayout.getTabCount(); i++){
                        if (typeTabLayout.getTabAt(i) != null){
                            typeTabLayout.getTabAt(i).setCustomView(R.layout.item_main_search_brand);
                            TextView brandTv = typeTabLayout.getTabAt(i).getCustomView().findViewById(R.id.brand_tv);
                            brandTv.setText(typeNameList.get(i));
                        }
                    }
                    if (typeTabLayout.getTabAt(0) != null){
                        // Posted for the same reason as the brand selection, so that it runs once
                        // the rebuilt type tabs are in place.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                typeTabLayout.getTabAt(0).select();

                            }
                        },100);
                    }
                    typeTabLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Every type selection starts again at page 1 and runs a brand search. The leading type
        // tab clears the type filter by setting typeID to -1.
        typeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                pageNumber = 1;

                if (tab.getPosition() == 0){
                    typeID = -1;
                    getSearch(pageNumber);
                }else {
                    if (types != null){
                        // position - 1 skips the leading type tab.
                        typeID = types.get(tab.getPosition()-1).getTypeId();
                    }
                    getSearch(pageNumber);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Index 0 is the all-cities entry, so position 0 clears the city filter and position p > 0
        // selects cityNameList.get(p).
        cityNameList.add("كل المدن");
        for (City city : initialData.getCities()){
            cityNameList.add(city.getCityName());
        }
        ArrayAdapter<String> cityAdapter;
        cityAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, cityNameList);
        cityAdapter.setDropDownViewResource(R.layout.item_spinner);

        citySpinner = v.findViewById(R.id.list_spinner_city);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null){
                    // Selections are ignored while the isFirstRun preference is true. This
                    // includes the selection a Spinner reports when it is first laid out.
                    // Otherwise the choice and its position are saved to preferences and the list
                    // reloads from page 1.
                    if (!PreferenceManager.getPreferences(getActivity()).getBoolean("isFirstRun", false)){
                        if (position == 0){
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("city",null).apply();
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("citypos",null).apply();
                            Intent intent = new Intent();
                            intent.putExtra("citypos",String.valueOf(position));
                            city = null;
                        }else {
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("city",cityNameList.get(position)).apply();
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("citypos",String.valueOf(position)).apply();
                            Intent intent = new Intent();
                            intent.putExtra("city",cityNameList.get(position));
                            intent.putExtra("citypos",String.valueOf(position));
                            city = cityNameList.get(position);
                        }
                        pageNumber = 1;
                        // The reload goes to the brand search when a brand tab is chosen, and to
                        // the main list otherwise.
                        if (brandID != -1){
                            getSearch(pageNumber);

                        }else {
                            getAllCar();
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        yearList.add("كل الموديلات");


        // Builds 21 years, starting one year after the current one and counting down. Example: if
        // the current year is Y, the entries after the leading one run from Y + 1 to Y - 19.
        int yearCal = Calendar.getInstance().get(Calendar.YEAR)+1;
        for (int i = 0; i < 21; i++){
            yearList.add(String.valueOf(yearCal - i));
        }

        ArrayAdapter<String> yearAdapter;
        yearAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, yearList);
        yearAdapter.setDropDownViewResource(R.layout.item_spinner);

        yearSpinner = v.findViewById(R.id.list_spinner_model);
        yearSpinner.setAdapter(yearAdapter);


        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null){
                    // Follows the same rules as the city spinner. Position 0 clears the year
                    // filter, and any other position stores that year string as both the model
                    // bounds used by the requests.
                    if (!PreferenceManager.getPreferences(getActivity()).getBoolean("isFirstRun", false)){
                        if (position == 0){
                            Intent intent = new Intent();
                            intent.putExtra("yearpos", String.valueOf(position));
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("year",null).apply();
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("yearpos",null).apply();
                            year = null;
                        }else {
                            year = yearList.get(position);
                            Intent intent = new Intent();
                            intent.putExtra("year",yearList.get(position));
                            intent.putExtra("yearpos", String.valueOf(position));
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("year",yearList.get(position)).apply();
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("yearpos",String.valueOf(position)).apply();

                        }

                        pageNumber = 1;
                        if (brandID != -1){
                            getSearch(pageNumber);
                        }else {
                            getAllCar();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Loads the first main page with pageNumber still at 1. This is the load that the
        // isLoadingData flag set in onCreateView waits for.
        getAllCar();

    }


    /**
     * Retry dialog for the main list. Its button calls getAllCar, which reads the pageNumber field
     * at the moment of the click.
     */
    private void showCarListLoadError(String message, String actionBtText,int pageNo) {
        if (getActivity() != null){
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(),message,actionBtText);
            dialog.setCancelable(true);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAllCar();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * A dialog with only a message and button text; no action is attached, so it can only be
     * closed.
     */
    private void showError(String message, String actionBtText) {
        if (getActivity() != null){
            ErrorDialog dialog = new ErrorDialog(getActivity(),message,actionBtText);

            dialog.setCancelable(true);
            dialog.show();

        }
    }

    /**
     * Handles broadcasts sent with BroadcastHelper.ACTION, choosing what to do from the method
     * extra. The changeCity and changeYear positions are decimal strings that parseInt turns into
     * spinner indexes, and parseInt throws on anything else. Moving a spinner this way fires its
     * selection listener, which can reload the list.
     */
    private class Receivers extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String method = intent.getStringExtra("method");
            if (method != null && method.length()>0){
                if("changeCity".equals(method)){
                    if (intent.getStringExtra("citypos") != null){
                        firstCity = false;
                        if (citySpinner != null){
                            citySpinner.setSelection(Integer.parseInt(intent.getStringExtra("citypos")));
                        }
                    }

                } else if("changeYear".equals(method)){
                    if (intent.getStringExtra("yearpos") != null){
                        firstYear = false;
                        if (yearSpinner != null){
                            yearSpinner.setSelection(Integer.parseInt(intent.getStringExtra("yearpos")));
                        }
                    }

                } else if ("firstFalse".equals(method)){
                    firstYear = true;
                    firstCity = true;
                }
            }
        }
    }

    /**
     * Registers the receiver on the first resume only. It re-shows the cached main list as page 1
     * whenever a list exists, and starts the notification timer.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(receiver == null) {
            receiver = new Receivers();
            IntentFilter intentFilter = new IntentFilter(BroadcastHelper.ACTION);
            if (getActivity() != null){
                getActivity().registerReceiver(receiver,intentFilter);
            }
        }
        if (mainListAdapter != null && carList != null){
            mainListAdapter.swapCarList(carList,1,carList.getData().getHome_page_second_order_to_show(),carList.getData().getFeatured_ads_to_show());

        }
        // With both values at 2000 ms, onFinish fires about two seconds after resume.
        notificationClearTimer = new NotificationClearTimer(2000,2000);
        notificationClearTimer.start();
    }

    // Clears all shown notifications once the timer finishes.
    private class NotificationClearTimer extends CountDownTimer{

        private NotificationClearTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The timer does nothing if the field is null, and nothing while the fragment is
            // detached.
            if (notificationClearTimer == null){
                return;
            }
            if (getActivity() != null){
                NotificationManager mNotifyMgr =
                        (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                // NotificationManager.cancelAll removes only the notifications posted by this app.
                mNotifyMgr.cancelAll();
            }
        }
    }

    /**
     * Unregisters the receiver while the activity is still reachable. The static instance is
     * cleared only when it is this fragment, so a newer instance stays cached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
        receiver = null;
        if (carListFragment == this) {
            carListFragment = null;
        }
    }

    /**
     * Returns one shared instance until it is destroyed. Together with the cached binding, the
     * view and its state survive navigation.
     */
    public static CarListFragment newInstance() {
        if(carListFragment == null){
            carListFragment = new CarListFragment();
        }
        return carListFragment;
    }
    /**
     * Dexter's onSameThread delivers the permission callbacks on the calling thread instead of a
     * worker thread.
     */
    private void checkPermission() {
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {

                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * A user counts as signed in when the login preferences hold a non-null token. The result is
     * false when the fragment is detached.
     */
    private boolean isLogin(){
        if(getActivity() != null && PreferenceManager.getLoginPreferences(getActivity()).getString("token",null) != null){
            return true;
        }
        return false;
    }

    /**
     * Before navigating, the search adapter's list and the last fully visible search row are
     * stored in this fragment's own arguments. The details screen receives only the ad id. popUpTo
     * with inclusive false keeps this fragment on the back stack. If no row is fully visible, the
     * stored position is RecyclerView.NO_POSITION.
     */
    @Override
    public void onCarItemClick(View v, CarAdv carAdv) {
        if (getActivity() != null){
            Bundle bundle = new Bundle();
            int scrollPosition = searchListManager.findLastCompletelyVisibleItemPosition();
            bundle.putParcelable(SearchResult.class.getSimpleName(), searchAdapter.carList);
            NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.carListFragment, false).build();
            bundle.putInt("CarListPosition",scrollPosition);
            setArguments(bundle);

            NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

            Bundle detailBundle = new Bundle();
            detailBundle.putInt("CARID",carAdv.getId());
            navController.navigate(R.id.action_global_detailsFragment,detailBundle,navOptions);

        }
    }

    /**
     * Follow, unfollow and bid are gated by isLogin; a signed-out user gets the login prompt
     * instead of a request.
     */
    @Override
    public void onFollowClick(CarAdv currentAd, int position) {
        if (isLogin()){
            addToFollow(currentAd,position);
        }else {
            showShouldLogin("يرجى تسجيل الدخول لمتابعة الإعلان");
        }
    }

    @Override
    public void onUnFollowClick(CarAdv currentAd, int position) {
        if (isLogin()){
            removeFollow(currentAd,position);
        }else {
            showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
        }
    }

    /**
     * The adapters pass the ad's id as position, and it goes to updateStates as its ADId argument.
     */
    @Override
    public void onCallClick(String phone, int position) {
        // An empty or null number only shows a message, and no counter update is sent.
        if (phone == null || phone.isEmpty()){
            showCarListLoadError("رقم الهاتف غير متاح","تم");
        }else {
            // The call counter is posted before the dialer opens. Its response does not change
            // what happens here.
            updateStates(position,"call");
            try {
                String numberUri = "tel:"+phone;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(numberUri));
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. A failure to start it is caught and logged.
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Unlike call and WhatsApp, SMS sends no counter update. The number goes through
     * CheckEntries.addCodeToNumber before it is put in the sms URI.
     */
    @Override
    public void onSmsClick(String phone, int position) {
        if (getActivity() != null){
            if (phone == null || phone.isEmpty()){
                showCarListLoadError("رقم الهاتف غير متاح","تم");
            }else {
                try {
                    String smsNumber = CheckEntries.addCodeToNumber(phone);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", smsNumber, null)));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onWhatsClick(String phone, String message, int position) {
        if (phone == null || phone.isEmpty()){
            showError("رقم الهاتف غير متاح",getString(R.string.close));
        }else {
            updateStates(position,"whatsApp");
            try {
                // The normalized number becomes the phone parameter of the WhatsApp send link,
                // which is opened with ACTION_VIEW.
                String url = "https://api.whatsapp.com/send?phone="+CheckEntries.addCodeToNumber(phone);
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW,uri));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAuctionClick(CarAdv currentAd, int position) {
        if (isLogin()){
            addBid(currentAd,position);
        }else {
            showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
        }
    }

    @Override
    public void onCarListItemClick(View v, CarAdv carAdv) {
    }



    /**
     * Favorites one ad. An ad already marked favorite is refused locally without a request. The
     * progress dialog cannot be cancelled and stays until a callback or the missing-token branch
     * closes it. Network or HTTP failures offer a retry of the same follow; a login error shows
     * the login prompt; other server errors show the server's message.
     */
    private void addToFollow(final CarAdv currentAd, final int pos) {
        if (currentAd != null) {
            if (currentAd.getIsFavorite()) {
                showError("الإعلان متابع بالفعل", getString(R.string.close));
            } else {
                if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                    final ProgressDialog progress = new ProgressDialog(getActivity(),"متابعة الإعلان");
                    progress.setCancelable(false);
                    progress.show();

                    String token = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token", null);
                    if (token != null) {
                        RetrofitProvider.getClient().create(ApiClient.class).changeFollowState(token, currentAd.getId(), "favorite").enqueue(new Callback<FollowResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<FollowResponse> call, @NonNull Response<FollowResponse> response) {
                                progress.cancel();
                                if (getActivity() != null) {
                                    if (!response.isSuccessful() || response.body() == null) {
                                        showErrorWithAction(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONADDTOFOLLOW, currentAd, pos);
                                        Crashlytics.setString("method", "add to follow");
                                        Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                    } else if (response.body().getError() == Constants.NOERROR) {
                                        // The tapped ad is marked, and its row redrawn in whichever
                                        // list, main or search results, pos came from.
                                        currentAd.setIsFavorite(true);
                                        mainListAdapter.notifyItemChanged(pos);
                                        searchAdapter.notifyItemChanged(pos);
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لمتابعة الإعلان");
                                    } else {
                                        showError(response.body().getMessage(), Objects.requireNonNull(getActivity()).getResources().getString(R.string.close));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<FollowResponse> call, @NonNull Throwable t) {
                                progress.cancel();
                                if (getActivity() != null) {
                                    showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONADDTOFOLLOW, currentAd, pos);
                                    Crashlytics.setString("method", "add to follow");
                                    Crashlytics.logException(t);
                                }
                            }
                        });
                    } else {
                        showShouldLogin("يرجى تسجيل الدخول لمتابعة الإعلان");
                        progress.cancel();
                    }

                } else {
                    showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONADDTOFOLLOW, currentAd, pos);
                }
            }
        }
    }
    /**
     * Posts a counter event (call or whatsApp) for the given ad id. Failures are only logged to
     * Crashlytics, and the success body is read but not acted on. Offline, a toast is shown
     * instead.
     */
    private void updateStates(int ADId, String action){
        if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))){
            RetrofitProvider.getClient().create(ApiClient.class).updateCounters(ADId,action).enqueue(new Callback<UpdateCountersResponse>() {
                @Override
                public void onResponse(@NonNull Call<UpdateCountersResponse> call, @NonNull Response<UpdateCountersResponse> response) {
                    if (getActivity() != null) {
                        if (!response.isSuccessful() || response.body() == null) {
                            Crashlytics.setString("method", "add to follow");
                            Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                        } else {
                            response.body().getError();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UpdateCountersResponse> call, @NonNull Throwable t) {
                    if (getActivity() != null) {
                        Crashlytics.setString("method", "add to follow");
                        Crashlytics.logException(t);
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(),getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Retry dialog for follow, unfollow and bid. The action string selects which operation repeats
     * with the same ad and position.
     */
    private void showErrorWithAction(String message, String buttonText, final String action, final CarAdv currentAd, final int pos) {
        // Needs an attached activity, because requireNonNull throws otherwise. The retry-capable
        // callers check getActivity before they reach it.
        final ActionErrorDialog dialog = new ActionErrorDialog(Objects.requireNonNull(getActivity()),message,buttonText);
        dialog.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (action){
                    case ACTIONADDTOFOLLOW:{
                        addToFollow(currentAd,pos);
                        break;
                    }
                    case ACTIONREMOVEFOLLOW:{
                        removeFollow(currentAd,pos);
                        break;
                    }
                    // A bid retry reopens the amount dialog, so the user enters the amount again
                    // rather than having the failed amount resent.
                    case ACTIONBID:
                        addBid(currentAd,pos);
                }
                dialog.cancel();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Mirror of addToFollow for unfollowing, but without the local already-state check. Its
     * retries repeat the unfollow.
     */
    private void removeFollow(final CarAdv currentAd, final int pos) {
        // Clears the favorite mark through the same changeFollowState call as addToFollow, with
        // the unfavorite value.
        if (currentAd != null) {

            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))){
                final ProgressDialog progress = new ProgressDialog(getActivity(),"إلغاء متابعة الإعلان...");
                progress.setCancelable(false);
                progress.show();

                String token = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token",null);
                if (token != null){
                    RetrofitProvider.getClient().create(ApiClient.class).changeFollowState(token,currentAd.getId(),"unfavorite").enqueue(new Callback<FollowResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<FollowResponse> call, @NonNull Response<FollowResponse> response) {
                            progress.cancel();

                            if (getActivity() != null){
                                if(!response.isSuccessful() || response.body()==null){
                                    showErrorWithAction(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONREMOVEFOLLOW, currentAd, pos);
                                    Crashlytics.setString("method","unfollow");
                                    Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                }
                                else if (response.body().getError() == Constants.NOERROR){
                                    currentAd.setIsFavorite(false);
                                    mainListAdapter.notifyItemChanged(pos);
                                    searchAdapter.notifyItemChanged(pos);
                                }else if (response.body().getError() == Constants.LOGINERROR) {
                                    showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
                                } else {
                                    showError(response.body().getMessage(), Objects.requireNonNull(getActivity()).getResources().getString(R.string.close));
                                }
                            }

                        }
                        @Override
                        public void onFailure(@NonNull Call<FollowResponse> call, @NonNull Throwable t) {
                            progress.cancel();
                            if (getActivity() != null){
                                showErrorWithAction(getActivity().getResources().getString(R.string.no_network),getActivity().getResources().getString(R.string.retry),ACTIONREMOVEFOLLOW,currentAd,pos);
                                Crashlytics.setString("method","unfollow");
                                Crashlytics.logException(t);
                            }

                        }
                    });
                }else {
                    showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
                    progress.cancel();
                }


            }
            else {

                showErrorWithAction(getActivity().getResources().getString(R.string.no_network),getActivity().getResources().getString(R.string.retry),ACTIONREMOVEFOLLOW,currentAd,pos);
            }

        }
    }
    /**
     * Opens the amount dialog. An empty entry keeps the dialog open and shows its input error. Any
     * other text is sent unchanged, with no numeric check here, and the dialog closes.
     */
    private void addBid(final CarAdv currentAd, final int pos) {
        final BidDialog bidDialog = new BidDialog(Objects.requireNonNull(getActivity()));
        bidDialog.setAction(new BidDialog.BidListener() {
            @Override
            public void onBidClick(String amount) {
                if (!amount.isEmpty()){
                    sendBidRequest(amount,currentAd,pos);
                    bidDialog.cancel();
                }else{
                    bidDialog.showInputError();
                }
            }
        });
        bidDialog.setCancelable(true);
        bidDialog.show();
    }
    /**
     * Sends the bid and updates the ad in place on success. The progress dialog is shown only
     * after a token is found, so the signed-out branch has nothing to close.
     */
    private void sendBidRequest(final String amount, final CarAdv currentAd, final int pos) {
        if (currentAd != null) {
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))){
                String token = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token",null);
                if (token != null){
                    final ProgressDialog progress = new ProgressDialog(getActivity(),"إضافة سومتك");
                    progress.setCancelable(false);
                    progress.show();

                    RetrofitProvider.getClient().create(ApiClient.class).addBid(token,currentAd.getId(),amount).enqueue(new Callback<AddBidResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<AddBidResponse> call, @NonNull Response<AddBidResponse> response) {
                            progress.cancel();
                            if (getActivity() != null){
                                if (!response.isSuccessful() || response.body() == null) {

                                    showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONBID, currentAd, pos);
                                    Crashlytics.setString("method","send bid request");
                                    Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                } else if (response.body().getError() == Constants.NOERROR) {
                                    // The server's success message is shown in a plain dialog with
                                    // an OK button.
                                    showCarListLoadError(response.body().getMessage(), Objects.requireNonNull(getActivity()).getResources().getString(R.string.ok));
                                    // The bid goes on the tapped ad, from the main list or the
                                    // search results. The second branch creates the bid list when
                                    // it is null.
                                    if (mainListAdapter != null && currentAd.getBids() != null) {
                                        // The new bid is placed first in the ad's bid list with
                                        // placeholder fields, and the maximum bid comes from the
                                        // server response, not from the amount typed.
                                        currentAd.getBids().add(0,new Bid("","",amount,"الأن"));
                                        currentAd.setMaxBid(response.body().getData().getMaxBid());
                                        mainListAdapter.notifyItemChanged(pos);
                                        searchAdapter.notifyItemChanged(pos);
                                    } else if (mainListAdapter != null && currentAd.getBids() == null) {
                                        currentAd.setBids(new ArrayList<>());
                                        currentAd.getBids().add(0,new Bid("","",amount,"الأن"));
                                        currentAd.setMaxBid(response.body().getData().getMaxBid());
                                        mainListAdapter.notifyItemChanged(pos);
                                        searchAdapter.notifyItemChanged(pos);
                                    }
                                } else if (response.body().getError() == Constants.LOGINERROR) {
                                    showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
                                } else {
                                    showErrorWithAction(response.body().getMessage(), getString(R.string.close), ACTIONBID, currentAd, pos);
                                }
                            }
                        }
                        @Override
                        public void onFailure(@NonNull Call<AddBidResponse> call, @NonNull Throwable t) {
                            progress.cancel();
                            if (getActivity() != null){
                                showErrorWithAction(getActivity().getResources().getString(R.string.no_network),getActivity().getResources().getString(R.string.retry),ACTIONBID,currentAd,pos);
                                Crashlytics.setString("method","send bid request");
                                Crashlytics.logException(t);
                            }
                        }
                    });

                }else{
                    showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
                }
            } else {
                showErrorWithAction(getActivity().getResources().getString(R.string.no_network),getActivity().getResources().getString(R.string.retry),ACTIONBID,currentAd,pos);
            }
        }
    }

    /**
     * The listener is attached right after show. Only the OK button leads to the sign-in screen;
     * the other button just closes the dialog.
     */
    private void showShouldLogin(String message) {
        if (getActivity() != null){
            final ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(),message);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.button_ok) {
                        dialog.cancel();
                        goLogin();
                    }else if (v.getId() == R.id.button_no) {
                        dialog.cancel();

                    }
                }
            });
        }
    }
    private void goLogin() {
        if (getActivity() != null){
            startActivity(new Intent(getActivity(),SignInActivity.class));
        }
    }

    /**
     * A plain message dialog with no action. Unlike the three-argument version, it does not check
     * for an attached activity, and requireNonNull throws when the fragment is detached.
     */
    private void showCarListLoadError(String message, String actionBtText) {
        ErrorDialog dialog = new ErrorDialog(Objects.requireNonNull(getActivity()),message,actionBtText);
        dialog.setCancelable(true);
        dialog.show();
    }
}
