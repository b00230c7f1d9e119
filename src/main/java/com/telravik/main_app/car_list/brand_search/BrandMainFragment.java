/*
 * Shows a paged list of car ads for one brand, filtered by a type tab, a city spinner and a
 * model-year spinner. onActivityCreated builds the tabs and spinners from the Brand and City list
 * passed through newInstance, restores the saved city and year from preferences, and calls
 * getSearch. A successful answer is copied into the shared SearchResult and handed to
 * TypeSearchAdapter through updateResults. Every filter change resets page to 1 and searches
 * again, while the scroll listener asks for the next page once the last row is visible. City and
 * year picks are broadcast through BroadcastHelper and saved to preferences, and a Receivers
 * instance registered in onResume applies picks broadcast from elsewhere.
 */
package com.telravik.main_app.car_list.brand_search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.databinding.FragmentBrandSearchBinding;
import com.telravik.models.AddBidResponse;
import com.telravik.models.Constants;
import com.telravik.models.FollowResponse;
import com.telravik.models.UpdateCountersResponse;
import com.telravik.models.cars.Bid;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.search.SearchResult;
import com.telravik.models.initial.Brand;
import com.telravik.models.initial.City;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's ResultListListener, so each row action (open, call, text, WhatsApp,
 * follow, unfollow, bid) calls back into this fragment. typeID, city and year are the filter state
 * that getSearch reads on every request.
 */
public class BrandMainFragment extends Fragment implements TypeSearchAdapter.ResultListListener {
    FragmentBrandSearchBinding binding;
    Brand brand;
    ArrayList<City> cities;
    /**
     * Stays 0 when no Brand argument is present, and getSearch sends no request while it is 0.
     */
    private int brandID;
    /**
     * -1 means no type filter: getSearch then omits the type parameter, and tab 0 sets it back to
     * -1.
     */
    private int typeID = -1;
    /**
     * null means all cities; otherwise it holds the city name text taken from the spinner or from
     * preferences, sent as the city parameter.
     */
    private String city;
    /**
     * null means all years; a value that parses as an integer is sent as both model_from and
     * model_to.
     */
    private String year;
    TabLayout tabLayout;
    private Spinner citySpinner;
    private Spinner yearSpinner;
    private RecyclerView recyclerView;
    private TypeSearchAdapter adapter;
    private SearchResult result;
    private ImageView noData;
    private LinearLayoutManager manager;
    private Receivers receiver;
    /**
     * While true, the next city spinner callback is swallowed. Spinner fires one on its first
     * layout, and onResume and the firstFalse broadcast set this again before a selection that
     * should not search.
     */
    private boolean firstCity = true;
    /**
     * Same rule as firstCity, for the year spinner.
     */
    private boolean firstYear = true;
    /**
     * This is the page last requested by the scroll listener. Tab and spinner changes reset it to
     * 1, so a filter change after scrolling asks for the new filter's first page.
     */
    int page = 1;
    /**
     * Set by a received broadcast until the spinner callback it causes has run, so that city change
     * is not broadcast back or saved to preferences. Year changes never check it.
     */
    private boolean isChangeFromMain = false;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; arguments
     * are supplied through newInstance instead.
     */
    public BrandMainFragment() {
    }

    /**
     * Keys are the simple class names, which onCreate reads back. A null brand or city list is
     * simply left out, and setHeader then builds no tabs or spinners.
     */
    public static BrandMainFragment newInstance(Brand brand, ArrayList<City> cities) {
        BrandMainFragment fragment = new BrandMainFragment();
        Bundle args = new Bundle();
        if (brand != null) {
            args.putParcelable(Brand.class.getSimpleName(), brand);
        }
        if (cities != null) {
            args.putParcelableArrayList(City.class.getSimpleName(), cities);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // brandID stays 0 when the Brand key is missing or holds null, which turns searching off.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey(Brand.class.getSimpleName())) {
                brand = args.getParcelable(Brand.class.getSimpleName());
                if (brand != null) {
                    brandID = brand.getBrandId();
                }
            }
            if (args.containsKey(City.class.getSimpleName())) {
                cities = args.getParcelableArrayList(City.class.getSimpleName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The binding is kept in a field. getSearch and its callbacks use binding.progress, so they
        // assume the view has been created.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_brand_search, container, false);
        return binding.getRoot();
    }

    /**
     * Runs once the activity exists: views, restored filters, the adapter and scroll paging are
     * set up here, and then the first page is fetched.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All view setup is skipped when binding is null.
        if (binding != null) {
            tabLayout = binding.tabType;
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // tabLayout must be assigned before this call, because setHeader adds and labels tabs
            // on it.
            setHeader(binding.getRoot(), brand);
            // result is the single shared SearchResult. Each successful response overwrites its
            // fields in place before it is passed to updateResults.
            result = SearchResult.getInstance();
            recyclerView = binding.recycler;
            noData = binding.noData;
            manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // A city or year saved by an earlier choice is loaded before the first search, so it
            // already filters the first request.
            if (getActivity() != null && PreferenceManager.getPreferences(getActivity()).getString("city", null) != null)
                city = PreferenceManager.getPreferences(getActivity()).getString("city", null);

            if (getActivity() != null && PreferenceManager.getPreferences(getActivity()).getString("year", null) != null)
                year = PreferenceManager.getPreferences(getActivity()).getString("year", null);


            adapter = new TypeSearchAdapter(getActivity(), this);
            recyclerView.setAdapter(adapter);
            // Runs on every scroll state change. Once the last visible row index reaches the last
            // ad, it asks for currentPage + 1 if the meta's lastPage is larger. Example: meta
            // current 2, last 5, 20 ads and last visible row 19 gives a request for page 3; with
            // current 5 and last 5 nothing is sent.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (adapter != null && adapter.carList != null && adapter.carList.getCarAdvs() != null && manager.findLastVisibleItemPosition() >= adapter.carList.getCarAdvs().size() - 1) {
                        if (adapter.carList.getMeta().getLastPage() != null && adapter.carList.getMeta().getLastPage() > adapter.carList.getMeta().getCurrentPage()) {
                            getSearch(adapter.carList.getMeta().getCurrentPage() + 1);
                            page = adapter.carList.getMeta().getCurrentPage() + 1;
                        }

                    }
                }
            });

        }
        // This runs even when binding is null, and getSearch then reads binding.progress. typeID starts
        // at -1, so the first request asks for all types until a tab is picked.
        getSearch(page);
    }

    /**
     * Builds one tab per brand type plus a leading tab for all types, so tab i maps to
     * brand.getTypes().get(i - 1). Nothing is built unless the activity, root view, brand with
     * types and city list are all present.
     */
    private void setHeader(View rootView, Brand brand) {
        if (getActivity() != null && rootView != null && brand != null && brand.getTypes() != null && cities != null) {
            ArrayList<String> types = new ArrayList<>();
            // Entry 0 of each label list is the no-filter choice; the listeners below map position
            // 0 to -1 or null.
            types.add("الكل");
            for (Type type : brand.getTypes()) {
                types.add(type.getTypeName());
                // Tabs are only added in this loop and labelled afterward, by the same index into
                // types.
                tabLayout.addTab(tabLayout.newTab());
            }
            // Labels come from types by tab index, which lines up when the TabLayout starts with
            // no tabs, since then the tab count equals types.size().
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                if (tabLayout.getTabAt(i) != null) {
                    tabLayout.getTabAt(i).setCustomView(R.layout.item_main_search_brand);
                    ((TextView) tabLayout.getTabAt(i).getCustomView().findViewById(R.id.brand_tv)).setText(types.get(i));
                }
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Example: with types A and B, tab 2 selects B's type id and tab 0 clears the
                    // type filter.
                    if (tab.getPosition() == 0)
                        typeID = -1;
                    else
                        typeID = brand.getTypes().get(tab.getPosition() - 1).getTypeId();

                    page = 1;
                    getSearch(page);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // City labels: entry 0 for all cities, then each City name in list order, so spinner
            // position n is cities.get(n - 1). That position is what is saved as citypos and
            // broadcast.
            ArrayList<String> citiesList = new ArrayList<>();
            citiesList.add("كل المدن");
            for (City city : cities) {
                citiesList.add(city.getCityName());
            }
            ArrayAdapter<String> citiesAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, citiesList);
            citiesAdapter.setDropDownViewResource(R.layout.item_spinner);
            citySpinner = rootView.findViewById(R.id.list_spinner_city);
            citySpinner.setAdapter(citiesAdapter);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The first callback after creation, or after a flag reset, is taken as an
                    // initial or restored selection and neither searches nor broadcasts.
                    if (firstCity) {
                        firstCity = false;
                    } else {
                        if (position == 0) {
                            // Position 0 clears the filter. The broadcast still carries "0" as
                            // citypos, while the saved city and citypos are removed by putting
                            // null.
                            city = null;
                            if (!isChangeFromMain) {
                                Intent intent = new Intent();
                                intent.putExtra("citypos", String.valueOf(position));
                                BroadcastHelper.sendInform(getActivity(), "changeCity", intent);
                                PreferenceManager.getPreferencesEditor(getActivity()).putString("city", null).apply();
                                PreferenceManager.getPreferencesEditor(getActivity()).putString("citypos", null).apply();
                            }

                        } else {
                            // The city filter sent to the server is the displayed name, not an id.
                            city = citiesList.get(position);
                            if (!isChangeFromMain) {
                                Intent intent = new Intent();
                                intent.putExtra("citypos", String.valueOf(position));
                                BroadcastHelper.sendInform(getActivity(), "changeCity", intent);
                                PreferenceManager.getPreferencesEditor(getActivity()).putString("city", city).apply();
                                PreferenceManager.getPreferencesEditor(getActivity()).putString("citypos", String.valueOf(position)).apply();
                            }
                        }

                        // Cleared after either branch, so only the one callback caused by a
                        // received broadcast is kept from echoing.
                        isChangeFromMain = false;
                        page = 1;
                        getSearch(page);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Year labels: entry 0 for all years, then 21 years counting down from next year. If
            // the current year is Y, position 1 is Y + 1, position 2 is Y and position 21 is Y -
            // 19, so the adapter has 22 rows.
            ArrayList<String> modelsList = new ArrayList<>();
            modelsList.add("كل الموديلات");
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            for (int i = 0; i < 21; i++) {
                modelsList.add(String.valueOf(currentYear + 1 - i));
            }
            ArrayAdapter<String> modelsAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, modelsList);
            modelsAdapter.setDropDownViewResource(R.layout.item_spinner);
            yearSpinner = rootView.findViewById(R.id.list_spinner_model);
            yearSpinner.setAdapter(modelsAdapter);
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Unlike the city listener, this one never checks isChangeFromMain, it only
                    // clears it. So a year set from a broadcast is sent back out and saved again.
                    if (firstYear) {
                        firstYear = false;
                    } else {
                        if (position == 0) {
                            year = null;
                            Intent intent = new Intent();
                            intent.putExtra("yearpos", String.valueOf(position));
                            BroadcastHelper.sendInform(getActivity(), "changeYear", intent);
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("year", null).apply();
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("yearpos", null).apply();

                        } else {
                            // year holds the label text, which getSearch parses back into a
                            // number.
                            year = modelsList.get(position);
                            Intent intent = new Intent();
                            intent.putExtra("yearpos", String.valueOf(position));
                            BroadcastHelper.sendInform(getActivity(), "changeYear", intent);
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("year", year).apply();
                            PreferenceManager.getPreferencesEditor(getActivity()).putString("yearpos", String.valueOf(position)).apply();
                        }
                        isChangeFromMain = false;
                        page = 1;
                        getSearch(page);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }

    /**
     * receiver is non-null after the first resume, so it is registered at most once; onDestroy
     * unregisters it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (receiver == null) {
            receiver = new Receivers();
            IntentFilter filter = new IntentFilter(BroadcastHelper.ACTION);
            if (getActivity() != null) {
                getActivity().registerReceiver(receiver, filter);
            }
        }
        // Setting firstCity before setSelection makes the listener ignore the restore. If the
        // stored row already matches the current selection, Spinner fires no callback, so the
        // flag is set only when the row changes.
        if (getActivity() != null && citySpinner != null && PreferenceManager.getPreferences(getActivity()).getString("citypos", null) != null) {
            if (Integer.parseInt(PreferenceManager.getPreferences(getActivity()).getString("citypos", null)) != citySpinner.getSelectedItemPosition()) {
                firstCity = true;
            }
            citySpinner.setSelection(Integer.parseInt(PreferenceManager.getPreferences(getActivity()).getString("citypos", null)));
        }
        if (getActivity() != null && yearSpinner != null && PreferenceManager.getPreferences(getActivity()).getString("yearpos", null) != null) {
            if (Integer.parseInt(PreferenceManager.getPreferences(getActivity()).getString("yearpos", null)) != yearSpinner.getSelectedItemPosition())
                firstYear = true;
            yearSpinner.setSelection(Integer.parseInt(PreferenceManager.getPreferences(getActivity()).getString("yearpos", null)));
        }

    }

    /**
     * Unregistering here rather than in onPause keeps the receiver updating the spinners while the
     * fragment is paused or stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null && getActivity() != null)
            getActivity().unregisterReceiver(receiver);
    }

    /**
     * An empty ad list in the answer hides the recycler but leaves the adapter's old data in place.
     * A non-empty one is handed to the adapter, which rebuilds its list on page 1 and appends
     * later pages.
     */
    private void updateResults(SearchResult carList) {
        if (carList.getData().getAds().size() > 0) {
            // The caller has already checked that the data is non-null; the ad list itself must
            // also be non-null for the size check above.
            adapter.swapCarList(carList, carList.getData().getHome_page_second_order_to_show(), carList.getData().getFeatured_ads_to_show());
            adapter.notifyDataSetChanged();
            noData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the query from brandID, typeID, city and year and enqueues mainSearch for the given
     * page. Retrofit delivers the callbacks on the main thread, and every error path opens a
     * dialog whose retry repeats the same page.
     */
    private void getSearch(int page) {
        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {
                binding.progress.setVisibility(View.VISIBLE);
                Map<String, String> params = new HashMap<>();
                // brandID 0 means no brand was given, and the method returns here without sending
                // a request.
                if (brandID == 0)
                    return;
                else
                    params.put("brand", String.valueOf(brandID));
                // Only filters that are set become parameters, so with no tab, city or year picked
                // the request asks for the brand alone.
                if (typeID != -1)
                    params.put("type", String.valueOf(typeID));
                if (city != null)
                    params.put("city", city);
                if (year != null) {
                    // A year that does not parse as an integer is dropped from the query with a
                    // stack trace, and the search still goes out without it.
                    try {
                        Integer.parseInt(year);
                        params.put("model_from", year);
                        params.put("model_to", year);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ApiClient client = RetrofitProvider.getClient().create(ApiClient.class);
                Call<SearchResult> call = client.mainSearch(params, page);
                call.enqueue(new Callback<SearchResult>() {
                    @Override
                    public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                        // The progress bar is hidden before the activity check, so it goes away
                        // even when the fragment has been detached.
                        binding.progress.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                // A body whose error equals Constants.NOERROR but whose data is
                                // null is ignored: the list does not change and no dialog appears.
                                if (response.body().getError() == Constants.NOERROR) {
                                    if (response.body().getData() != null) {
                                        // Fields are copied one by one into the shared result
                                        // object instead of replacing it.
                                        result.setData(response.body().getData());
                                        result.setMeta(response.body().getMeta());
                                        result.setMessage(response.body().getMessage());
                                        result.setError(response.body().getError());
                                        result.setLinks(response.body().getLinks());
                                        updateResults(result);
                                    }
                                } else {
                                    // A server-side error shows the server's message, with a retry
                                    // for the same page.
                                    showErrorWithAction(response.body().getMessage(), page);
                                }
                            } else {
                                // An unsuccessful HTTP status or an empty body is reported with
                                // the no-network text as well.
                                showErrorWithAction(getString(R.string.no_network), page);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchResult> call, Throwable t) {
                        binding.progress.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            showErrorWithAction(getString(R.string.no_network), page);
                        }
                    }
                });
            } else {
                // Offline: no request is made, and the retry dialog waits for the user.
                showErrorWithAction(getActivity().getString(R.string.no_network), page);
            }
        }
    }

    @Override
    public void onCarItemClick(View view, CarAdv carAdv) {
        if (getActivity() != null) {
            Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
            // The last fully visible row and the current list are saved into this fragment's own
            // arguments, next to the brand and cities, before navigating. onCreate reads only the
            // Brand and City keys, so the saved list is used only by whoever reads these arguments
            // later.
            int pos = manager.findLastCompletelyVisibleItemPosition();
            bundle.putParcelable(SearchResult.class.getSimpleName(), adapter.carList);

            // The back stack is popped down to carListFragment, which is kept, before the details
            // screen is pushed, so back returns to that destination.
            NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.carListFragment, false).build();
            bundle.putInt("CarListPosition", pos);
            setArguments(bundle);
            NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
            Bundle args = new Bundle();
            // Details receives only the ad id, under the CARID key.
            args.putInt("CARID", carAdv.getId());
            navController.navigate(R.id.action_global_detailsFragment, args, navOptions);
        }
    }

    @Override
    public void onFollowClick(CarAdv carAdv, int adapterPosition) {
        // Follow and unfollow need a login token in the login preferences; without one, a dialog
        // offers the sign-in screen instead.
        if (isLogin()) {
            addToFollow(carAdv, adapterPosition);
        } else showShouldLogin("يرجى تسجيل الدخول لمتابعة الإعلان");
    }

    @Override
    public void onUnFollowClick(CarAdv carAdv, int adapterPosition) {
        if (isLogin()) {
            removeFollow(carAdv, adapterPosition);
        } else showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
    }

    @Override
    public void onCallClick(String phone, int adId) {
        // A missing number shows a dialog. Otherwise the call counter is reported before the
        // dialer opens, and opening does not wait for that request. ACTION_DIAL only fills in the
        // number and does not place the call.
        if (phone == null || phone.isEmpty()) {
            showCarListLoadError("رقم الهاتف غير متاح", "تم");
        } else {
            updateStates(adId, "call");
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
            } catch (Exception e) {
                // If no activity can handle the intent, the exception ends here with only a stack
                // trace.
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike call and WhatsApp, sending a text reports no counter. The number passes through
     * CheckEntries.addCodeToNumber before the sms: URI is built.
     */
    @Override
    public void onSmsClick(String phone, int adId) {
        if (getActivity() != null) {
            if (phone == null || phone.isEmpty()) {
                showCarListLoadError("رقم الهاتف غير متاح", "تم");
            } else {
                try {
                    phone = CheckEntries.addCodeToNumber(phone);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * requireNonNull throws when there is no activity, unlike showError, which then does nothing.
     */
    private void showCarListLoadError(String msg, String action) {
        ErrorDialog dialog = new ErrorDialog(Objects.requireNonNull(getActivity()), msg, action);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Reports a whatsApp counter, then opens the WhatsApp send link for the number with its code
     * added, in whatever app handles that URL.
     */
    @Override
    public void onWhatsClick(String phone, String msg, int adId) {
        if (phone != null && !phone.isEmpty()) {
            updateStates(adId, "whatsApp");
            try {
                phone = CheckEntries.addCodeToNumber(phone);
                String url = "https://api.whatsapp.com/send?phone=" + phone;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else showError("رقم الهاتف غير متاح", getString(R.string.close));
    }

    /**
     * Counter update whose result is not waited on: a successful answer is read but not acted on,
     * and only HTTP failures and network errors are logged to Crashlytics. Offline, a short toast
     * replaces the request, and requireNonNull throws when there is no activity.
     */
    private void updateStates(int adId, String action) {
        if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
            ApiClient client = RetrofitProvider.getClient().create(ApiClient.class);
            Call<UpdateCountersResponse> call = client.updateCounters(adId, action);
            call.enqueue(new Callback<UpdateCountersResponse>() {
                @Override
                public void onResponse(Call<UpdateCountersResponse> call, Response<UpdateCountersResponse> response) {
                    if (getActivity() != null) {
                        if (response.isSuccessful() && response.body() != null) {
                            int error = response.body().getError();
                        } else {
                            Crashlytics.setString("method", "add to follow");
                            Crashlytics.logException(new Exception(response.code() + " , " + response.message()));

                        }
                    }
                }

                @Override
                public void onFailure(Call<UpdateCountersResponse> call, Throwable t) {
                    if (getActivity() != null) {
                        Crashlytics.setString("method", "add to follow");
                        Crashlytics.logException(t);
                    }

                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onAuctionClick(CarAdv carAdv, int pos) {
        // Bidding opens BidDialog through addBid, and only when a token is stored.
        if (isLogin()) {
            addBid(carAdv, pos);
        } else showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
    }

    /**
     * Only the presence of a stored token is checked, not whether the server still accepts it.
     */
    private boolean isLogin() {
        return getActivity() != null && PreferenceManager.getLoginPreferences(getActivity()).getString("token", null) != null;
    }

    /**
     * Sends the price text as typed, with the stored token and ad id. Network, HTTP and other
     * server errors open showBidError, whose retry reopens the bid dialog rather than resending
     * the same price.
     */
    private void sendBidRequest(String price, CarAdv car, int pos) {
        if (getActivity() != null && car != null) {
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                String token = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token", null);
                if (token != null) {
                    // The progress dialog cannot be dismissed by the user; both callbacks cancel
                    // it before anything else.
                    ProgressDialog dialog = new ProgressDialog(getActivity(), "إضافة سومتك");
                    dialog.setCancelable(false);
                    dialog.show();
                    ApiClient client = RetrofitProvider.getClient().create(ApiClient.class);
                    Call<AddBidResponse> addBid = client.addBid(token, car.getId(), price);
                    addBid.enqueue(new Callback<AddBidResponse>() {
                        @Override
                        public void onResponse(Call<AddBidResponse> call, Response<AddBidResponse> response) {
                            dialog.cancel();
                            if (getActivity() != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getError() == Constants.NOERROR) {
                                        // On success the server's own message is shown.
                                        showError(response.body().getMessage(), Objects.requireNonNull(getActivity()).getResources().getString(R.string.ok));
                                        // On success only bids.get(0) is changed locally, and only
                                        // if the ad already has bids. An ad with no bids is not
                                        // updated until the next load. pos is checked against the
                                        // current list, as in addToFollow.
                                        if (adapter != null && adapter.carList != null && adapter.carList.getData() != null && adapter.carList.getCarAdvs().size() > pos && adapter.carList.getCarAdvs().get(pos) != null) {
                                            if (adapter.carList.getCarAdvs().get(pos).getBids() != null && adapter.carList.getCarAdvs().get(pos).getBids().size() > 0) {
                                                adapter.carList.getCarAdvs().get(pos).getBids().get(0).setBidPrice(price);
                                                adapter.notifyItemChanged(pos);
                                            }

                                        }
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        // A login error from the server sends the user to the
                                        // sign-in prompt instead of the retry dialog.
                                        showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
                                    } else {
                                        showBidError(response.body().getMessage(), getString(R.string.retry), car, pos);
                                    }
                                } else {
                                    showBidError(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), car, pos);
                                    Crashlytics.setString("method", "send bid request");
                                    Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AddBidResponse> call, Throwable t) {
                            dialog.cancel();
                            if (getActivity() != null) {
                                showBidError(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), car, pos);
                                Crashlytics.setString("method", "send bid request");
                                Crashlytics.logException(t);
                            }

                        }
                    });
                } else showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");

            } else {
                // Offline, no dialog of progress is shown and the bid error opens at once, with
                // the same retry.
                showBidError(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), car, pos);
            }
        }
    }

    /**
     * Refuses an ad already marked favorite locally. Otherwise it sends a favorite change and, on
     * success, sets the flag on the row at pos only if that index still holds an ad in the current
     * list.
     */
    private void addToFollow(CarAdv car, int pos) {
        if (car != null) {
            if (car.getIsFavorite()) {
                showError("الإعلان متابع بالفعل", getString(R.string.close));
            } else {
                if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                    // The progress dialog is shown before the token check, so the no-token branch
                    // cancels it itself.
                    ProgressDialog dialog = new ProgressDialog(getActivity(), "إضافة الإعلان إلى المفضله");
                    dialog.setCancelable(false);
                    dialog.show();
                    String token = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token", null);
                    if (token != null) {
                        ApiClient client = RetrofitProvider.getClient().create(ApiClient.class);
                        Call<FollowResponse> follow = client.changeFollowState(token, car.getId(), "favorite");
                        follow.enqueue(new Callback<FollowResponse>() {
                            @Override
                            public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
                                dialog.cancel();
                                if (getActivity() != null) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (response.body().getError() == Constants.NOERROR) {

                                            if (adapter != null && adapter.carList != null && adapter.carList.getData() != null && adapter.carList.getCarAdvs().size() > pos && adapter.carList.getCarAdvs().get(pos) != null) {
                                                adapter.carList.getCarAdvs().get(pos).setIsFavorite(true);
                                                adapter.notifyItemChanged(pos);
                                            }


                                        } else if (response.body().getError() == Constants.ERROR) {
                                            // Constants.ERROR and every other error code show the
                                            // server's message the same way; there is no separate
                                            // login-error branch here, unlike removeFollow.
                                            showError(response.body().getMessage(), getActivity().getResources().getString(R.string.close));
                                        } else {
                                            showError(response.body().getMessage(), getActivity().getResources().getString(R.string.close));
                                        }
                                    } else {
                                        showError(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.close));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<FollowResponse> call, Throwable t) {
                                dialog.cancel();
                                if (getActivity() != null) {
                                    showError(getString(R.string.no_network), getString(R.string.close));
                                }
                            }
                        });
                    } else {
                        showShouldLogin("يرجى تسجيل الدخول لمتابعة الإعلان");
                        dialog.cancel();
                    }
                } else {
                    showError(getString(R.string.no_network), getActivity().getResources().getString(R.string.close));
                }
            }
        }
    }

    /**
     * Works like addToFollow with "unfavorite", but does not check the local favorite flag first.
     * HTTP and network failures are also logged to Crashlytics.
     */
    private void removeFollow(CarAdv carAdv, int pos) {
        if (carAdv != null) {
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                ProgressDialog dialog = new ProgressDialog(getActivity(), "إلغاء متابعة الإعلان...");
                dialog.setCancelable(false);
                dialog.show();
                String token = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token", null);
                if (token != null) {
                    ApiClient client = RetrofitProvider.getClient().create(ApiClient.class);
                    Call<FollowResponse> follow = client.changeFollowState(token, carAdv.getId(), "unfavorite");
                    follow.enqueue(new Callback<FollowResponse>() {
                        @Override
                        public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
                            dialog.cancel();
                            if (getActivity() != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getError() == Constants.NOERROR) {
                                        // pos is checked against the current list, as in
                                        // addToFollow, because a new page or filter may have
                                        // replaced the list while the request was in flight.
                                        if (adapter != null && adapter.carList != null && adapter.carList.getData() != null && adapter.carList.getCarAdvs().size() > pos && adapter.carList.getCarAdvs().get(pos) != null) {
                                            adapter.carList.getCarAdvs().get(pos).setIsFavorite(false);
                                            adapter.notifyItemChanged(pos);
                                        }
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
                                    } else {
                                        showError(response.body().getMessage(), Objects.requireNonNull(getActivity()).getResources().getString(R.string.close));
                                    }
                                } else {
                                    showError(getString(R.string.no_network), getString(R.string.close));
                                    Crashlytics.setString("method", "unfollow");
                                    Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<FollowResponse> call, Throwable t) {
                            dialog.cancel();
                            if (getActivity() != null) {
                                showError(getString(R.string.no_network), getString(R.string.close));
                                Crashlytics.setString("method", "unfollow");
                                Crashlytics.logException(t);
                            }
                        }
                    });
                } else {
                    showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
                    dialog.cancel();
                }
            } else {
                showError(getString(R.string.no_network), getString(R.string.close));
            }
        }
    }

    /**
     * Retry restarts from the bid dialog for the same ad and row, so the user enters the price
     * again.
     */
    private void showBidError(String msg, String button, CarAdv car, int pos) {
        ActionErrorDialog dialog = new ActionErrorDialog(Objects.requireNonNull(getActivity()), msg, button);
        dialog.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBid(car, pos);
                dialog.cancel();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * An empty price keeps the dialog open with an input error; any non-empty text is passed on as
     * is, with no numeric check here.
     */
    private void addBid(CarAdv car, int pos) {
        BidDialog dialog = new BidDialog(Objects.requireNonNull(getActivity()));
        dialog.setAction(new BidDialog.BidListener() {
            @Override
            public void onBidClick(String price) {
                if (!price.isEmpty()) {
                    sendBidRequest(price, car, pos);
                    dialog.cancel();
                } else {
                    dialog.showInputError();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The click listener is attached after show(). The OK button closes the dialog and opens
     * SignInActivity; the No button only closes it.
     */
    private void showShouldLogin(String msg) {
        if (getActivity() != null) {
            ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(), msg);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.button_ok) {
                        dialog.cancel();
                        goLogin();
                    } else if (v.getId() == R.id.button_no) {
                        dialog.cancel();
                    }
                }
            });

        }
    }

    /**
     * Sign-in runs as a separate activity with no result returned here. isLogin reads the
     * preferences on each action, so a new token takes effect on the next tap.
     */
    private void goLogin() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), SignInActivity.class));
        }
    }

    /**
     * Retry re-runs getSearch for the page that failed, using the filter fields as they stand when
     * tapped, not as they were when the request was sent.
     */
    private void showErrorWithAction(String error, int page) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), error, "أعد المحاولة");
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
     * Does nothing when detached, so callbacks that arrive after the fragment leaves show no
     * dialog.
     */
    private void showError(String error, String action) {
        if (getActivity() != null) {
            ErrorDialog dialog = new ErrorDialog(Objects.requireNonNull(getActivity()), error, action);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * This listens on the shared action "com.shater.mz.telravik". It acts on the "changeCitys" and
     * "changeYears" methods. These names differ from the "changeCity" and "changeYear" names this
     * fragment sends, so its own broadcasts are not handled as selection changes.
     */
    private class Receivers extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a method extra, or with an empty one, are ignored.
            String method = intent.getStringExtra("method");
            if (method != null && method.length() > 0) {
                if ("changeCitys".equals(method)) {
                    int cityPos = spinnerPosition(intent.getStringExtra("citypos"), citySpinner);
                    // A row that is already selected fires no callback, so it changes nothing.
                    if (cityPos >= 0 && cityPos != citySpinner.getSelectedItemPosition()) {
                        // firstCity is cleared so the resulting callback is handled, updating the
                        // city and searching. isChangeFromMain keeps it from broadcasting back
                        // until that callback clears it. The year branch does the same.
                        firstCity = false;
                        isChangeFromMain = true;
                        citySpinner.setSelection(cityPos);
                    }

                } else if ("changeYears".equals(method)) {
                    int yearPos = spinnerPosition(intent.getStringExtra("yearpos"), yearSpinner);
                    if (yearPos >= 0 && yearPos != yearSpinner.getSelectedItemPosition()) {
                        firstYear = false;
                        isChangeFromMain = true;
                        yearSpinner.setSelection(yearPos);
                    }
                } else if ("firstFalse".equals(method)) {
                    // Arms both flags so the next callback of each spinner is swallowed, as on
                    // first layout.
                    firstYear = true;
                    firstCity = true;
                }
            }
        }

        /**
         * Turns a position string into an index inside the spinner's adapter, or -1 for null, a
         * missing spinner or adapter, a non-number or an out-of-range value. Example: "3" on the
         * 22-row year spinner gives 3, while "22" gives -1.
         */
        private int spinnerPosition(String value, Spinner spinner) {
            if (value == null || spinner == null || spinner.getAdapter() == null) {
                return -1;
            }
            try {
                int pos = Integer.parseInt(value);
                return (pos >= 0 && pos < spinner.getAdapter().getCount()) ? pos : -1;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

}
