/*
 * Shows the user's car auctions. onCreateView sets up a vertical RecyclerView with an
 * AuctionAdapter and starts getAuctionList, which needs a saved login token and a connection
 * before it calls the auction API through Retrofit. A successful response fills the adapter from
 * the featured ads and switches between the list and the empty-state text and image. A login error
 * offers SignInActivity, other server errors show their message, and network or HTTP failures show
 * a retry dialog that calls getAuctionList again. setSlider steps a slide image through
 * Constants.getSlides with left and right buttons.
 */
package com.telravik.main_app.auction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.Constants;
import com.telravik.models.auction.AuctionResponse;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionFragment extends Fragment {

    private AuctionAdapter auctionAdapter;
    private RecyclerView auctionRecycler;
    /**
     * Current position in the slide list; setSlider picks a random start, and the buttons wrap it
     * at both ends.
     */
    private int slideIndex = 0;
    private TextView noSom;
    private ImageView noSomImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auction, container, false);
        // Without an activity, the view is returned with its fields unset and no request is made.
        if (getActivity() != null) {
            auctionRecycler = view.findViewById(R.id.auction_recycler);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            auctionRecycler.setLayoutManager(layoutManager);
            auctionAdapter = new AuctionAdapter(getActivity());
            noSom = view.findViewById(R.id.noSom);
            noSomImage = view.findViewById(R.id.noSomImage);
            // The adapter is attached empty; its rows appear after swapCarList runs in the
            // response callback.
            auctionRecycler.setAdapter(auctionAdapter);
            getAuctionList();
        }
        return view;
    }


    private void getAuctionList() {
        if (getActivity() != null) {
            SharedPreferences preferences = PreferenceManager.getLoginPreferences(getActivity());
            // A missing token skips the network call and asks the user to sign in.
            final String token = preferences.getString("token", null);
            if (token != null) {
                if (NetworkManager.isOnline(getActivity())) {
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity(), getActivity().getString(R.string.loading));
                    // The dialog cannot be cancelled by the user, so it stays until onResponse or
                    // onFailure cancels it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
                    Call<AuctionResponse> request = apiClient.getAuctionList(token);
                    request.enqueue(new Callback<AuctionResponse>() {
                        @Override
                        public void onResponse(Call<AuctionResponse> call, Response<AuctionResponse> response) {
                            progressDialog.cancel();
                            // A result that arrives after the fragment has left its activity is
                            // dropped, because the dialogs and getString need that activity.
                            if (getActivity() != null)
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getError() == Constants.NOERROR) {
                                        auctionAdapter.swapCarList(response.body().getData().getFeatured_ads());
                                        // The empty-state views replace the list when there are no
                                        // featured ads; otherwise the list replaces them.
                                        if (response.body().getData().getFeatured_ads().size() > 0) {
                                            noSom.setVisibility(View.GONE);
                                            noSomImage.setVisibility(View.GONE);
                                            auctionRecycler.setVisibility(View.VISIBLE);
                                        } else {
                                            noSom.setVisibility(View.VISIBLE);
                                            noSomImage.setVisibility(View.VISIBLE);
                                            auctionRecycler.setVisibility(View.GONE);
                                        }
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        // A login error from the server gets the same prompt as a
                                        // missing local token.
                                        showShouldLogin("يرجى تسجيل الدخول لإظهار السوم");
                                    } else {
                                        showError(response.body().getMessage(), getString(R.string.close));
                                    }
                                } else showErrorWithAction(getActivity().getString(R.string.no_network)
                                        , getString(R.string.retry));
                        }

                        @Override
                        public void onFailure(Call<AuctionResponse> call, Throwable t) {
                            progressDialog.cancel();
                            if (getActivity() != null)
                                showErrorWithAction(getActivity().getString(R.string.no_network)
                                        , getString(R.string.retry));
                        }
                    });
                } else {
                    showErrorWithAction(getActivity().getString(R.string.no_network)
                            , getString(R.string.retry));
                }
            } else {
                showShouldLogin("يرجى تسجيل الدخول لإظهار السوم");
            }
        }
    }

    private void showShouldLogin(String message) {
        if (getActivity() != null) {
            final ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(), message);
            dialog.setCancelable(true);
            dialog.show();
            // The listener is set after show(). button_ok opens sign-in and closes the dialog,
            // while button_no only closes it.
            dialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.button_ok) {
                        goLogin();
                        dialog.cancel();
                    } else if (view.getId() == R.id.button_no) {
                        dialog.cancel();

                    }
                }
            });
        }
    }

    private void goLogin() {
        startActivity(new Intent(getActivity(), SignInActivity.class));
    }

    private void showErrorWithAction(String message, String btn) {
        if (getActivity() != null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, btn);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry runs the whole check again from the token, so a retry that fails opens
                    // a new dialog.
                    getAuctionList();
                    dialog.cancel();
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    private void showError(String message, String btn) {
        if (getActivity() != null) {
            // This dialog has no action, so closing it leaves the list as it was.
            ErrorDialog dialog = new ErrorDialog(getActivity(), message, btn);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    private void setSlider(View view) {
        final ImageView slideView = view.findViewById(R.id.slide_pic);
        ImageView r_btn, l_btn;
        r_btn = view.findViewById(R.id.slide_right);
        l_btn = view.findViewById(R.id.slide_left);
        final ArrayList<Integer> slideList = Constants.getSlides();
        // nextInt needs a positive bound, so an empty slide list leaves the index unchanged.
        if (slideList.size() > 0) {
            slideIndex = new Random().nextInt(slideList.size());
        }
        // Only shows an image when the index is within the list, which skips the empty case.
        if (slideList.size() > slideIndex) {
            if (getActivity() != null)
                slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
        }

        l_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left moves forward and wraps from the last slide to the first; with 3 slides,
                // index 2 goes to 0.
                if (slideIndex == slideList.size() - 1) {
                    slideIndex = 0;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                } else {
                    slideIndex++;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));

                }
            }
        });
        r_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Right moves back and wraps from the first slide to the last; with 3 slides,
                // index 0 goes to 2.
                if (slideIndex == 0) {
                    slideIndex = slideList.size() - 1;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                } else {
                    slideIndex--;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                }
            }
        });
    }

}
