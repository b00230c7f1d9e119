/*
 * Shows a paged list of car ads from the server, filtered by the city and year kept in
 * preferences, and handles the follow, unfollow, call, SMS, WhatsApp and bid actions of each row.
 * onResume starts the first fetch. After that, the scroll listener asks for the next page whenever
 * the user nears the end. A null entry at the end of the adapter's shared allList marks a loading
 * row until the response arrives. pageNumber, isLoadingData, isDataChanged and carList are shared
 * by the lifecycle methods, the scroll listener, the broadcast receiver and the Retrofit
 * callbacks. Follow, unfollow and bid replies change rows in place by their adapter position.
 */
package com.telravik.main_app.car_list.main_list;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.databinding.FragmentMainListBinding;
import com.telravik.main_app.MainActivity;
import com.telravik.models.AddBidResponse;
import com.telravik.models.Constants;
import com.telravik.models.FollowResponse;
import com.telravik.models.cars.Bid;
import com.telravik.models.cars.OnLoadMoreListener;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.CarList;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment acts as the adapter's CarListListener, so each row button (follow, unfollow, call,
 * SMS, WhatsApp, bid) calls back into the override of the same name below.
 */
public class MainListFragment extends Fragment implements MainListAdapter.CarListListener {

    /**
     * Set in onCreateView. onActivityCreated does its setup only when it is non-null, and the
     * fetch callback reads the recycler from it to switch between the list and the no-data view.
     */
    private FragmentMainListBinding binding;
    private MainListAdapter mainListAdapter;
    /**
     * Scroll counters filled from the layout manager on every scroll-state change and compared in
     * the pagination test. They hold only the latest reading.
     */
    private int totalItemCount;
    private int visibleItemCount;
    private int pastVisiblesItems;
    /**
     * Filters sent with each fetch, where null leaves that filter out of the query. They are
     * loaded from preferences in onActivityCreated and replaced by setCity, setYear or the
     * broadcast receiver.
     */
    private String city;
    private String year;
    /**
     * Created and registered once in onResume and unregistered in onDestroy. The null check in
     * onResume keeps repeated resumes from registering a second receiver.
     */
    private Receivers receiver;
    private LinearLayoutManager carListManager;
    /**
     * Next page to request, counting from 1. It is advanced only after a non-empty page is added,
     * and reset to 1 by filter changes and by the updateData broadcast.
     */
    private int pageNumber = 1;
    /**
     * Last successful list response. onResume reuses it to rebuild the adapter when it holds the
     * first page.
     */
    private CarList carList;
    private boolean isLoadingData = false;
    /**
     * Starts true, so the first onResume fetches page 1. The city and year broadcasts set it again
     * so that the next resume refetches with the new filter.
     */
    private boolean isDataChanged = true;
    private ImageView noData;
    private ProgressBar progressBar;
    /**
     * Action names passed to showErrorWithAction, which uses them to pick the request its retry
     * button repeats.
     */
    private static final String ACTIONADDTOFOLLOW = "followAction";
    private static final String ACTIONBID = "bidADAction";


    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // The layout is inflated without attaching it to the container, because the fragment
        // manager attaches the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_list, container, false);
        noData = binding.noData;
        return binding.getRoot();
    }

    @Override
    public void onStop () {
        super.onStop();
    }

    /**
     * Sets up the list once the view exists. It asks for storage permissions, attaches a vertical
     * layout manager and the adapter, loads the saved filters, and installs the load-more and
     * scroll listeners. No fetch happens here.
     */
    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState){
        if (binding != null) {
            checkPermission();
            progressBar = binding.progress;
            RecyclerView carAdvRecycler = binding.carAdvRecycler;
            carListManager = new LinearLayoutManager(getActivity());
            carListManager.setOrientation(LinearLayoutManager.VERTICAL);
            carAdvRecycler.setLayoutManager(carListManager);
            // Passing this as the listener routes every row action of the adapter to the callbacks
            // of this fragment.
            mainListAdapter = new MainListAdapter(getActivity(), this, getActivity());
            carAdvRecycler.setAdapter(mainListAdapter);

            // Each preference is read only when it is present, so a missing key leaves the field
            // as it was instead of overwriting it with null.
            if (getActivity() != null && PreferenceManager.getPreferences(getActivity()).getString("city", null) != null){
                city = PreferenceManager.getPreferences(getActivity()).getString("city", null);
            }

            if (getActivity() != null && PreferenceManager.getPreferences(getActivity()).getString("year", null) != null){
                year = PreferenceManager.getPreferences(getActivity()).getString("year", null);
            }

            // Appends a null entry to the adapter's list as a loading row and announces the
            // insert. onResponse later removes it by checking whether the last entry is null.
            mainListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore () {
                    mainListAdapter.allList.getCarAdvs().add(null);
                    mainListAdapter.notifyItemInserted(mainListAdapter.allList.getCarAdvs().size() - 1);
                }
            });

            // Pagination is tested when the scroll state changes, not on each scrolled pixel.
            // onScrolled only calls the superclass.
            carAdvRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled (@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged (@NonNull RecyclerView recyclerView,
                                                  int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // getChildCount counts the rows laid out on screen,
                    // findFirstVisibleItemPosition gives the adapter index of the top one, and
                    // getItemCount includes the placeholder row when there is one.
                    visibleItemCount = carListManager.getChildCount();
                    totalItemCount = carListManager.getItemCount();
                    pastVisiblesItems = carListManager.findFirstVisibleItemPosition();

                    // Fires when the bottom of the screen is within ten rows of the end. Example:
                    // with 20 rows, the first visible row at 8 and 4 rows on screen, 8 + 4 = 12 >=
                    // 20 - 10 = 10, so the next page is requested while rows still remain below.
                    if (visibleItemCount + pastVisiblesItems >= totalItemCount - 10){
                        if (!isLoadingData) {
                            // The flag is set before getAllCar runs, so another scroll stop before
                            // the response arrives starts no duplicate request.
                            isLoadingData = true;
                            // Do pagination
                            getAllCar();
                            // The placeholder row is added only when the adapter is not already
                            // loading. loading is then set so that a second trigger before
                            // setLoaded adds no second placeholder.
                            if (!mainListAdapter.loading && mainListAdapter.onLoadMoreListener != null) {
                                mainListAdapter.onLoadMoreListener.onLoadMore();
                            }
                            mainListAdapter.loading = true;
                        }
                    }else  if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        // Do pagination
                        if (!isLoadingData) {
                            isLoadingData = true;
                            getAllCar();
                            if (!mainListAdapter.loading && mainListAdapter.onLoadMoreListener != null) {
                                mainListAdapter.onLoadMoreListener.onLoadMore();
                            }
                            mainListAdapter.loading = true;
                        }
                    }
                }
            });

            // The flag starts as true, so scrolling cannot trigger pagination before the first
            // load started from onResume. It is set here and in the scroll and broadcast paths,
            // and cleared when a page with ads has been added.
            isLoadingData = true;

        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Registers the broadcast receiver on the first resume, then fetches if the data is marked
     * stale, as on first start or after a city or year broadcast.
     */
    @Override
    public void onResume () {
        super.onResume();
        if (receiver == null) {
            receiver = new Receivers();
            IntentFilter intentFilter = new IntentFilter(BroadcastHelper.ACTION);
            if (getActivity() != null)
                getActivity().registerReceiver(receiver, intentFilter);
        }

        // The flag is cleared as soon as the request is queued, not when it succeeds, so a failed
        // load is not repeated on the next resume. The retry button of the error dialog refetches
        // instead.
        if (isDataChanged) {
            getAllCar();
            isDataChanged = false;
        }

        // On resume the adapter is given the last received page with page number 1, which rebuilds
        // the list from carList alone, so only while that page is the first one; later pages are
        // already in the shared list. Argument order is second-order count, then featured count,
        // as in onResponse.
        if (carList != null && mainListAdapter != null && carList.getMeta().getCurrentPage() == 1)
            mainListAdapter.swapCarList(carList, 1, carList.getData().getHome_page_second_order_to_show(), carList.getData().getFeatured_ads_to_show());
    }

    /**
     * Requests page pageNumber with the current filters and the stored token, if any, and merges a
     * successful page into the adapter. Without an activity it does nothing. When offline it hides
     * the splash view and shows a retry dialog instead of sending the request.
     */
    private void getAllCar () {
        //Get car items from server
        if (getActivity() != null) {
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                Map<String, String> map = new HashMap<>();
                // Only non-null filters go into the query map, so with neither filter set the map
                // stays empty and the request carries just the token and the page.
                if (city != null)
                    map.put("city", city);
                // One year is sent as both the lower and the upper bound of the model range,
                // narrowing the range to that single year.
                if (year != null) {
                    try {
                        map.put("model_from", year);
                        map.put("model_to", year);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The token is null for a user who is not logged in, and the list request is still
                // sent with it.
                String apiToken = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);

                RetrofitProvider.getClient().create(ApiClient.class).getAllMainCar(apiToken, pageNumber, map).enqueue(new Callback<CarList>() {
                    @Override
                    public void onResponse (Call<CarList> call, Response<CarList> response) {
                        // The progress bar is hidden on every response before the activity check,
                        // error responses included.
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                // Success needs the body's error field to equal Constants.NOERROR.
                                // Any other value shows the server message in a dialog whose
                                // button retries the fetch.
                                if (response.body().getError() == Constants.NOERROR) {
                                    // Stored before the emptiness check, so it holds the latest
                                    // successful response even when that page turned out empty.
                                    carList = response.body();
                                    // The last entry is null only when onLoadMore added a
                                    // placeholder. The size check keeps get from running on an
                                    // empty list.
                                    if (mainListAdapter.allList.getCarAdvs() != null && mainListAdapter.allList.getCarAdvs().size() > 0 && mainListAdapter.allList.carAdvs.get(mainListAdapter.allList.getCarAdvs().size()-1) == null) {
                                        // Remove the loading placeholder at the end of the list
                                        int loaderPosition = mainListAdapter.allList.getCarAdvs().size() - 1;
                                        mainListAdapter.allList.getCarAdvs().remove(loaderPosition);
                                        mainListAdapter.notifyItemRemoved(loaderPosition);
                                    }
                                    // A page counts as non-empty if any of its three lists has
                                    // entries. Only then is pageNumber advanced, so an empty page
                                    // is requested again on the next fetch instead of being
                                    // skipped. Only an empty first page shows the no-data view.
                                    if (carList.getData().getAds().size() > 0 || carList.getData().getFeaturedAds().size() > 0 || carList.getData().getHome_page_second_order().size() > 0) {
                                        // Arguments are, in order, the page number, the
                                        // second-order count and the featured count. Example: with
                                        // pageNumber 1 the response is passed as page 1, and
                                        // pageNumber then becomes 2 for the next fetch started by
                                        // scrolling.
                                        mainListAdapter.swapCarList(carList, pageNumber, carList.getData().getHome_page_second_order_to_show(), carList.getData().getFeatured_ads_to_show());
                                        pageNumber = pageNumber + 1;
                                        // setLoaded and the cleared flag together reopen
                                        // pagination. On an empty page or an error neither runs,
                                        // so scrolling starts no new fetch until a later fetch
                                        // returns a non-empty page.
                                        mainListAdapter.setLoaded();
                                        isLoadingData = false;
                                        noData.setVisibility(View.GONE);
                                        binding.carAdvRecycler.setVisibility(View.VISIBLE);
                                    } else if (pageNumber == 1) {
                                        noData.setVisibility(View.VISIBLE);
                                        binding.carAdvRecycler.setVisibility(View.GONE);
                                    }
                                } else {
                                    showCarListLoadError(response.body().getMessage(), Objects.requireNonNull(getActivity()).getString(R.string.close), pageNumber);
                                }
                            } else {
                                // An unsuccessful HTTP status or a missing body is treated like a
                                // network problem and offers a retry of the same page.
                                showCarListLoadError(getString(R.string.no_network),getActivity().getString(R.string.retry), pageNumber);
                            }
                        }

                    }

                    @Override
                    public void onFailure (Call<CarList> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // MainActivity.splash is a static view. A failed request hides it here,
                        // while a successful response leaves it as it is, and the removeSplash
                        // broadcast also hides it.
                        MainActivity.splash.setVisibility(View.GONE);
                        if (getActivity() != null)
                            showCarListLoadError(getString(R.string.no_network),getActivity().getString(R.string.retry), pageNumber);
                    }
                });
            } else {
                MainActivity.splash.setVisibility(View.GONE);
                showCarListLoadError(getString(R.string.no_network), getActivity().getString(R.string.retry), pageNumber);
            }
        }
    }

    /**
     * Shows the message in a cancelable dialog whose button calls getAllCar again for the current
     * pageNumber and then dismisses the dialog.
     */
    private void showCarListLoadError(String message, String action, int pos) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(),message,action);
            dialog.setCancelable(true);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getAllCar();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows the message in a cancelable dialog with a single button, and no action is attached to
     * that button here.
     */
    private void showError(String message, String ok){
        if (getActivity() != null){
            ErrorDialog dialog = new ErrorDialog(getActivity(),message,ok);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    @Override
    public void onCarListItemClick (View view, CarAdv carAdv) {
    }

    /**
     * Unregisters the receiver that onResume registered. Doing so needs the activity, so the step
     * is skipped when the fragment is already detached.
     */
    @Override
    public void onDestroy () {
        super.onDestroy();
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Requests storage read and write permissions through Dexter, with the listener callbacks
     * delivered on the calling thread because of onSameThread.
     */
    private void checkPermission() {
        // Request for permissions if not granted yet
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {

            }
        })
                .onSameThread()
                .check();
    }

    /**
     * A user counts as logged in when a token is stored. The token is not checked with the server
     * here; a LOGINERROR reply later brings up the login prompt.
     */
    private boolean isLogin() {
        return getActivity() != null && PreferenceManager.getLoginPreferences(getActivity()).getString("token", null) != null;
    }

    /**
     * Logged-in users go on to the follow request. Everyone else sees the login dialog with a
     * follow-specific title. Unfollow and bid use the same pattern.
     */
    @Override
    public void onFollowClick(CarAdv carAdv, int position) {
        if (isLogin()) {
            addToFollow(carAdv, position);
        } else {
            showShouldLogin("يرجى تسجيل الدخول لمتابعة الإعلان");
        }
    }

    @Override
    public void onUnFollowClick(CarAdv carAdv, int position) {
        if (isLogin()) {
            removeFollow(carAdv,position);
        } else {
            showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
        }
    }

    /**
     * Opens the dialer with the number filled in. ACTION_DIAL needs no call permission and does
     * not place the call itself. Exceptions, such as no app handling the intent, are caught and
     * printed.
     */
    @Override
    public void onCallClick(String phone, int position) {
        if (phone != null && !phone.isEmpty()) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // The two-argument overload shows a plain dialog without a retry action.
            showCarListLoadError("رقم الهاتف غير متاح", "تم");
        }
    }

    /**
     * Unlike the call action, this one passes the number through CheckEntries.addCodeToNumber
     * before putting it in an sms URI for the messaging app.
     */
    @Override
    public void onSmsClick(String phone, int position) {
        if (getActivity() != null) {
            if (phone != null && !phone.isEmpty()) {
                try {
                    phone = CheckEntries.addCodeToNumber(phone);
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null));
                    startActivity(smsIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showCarListLoadError("رقم الهاتف غير متاح", "تم");
            }
        }
    }

    /**
     * The prefixed number goes into a WhatsApp send link opened with ACTION_VIEW. A missing number
     * is reported in a plain dialog with a close button.
     */
    @Override
    public void onWhatsClick(String phone, String title, int position) {
        if (phone != null && !phone.isEmpty()) {
            try {
                phone = CheckEntries.addCodeToNumber(phone);
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + phone);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            showError("رقم الهاتف غير متاح", getString(R.string.close));
        }
    }

    @Override
    public void onAuctionClick(CarAdv carAdv, int position) {
        if (isLogin()) {
            addBid(carAdv,position);
        } else {
            showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
        }
    }

    /**
     * Marks the ad as followed on the server and, on success, sets the isFavorite flag of its
     * adapter row. An ad already marked favorite is refused locally without a request. A
     * non-cancelable progress dialog blocks input until a callback cancels it.
     */
    private void addToFollow(CarAdv carAdv, int position) {
        if (carAdv != null) {
            if (carAdv.getIsFavorite()) {
                showError("الإعلان متابع بالفعل",getString(R.string.close));
            } else {
                if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                    ProgressDialog progress = new ProgressDialog(getActivity(), "متابعة الإعلان");
                    progress.setCancelable(false);
                    progress.show();
                    String apiToken = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token", null);
                    // A missing token shows the login prompt and closes the progress dialog
                    // without sending a request.
                    if (apiToken != null) {
                        RetrofitProvider.getClient().create(ApiClient.class).changeFollowState(apiToken, carAdv.getId(), "favorite").enqueue(new Callback<FollowResponse>() {
                            @Override
                            public void onResponse (Call<FollowResponse> call, Response<FollowResponse> response) {
                                // Every callback path cancels the progress dialog first, before
                                // the activity check, so it closes even if the fragment was
                                // detached in the meantime.
                                progress.cancel();
                                if (getActivity() != null) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (response.body().getError() == Constants.NOERROR) {
                                            // The row is updated by its position at request time.
                                            // If the list was cleared or reloaded while the
                                            // request was out, position may refer to another row,
                                            // and a position past the end is skipped.
                                            if (mainListAdapter.allList.getCarAdvs().size() > position) {
                                                mainListAdapter.allList.getCarAdvs().get(position).setIsFavorite(true);
                                                mainListAdapter.notifyItemChanged(position);
                                            }
                                        } else if (response.body().getError() == Constants.LOGINERROR) {
                                            showShouldLogin("يرجى تسجيل الدخول لمتابعة الإعلان");
                                        } else {
                                            showError(response.body().getMessage(),getActivity().getResources().getString(R.string.close));
                                        }
                                    } else {
                                        // HTTP failures offer a retry that repeats addToFollow,
                                        // and they are reported to Crashlytics with the status
                                        // code and message. The method key records which action
                                        // failed.
                                        showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONADDTOFOLLOW, carAdv, position);
                                        Crashlytics.setString("method", "add to follow");
                                        Crashlytics.logException(new Exception(response.code()+" , "+response.message()));
                                    }
                                }
                            }

                            @Override
                            public void onFailure (Call<FollowResponse> call, Throwable t) {
                                progress.cancel();
                                if (getActivity() != null) {
                                    showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONADDTOFOLLOW, carAdv, position);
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
                    // When offline no progress dialog is shown. The retry dialog repeats the whole
                    // method, including the online check.
                    showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONADDTOFOLLOW, carAdv, position);
                }
            }
        }
    }

    /**
     * Works like addToFollow but sends the unfavorite state and has no local check of the current
     * flag. On success it clears isFavorite on the row at the given position, if that position is
     * still inside the list.
     */
    private void removeFollow(CarAdv carAdv, int position) {
        if (carAdv != null) {
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                ProgressDialog progress = new ProgressDialog(getActivity(), "إلغاء متابعة الإعلان...");
                progress.setCancelable(false);
                progress.show();
                String apiToken = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token", null);
                if (apiToken != null) {
                    RetrofitProvider.getClient().create(ApiClient.class).changeFollowState(apiToken, carAdv.getId(), "unfavorite").enqueue(new Callback<FollowResponse>() {
                        @Override
                        public void onResponse (Call<FollowResponse> call, Response<FollowResponse> response) {
                            progress.cancel();
                            if (getActivity() != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getError() == Constants.NOERROR) {
                                        if (mainListAdapter.allList.getCarAdvs().size() > position) {
                                            mainListAdapter.allList.getCarAdvs().get(position).setIsFavorite(false);
                                            mainListAdapter.notifyItemChanged(position);
                                        }
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
                                    } else {
                                        showError(response.body().getMessage(), getActivity().getResources().getString(R.string.close));
                                    }
                                } else {
                                    showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONADDTOFOLLOW, carAdv, position);
                                    Crashlytics.setString("method", "unfollow");
                                    Crashlytics.logException(new Exception(response.code()+" , "+response.message()));

                                }
                            }
                        }

                        @Override
                        public void onFailure (Call<FollowResponse> call, Throwable t) {
                            progress.cancel();
                            if (getActivity() != null) {
                                showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONADDTOFOLLOW, carAdv, position);
                                Crashlytics.setString("method", "unfollow");
                                Crashlytics.logException(t);
                            }
                        }
                    });
                } else {
                    showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
                    progress.cancel();
                }
            } else {
                showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONADDTOFOLLOW, carAdv, position);
            }
        }
    }

    /**
     * Opens the bid input dialog. An empty entry keeps the dialog open with an input error.
     * Otherwise the bid is sent and the dialog closes at once, before the server answers.
     */
    private void addBid(CarAdv carAdv, int position) {
        BidDialog bidDialog = new BidDialog(Objects.requireNonNull(getActivity()));
        bidDialog.setAction(new BidDialog.BidListener() {
            @Override
            public void onBidClick (String bid) {
                if (!bid.isEmpty()) {
                    sendBidRequest(bid, carAdv, position);
                    bidDialog.cancel();
                } else {
                    bidDialog.showInputError();
                }
            }
        });
        bidDialog.setCancelable(true);
        bidDialog.show();
    }

    /**
     * Posts the bid text for the ad. On success it shows the server message, prepends a local Bid
     * entry to the row and copies the max bid from the reply, so the new bid appears without a
     * reload.
     */
    private void sendBidRequest (String bid, CarAdv carAdv, int position) {
        if (carAdv != null) {
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                String apiToken = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token", null);
                // Here the progress dialog is created only after the token check, so the no-token
                // branch has no dialog to close.
                if (apiToken != null) {
                    ProgressDialog progress = new ProgressDialog(getActivity(), "إضافة سومتك");
                    progress.setCancelable(false);
                    progress.show();
                    RetrofitProvider.getClient().create(ApiClient.class).addBid(apiToken, carAdv.getId(), bid).enqueue(new Callback<AddBidResponse>() {
                        @Override
                        public void onResponse (Call<AddBidResponse> call, Response<AddBidResponse> response) {
                            progress.cancel();
                            if (getActivity() != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getError() == Constants.NOERROR) {
                                        // The server's success message is shown in a plain dialog
                                        // before the row is updated.
                                        showCarListLoadError(response.body().getMessage(),Objects.requireNonNull(getActivity()).getResources().getString(R.string.ok));
                                        // The two branches differ only in whether the row's bid
                                        // list exists; when it is null, a new ArrayList is created
                                        // first. Both branches need position to fall inside the
                                        // current list.
                                        if (mainListAdapter != null && mainListAdapter.allList != null && mainListAdapter.allList.getCarAdvs() != null && mainListAdapter.allList.getCarAdvs().size() > position && mainListAdapter.allList.getCarAdvs().get(position).getBids() != null) {
                                            // The new bid is inserted at index 0 with empty first
                                            // two fields and a fixed time label, and the max bid
                                            // is taken from the response data.
                                            mainListAdapter.allList.getCarAdvs().get(position).getBids().add(0, new Bid("", "", bid, "الأن"));
                                            mainListAdapter.allList.getCarAdvs().get(position).setMaxBid(response.body().getData().getMaxBid());
                                            mainListAdapter.notifyItemChanged(position);
                                        } else if (mainListAdapter != null && mainListAdapter.allList != null && mainListAdapter.allList.getCarAdvs() != null && mainListAdapter.allList.getCarAdvs().size() > position && mainListAdapter.allList.getCarAdvs().get(position).getBids() == null) {
                                            mainListAdapter.allList.getCarAdvs().get(position).setBids(new ArrayList<>());
                                            mainListAdapter.allList.getCarAdvs().get(position).getBids().add(0, new Bid("", "", bid, "الأن"));
                                            mainListAdapter.allList.getCarAdvs().get(position).setMaxBid(response.body().getData().getMaxBid());
                                            mainListAdapter.notifyItemChanged(position);
                                        }
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
                                    } else {
                                        // A server error other than LOGINERROR shows its message
                                        // with a button that reopens the bid input dialog.
                                        showErrorWithAction(response.body().getMessage(),getString(R.string.close),ACTIONBID, carAdv, position);
                                    }
                                } else {
                                    showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONBID, carAdv, position);
                                    Crashlytics.setString("method", "send bid request");
                                    Crashlytics.logException(new Exception(response.code()+" , "+response.message()));
                                }
                            }
                        }

                        @Override
                        public void onFailure (Call<AddBidResponse> call, Throwable t) {
                            progress.cancel();
                            if (getActivity() != null) {
                                showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONBID, carAdv, position);
                                Crashlytics.setString("method", "send bid request");
                                Crashlytics.logException(t);
                            }
                        }
                    });

                } else {
                    showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
                }
            } else {
                showErrorWithAction(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), ACTIONBID, carAdv, position);
            }
        }
    }

    /**
     * The listener is attached after show. The OK button closes the dialog and opens
     * SignInActivity; the other button only closes it.
     */
    private void showShouldLogin(String title) {
        if (getActivity() != null) {
            //Ask to login alert
            ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(),title);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setListener(view -> {
                int id = view.getId();
                if (id == R.id.button_ok){
                    dialog.cancel();
                    goLogin();
                }else if (id == R.id.button_no){
                    dialog.cancel();
                }
            });
        }
    }

    private void goLogin() {
        if (getActivity() != null) {
            //Navigate to login page
            startActivity(new Intent(getActivity(), SignInActivity.class));
        }
    }

    /**
     * The button reruns the named action with the same ad and position and then cancels the
     * dialog. An action name that matches neither case only cancels. For a bid the retry reopens
     * the input dialog instead of resending the last amount.
     */
    private void showErrorWithAction(String errorMessage, String action, String actionName, CarAdv carAdv, int position) {
        ActionErrorDialog dialog = new ActionErrorDialog(Objects.requireNonNull(getActivity()),errorMessage,action);
        dialog.setAction(view -> {
            switch (actionName) {
                case ACTIONADDTOFOLLOW:
                    addToFollow(carAdv, position);
                    break;
                case ACTIONBID:
                    addBid(carAdv, position);
                    break;
            }
            dialog.cancel();
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private void showCarListLoadError(String message, String action) {
        ErrorDialog dialog = new ErrorDialog(Objects.requireNonNull(getActivity()),message,action);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Factory with no arguments, since the filters come from preferences and setters instead of a
     * Bundle.
     */
    public static MainListFragment newInstance() {
        return new MainListFragment();
    }

    /**
     * Replaces the year filter and fetches page 1 at once, unlike the broadcast path, which waits
     * for onResume. isDataChanged ends false, so the following resume does not fetch again.
     */
    public void setYear(String year){
        this.year = year;
        pageNumber = 1;
        isDataChanged = true;
        getAllCar();
        isDataChanged = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Follows the same steps as setYear for the city filter: reset to page 1, fetch now, and leave
     * isDataChanged false.
     */
    public void setCity(String city){
        this.city = city;
        pageNumber = 1;
        isDataChanged = true;
        getAllCar();
        isDataChanged = false;
    }

    /**
     * Handles broadcasts on BroadcastHelper.ACTION and branches on the method extra. A missing or
     * empty extra is ignored.
     */
    private class Receivers extends BroadcastReceiver {
        @Override
        public void onReceive (Context context, Intent intent) {
            String method = intent.getStringExtra("method");
            //Getting backed call response from search filter
            if (method != null && method.length() > 0) {
                if ("changeCity".equals(method)) {
                    // City and year changes only mark data as stale, restart at page 1 and reread
                    // the preference. The fetch happens on the next onResume.
                    isDataChanged = true;
                    pageNumber = 1;
                    if (getActivity() != null)
                        city = PreferenceManager.getPreferences(getActivity()).getString("city", null);
                    if (isVisible()) {
                        String val = intent.getStringExtra("city");
                    }
                } else if ("changeYear".equals(method)) {
                    isDataChanged = true;
                    pageNumber = 1;
                    if (getActivity() != null)
                        year = PreferenceManager.getPreferences(getActivity()).getString("year", null);
                    if (isVisible()) {
                        String val = intent.getStringExtra("year");
                    }
                } else if ("updateData".equals(method)) {
                    // Only while the fragment is visible, the list is emptied and page 1 is
                    // fetched at once. isLoadingData is set so that scrolling the empty list
                    // starts no second fetch. A hidden fragment ignores this broadcast.
                    if (isVisible()) {
                        mainListAdapter.allList.getCarAdvs().clear();
                        mainListAdapter.notifyDataSetChanged();
                        pageNumber = 1;
                        isLoadingData = true;
                        getAllCar();
                    }
                } else if ("removeSplash".equals(method)){
                    // Hides MainActivity's static splash view, the same step the failure and
                    // offline paths of getAllCar take.
                    MainActivity.splash.setVisibility(View.GONE);
                }
            }
        }

    }

}
