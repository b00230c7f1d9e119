/*
 * Shows the signed-in user's followed car ads in a two-column grid and a horizontal strip of
 * similar ads, loaded from the server with the login token kept in preferences. onCreateView wires
 * both RecyclerViews to their adapters, then either fills them from parcelled arguments or
 * requests page 1. Adapter callbacks come back here: item taps navigate to the details screen with
 * the ad id, and unfollow taps send an unfavorite request that removes the row locally once it
 * succeeds. Each network path shows a blocking progress dialog and ends in updated lists, a
 * sign-in prompt, or an error dialog whose button repeats the same call.
 */
package com.telravik.main_app.followed_car;

import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.Constants;
import com.telravik.models.FollowResponse;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.followed.FollowedCars;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowedCarsFragment extends Fragment implements
        FollowedAdapter.FollowedListListener, FollowedSimilarAdapter.CarListListener {
    /**
     * View references assigned in onCreateView; the hide helpers check them for null before
     * changing their visibility.
     */
    private RecyclerView similarCarRecycler, foCarRecycler;
    private FollowedSimilarAdapter similarAdapter;
    private FollowedAdapter foAdapter;
    /**
     * Current position in the slide list, shared by the two arrow handlers in setSlider and
     * changed on every arrow tap.
     */
    private int slideIndex = 0;
    private TextView noFollow , noSimilar;
    private ImageView noAdsImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View view = inflater.inflate(R.layout.fragment_followed, container, false);

        foCarRecycler = view.findViewById(R.id.followed_recycler);
        // Followed ads use a vertical grid with two columns, while the similar ads below use a
        // single horizontal row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        foCarRecycler.setLayoutManager(gridLayoutManager);
        foAdapter = new FollowedAdapter(getActivity(), this);
        foCarRecycler.setAdapter(foAdapter);

        similarCarRecycler = view.findViewById(R.id.similar_recycler);
        LinearLayoutManager similarLayoutManager = new LinearLayoutManager(getActivity());
        similarLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        similarCarRecycler.setLayoutManager(similarLayoutManager);
        similarAdapter = new FollowedSimilarAdapter(getActivity(), this);
        similarCarRecycler.setAdapter(similarAdapter);

        noFollow = view.findViewById(R.id.no_follow);
        noAdsImage = view.findViewById(R.id.noAdsImage);
        noSimilar = view.findViewById(R.id.no_similar);

        if (getArguments()!=null) {

            FollowedCars carsList = getArguments().getParcelable(FollowedCars.class.getSimpleName());
            ArrayList<CarAdv> similarAds = getArguments().getParcelableArrayList(CarAdv.class.getSimpleName());

            // Arguments are used only when they carry both the followed list and the similar list.
            // If either one is missing, both sections are loaded again from page 1.
            if (carsList!=null && similarAds!=null)
            {
                // Both adapters are filled before the scroll calls, so the target positions
                // already exist in the data.
                similarAdapter.swapCarList(similarAds);
                foAdapter.swapCarList(carsList);
                // getInt returns 0 when the key is absent, which scrolls to the first item.
                int similarScrolledPosition = getArguments().getInt("similarposition");
                similarLayoutManager.smoothScrollToPosition(similarCarRecycler, new RecyclerView.State(), similarScrolledPosition);

                int scrolledposition = getArguments().getInt("similarposition");
                gridLayoutManager.smoothScrollToPosition(foCarRecycler, new RecyclerView.State(), scrolledposition);
            }
            else
            {
                getFollowedCars(1);
            }
        }

        else
        {
            getFollowedCars(1);
        }
        return view;
    }

    /**
     * Fetches one page of followed cars. Only page 1 may hide the
     * followed section or touch the similar strip.
     */
    private void getFollowedCars(int page) {

        // Does nothing while the fragment is detached. When offline, no request is sent and a
        // retry dialog for the same page is shown instead.
        if (getActivity()!=null) {
            if (NetworkManager.isOnline(getActivity())) {

                // Not cancelable, so the user waits until the callback or the no-token branch
                // closes it.
                final ProgressDialog progressDialog = new ProgressDialog(getActivity() , getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The stored token is sent with the request; a missing token means nobody is
                // signed in.
                String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token" , null);

                if (token!=null) {
                    ApiClient client = RetrofitProvider.getClient().create(ApiClient.class);

                    Call<FollowedCars> call = client.getFollowedCars(token, page);

                    call.enqueue(new Callback<FollowedCars>() {
                        @Override
                        public void onResponse(@NonNull Call<FollowedCars> call, @NonNull Response<FollowedCars> response) {

                            // Closed first, whether or not the fragment is still attached.
                            progressDialog.cancel();

                            // The callback can run after the fragment has left its activity;
                            // getActivity is then null and the result is dropped.
                            if (getActivity() != null) {

                                // A missing body or data section is handled like an HTTP failure:
                                // the no-network retry dialog appears, and the status code and
                                // message are logged to Crashlytics.
                                if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {

                                    // The server puts its own error code inside a successful body.
                                    // NOERROR fills the lists, LOGINERROR asks the user to sign
                                    // in, and any other code shows the server's message with a
                                    // retry button.
                                    if (response.body().getError() == Constants.NOERROR) {
                                        // An empty first page hides the grid. An empty later page
                                        // is still swapped in, because updateData merges it into
                                        // the rows already shown.
                                        if (page == 1)
                                        {
                                            if (response.body().getData().getFavoriteAds() != null &&
                                                    response.body().getData().getFavoriteAds().size() != 0) {

                                                foAdapter.swapCarList(response.body());
                                            } else {
                                                hideFollowedSection();
                                            }
                                        }
                                        else
                                        {
                                            foAdapter.swapCarList(response.body());
                                        }

                                        // Similar ads are read only from the first page, and later
                                        // pages leave the strip as it is. A missing or empty list
                                        // shows the no_similar text instead.
                                        if (page==1) {
                                            if (response.body().getData().getSimilarAds() != null && response.body().getData().getSimilarAds().size() != 0) {
                                                similarAdapter.swapCarList(response.body().getData().getSimilarAds());
                                            } else {
                                                hideSimilarSection();
                                            }
                                        }

                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        // Uses the same prompt text as the no-token branch below.
                                        showShouldLogin("يرجى تسجيل الدخول لإظهار الإعلانات المتابعة");
                                    } else {

                                        if (getActivity() != null)
                                            showGetFollowedError(response.body().getMessage(), getActivity().getString(R.string.retry), page);
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        showGetFollowedError(getString(R.string.no_network), getActivity().getString(R.string.retry), page);
                                        // The method tag labels the logged exception, so failures
                                        // from this call can be told apart from unfollow failures.
                                        Crashlytics.setString("method", "get followed cars");
                                        Crashlytics.logException(new Exception(response.code() + " , " + response.message()));

                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<FollowedCars> call, @NonNull Throwable t) {

                            progressDialog.cancel();
                            if (getActivity() != null) {
                                Crashlytics.setString("method", "get followed ads");
                                Crashlytics.logException(t);
                                // Transport failures such as timeouts arrive here, and the retry
                                // button requests the same page again.
                                showGetFollowedError(getString(R.string.no_network), getActivity().getString(R.string.retry), page);
                            }
                        }
                    });
                }
                else
                {
                    // With no stored token, no request is sent; the progress dialog opened above
                    // is closed and the login prompt shown.
                    progressDialog.cancel();
                    showShouldLogin("يرجى تسجيل الدخول لإظهار الإعلانات المتابعة");
                }
            }
            else
            {

                showGetFollowedError(getString(R.string.no_network), getActivity().getString(R.string.retry), page);
            }
        }
    }

    /**
     * Only the OK button opens sign-in. The No button or a back press just closes the dialog and
     * leaves the screen as it is.
     */
    private void showShouldLogin(String message) {

        if (getActivity()!=null) {
            final ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(), message);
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
     * Opens the sign-in screen as a new activity on top of the current one.
     */
    private void goLogin() {

        Intent intent = new Intent(getActivity() ,SignInActivity.class);
        startActivity(intent);
    }

    /**
     * INVISIBLE hides the grid but keeps its space in the layout, and both the no_follow text and
     * the placeholder image are shown in its place.
     */
    private void hideFollowedSection()
    {
        if (noFollow!=null && foCarRecycler!=null) {
            foCarRecycler.setVisibility(View.INVISIBLE);
            noFollow.setVisibility(View.VISIBLE);
            noAdsImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern for the similar strip, with only the text placeholder.
     */
    private void hideSimilarSection()
    {
        if (noSimilar!=null && similarCarRecycler!=null) {
            similarCarRecycler.setVisibility(View.INVISIBLE);
            noSimilar.setVisibility(View.VISIBLE);
        }
    }

    /********************************************Followed Item List***********************************************************/

    @Override
    public void onFollowedItemClick(View view, CarAdv item) {

        goDetails(item);
    }

    @Override
    public void onUnFollowClick(View view, final int index, final int id) {

        unFollow(index, id);
    }

    @Override
    public void onSimilarItemClick(View view, CarAdv item) {

        goDetails(item);
    }

    /**
     * Shared by taps on followed and on similar ads. It finds the navigation host in the activity
     * and passes the ad id under the CARID key to the details destination.
     */
    private void goDetails(CarAdv item)
    {
        if (getActivity() != null) {

            NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

            Bundle bundle = new Bundle();
            bundle.putInt("CARID", item.getId());

            navController.navigate(R.id.action_followedCarsFragment_to_detailsFragment, bundle);
        }
    }

    /**
     * Gated the same way as the fetch: a detached fragment does nothing, offline shows a retry
     * dialog, and a missing token shows the sign-in prompt. index and id are carried into every
     * retry, so a repeated request targets the same ad.
     */
    private void unFollow(final int index, final int id)
    {
        if (getActivity()!=null) {
            if (NetworkManager.isOnline(getActivity())) {


                final ProgressDialog progressDialog = new ProgressDialog(getActivity(), "إلغاء متابعة الإعلان...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);

                if (token != null) {

                    ApiClient client = RetrofitProvider.getClient().create(ApiClient.class);
                    // The action string asks the server to drop the follow for this ad id.
                    Call<FollowResponse> call = client.changeFollowState(token , id ,"unfavorite");
                    call.enqueue(new Callback<FollowResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<FollowResponse> call, @NonNull Response<FollowResponse> response) {

                            progressDialog.cancel();
                            if (getActivity() != null) {

                                if (response.isSuccessful() && response.body() != null) {

                                    // Only a NOERROR reply changes the local list; on every other
                                    // outcome the row stays visible.
                                    if (response.body().getError() == Constants.NOERROR) {

                                        removeAd(index, id);

                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
                                    } else {

                                        // A refusal from the server goes to showError, which
                                        // closes this screen when dismissed, rather than to a
                                        // retry dialog.
                                        if (getActivity() != null)
                                            showError(response.body().getMessage(), getString(R.string.close));
                                    }

                                } else {

                                    if (getActivity() != null) {
                                        showUnFollowError(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), index, id);

                                        Crashlytics.setString("method", "unfollow");
                                        Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<FollowResponse> call, @NonNull Throwable t) {

                            progressDialog.cancel();
                            if (getActivity()!=null) {

                                Crashlytics.setString("method", "unfollow");
                                // The ad id is recorded with the exception, so a failed unfollow
                                // can be traced to its ad.
                                Crashlytics.setString("adv id", String.valueOf(id));
                                Crashlytics.logException(t);
                                showUnFollowError(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), index, id);

                            }
                        }
                    });
                }
                else
                {
                    showShouldLogin("يرجى تسجيل الدخول لإلغاء متابعة الإعلان");
                    progressDialog.cancel();
                }
            }
            else
            {
                showUnFollowError(getActivity().getResources().getString(R.string.no_network), getActivity().getResources().getString(R.string.retry), index, id);
            }
        }
    }

    /**
     * The row is found by ad id, not by the reported index. After a match is removed the loop
     * breaks at once, because continuing a for-each over the changed list would throw
     * ConcurrentModificationException. Example: with ids [5, 9], id 9 leaves [5]; removing 5 next
     * leaves [] and hides the followed section.
     */
    private void removeAd(int index , int id)
    {
        if (foAdapter!=null) {
            for (CarAdv carAdv : foAdapter.followedCars.getData().getFavoriteAds())
            {
                if (carAdv.getId()==id)
                {
                    foAdapter.followedCars.getData().getFavoriteAds().remove(carAdv);

                    if (foAdapter.followedCars.getData().getFavoriteAds().size()==0)
                    {
                        hideFollowedSection();
                    }

                    break;
                }
            }
            // Runs even when no id matched. Refreshing the whole grid rebinds the rows after a
            // removed one, so their unfollow taps carry their new positions.
            foAdapter.notifyDataSetChanged();
        }
    }

    /*************************************** Utils *****************************************************/
    private void showError(String message, String buttonText) {

        // Used for server-side unfollow errors. The button cancels the dialog, and any cancel,
        // whether by button or by back press, calls onBackPressed, so the user leaves this screen.
        if (getActivity()!=null) {

            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, buttonText);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            });
            dialog.show();
        }
    }

    /**
     * Retry runs unFollow again with the same index and id before closing the dialog; a back press
     * only closes it.
     */
    private void showUnFollowError(String message, String buttonText, final int index, final int id) {

        if (getActivity()!=null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, buttonText);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    unFollow(index, id);
                    dialog.cancel();
                }
            });

            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Retry requests the same page again rather than page 1. With no cancel listener, dismissing
     * the dialog leaves the current lists as they are.
     */
    private void showGetFollowedError(String message, String buttonText, final int page) {

        if (getActivity()!=null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, buttonText);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getFollowedCars(page);
                    dialog.cancel();
                }
            });

            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Shows one image from Constants.getSlides, starting at a random position, and lets the two
     * arrows step through the images with wrap-around, keeping the position in slideIndex between
     * taps.
     */
    private void setSlider(View view) {

        final ImageView slideView = view.findViewById(R.id.slide_pic);
        ImageView slideRight = view.findViewById(R.id.slide_right);
        ImageView slideLeft = view.findViewById(R.id.slide_left);

        final ArrayList<Integer> slideList = Constants.getSlides();

        // nextInt needs a positive bound, so an empty list keeps the previous index.
        if (slideList.size() > 0)
            slideIndex = new Random().nextInt(slideList.size());


       // An empty list fails this check, so the image view is left unchanged on the first draw.
       if (slideList.size() > slideIndex)
       {
           if (getActivity()!=null)
            slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
       }

        slideLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The left arrow steps forward: with 3 slides, index 2 wraps to 0, and any other
                // index goes up by one.
                if (slideIndex == (slideList.size() - 1)) {

                    slideIndex = 0;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));

                } else {
                    slideIndex = slideIndex + 1;

                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));

                }
            }
        });

        slideRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The right arrow steps backward: with 3 slides, index 0 wraps to 2, and any other
                // index goes down by one.
                if (slideIndex == 0) {
                    slideIndex = slideList.size() - 1;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                } else {
                    slideIndex = slideIndex - 1;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                }
            }
        });
    }
}
