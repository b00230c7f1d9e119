/*
 * Shows one car ad in full: its fields, an image slider with thumbnails, the bid list, comments
 * with replies, related ads and call, SMS and WhatsApp contact buttons. The ad comes either from a
 * parcelable in the arguments or from a server request by id, and it is kept in the adv field.
 * setData fills the views and wires the click handlers, and updateAdapters then feeds the recycler
 * adapters, so both need adv to be set first. Each server action reads the login token from the
 * login preferences, sends an enqueued Retrofit call and reports failures through dialogs that can
 * retry the same action.
 */
package com.telravik.main_app.car_details;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.AddBidResponse;
import com.telravik.models.CommentResponse;
import com.telravik.models.Constants;
import com.telravik.models.FollowResponse;
import com.telravik.models.NormalResponse;
import com.telravik.models.ReplyResponse;
import com.telravik.models.UpdateCountersResponse;
import com.telravik.models.cars.Bid;
import com.telravik.models.cars.CarByID;
import com.telravik.models.cars.Comment;
import com.telravik.models.cars.Image;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.CarList;
import com.telravik.models.cars.carlist.RelatedAd;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.CheckEntries;
import com.telravik.util.CircleTransform;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state besides views and adapters, apart from adv, carList, slideIndex and position.
 * Every network callback checks getActivity() before touching views, so a response that arrives
 * after the fragment is detached changes nothing on screen.
 */
public class DetailsFragment extends Fragment {


    /**
     * Tags passed to showErrorWithAction to choose what its retry button runs again. Any other
     * tag, such as the "x" and "xx" passed by the reply and comment paths, matches no case there,
     * so that dialog's button only closes it.
     */
    private static final String ACTIONCOMMENT = "Coment";
    private static final String ACTIONBID = "bid";
    private static final String ACTIONADDTOFOLLOW = "add to follow";
    private static final String ACTIONCARBYID = "car by id";
    private ArrayList<Image> slideList;
    private ImageView slideView, slideRight, slideLeft;
    /**
     * slideIndex is the position in the current image list shown in the large slider, and
     * thumbnail clicks and both arrow buttons share it. position is this ad's index in the CarList
     * singleton. It is -1 when the arguments carry no "pos", which stops the max-bid write-back,
     * and it keeps its default of 0 on the parcelable path.
     */
    private int slideIndex = 0, position = 0;
    /**
     * Created empty in setBids. updateAdapters swaps in the ad's bids, and sendBidRequest adds new
     * bids to its list directly.
     */
    private AuctionAdapter auctionAdapter;
    private RecyclerView bidRecycler;
    private ImageView soumha;
    private TextView brand, model, carClass, state, price, city,
            year, color, fuel, gear, imported, walk, views, calls, whatsapp,
            title, desc, date, limit,
            brandTitle, brandDesc, modelTitle, modelDesc,
            option1, option2, option3, option4, option5, option6,
            ownerName, auctionPhoneTitle;
    private ScrollView scrollView;
    private ImageView ownerPic, actionCall, actionWhats, actionSMS, priceMoasher, addComment;
    private View sliderLayout, optionContainer, auctionContainer;
    private DetailsImageAdapter imageAdapter;
    private RecyclerView similarRecycler;
    private SimilarRecyclerAdapter similarAdapter;
    /**
     * The ad on display. It is null until the arguments or a getCarByID response provide it.
     * setData and postComment dereference it without a check, so they must only run after it is
     * set.
     */
    private CarAdv adv;
    /**
     * Singleton list of ads shared with other screens. After a load or a successful bid, the entry
     * at position is given this ad's newest max bid so those screens show the same value.
     */
    private CarList carList;
    private TextView soum;
    private EditText commentEt;
    private RecyclerView commentRecycler;
    private CommentsAdapter commentsAdapter;
    private TextView showAllComments;
    private LinearLayout noComments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout, binds every view, installs empty adapters so the recyclers exist before
     * any data arrives, and then chooses the data source from the arguments. Nothing is shown when
     * there are no arguments, or when the id argument is missing or 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        // Taken once per view creation. Later updates go through this reference, so they reach the
        // same shared instance.
        carList = CarList.getInstance();
        sliderLayout = view.findViewById(R.id.details_slider);
        title = view.findViewById(R.id.details_title);
        desc = view.findViewById(R.id.desc);
        date = view.findViewById(R.id.details_date);
        limit = view.findViewById(R.id.limit_value);
        views = view.findViewById(R.id.views);
        calls = view.findViewById(R.id.calls);
        priceMoasher = view.findViewById(R.id.priceMoasher);
        whatsapp = view.findViewById(R.id.whatss);
        brand = view.findViewById(R.id.brand);
        auctionPhoneTitle = view.findViewById(R.id.bid_phone);
        auctionContainer = view.findViewById(R.id.auction_container);
        model = view.findViewById(R.id.model);
        carClass = view.findViewById(R.id.car_class);
        walk = view.findViewById(R.id.walk);
        state = view.findViewById(R.id.state);
        soum = view.findViewById(R.id.soum_value);
        price = view.findViewById(R.id.price);
        year = view.findViewById(R.id.year);
        color = view.findViewById(R.id.color);
        noComments = view.findViewById(R.id.noComments);
        soumha = view.findViewById(R.id.contact_auction);
        scrollView = view.findViewById(R.id.details_scroll);
        //scroll inside scroll revire state
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Passing false clears any disallow-intercept request left by a touch on the brand
                // or model description, which set it to true in setData. The parent can then
                // intercept again. Returning false leaves the scroll view's own touch handling
                // untouched.
                scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        city = view.findViewById(R.id.carlist_city);
        imported = view.findViewById(R.id.imported);
        fuel = view.findViewById(R.id.carlist_fuel);
        gear = view.findViewById(R.id.gear);
        brandTitle = view.findViewById(R.id.brand_title);
        brandDesc = view.findViewById(R.id.brand_desc);
        modelTitle = view.findViewById(R.id.model_title);
        modelDesc = view.findViewById(R.id.model_desc);
        option1 = view.findViewById(R.id.option1);
        option2 = view.findViewById(R.id.option2);
        option3 = view.findViewById(R.id.option3);
        option4 = view.findViewById(R.id.option4);
        option5 = view.findViewById(R.id.option5);
        option6 = view.findViewById(R.id.option6);
        slideView = view.findViewById(R.id.detail_master_pic);
        slideRight = view.findViewById(R.id.master_right);
        slideLeft = view.findViewById(R.id.master_left);
        commentEt = view.findViewById(R.id.comment_ET);
        optionContainer = view.findViewById(R.id.option_container);
        bidRecycler = view.findViewById(R.id.auction_recycler);
        ownerName = view.findViewById(R.id.owner_name);
        ownerPic = view.findViewById(R.id.owner_pic);
        actionCall = view.findViewById(R.id.contact_call);
        actionWhats = view.findViewById(R.id.contact_whats);
        actionSMS = view.findViewById(R.id.contact_sms);
        addComment = view.findViewById(R.id.add_comment);
        view.findViewById(R.id.details_follow).setOnClickListener(v -> addToFollow());
        similarRecycler = view.findViewById(R.id.similar_recycler);
        RecyclerView imageRec = view.findViewById(R.id.image_recycler);
        LinearLayoutManager imageLayout = new LinearLayoutManager(getActivity());
        imageLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRec.setLayoutManager(imageLayout);
        commentRecycler = view.findViewById(R.id.comment_recyclerView);
        LinearLayoutManager commentLayoutManager = new LinearLayoutManager(getActivity());
        commentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecycler.setLayoutManager(commentLayoutManager);
        // Placeholder adapter with an empty list and no listeners. updateAdapters replaces it once
        // the ad is known. The list stays hidden until the show-all label is tapped.
        commentsAdapter = new CommentsAdapter(getActivity(), new ArrayList<>(), null, null);
        commentRecycler.setAdapter(commentsAdapter);
        commentRecycler.setVisibility(View.GONE);
        showAllComments = view.findViewById(R.id.show_all_comments);
        showAllComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two toggle modes. With no comments, the label text decides whether the
                // empty-state view is shown or hidden, and the list stays gone. With comments, the
                // list's current visibility decides, and the empty-state view is hidden when the
                // list opens.
                if (adv == null ||
                        adv.getComments() == null ||
                        adv.getComments().size() <= 0) {
                    // The shown label is compared with a literal. The label set in the layout must
                    // therefore match this literal exactly, or the first tap takes the else branch
                    // and only resets the label.
                    if (showAllComments.getText().toString().equals("إظهار جميع التعليقات")) {
                        noComments.setVisibility(View.VISIBLE);
                        commentRecycler.setVisibility(View.GONE);
                        showAllComments.setText("إخفاء جميع التعليقات");
                    } else {
                        noComments.setVisibility(View.GONE);
                        commentRecycler.setVisibility(View.GONE);
                        showAllComments.setText("إظهار جميع التعليقات");
                    }

                } else {
                    if (commentRecycler.getVisibility() == View.VISIBLE) {
                        commentRecycler.setVisibility(View.GONE);
                        showAllComments.setText("إظهار جميع التعليقات");
                    } else {
                        commentRecycler.setVisibility(View.VISIBLE);
                        noComments.setVisibility(View.GONE);
                        showAllComments.setText("إخفاء جميع التعليقات");
                    }
                }
            }
        });
        // setBids reads adv, which is still null here, so the bid adapter starts with isMine
        // false. updateAdapters later passes the real ownership flag through swapBidList.
        setBids(new ArrayList<>());
        setSimilar(new ArrayList<>());
        // Thumbnails start with a listener that does nothing. updateAdapters installs the real
        // listener after it builds the combined image list, so that thumbnail positions match the
        // slider indexes.
        imageRec.setAdapter(imageAdapter = new DetailsImageAdapter(getActivity(), new ArrayList<>(), new DetailsImageAdapter.ImageListener() {
            @Override
            public void onImageClick(View view, int pos) {
            }
        }));
        if (getArguments() != null) {
            //check comming from similar click
            CarAdv savedAd = getArguments().getParcelable(CarAdv.class.getSimpleName());
            // A saved ad is rendered straight away with no request and no view-counter update.
            // setSimilar stores the current ad in this fragment's arguments before it navigates,
            // so this path runs when the view is created again after coming back.
            if (savedAd != null) {
                adv = savedAd;
                setData();
                updateAdapters(adv);
            } else {
                // getInt returns 0 when the key is missing, so 0 means no id and no request. The
                // screen then keeps its empty views.
                int carID = getArguments().getInt("CARID");
                if (getArguments().containsKey("pos")) {
                    position = getArguments().getInt("pos");
                } else {
                    // -1 marks that this ad has no known slot in the shared list, so neither
                    // getCarByID nor sendBidRequest writes a max bid back.
                    position = -1;
                }
                if (carID != 0) {
                    getCarByID(carID);
                }
            }
        }
        return view;
    }

    /**
     * Fires a counter update for ad id, counter being "view", "call" or "whatsApp". The response
     * body is read but not used. Failures are only logged, under the ACTIONADDTOFOLLOW method tag.
     */
    private void updateStates(int id, String counter) {
        ApiClient service;
        // The fragment must be attached: requireNonNull throws when getActivity() is null. When
        // offline, a short toast is the only effect and no counter is sent.
        if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
            service = RetrofitProvider.getClient().create(ApiClient.class);
            service.updateCounters(id, counter)
                    .enqueue(new Callback<UpdateCountersResponse>() {
                        @Override
                        public void onResponse(Call<UpdateCountersResponse> call, Response<UpdateCountersResponse> response) {
                            if (getActivity() != null)
                                if (response.isSuccessful() && response.body() != null) {
                                    int error = response.body().getError();
                                } else {
                                    Crashlytics.setString("method",ACTIONADDTOFOLLOW);
                                    Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                }
                        }

                        @Override
                        public void onFailure(Call<UpdateCountersResponse> call, Throwable t) {
                            if (getActivity() != null) {
                               Crashlytics.setString("method",ACTIONADDTOFOLLOW);
                                Crashlytics.logException(t);
                            }
                        }
                    });
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the ad by id behind a progress dialog that cannot be cancelled, then fills the screen
     * through setData and updateAdapters. Every failure opens the retry dialog from
     * showErrorForCarById, except a server error that carries a message. Cancelling that retry
     * dialog leaves the screen.
     */
    private void getCarByID(int carID) {
        ApiClient service;
        if (getActivity() != null)
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                ProgressDialog progressDialog = new ProgressDialog(getActivity(),
                        getActivity().getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
                SharedPreferences pref = PreferenceManager.getLoginPreferences(getActivity());
                String userToken = pref.getString("token", null);
                Call<CarByID> getCarByID;
                // A stored token selects the authenticated overload of the request, otherwise the
                // anonymous one is used. Both branches build the service the same way.
                if (userToken != null) {
                    service = RetrofitProvider.getClient().create(ApiClient.class);
                    getCarByID = service.getCarByID(userToken, carID);
                } else {
                    service = RetrofitProvider.getClient().create(ApiClient.class);
                    getCarByID = service.getCarByID(carID);
                }
                //update views for this add
                updateStates(carID, "view");
                getCarByID.enqueue(new Callback<CarByID>() {
                    @Override
                    public void onResponse(Call<CarByID> call, Response<CarByID> response) {
                        // The progress dialog is closed before the attachment check, so it goes
                        // away in every outcome, including a response that arrives after the
                        // fragment was detached.
                        progressDialog.cancel();
                        if (getActivity() != null)
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getError() == Constants.NOERROR) {
                                    adv = response.body().getCarAdv();
                                    //update in list if found with same max bid
                                    if (carList != null && carList.carAdvs != null && adv != null && position >= 0) {
                                        carList.getCarAdvs().get(position).setMaxBid(adv.getMaxBid());
                                    }
                                    // A successful reply with no ad in it is handled like a
                                    // network failure and offers a retry for the same id.
                                    if (adv != null) {
                                        setData();
                                        updateAdapters(response.body().getCarAdv());
                                    } else {
                                        showErrorForCarById(getString(R.string.no_network), carID);
                                    }
                                } else {
                                    // A server-side error with a message gets a plain dialog with
                                    // a close button and no retry, and no ad is shown.
                                    String serverMessage = response.body().getMessage();
                                    showError(serverMessage, getString(R.string.close));
                                }
                            } else {
                                // An HTTP error response offers a retry and also logs the status
                                // code and message to Crashlytics under the "get car by id" tag.
                                showErrorForCarById(getString(R.string.no_network), carID);
                                Crashlytics.setString("method","get car by id");
                                Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                            }
                    }

                    @Override
                    public void onFailure(Call<CarByID> call, Throwable t) {
                        progressDialog.cancel();
                        if (getActivity() != null)
                            showErrorForCarById(getActivity().getString(R.string.no_network), carID);
                    }
                });
            } else {
                showErrorForCarById(Objects.requireNonNull(getActivity()).getString(R.string.no_network), carID);
            }
    }

    /**
     * Pushes the ad into the adapters. The parameter and the field are the same object at both
     * call sites. Related ads, bids, images and comments are refreshed, and the auction section's
     * visibility is set again with the same status test that setData uses.
     */
    private void updateAdapters(CarAdv adv) {
        if (similarAdapter != null)
            similarAdapter.swapCarList(adv.getRelatedAds());
        // Ads whose status equals this literal have no auction, so the whole bid section is
        // hidden. This test must stay in step with the identical checks in setData.
        if (adv.getStatus().equals("جديد")) {
            auctionContainer.setVisibility(View.GONE);
        } else {
            auctionContainer.setVisibility(View.VISIBLE);
        }
        if (auctionAdapter != null) {
            // getIsMine is a Boolean that may be null, and null counts as not mine. Only the owner
            // sees the phone column title, and the same flag tells the adapter whether to show
            // bidder phones.
            if (this.adv.getIsMine() != null && this.adv.getIsMine()) {
                auctionPhoneTitle.setVisibility(View.VISIBLE);
            } else {
                auctionPhoneTitle.setVisibility(View.GONE);
            }
            auctionAdapter.swapBidList(adv.getBids(), this.adv.getIsMine());
        }
        if (imageAdapter != null) {
            // The slider path runs only when there are gallery images. The featured image, if any,
            // is put first with the "000" tag, and then the gallery follows. For example, a
            // featured image plus three gallery images gives four entries, and thumbnail 0 is the
            // featured picture.
            if (this.adv.getImages() != null &&
                    this.adv.getImages().size() > 0) {
                sliderLayout.setVisibility(View.VISIBLE);
                ArrayList<Image> imageList = new ArrayList<>();
                if (this.adv.getFeaturedImage() != null &&
                        !this.adv.getFeaturedImage().isEmpty()) {
                    imageList.add(new Image(this.adv.getFeaturedImage(), "000"));
                }
                imageList.addAll(this.adv.getImages());
                // The same list backs both the slider arrows and the thumbnails, so a thumbnail
                // index and slideIndex always refer to the same entry.
                setImages(imageList);
                imageAdapter.swapImages(imageList);
                imageAdapter.updateListener(new DetailsImageAdapter.ImageListener() {
                    @Override
                    public void onImageClick(View view, int pos) {
                        // A tap moves slideIndex to the tapped thumbnail, so the arrows continue
                        // from there. An entry with a null or empty URL shows the no_car drawable
                        // instead of loading anything.
                        if (imageList.size() > pos) {
                            slideIndex = pos;
                            if (imageList.get(slideIndex).getImageUrl() == null ||
                                    imageList.get(slideIndex).getImageUrl().isEmpty()) {
                                slideView.setImageDrawable(getResources().getDrawable(R.drawable.no_car));
                            } else {
                                if (getActivity() != null)
                                    Picasso.get().load(imageList.get(slideIndex).getImageUrl())
                                            .error(getActivity().getResources()
                                                    .getDrawable(R.drawable.no_car))
                                            .into(slideView);
                            }
                        }
                    }
                });
            } else {
                // With no gallery images, the featured image alone is loaded into the slider.
                // setImages is not called, so the arrow buttons keep whatever handlers they had
                // before, or none.
                if (this.adv.getFeaturedImage() != null && !this.adv.getFeaturedImage().isEmpty()) {
                    if (getActivity() != null) {
                        sliderLayout.setVisibility(View.VISIBLE);

                        Picasso.get().load(this.adv.getFeaturedImage())
                                .error(getActivity().getResources().getDrawable(R.drawable.no_car))
                                .into(slideView);
                    }
                } else {
                    // With neither gallery nor featured image, the whole slider area is removed
                    // from the layout.
                    sliderLayout.setVisibility(View.GONE);
                }

            }
        }
        // A new comments adapter replaces the old one each time this runs. The recycler's
        // visibility is not changed, so the show-all toggle keeps its state. Comment deletes pass
        // isComment true, and reply deletes pass false together with the reply adapter that owns
        // the row.
        if (getActivity() != null)
            commentsAdapter = new CommentsAdapter(getActivity(), adv.getComments(), new CommentsAdapter.CommentListener() {
                @Override
                public void addReply(Comment comment, String text,
                                     ReplyAdapter replyAdapter,
                                     EditText replyEt) {
                    // Empty reply text is ignored here, so no request or dialog follows.
                    // Whitespace-only text is not empty and is sent.
                    if (!text.isEmpty()) {
                        DetailsFragment.this.addReply(comment.getAdId(), comment.getId(), text, replyAdapter, replyEt);
                    }
                }

                @Override
                public void deleteComment(int id, int pos) {
                    DetailsFragment.this.deleteComment(id, pos, true, null);
                }
            }, new ReplyAdapter.ReplyListener() {
                @Override
                public void deleteReply(int id, int pos, ReplyAdapter replyAdapter) {
                    deleteComment(id, pos, false, replyAdapter);
                }
            });
        commentRecycler.setAdapter(commentsAdapter);
    }

    /**
     * Deletes a comment or reply on the server, then removes it from the matching in-memory list.
     * With no stored token nothing happens at all: no request and no dialog.
     */
    private void deleteComment(Integer id, int pos, boolean isComment, ReplyAdapter replyAdapter) {
        if (getActivity() != null) {
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                SharedPreferences pref = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity()));
                String userToken = pref.getString("token", null);
                if (userToken != null) {
                    ApiClient service = RetrofitProvider.getClient().create(ApiClient.class);
                    service.deleteComment(userToken, id).enqueue(new Callback<NormalResponse>() {
                        @Override
                        public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                            if (getActivity() != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getError() == Constants.NOERROR) {
                                        //just remove
                                        if (isComment) {
                                            // pos is the row index captured when delete was
                                            // tapped. notifyItemRemoved is followed by
                                            // notifyDataSetChanged, which rebinds every row, so
                                            // the rows after the removed one get their new
                                            // positions.
                                            commentsAdapter.comments.remove(pos);
                                            commentsAdapter.notifyItemRemoved(pos);
                                            commentsAdapter.notifyDataSetChanged();
                                        } else {
                                            replyAdapter.replies.remove(pos);
                                            replyAdapter.notifyItemRemoved(pos);
                                            replyAdapter.notifyDataSetChanged();
                                        }
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        // The server rejected the token, so the user is offered
                                        // the sign-in screen instead of an error.
                                        showShouldLogin("يرجى تسجيل الدخول لحذف التعليق");
                                    } else {
                                        String serverMessage = response.body().getMessage();
                                        showError(serverMessage, getString(R.string.close));
                                    }
                                } else {
                                    showError(getString(R.string.no_network), getString(R.string.close));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<NormalResponse> call, Throwable t) {
                            if (getActivity() != null)
                                showError(getActivity().getString(R.string.no_network), "تم");
                        }
                    });
                }
            } else {
                showError(getActivity().getString(R.string.no_network), "تم");
            }
        }
    }

    /**
     * Posts a reply of type "reply" to the comment with the given id. The token is checked before
     * connectivity, so a signed-out user gets the login prompt even when offline. A success puts
     * the reply at the top of that comment's list.
     */
    private void addReply(Integer adId, Integer commentId, String text,
                          ReplyAdapter replyAdapter, EditText replyEt) {
        if (getActivity() != null) {
            SharedPreferences pref = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity()));
            final String userToken = pref.getString("token", null);
            if (userToken != null) {
                if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), "إضافة تعليق");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    ApiClient service = RetrofitProvider.getClient().create(ApiClient.class);
                    service.addReply(userToken, adId, "reply", commentId, text)
                            .enqueue(new Callback<ReplyResponse>() {
                                @Override
                                public void onResponse(Call<ReplyResponse> call, Response<ReplyResponse> response) {
                                    progressDialog.cancel();
                                    if (getActivity() != null)
                                        if (response.isSuccessful() && response.body() != null) {
                                            if (response.body().getError() == Constants.NOERROR) {
                                                if (response.body() != null) {
                                                    if (replyAdapter != null) {
                                                        // A non-null replyEt means the reply box can be
                                                        // cleared and the list already exists. With a null
                                                        // replyEt the list is recreated, so any replies shown
                                                        // before are replaced by the new one alone.
                                                        if (replyEt != null) {
                                                            replyEt.setText("");
                                                            replyAdapter.replies.add(0, response.body().getData());
                                                            replyAdapter.notifyDataSetChanged();
                                                        } else {
                                                            replyAdapter.replies = new ArrayList<>();
                                                            replyAdapter.replies.add(0, response.body().getData());
                                                            replyAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                }
                                            } else if (response.body().getError() == Constants.LOGINERROR) {
                                                showShouldLogin("يرجى تسجيل الدخول لإضافة رد");
                                            } else {
                                                String serverMessage = response.body().getMessage();
                                                // The "x" tag matches no retry case, so the dialog
                                                // only shows the server message and closes.
                                                showErrorWithAction(serverMessage, "تم","x");
                                            }
                                        } else {
                                            showErrorWithAction(Objects.requireNonNull(getActivity()).getString(R.string.no_network),
                                                    getString(R.string.close),"x");
                                        }
                                }

                                @Override
                                public void onFailure(Call<ReplyResponse> call, Throwable t) {
                                    progressDialog.cancel();
                                    if (getActivity() != null)
                                        showReplyError(adId, commentId, text, replyAdapter, replyEt);
                                }
                            });
                } else {
                    // Offline is treated like a failed send and opens the same retry dialog. The
                    // reply box keeps its text.
                    showReplyError(adId, commentId, text, replyAdapter, replyEt);

                }
            } else {
                showShouldLogin("يرجى تسجيل الدخول لإضافة رد");
            }
        }
    }

    /**
     * Adds the dialling code through CheckEntries and opens the dialer with a tel: URI.
     * ACTION_DIAL only fills in the number and the user still places the call. An exception from
     * startActivity, for example when no app handles the intent, is caught and printed.
     */
    private void callOwner(String number) {
        if (number != null && !number.isEmpty()) {
            String value = CheckEntries.addCodeToNumber(number);
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + value));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showError("رقم الهاتف غير متاح", "تم");
        }
    }

    /**
     * Builds a web send link with the coded number as its phone parameter and opens it with
     * ACTION_VIEW, so the system picks an app or browser to handle it. Null or empty numbers show
     * the unavailable-number dialog.
     */
    private void whatsOwner(String number) {
        if (number != null && !number.isEmpty()) {
            String value = CheckEntries.addCodeToNumber(number);
            try {
                String url = "https://api.whatsapp.com/send?phone=" + value;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showError("رقم الهاتف غير متاح", "تم");
        }

    }

    /**
     * Adds the ad to the user's followed ads. An ad already marked as favorite gets a message and
     * no request. A success sets the local flag, so later taps stop at the first check. Failures
     * offer a retry that calls this method again.
     */
    private void addToFollow() {
        if (getActivity() != null && adv != null) {
            if (adv.getIsFavorite()) {
                showError("الإعلان متابع بالفعل", "تم");
            } else {
                if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                    // The progress dialog is shown before the token check. That is why the branch
                    // with no token has to cancel it after it opens the login prompt.
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), "إضافة الإعلان إلى المفضله");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    SharedPreferences pref = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity()));
                    String userToken = pref.getString("token", null);
                    if(userToken != null) {
                        ApiClient service = RetrofitProvider.getClient().create(ApiClient.class);
                        service.changeFollowState(userToken, adv.getId(), "favorite").enqueue(new Callback<FollowResponse>() {
                            @Override
                            public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
                                progressDialog.cancel();
                                if (getActivity() != null) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (response.body().getError() == Constants.NOERROR) {
                                            showError(response.body().getMessage(),
                                                    Objects.requireNonNull(getActivity()).getResources().getString(R.string.ok));
                                            // The local flag changes only after the server
                                            // confirms, so a failed request leaves the ad
                                            // followable.
                                            adv.setIsFavorite(true);
                                        } else {
                                            showErrorWithAction(response.body().getMessage(),
                                                    Objects.requireNonNull(getActivity()).getResources().getString(R.string.retry),ACTIONADDTOFOLLOW);

                                        }
                                    } else {
                                        showErrorWithAction(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network),
                                                getActivity().getResources().getString(R.string.retry),ACTIONADDTOFOLLOW);

                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<FollowResponse> call, Throwable t) {
                                progressDialog.cancel();
                                if (getActivity() != null) {
                                    showErrorWithAction(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network),
                                            getActivity().getResources().getString(R.string.retry),ACTIONADDTOFOLLOW);

                                }
                            }
                        });
                    }else {
                       showShouldLogin("يرجى تسجيل الدخول لمتابعة الإعلان");
                       progressDialog.cancel();
                    }

                } else {
                    showErrorWithAction(getActivity().getResources().getString(R.string.no_network),
                            getActivity().getResources().getString(R.string.retry),ACTIONADDTOFOLLOW);

                }
            }
        }
    }

    /**
     * Opens the amount dialog. An empty amount keeps the dialog open with an input error. Any
     * other input closes the dialog at once and sends the request, without waiting for the result.
     */
    private void addBid() {
        if (getActivity() != null) {
            BidDialog bidDialog = new BidDialog(Objects.requireNonNull(getActivity()));
            bidDialog.setAction(new BidDialog.BidListener() {
                @Override
                public void onBidClick(String bid) {
                    if (!bid.isEmpty()) {
                        sendBidRequest(bid);
                        bidDialog.cancel();
                    } else {
                        bidDialog.showInputError();
                    }
                }
            });
            bidDialog.setCancelable(true);
            bidDialog.show();
        }
    }

    /**
     * Sends the entered amount as a bid. On success, the max-bid label, adv and the shared list
     * entry take the server's new max bid, and the new bid goes to the top of the bid list. When
     * the response has no data or bid, or no adapter exists, the success changes nothing on
     * screen.
     */
    private void sendBidRequest(String bid) {
        if (getActivity() != null && adv != null) {
            if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                SharedPreferences pref = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity()));
                String userToken = pref.getString("token", null);
                if(userToken != null) {
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), "إضافة سومتك");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    ApiClient service = RetrofitProvider.getClient().create(ApiClient.class);
                    service.addBid(userToken, adv.getId(), bid).enqueue(new Callback<AddBidResponse>() {
                        @Override
                        public void onResponse(Call<AddBidResponse> call, Response<AddBidResponse> response) {
                            progressDialog.cancel();
                            if (getActivity() != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getError() == Constants.NOERROR) {
                                        if (response.body().getData() != null && response.body().getData().getBid() != null
                                                && auctionAdapter != null) {
                                            // Guards against a null list in the adapter, so the
                                            // insert below always has a list to add to.
                                            if (auctionAdapter.bids == null) auctionAdapter.bids = new ArrayList<>();
                                            soum.setText(response.body().getData().getMaxBid());
                                            if (adv != null) adv.setMaxBid(response.body().getData().getMaxBid());
                                            if(carList!= null && carList.carAdvs!=null && adv != null && position >= 0){
                                                carList.getCarAdvs().get(position).setMaxBid(response.body().getData().getMaxBid());
                                            }
                                            auctionAdapter.bids.add(0, response.body().getData().getBid());
                                            auctionAdapter.notifyDataSetChanged();
                                        }
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
                                    } else {
                                        // ACTIONBID makes the retry run addBid, which opens the
                                        // amount dialog again. The earlier amount is not kept, so
                                        // the user types it again.
                                        showErrorWithAction(response.body().getMessage(),
                                                Objects.requireNonNull(getActivity()).getResources().getString(R.string.retry),ACTIONBID);
                                    }
                                } else {
                                    showErrorWithAction(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network),
                                            getActivity().getResources().getString(R.string.retry),ACTIONBID);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AddBidResponse> call, Throwable t) {
                            progressDialog.cancel();
                            if (getActivity() != null) {
                                showErrorWithAction(Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_network),
                                        getActivity().getResources().getString(R.string.retry),ACTIONBID);

                            }
                        }
                    });
                }else {
                    //show login dialog
                    showShouldLogin("يرجى تسجيل الدخول لإضافة سوم");
                }


            } else {
                showErrorWithAction(getActivity().getResources().getString(R.string.no_network),
                        getActivity().getResources().getString(R.string.retry),ACTIONBID);
            }
        }
    }

    /**
     * The click listener is attached after show. The OK button closes the dialog and opens the
     * sign-in screen, and the No button only closes it.
     */
    private void showShouldLogin(String message) {
        if (getActivity() != null) {
            ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(), message);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.button_ok) {
                        dialog.cancel();
                        goLogin();
                    } else if (view.getId() == R.id.button_no) {
                        dialog.cancel();
                    }

                }
            });
        }
    }

    /**
     * Starts the sign-in activity on top. This fragment stays in place, so going back returns to
     * the same ad without reloading it.
     */
    private void goLogin() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), SignInActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Copies adv into the views and wires the click handlers, which read adv when they are
     * clicked. adv must not be null, because most lines below use it without a check, and the
     * status and price-range strings are compared with equals on them directly.
     */
    private void setData() {
        if (getActivity() != null) {
            title.setText(adv.getTitle());
            date.setText(adv.getUpdatedAt());
            brand.setText(adv.getBrand());
            model.setText(adv.getType());
            carClass.setText(adv.getClass_());
            state.setText(adv.getStatus());
            color.setText(adv.getColor());
            city.setText(adv.getCity());
            year.setText(String.valueOf(adv.getYear()));
            fuel.setText(adv.getFuel());
            gear.setText(adv.getTransmission());
            limit.setText(String.valueOf(adv.getPrice()));
            calls.setText(String.valueOf(adv.getPhoneCalls()));
            whatsapp.setText(String.valueOf(adv.getWhatsApp()));
            // Any value other than 1 shows the plain price. A value of 1 adds the negotiable
            // string after a space, so a price of 50000 is shown as the number, a space and that
            // string.
            if (adv.getNegotiable() != 1) {
                price.setText(String.valueOf(adv.getPrice()));
            } else {
                price.setText(String.valueOf(adv.getPrice() + " " + getString(R.string.negoiatable)));
            }
            desc.setText(adv.getDescription());
            // The max bid is shown only when the ad has at least one bid. Otherwise the label
            // reads "0", whatever getMaxBid returns.
            if (adv.getBids() != null && adv.getBids().size() > 0) {
                soum.setText(adv.getMaxBid());
            } else {
                soum.setText("0");
            }
            // The price range selects the indicator's background, and an empty range counts as the
            // first case. A value matching none of the four literals leaves the background the
            // layout already had.
            if (adv.getPriceRange().equals("مقبول") || adv.getPriceRange().equals("")) {
                priceMoasher.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.green));
            } else if (adv.getPriceRange().equals("اعلى من سعر السوق")) {
                priceMoasher.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ornge));
            } else if (adv.getPriceRange().equals("خرافى")) {
                priceMoasher.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.red));
            } else if (adv.getPriceRange().equals("مميز")) {
                priceMoasher.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.yellow));
            }
            // Shows one more than the count stored in the ad, so 41 is shown as 42. The extra one
            // counts the current visit. The ad object itself is not changed.
            int plusOne = adv.getViews() + 1;
            views.setText(String.valueOf(plusOne));
            walk.setText(String.valueOf(adv.getKilometers()));
            imported.setText(adv.getImporter());
            // Falls back to a fixed label when the owner or the owner's name is missing or empty.
            if (adv != null && adv.getOwner() != null && adv.getOwner().getName() != null && !adv.getOwner().getName().isEmpty()) {
                ownerName.setText(adv.getOwner().getName());
            } else {
                ownerName.setText("معلن");
            }
            // The avatar is loaded with a circle transform. A load error, or an owner with no
            // avatar, shows the details_avatar drawable instead.
            if (adv != null && adv.getOwner() != null && adv.getOwner().getAvatar() != null && !adv.getOwner().getAvatar().isEmpty()) {
                Picasso.get().load(adv.getOwner().getAvatar())
                        .error(getActivity().getResources().getDrawable(R.drawable.details_avatar))
                        .transform(new CircleTransform()).into(ownerPic);
            } else {
                ownerPic.setImageDrawable(getActivity().getDrawable(R.drawable.details_avatar));
            }
            brandTitle.setText(("عن سيارات ") + adv.getBrand());
            modelTitle.setText(("عن سيارات ") + adv.getType());
            brandDesc.setText(adv.getAboutBrand());
            modelDesc.setText(adv.getAboutType());
            // ScrollingMovementMethod lets these text views scroll their own content. Their touch
            // listeners ask the parent not to intercept, so a drag scrolls the text rather than
            // the page. The outer scroll view's listener later lets the parent intercept again.
            brandDesc.setMovementMethod(new ScrollingMovementMethod());
            modelDesc.setMovementMethod(new ScrollingMovementMethod());
            //scroll inside scroll revire state
            brandDesc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    brandDesc.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            modelDesc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    modelDesc.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            addComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only empty text is skipped, and the text is not trimmed, so whitespace-only
                    // comments are sent.
                    if (!commentEt.getText().toString().isEmpty()) {
                        postComment(commentEt.getText().toString());
                    }
                }
            });
            // The bid button follows the same status test as the auction section. It gets its
            // click handler only when it is visible.
            if (adv.getStatus().equals("جديد")) {
                soumha.setVisibility(View.GONE);
            } else {
                soumha.setVisibility(View.VISIBLE);
                soumha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addBid();
                    }
                });
            }
            if (adv.getStatus().equals("جديد")) {
                auctionContainer.setVisibility(View.GONE);
            } else {
                auctionContainer.setVisibility(View.VISIBLE);
            }
            // The call counter is sent and the local count raised before the number is checked, so
            // a tap that ends in the unavailable-number dialog still counts. When
            // getEnableComments returns 2, the number comes from the telravik_number string
            // resource instead of the owner's number.
            actionCall.setOnClickListener((View view)-> {
                        //update counters
                        updateStates(adv.getId(), "call");
                        adv.setPhoneCalls(adv.getPhoneCalls() + 1);
                        calls.setText(String.valueOf(adv.getPhoneCalls()));
                        if (adv.getEnableComments() == 2) {///telravik number
                            callOwner(getString(R.string.telravik_number));
                        } else if (adv.getOwner() != null && !adv.getOwner().getNumber().isEmpty()) {
                            callOwner(adv.getOwner().getNumber());
                        } else {
                            showError("رقم الهاتف غير متاح", "تم");
                        }
                    }
            );
            // Unlike call and WhatsApp, SMS updates no counter. The number, with its dialling
            // code, goes into an sms: URI opened with ACTION_VIEW, and the same resource-or-owner
            // choice applies.
            actionSMS.setOnClickListener((View view)-> {
                if (adv.getEnableComments() == 2) {///telravik number
                    String scapedNumber = CheckEntries.addCodeToNumber(getString(R.string.telravik_number));
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", scapedNumber, null)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (adv.getOwner() != null && !adv.getOwner().getNumber().isEmpty()) {
                    String scapedNumber = CheckEntries.addCodeToNumber(adv.getOwner().getNumber());
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", scapedNumber, null)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showError("رقم الهاتف غير متاح", "تم");
                }
            });
            // Works like the call button: the counter request, the local increment and the label
            // update all come first, and only then is the number chosen and opened through
            // whatsOwner.
            actionWhats.setOnClickListener((View view)-> {
                //update counters
                updateStates(adv.getId(), "whatsApp");
                adv.setWhatsApp(adv.getWhatsApp() + 1);
                whatsapp.setText(String.valueOf(adv.getWhatsApp()));
                if (adv.getEnableComments() == 2) {/// telravik number
                    whatsOwner(getString(R.string.telravik_number));
                } else if (adv.getOwner() != null && !adv.getOwner().getNumber().isEmpty()) {
                    whatsOwner(adv.getOwner().getNumber());
                } else {
                    showError("رقم الهاتف غير متاح", "تم");
                }
            });
            // Fills the option rows last. When the list is null or empty, the option container is
            // hidden.
            setOption(adv);

        }
    }

    /**
     * Posts a top-level comment of type "comment". adv.getId() is read before the token check, so
     * adv must be set. On success the comment goes to the top of the current adapter's list and
     * the input is cleared. If the list is collapsed, the new comment stays hidden until the
     * toggle opens it.
     */
    private void postComment(String text) {
        if (getActivity() != null) {
            SharedPreferences pref = PreferenceManager.getLoginPreferences(Objects.requireNonNull(getActivity()));
            String userToken = pref.getString("token", null);
            int adId = adv.getId();
            if (userToken != null) {
                if (NetworkManager.isOnline(Objects.requireNonNull(getActivity()))) {
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), "إضافة تعليق");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    ApiClient service = RetrofitProvider.getClient().create(ApiClient.class);
                    service.addComment(userToken, adId, "comment", text)
                            .enqueue(new Callback<CommentResponse>() {
                                @Override
                                public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                                    progressDialog.cancel();
                                    if (getActivity() != null)
                                        if (response.isSuccessful() && response.body() != null) {
                                            if (response.body().getError() == Constants.NOERROR) {
                                                if (response.body() != null) {
                                                    if (commentsAdapter != null) {
                                                        // Creates the list when the adapter holds none, so
                                                        // the insert at index 0 always has a list to add to.
                                                        if (commentsAdapter.comments == null)
                                                            commentsAdapter.comments = new ArrayList<>();
                                                        commentsAdapter.comments.add(0, response.body().getComment());
                                                        commentsAdapter.notifyDataSetChanged();
                                                        commentEt.setText("");
                                                    }
                                                }
                                            } else if (response.body().getError() == Constants.LOGINERROR) {
                                                showShouldLogin("يرجى تسجيل الدخول لإضافة تعليق");

                                            } else {
                                                String serverMessage = response.body().getMessage();
                                                // The "xx" tag matches no retry case, so this dialog
                                                // only shows the server message and closes.
                                                showErrorWithAction(serverMessage, Objects.requireNonNull(getActivity()).getString(R.string.close),"xx");
                                            }
                                        } else {
                                            // ACTIONCOMMENT makes the retry call postComment with
                                            // the input box's current text. That text is only
                                            // cleared on success, so the same comment is sent
                                            // again.
                                            showErrorWithAction(getActivity().getString(R.string.no_network), getActivity().getString(R.string.retry), ACTIONCOMMENT);
                                        }
                                }

                                @Override
                                public void onFailure(Call<CommentResponse> call, Throwable t) {
                                    progressDialog.cancel();
                                    //crashlytics
                                    Crashlytics.setString("method","add comment");
                                    Crashlytics.setString("adv id", String.valueOf(adv.getId()));
                                    Crashlytics.logException(t);
                                    if (getActivity() != null)
                                        showErrorWithAction(Objects.requireNonNull(getActivity()).getString(R.string.no_network), getActivity().getString(R.string.retry), ACTIONCOMMENT);
                                }
                            });
                } else {
                    showErrorWithAction(Objects.requireNonNull(getActivity()).getString(R.string.no_network), getActivity().getString(R.string.retry), ACTIONCOMMENT);
                }
            } else {
                showShouldLogin("يرجى تسجيل الدخول لإضافة تعليق");

            }
        }
    }

    /**
     * Replaces the related-ads adapter with a horizontal one built from the given list. A null
     * list or a detached fragment leaves the recycler as it was.
     */
    private void setSimilar(ArrayList<RelatedAd> list) {
        if (getActivity() != null && list != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            similarRecycler.setLayoutManager(layoutManager);
            similarAdapter = new SimilarRecyclerAdapter(getActivity(), list, new SimilarRecyclerAdapter.SimilarListener() {
                @Override
                public void onSimilarItemClick(View view, int id) {
                    if (getActivity() != null) {
                        // Stores the current ad in this fragment's own arguments before
                        // navigating. When the user comes back and the view is created again,
                        // onCreateView finds the parcel and shows the ad without a new request.
                        Bundle args = new Bundle();
                        args.putParcelable(CarAdv.class.getSimpleName(), adv);
                        setArguments(args);
                        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
                        // The new details screen gets only CARID and no "pos", so it loads by id
                        // with position -1 and never writes into the shared list.
                        Bundle arg = new Bundle();
                        arg.putInt("CARID", id);
                        navController.navigate(R.id.action_global_detailsFragment, arg);
                    }
                }
            });
            similarRecycler.setAdapter(similarAdapter);
        }
    }

    /**
     * Builds the bid adapter. isMine is read once here, so later ownership changes reach the
     * adapter only through swapBidList in updateAdapters.
     */
    private void setBids(ArrayList<Bid> list) {
        if (list != null) {
            boolean isMine = false;
            if (adv != null) {
                isMine = adv.getIsMine();
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            bidRecycler.setLayoutManager(layoutManager);
            auctionAdapter = new AuctionAdapter(getActivity(), list, new AuctionAdapter.BidListener() {

                @Override
                public void onBidPhoneClick(TextView view, String phone) {
                    // A bidder's phone is revealed in the tapped cell only for a signed-in user.
                    // For anyone else the tap does nothing.
                    if (isLogin()) {
                        view.setText(phone);
                        view.setBackgroundColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.liteGray));
                        view.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.darkgray));
                    }
                }
            }, isMine);
            bidRecycler.setAdapter(auctionAdapter);
        }
    }

    /**
     * Signed in means a token exists in the login preferences. The token is not checked for
     * validity, so the server's LOGINERROR replies handle expired tokens.
     */
    private boolean isLogin() {
        return getActivity() != null && PreferenceManager.getLoginPreferences(getActivity()).getString("token", null) != null;
    }

    /**
     * Fills at most six fixed option views in list order, and entries past the sixth are ignored.
     * For example, eight options show the first six. Views are only ever made visible here, so
     * unused rows keep the visibility set in the layout.
     */
    private void setOption(CarAdv adv) {
        ArrayList<String> mOptions = adv.getOtherOptions();
        if (mOptions != null && mOptions.size() > 0) {
            for (int i = 0; i < mOptions.size(); i++) {
                if (i == 0) {
                    option1.setVisibility(View.VISIBLE);
                    option1.setText(mOptions.get(i));
                }
                if (i == 1) {
                    option2.setVisibility(View.VISIBLE);
                    option2.setText(mOptions.get(i));
                }
                if (i == 2) {
                    option3.setVisibility(View.VISIBLE);
                    option3.setText(mOptions.get(i));
                }
                if (i == 3) {
                    option4.setVisibility(View.VISIBLE);
                    option4.setText(mOptions.get(i));
                }
                if (i == 4) {
                    option5.setVisibility(View.VISIBLE);
                    option5.setText(mOptions.get(i));
                }
                if (i == 5) {
                    option6.setVisibility(View.VISIBLE);
                    option6.setText(mOptions.get(i));
                }
            }
        } else {
            optionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a one-button error dialog. Its button runs the retry chosen by the method tag and then
     * cancels the dialog, and unknown tags only cancel it.
     */
    private void showErrorWithAction(String message, String action, String method) {
        if (getActivity() != null) {
            ActionErrorDialog errorDialog = new ActionErrorDialog(Objects.requireNonNull(getActivity()), message, action);
            errorDialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (method) {
                        case ACTIONADDTOFOLLOW:
                            addToFollow();
                            break;
                        case ACTIONBID:
                            addBid();
                            break;
                        case ACTIONCOMMENT:
                            postComment(commentEt.getText().toString());
                            break;
                    }
                    errorDialog.cancel();
                }
            });
            errorDialog.setCancelable(true);
            errorDialog.show();
        }
    }

    /**
     * Retry dialog used while the ad could not be loaded. Retry requests the same id again.
     */
    private void showErrorForCarById(String message, int id) {
        if (getActivity() != null) {
            ActionErrorDialog errorDialog = new ActionErrorDialog(Objects.requireNonNull(getActivity()),
                    message, getActivity().getString(R.string.retry));
            errorDialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss, not cancel: the OnCancelListener below would leave the screen
                    // while the retry is loading the ad.
                    getCarByID(id);
                    errorDialog.dismiss();
                }
            });
            errorDialog.setCancelable(true);
            // Cancelling by back press or an outside tap leaves the screen, since there is no ad
            // to show.
            errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            errorDialog.show();
        }
    }

    /**
     * Shows a retry dialog for a reply that could not be sent. Retry sends the same reply again.
     */
    private void showReplyError(Integer adId, Integer commentId, String text,
                                ReplyAdapter replyAdapter, EditText replyEt) {
        if (getActivity() != null) {
            ActionErrorDialog errorDialog = new ActionErrorDialog(getActivity(),
                    getActivity().getString(R.string.no_network), getActivity().getString(R.string.retry));
            errorDialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addReply(adId, commentId, text, replyAdapter, replyEt);
                    errorDialog.dismiss();
                }
            });
            // Cancelling without retry leaves the reply unsent. The reply box keeps its text
            // because addReply clears it only on success.
            errorDialog.setCancelable(true);
            errorDialog.show();
        }
    }

    /**
     * Plain message dialog whose single button only closes it, with nothing retried.
     */
    private void showError(String message, String action) {
        if (getActivity() != null) {
            ErrorDialog errorDialog = new ErrorDialog(Objects.requireNonNull(getActivity()), message, action);
            errorDialog.setCancelable(true);
            errorDialog.show();
        }

    }

    /**
     * Loads the image at slideIndex and wires the arrows around the given list. updateAdapters
     * calls this only with a non-empty list. slideIndex is not reset, so when it is past the end
     * of a shorter new list, the first load is skipped.
     */
    private void setImages(ArrayList<Image> imageList) {
        if (imageList == null) return;
        if (imageList.size() > slideIndex && getActivity() != null && !imageList.get(slideIndex).getImageUrl().isEmpty()) {
            Picasso.get().load(imageList.get(slideIndex).getImageUrl())
                    .error(getActivity().getResources()
                            .getDrawable(R.drawable.no_car))
                    .into(slideView);
        }
        slideLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left arrow moves forward and wraps from the last entry to 0. With four
                // images, index 3 goes to 0. An entry with an empty URL moves the index but leaves
                // the previous picture in the slider.
                if (slideIndex == imageList.size() - 1) {
                    slideIndex = 0;
                    if (imageList.size() > slideIndex && (!imageList.get(slideIndex).getImageUrl().isEmpty())) {
                        Picasso.get().load(imageList.get(slideIndex).getImageUrl())
                                .error(Objects.requireNonNull(getActivity()).getResources().getDrawable(R.drawable.no_car))
                                .into(slideView);
                    }
                } else {
                    slideIndex += 1;
                    if (imageList.size() > slideIndex && (!imageList.get(slideIndex).getImageUrl().isEmpty())) {
                        Picasso.get().load(imageList.get(slideIndex).getImageUrl())
                                .error(Objects.requireNonNull(getActivity()).getResources().getDrawable(R.drawable.no_car))
                                .into(slideView);
                    }
                }
            }
        });
        slideRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right arrow moves backward and wraps from 0 to the last entry. With four
                // images, index 0 goes to 3. Empty URLs are skipped the same way as for the left
                // arrow.
                if (slideIndex == 0) {
                    slideIndex = imageList.size() - 1;
                    if (imageList.size() > slideIndex && (!imageList.get(slideIndex).getImageUrl().isEmpty())) {
                        Picasso.get().load(imageList.get(slideIndex).getImageUrl())
                                .error(Objects.requireNonNull(getActivity()).getResources().getDrawable(R.drawable.no_car))
                                .into(slideView);
                    }
                } else {
                    slideIndex -= 1;
                    if (imageList.size() > slideIndex && (!imageList.get(slideIndex).getImageUrl().isEmpty())) {
                        Picasso.get().load(imageList.get(slideIndex).getImageUrl())
                                .error(Objects.requireNonNull(getActivity()).getResources().getDrawable(R.drawable.no_car))
                                .into(slideView);
                    }
                }
            }
        });
    }
}
