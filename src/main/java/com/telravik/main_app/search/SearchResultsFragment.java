/*
 * Shows a paged list of car ads returned by a search and handles the actions offered on each row.
 * The arguments carry the SearchParams and, when coming back from a detail screen, a saved
 * SearchResult and row position; with a saved result the list is rebuilt and scrolled without a
 * request, otherwise page 1 is fetched. getResultCars routes each fetch to the value search or to
 * the basic or advanced search, and every good page goes through updateResults, which also stores
 * data and meta on the adapter's carList so the scroll listener can ask for the next page. Row
 * callbacks from ResultAdapter open details, dial, message, follow, unfollow or bid, and the last
 * three need a login token kept in preferences.
 */
package com.telravik.main_app.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.AddBidResponse;
import com.telravik.models.Constants;
import com.telravik.models.FollowResponse;
import com.telravik.models.SearchParams;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.Data;
import com.telravik.models.cars.search.SearchResult;
import com.telravik.models.cars.search.ValueSearchResult;
import com.telravik.sign_in.SignInActivity;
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

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ResultAdapter.ResultListListener, so the adapter built in onCreateView reports every
 * row tap back here with the tapped CarAdv and, where needed, its adapter position.
 */
public class SearchResultsFragment extends Fragment implements ResultAdapter.ResultListListener {
    /**
     * Set once in onCreate from the arguments; the scroll listener passes it to every next-page
     * fetch, and onResultItemClick writes it back into the arguments so a rebuilt view searches
     * with the same filters.
     */
    private SearchParams searchParams;
    private static final String ACTIONBID = "bidADAction";
    private ResultAdapter resultAdapter;
    private RecyclerView recyclerView;
    /**
     * Kept as a field because the scroll listener and onResultItemClick both read visible
     * positions from it after onCreateView returns.
     */
    private LinearLayoutManager manager;
    /**
     * Image shown in place of the list when a first page comes back with no ads.
     */
    private ImageView zerIV;
    /**
     * Label that shows the server's total count of matching ads from the response meta.
     */
    private TextView count;
    private int slideIndex = 0;

    public SearchResultsFragment() {
        // Required empty public constructor
    }

    /**
     * The key is the simple class name of SearchParams, the same key onResultItemClick uses when
     * it rewrites the arguments, so both the first launch and a return from details read the
     * params the same way.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchParams = getArguments().getParcelable(SearchParams.class.getSimpleName());
        }
    }

    /**
     * Builds the list and either restores a saved result or starts a fresh page 1 request; which
     * one depends on whether the arguments hold a SearchResult.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_results, container, false);

        zerIV = view.findViewById(R.id.search_zero);
        count = view.findViewById(R.id.count);
        recyclerView = view.findViewById(R.id.car_adv_recycler);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Passing this fragment as the listener is what routes row taps into onResultItemClick,
        // onFollowClick and the other callbacks below.
        resultAdapter = new ResultAdapter(getActivity(), this);
        recyclerView.setAdapter(resultAdapter);

        // Runs when the scroll state changes, not on every pixel moved; once the last visible row
        // reaches the last loaded ad it requests the page after the current one.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (resultAdapter != null && resultAdapter.carList != null && resultAdapter.carList.getData() != null) {
                    // Example: with 15 ads loaded the last index is 14, so seeing row 14 or beyond
                    // triggers the page check; seeing row 10 does nothing.
                    if (manager.findLastVisibleItemPosition() >= resultAdapter.carList.getCarAdvs().size() - 1) {
                        // A null meta or last page means the server gave no paging bound, and no
                        // further page is requested.
                        if (resultAdapter.carList.getMeta() != null && resultAdapter.carList.getMeta().getLastPage() != null &&
                                resultAdapter.carList.getMeta().getLastPage() > resultAdapter.carList.getMeta().getCurrentPage()) {
                            // Paging is 1-based and driven by the server's meta, so with
                            // currentPage 2 and lastPage 3 this asks for page 3, and with both at
                            // 3 the check above stops it.
                            getResultCars(searchParams, resultAdapter.carList.getMeta().getCurrentPage() + 1);
                        }
                    }
                }
            }
        });

        if (getArguments() != null) {
            // A saved result is only present after onResultItemClick stored one, so a first launch
            // that carries just the search params falls to the fetch below.
            SearchResult searchResult = getArguments().getParcelable(SearchResult.class.getSimpleName());
            if (searchResult != null) {
                // The page number comes from the saved meta, or 1 when meta is absent, and the two
                // counts come from the saved data as in updateResults.
                resultAdapter.swapCarList(searchResult, searchResult.getMeta() != null ? searchResult.getMeta().getCurrentPage() : 1,
                        searchResult.getData().getHome_page_second_order_to_show(),
                        searchResult.getData().getFeatured_ads_to_show());
                // getInt returns 0 when the key is missing, which would scroll to the top row;
                // onResultItemClick always stores the key alongside the saved result.
                int listPos = getArguments().getInt("CarListPosition");
                // Scrolling is skipped when the saved position is -1 (no row was wholly shown) or
                // not below the restored list size, for example a position of 20 with only 15 ads.
                if (listPos >= 0 && resultAdapter.carList.getCarAdvs().size() > listPos) {
                    // A fresh RecyclerView.State is passed because the smooth scroll only needs a
                    // state object, not the list's live one.
                    manager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), listPos);
                }
            } else {
                // Arguments exist but hold no saved result, as on first navigation here, so the
                // first page is loaded.
                getResultCars(searchParams, 1);
            }
        } else
            getResultCars(searchParams, 1);

        return view;
    }

    /**
     * page is the 1-based page to fetch; both branches show a blocking progress dialog and report
     * errors with a retry that keeps the same page.
     */
    private void getResultCars(final SearchParams searchParams, final int page) {
        if (searchParams.isValueSearch()) {
            getValueSearch(searchParams, page);
        } else
            getSearch(searchParams, page);
    }

    /**
     * Nothing happens when the fragment has no activity; when offline no request is sent and the
     * retry dialog appears at once with the same params and page.
     */
    private void getValueSearch(final SearchParams params, final int page) {
        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {
                final ProgressDialog progress = new ProgressDialog(getActivity(), getString(R.string.ads_loading));
                // The progress dialog cannot be dismissed by the user, so taps on the list are
                // blocked until the response or failure callback cancels it.
                progress.setCancelable(false);
                progress.show();

                RetrofitProvider.getClient()
                        .create(ApiClient.class)
                        .valueSearch(page, params.getBrand(), params.getType(),
                                params.getCarClass(), params.getWalked(), params.getFrom(), params.getTo())
                        .enqueue(new Callback<ValueSearchResult>() {
                            @Override
                            public void onResponse(Call<ValueSearchResult> call, Response<ValueSearchResult> response) {
                                // Cancelled first so the dialog closes on every path, including
                                // when the fragment has already left its activity.
                                progress.cancel();
                                // The reply can arrive after the fragment is detached; then no
                                // views or dialogs are touched.
                                if (getActivity() != null) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        // The server reports problems in the body's error code
                                        // even on HTTP success; any code other than
                                        // Constants.NOERROR shows the body's message with a retry.
                                        if (response.body().getError() == Constants.NOERROR) {
                                            if (response.body().getData() != null) {
                                                count.setText("نتيجة البحث " + response.body().getMeta().getTotal() + " سيارات");
                                                // Only an empty first page shows the zero-results
                                                // image; an empty later page still goes through
                                                // updateResults so the list keeps its existing rows.
                                                if (page == 1) {
                                                    if (response.body().getData().size() > 0) {
                                                        updateResults(response.body());
                                                    } else
                                                        showZeroResult();
                                                } else {
                                                    updateResults(response.body());
                                                }
                                            } else
                                                showZeroResult();
                                        } else {
                                            showErrorWithAction(response.body().getMessage(), params, page, true);
                                        }
                                    } else {
                                        // A non-2xx status or an empty body is shown as a network
                                        // error, and the status code and message are sent to
                                        // Crashlytics tagged with the request name.
                                        showErrorWithAction(getString(R.string.no_network), params, page, true);
                                        Crashlytics.setString("method", "value search");
                                        Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ValueSearchResult> call, Throwable t) {
                                // A thrown failure, such as a timeout or no connection, is logged
                                // to Crashlytics as is and offered for retry with the same page.
                                progress.cancel();

                                Crashlytics.setString("method", "search");
                                Crashlytics.logException(t);
                                if (getActivity() != null) {
                                    showErrorWithAction(getString(R.string.no_network), params, page, true);
                                }
                            }
                        });
            } else
                showErrorWithAction(getString(R.string.no_network), params, page, true);
        }
    }

    /**
     * Picks the endpoint by params.isAdvancedSearch; the advanced call also sends walked, city and
     * status, while the basic call sends only brand, type, class and the from and to bounds.
     */
    private void getSearch(final SearchParams params, final int page) {
        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {
                final ProgressDialog progress = new ProgressDialog(getActivity(), getString(R.string.ads_loading));
                progress.setCancelable(false);
                progress.show();
                Call<SearchResult> call;
                if (params.isAdvancedSearch()) {
                    call = RetrofitProvider.getClient()
                            .create(ApiClient.class)
                            .advancedSearch(page, params.getBrand(), params.getType(),
                                    params.getCarClass(), params.getWalked(), params.getCity(), params.getStatus(),
                                    params.getFrom(), params.getTo());
                } else {
                    call = RetrofitProvider.getClient()
                            .create(ApiClient.class)
                            .basicSearch(page, params.getBrand(), params.getType(),
                                    params.getCarClass(), params.getFrom(), params.getTo());
                }

                call.enqueue(new Callback<SearchResult>() {
                    @Override
                    public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                        progress.cancel();
                        if (getActivity() != null) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getError() == Constants.NOERROR) {
                                    if (response.body().getData() != null) {
                                        // The count label is set invisible, not gone, when meta is
                                        // missing, so the layout keeps its space and the list does
                                        // not jump.
                                        if (response.body().getMeta() != null) {
                                            count.setVisibility(View.VISIBLE);
                                            count.setText("نتيجة البحث " + response.body().getMeta().getTotal() + " سيارات");
                                        } else
                                            count.setVisibility(View.INVISIBLE);
                                        if (page == 1) {
                                            // Emptiness is judged on the ads list inside data,
                                            // unlike the value search whose data is itself the
                                            // list.
                                            if (response.body().getData().getAds().size() > 0) {
                                                updateResults(response.body());
                                            } else
                                                showZeroResult();
                                        } else {
                                            updateResults(response.body());
                                        }
                                    } else
                                        showZeroResult();
                                } else {
                                    // false sends any retry back through getSearch, so the
                                    // advanced or basic choice is made again from the same params.
                                    showErrorWithAction(response.body().getMessage(), params, page, false);
                                }
                            } else {
                                showErrorWithAction(getString(R.string.no_network), params, page, false);
                                Crashlytics.setString("method", "search");
                                Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchResult> call, Throwable t) {
                        progress.cancel();
                        if (getActivity() != null) {
                            showErrorWithAction(getString(R.string.no_network), params, page, false);
                            Crashlytics.setString("method", "search");
                            Crashlytics.logException(t);
                        }
                    }
                });
            } else
                showErrorWithAction(getActivity().getString(R.string.no_network), params, page, false);
        }
    }

    /**
     * Swaps the list for the zero-results image; the null checks skip the change if the views were
     * never built.
     */
    private void showZeroResult() {
        if (zerIV != null && recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            zerIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called for every page that came back with data; the adapter receives the new page and its
     * page number, then carList is updated so paging continues from it.
     */
    private void updateResults(SearchResult result) {
        // An answer without meta is taken as a single first page.
        resultAdapter.swapCarList(result, result.getMeta() != null ? result.getMeta().getCurrentPage() : 1,
                result.getData().getHome_page_second_order_to_show(),
                result.getData().getFeatured_ads_to_show());
        // The scroll listener pages from the shared list's data and meta, so they follow each page.
        resultAdapter.carList.setData(result.getData());
        resultAdapter.carList.setMeta(result.getMeta());
        // Redraws every row, since the adapter was given a whole new page rather than single
        // changed items.
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Value searches return a flat list of ads with no page counts, so zeros are passed for the
     * two counts the other search reads from its data.
     */
    private void updateResults(ValueSearchResult result) {
        resultAdapter.swapCarList(result, result.getMeta().getCurrentPage(), 0, 0);
        // Wrapping the list in a new Data gives carList the same shape as the other search, so
        // getCarAdvs, the scroll listener and the follow and bid updates work the same for both.
        Data data = new Data();
        data.setAds(result.getData());
        resultAdapter.carList.setData(data);
        resultAdapter.carList.setMeta(result.getMeta());
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Saves the list state into this fragment's own arguments before leaving, so when the view is
     * built again onCreateView takes the restore branch instead of fetching page 1.
     */
    @Override
    public void onResultItemClick(View v, CarAdv carAdv) {
        if (getActivity() != null) {
            Bundle b = new Bundle();
            // add last visible position to re-locate user on the right place
            int pos = manager.findLastCompletelyVisibleItemPosition();
            // Stores the adapter's carList with the data and meta that updateResults keeps on it,
            // so the restored list pages on from the same current page.
            b.putParcelable(SearchResult.class.getSimpleName(), resultAdapter.carList);
            b.putParcelable(SearchParams.class.getSimpleName(), searchParams);
            b.putInt("CarListPosition", pos);
            // Replacing the arguments also keeps the search params under the same key onCreate
            // reads.
            setArguments(b);

            NavController controller = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
            Bundle bb = new Bundle();
            // The detail screen receives only the ad id under the key CARID, not the ad object
            // itself.
            bb.putInt("CARID", carAdv.getId());
            controller.navigate(R.id.action_searchResultsFragment_to_detailsFragment, bb);
        }
    }

    /**
     * The login check is local, on the stored token; pos is the adapter position used afterwards
     * to update that row's favourite flag.
     */
    @Override
    public void onFollowClick(CarAdv carAdv, int pos) {
        if (isLogin()) {
            addToFollow(carAdv, pos);
        } else
            showShouldLogin("يرجى تسجيل الدخول لمتابعة الإعلان");
    }

    @Override
    public void onUnFollowClick(CarAdv carAdv, int pos) {
        if (isLogin()) {
            removeFollow(carAdv, pos);
        } else
            showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call itself; an
     * exception, for instance when no app handles the intent, is caught and only printed.
     */
    @Override
    public void onCallClick(String phone) {
        if (getActivity() != null) {
            if (phone != null && !phone.isEmpty()) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + phone));
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                showError("رقم الهاتف غير متاح", "تم");
        }
    }

    @Override
    public void onSmsClick(String phone) {
        if (getActivity() != null) {
            if (phone != null && !phone.isEmpty()) {
                try {
                    // Unlike the dial action, the number is first passed through
                    // CheckEntries.addCodeToNumber before the sms URI is built.
                    phone = CheckEntries.addCodeToNumber(phone);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else
                showError("رقم الهاتف غير متاح", "تم");
        }
    }

    /**
     * Builds a web link holding the number after CheckEntries.addCodeToNumber and opens it with
     * ACTION_VIEW; an empty or null number shows an error dialog instead.
     */
    @Override
    public void onWhatsClick(String phone, String message) {
        if (phone != null && !phone.isEmpty()) {
            try {
                String url = "https://api.whatsapp.com/send?phone=" + CheckEntries.addCodeToNumber(phone);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            showError("رقم الهاتف غير متاح", getString(R.string.close));
    }

    /**
     * Bidding needs a stored login token; without one the login prompt dialog is shown and no bid
     * dialog opens.
     */
    @Override
    public void onAuctionClick(CarAdv carAdv, int pos) {
        if (isLogin()) {
            addBid(carAdv, pos);
        } else
            showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
    }


    /**
     * Counts as logged in when a token string is stored in the login preferences and the fragment
     * is attached; the token is not checked with the server here, so a server LOGINERROR reply is
     * handled by the request callbacks.
     */
    private boolean isLogin() {
        return getActivity() != null &&
                PreferenceManager.getLoginPreferences(getActivity()).getString("token", null) != null;
    }

    /**
     * requireNonNull throws if the fragment is detached. An empty amount keeps the dialog open
     * with an input error; any other text is sent as typed and the dialog closes.
     */
    private void addBid(final CarAdv adv, final int pos) {
        final BidDialog bidDialog = new BidDialog(Objects.requireNonNull(getActivity()));
        bidDialog.setAction(new BidDialog.BidListener() {
            @Override
            public void onBidClick(String bidPrice) {
                if (!bidPrice.isEmpty()) {
                    sendBidRequest(bidPrice, adv, pos);
                    bidDialog.cancel();
                } else
                    bidDialog.showInputError();
            }
        });
        bidDialog.setCancelable(true);
        bidDialog.show();
    }

    /**
     * The token is read again here because the stored login may have changed since isLogin was
     * checked; a missing token shows the login prompt instead of sending.
     */
    private void sendBidRequest(final String bidPrice, final CarAdv carAdv, final int poss) {
        if (getActivity() != null && carAdv != null) {
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                String token = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token", null);
                if (token != null) {
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity(), "إضافة سومتك");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    RetrofitProvider.getClient()
                            .create(ApiClient.class)
                            .addBid(token, carAdv.getId(), bidPrice)
                            .enqueue(new Callback<AddBidResponse>() {
                                @Override
                                public void onResponse(Call<AddBidResponse> call, Response<AddBidResponse> response) {
                                    progressDialog.cancel();
                                    if (getActivity() != null) {
                                        if (response.isSuccessful() && response.body() != null) {
                                            if (response.body().getError() == Constants.NOERROR) {
                                                // On success the server's message is shown with an
                                                // OK button before the row is updated.
                                                showError(response.body().getMessage(),
                                                        Objects.requireNonNull(getActivity()).getResources().getString(R.string.ok));
                                                // Only the first bid of an ad that already has bids
                                                // gets the new price locally, so the row shows the
                                                // new amount without a reload; an ad with no bids is
                                                // left unchanged.
                                                if (resultAdapter != null && resultAdapter.carList != null &&
                                                        resultAdapter.carList.getData() != null && resultAdapter.carList.getCarAdvs().get(poss) != null &&
                                                        resultAdapter.carList.getCarAdvs().get(poss).getBids() != null && resultAdapter.carList.getCarAdvs().get(poss).getBids().size() > 0) {
                                                    resultAdapter.carList.getCarAdvs().get(poss).getBids().get(0).setBidPrice(bidPrice);
                                                    resultAdapter.notifyItemChanged(poss);
                                                }
                                            } else if (response.body().getError() == Constants.LOGINERROR) {
                                                showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
                                            } else
                                                showBidError(response.body().getMessage(),
                                                        getString(R.string.retry), carAdv, poss);
                                        } else {
                                            // The retry offered here reopens the bid dialog for
                                            // the same ad rather than resending the same amount.
                                            showBidError(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network),
                                                    getActivity().getResources().getString(R.string.retry), carAdv, poss);
                                            Crashlytics.setString("method", "send bid request");
                                            Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<AddBidResponse> call, Throwable t) {
                                    progressDialog.cancel();
                                    if (getActivity() != null) {
                                        showBidError(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network),
                                                getActivity().getResources().getString(R.string.retry), carAdv, poss);
                                        Crashlytics.setString("method", "send bid request");
                                        Crashlytics.logException(t);
                                    }
                                }
                            });
                } else
                    showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
            } else
                showBidError(getActivity().getResources().getString(R.string.no_network),
                        getActivity().getResources().getString(R.string.retry), carAdv, poss);
        }
    }

    /**
     * An ad already marked as favourite shows a message and sends nothing. The progress dialog is
     * shown before the token is read, which is why the missing-token branch below must cancel it.
     */
    private void addToFollow(final CarAdv carAdv, final int pos) {
        if (carAdv != null) {
            if (carAdv.getIsFavorite())
                showError("الإعلان متابع بالفعل", getString(R.string.close));
            else {
                if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity(), "إضافة الإعلان إلى المفضله");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    String token = PreferenceManager.getLoginPreferences
                            (Objects.requireNonNull(getActivity())).getString("token", null);
                    if (token != null) {
                        RetrofitProvider.getClient()
                                .create(ApiClient.class)
                                .changeFollowState(token, carAdv.getId(), "favorite")
                                .enqueue(new Callback<FollowResponse>() {
                                    @Override
                                    public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
                                        progressDialog.cancel();
                                        if (getActivity() != null) {
                                            if (response.isSuccessful() && response.body() != null) {
                                                if (response.body().getError() == Constants.NOERROR) {
                                                    // The bounds and null checks keep a position from an
                                                    // older list from throwing if the list changed while
                                                    // the request was running.
                                                    if (resultAdapter != null && resultAdapter.carList != null
                                                            && resultAdapter.carList.getData() != null &&
                                                            resultAdapter.carList.getCarAdvs().size() > pos &&
                                                            resultAdapter.carList.getCarAdvs().get(pos) != null) {
                                                        resultAdapter.carList.getCarAdvs().get(pos).setIsFavorite(true);
                                                        resultAdapter.notifyItemChanged(pos);
                                                    }
                                                } else if (response.body().getError() == Constants.ERROR) {
                                                    showError(response.body().getMessage(), getActivity().getResources().getString(R.string.close));
                                                } else
                                                    showError(response.body().getMessage(),
                                                            getActivity().getResources().getString(R.string.close));
                                            } else {
                                                showError(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network),
                                                        getActivity().getResources().getString(R.string.close));
                                                Crashlytics.setString("method", "add to follow");
                                                Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<FollowResponse> call, Throwable t) {
                                        progressDialog.cancel();
                                        if (getActivity() != null) {
                                            showError(getString(R.string.no_network), getString(R.string.close));
                                            Crashlytics.setString("method", "add to follow");
                                            Crashlytics.logException(t);
                                        }
                                    }
                                });
                    } else {
                        showShouldLogin("يرجى تسجيل الدخول لمتابعة الإعلان");
                        // Cancelled here because no request was sent, so no callback would ever
                        // close the dialog.
                        progressDialog.cancel();
                    }
                } else
                    showError(getString(R.string.no_network), getActivity().getResources().getString(R.string.close));
            }
        }
    }

    /**
     * Unlike addToFollow there is no local check of the favourite flag; the unfavorite request is
     * always sent when online and a token exists.
     */
    private void removeFollow(final CarAdv carAdv, final int pos) {
        if (carAdv != null) {
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                final ProgressDialog progressDialog = new ProgressDialog(getActivity(), "إلغاء متابعة الإعلان...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                String token = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity())).getString("token", null);
                if (token != null) {
                    RetrofitProvider.getClient()
                            .create(ApiClient.class)
                            .changeFollowState(token, carAdv.getId(), "unfavorite")
                            .enqueue(new Callback<FollowResponse>() {
                                @Override
                                public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
                                    progressDialog.cancel();
                                    if (getActivity() != null) {
                                        if (response.isSuccessful() && response.body() != null) {
                                            if (response.body().getError() == Constants.NOERROR) {
                                                // Clears the favourite flag on the row at pos and
                                                // redraws only that row.
                                                resultAdapter.carList.getCarAdvs().get(pos).setIsFavorite(false);
                                                resultAdapter.notifyItemChanged(pos);
                                            } else if (response.body().getError() == Constants.LOGINERROR) {
                                                showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
                                            } else
                                                showError(response.body().getMessage(),
                                                        Objects.requireNonNull(getActivity()).getResources().getString(R.string.close));
                                        } else {
                                            showError(getString(R.string.no_network), getString(R.string.close));
                                            Crashlytics.setString("method", "unfollow");
                                            Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<FollowResponse> call, Throwable t) {
                                    progressDialog.cancel();
                                    if (getActivity() != null) {
                                        showError(getString(R.string.no_network), getString(R.string.close));
                                        Crashlytics.setString("method", "unfollow");
                                        Crashlytics.logException(t);
                                    }
                                }
                            });
                } else {
                    showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
                    // Cancelled because no request was sent, as in addToFollow.
                    progressDialog.cancel();
                }
            } else
                showError(getString(R.string.no_network), getString(R.string.close));
        }
    }

    /**
     * The action button reopens the bid dialog for the same ad and position, so the user enters
     * the amount again rather than resending the old one.
     */
    private void showBidError(String errorMsg, String action, final CarAdv carAdv, final int poss) {
        final ActionErrorDialog errorDialog = new ActionErrorDialog(Objects.requireNonNull(getActivity()), errorMsg, action);
        errorDialog.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBid(carAdv, poss);
                errorDialog.cancel();
            }
        });
        errorDialog.setCancelable(true);
        errorDialog.show();
    }

    /**
     * The listener is attached after show; the OK button closes the dialog and opens the sign-in
     * screen, the No button only closes it, and other views are ignored.
     */
    private void showShouldLogin(String message) {
        if (getActivity() != null) {
            final ShouldLoginDialog shouldLoginDialog = new ShouldLoginDialog(getActivity(), message);
            shouldLoginDialog.setCancelable(true);
            shouldLoginDialog.show();
            shouldLoginDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.button_ok) {
                        shouldLoginDialog.cancel();
                        goLogin();
                    } else if (v.getId() == R.id.button_no) {
                        shouldLoginDialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * Starts the sign-in activity on top; this fragment and its list stay in place underneath.
     */
    private void goLogin() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), SignInActivity.class));
        }
    }

    /**
     * Retry repeats the exact request that failed, with the same params and page, so a failed page
     * 3 is fetched again as page 3 and not from the start. isValueSearch picks which endpoint to
     * call.
     */
    private void showErrorWithAction(String errorMsg, final SearchParams params, final int page, final boolean isValueSearch) {
        if (getActivity() != null) {
            // The button label is a fixed string here, unlike the other dialogs that read their
            // labels from resources.
            final ActionErrorDialog actionErrorDialog = new ActionErrorDialog(getActivity(), errorMsg, "أعد المحاولة");
            actionErrorDialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isValueSearch) {
                        getValueSearch(params, page);
                    } else
                        getSearch(params, page);
                    // The dialog closes after the new request starts; that request shows its own
                    // progress dialog.
                    actionErrorDialog.cancel();
                }
            });
            actionErrorDialog.setCancelable(true);
            actionErrorDialog.show();
        }
    }

    private void setSlider(View view) {
        final ImageView slideView = view.findViewById(R.id.slide_pic);
        ImageView rightSlide = view.findViewById(R.id.slide_right);
        ImageView leftSlide = view.findViewById(R.id.slide_left);
        final ArrayList<Integer> slideList = Constants.getSlides();
        if (slideList.size() > 0) {
            slideIndex = new Random().nextInt(slideList.size());
        }
        if (slideList.size() > slideIndex && getActivity() != null) {
            slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
        }
        leftSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slideIndex == slideList.size() - 1) {
                    slideIndex = 0;
                    if (getActivity() != null) {
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                } else {
                    slideIndex += 1;
                    if (getActivity() != null) {
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                }
            }
        });
        rightSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slideIndex == 0) {
                    slideIndex = slideList.size() - 1;
                    if (getActivity() != null) {
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                } else {
                    slideIndex -= 1;
                    if (getActivity() != null) {
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                }
            }
        });
    }

    /**
     * Shows msg with a single button titled btnTitle and no action attached; nothing is shown when
     * the fragment is detached.
     */
    private void showError(String msg, String btnTitle) {
        if (getActivity() != null) {
            final ErrorDialog errorDialog = new ErrorDialog(Objects.requireNonNull(getActivity()),
                    msg, btnTitle);
            errorDialog.setCancelable(true);
            errorDialog.show();
        }
    }
}
