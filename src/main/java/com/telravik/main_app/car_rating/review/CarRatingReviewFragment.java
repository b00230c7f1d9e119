/*
 * Shows one car's rating breakdown and its list of individual review comments, and hands off to
 * the rating questions screen. When the view is built, it reads brand, model, class, year and
 * possibly an already loaded review from the arguments. If a review is present, it is drawn at
 * once; otherwise a Retrofit request fetches it, provided brand, model and year are usable, and an
 * error dialog is shown when they are not. The loaded review sits in `model`, which updateData
 * turns into rating bars, a photo and adapter rows before sizing the list. The pending call and
 * its dialog are kept so onDestroyView can cancel and close them.
 */
package com.telravik.main_app.car_rating.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.car_rating.review.model.CarRateReview;
import com.telravik.models.Constants;
import com.telravik.util.NetworkManager;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarRatingReviewFragment extends Fragment {
    TextView title, totalRatingValue;
    ImageView carPic;
    RatingBar totalRating, drivingFacilityRate, enginePerformanceRate, issuesRepetitionRate, fuelConsumptionRate, maintenanceCostRate;
    RecyclerView recyclerView;
    ReviewCommentAdapter adapter;
    /**
     * Review on screen, set from the arguments or from a successful response; while it is null,
     * updateData draws nothing and the add-rating button does nothing.
     */
    CarRateReview model;
    /**
     * Each ID is -1 when its argument key is missing; a missing class ID does not block the
     * request and is sent as -1.
     */
    int brandID, modelID, classID;
    String year;
    /**
     * Both are kept only so onDestroyView can stop a request that is still running and remove its
     * dialog.
     */
    Call<CarRateReview> reviewCall;
    ProgressDialog reviewProgress;
    public CarRatingReviewFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_rating_review,container,false);
        title = view.findViewById(R.id.title);
        totalRatingValue = view.findViewById(R.id.rate_value);
        carPic = view.findViewById(R.id.car_pic);
        totalRating = view.findViewById(R.id.over_all_rating);
        drivingFacilityRate = view.findViewById(R.id.drive_bar);
        enginePerformanceRate = view.findViewById(R.id.engin_bar);
        issuesRepetitionRate = view.findViewById(R.id.error_bar);
        fuelConsumptionRate = view.findViewById(R.id.fuel_bar);
        maintenanceCostRate = view.findViewById(R.id.cost_bar);
        recyclerView = view.findViewById(R.id.comment_recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list, so rows appear only after updateData calls swapList.
        adapter = new ReviewCommentAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        Button addRating = view.findViewById(R.id.add_rating);
        addRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a review has loaded, so the next screen always receives
                // a non-null model.
                if (getActivity()!=null && model!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("BRANDID", brandID);
                    bundle.putInt("MODELID", modelID);
                    bundle.putInt("CLASSID", classID);
                    bundle.putString("YEAR", year);
                    bundle.putParcelable(Constants.CARRATINGREVIEWMODEL, model);
                    // The fragment's own arguments are replaced too, so a rebuilt view reads this
                    // same bundle, model included, in onCreateView.
                    setArguments(bundle);
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_carRatingReviewFragment_to_carRatingQuestionsFragment, bundle);

                }
            }
        });

        // Decides between three paths: draw a review passed in, fetch one, or show an error when
        // there is nothing to work with.
        if (getArguments() != null){
            brandID = getArguments().getInt("BRANDID", -1);
            modelID = getArguments().getInt("MODELID", -1);
            classID = getArguments().getInt("CLASSID", -1);
            year = getArguments().getString("YEAR", "");
            model = getArguments().getParcelable(Constants.CARRATINGREVIEWMODEL);
            if (model == null){
                // For example, brand 3, model 7 and year "2018" start a request even if CLASSID is
                // missing, while an empty year or a brand of -1 goes to the error dialog.
                if (brandID != -1 && modelID != -1 && year != null && !year.equals("")){
                    getReviewModel();
                }else {
                    showError("خطأ فى تحميل البيانات");
                }
            }else {
                updateData();
            }
        }else {
            showError("خطأ فى تحميل البيانات");
        }

        return view;
    }

    /**
     * Loads the review data once; a blocking progress dialog stays up until the request succeeds
     * or fails, or the view goes.
     */
    private void getReviewModel(){
        // When offline, no request or progress dialog is made and only the error dialog appears.
        if (getActivity()!=null && NetworkManager.isOnline(getActivity())) {
            // The dialog cannot be cancelled by the user, so it stays up until a callback or
            // onDestroyView closes it.
            ProgressDialog progress = new ProgressDialog(getActivity(), getResources().getString(R.string.loading));
            progress.setCancelable(false);
            progress.show();
            reviewProgress = progress;
            reviewCall = RetrofitProvider.getClient().create(ApiClient.class).getRatingReviewData(brandID, modelID, classID, year);
            reviewCall.enqueue(new Callback<CarRateReview>() {
                @Override
                public void onResponse(Call<CarRateReview> call, Response<CarRateReview> response) {
                    // The dialog is closed first on every response, whether or not the body can be
                    // used.
                    progress.cancel();
                    // A body counts only when isEmpty is false, meaning data, ratings, overall
                    // rating and error are all present; a body that is null or incomplete falls to
                    // the error branch.
                    if (response.body() != null && !response.body().isEmpty()) {
                        model  = response.body();
                        updateData();
                    } else if (getActivity() != null) {
                        showError(getString(R.string.no_network));
                    }
                }

                @Override
                public void onFailure(Call<CarRateReview> call, Throwable t) {
                    progress.cancel();
                    // A call cancelled with its view (onDestroyView) is no failure to show.
                    if (getActivity() != null && !call.isCanceled()) {
                        showError(getString(R.string.no_network));
                    }
                }
            });
        }else if (getActivity()!=null) {
            showError(getResources().getString(R.string.no_network));
        }
    }

    /**
     * A request still running when the view goes is cancelled and its dialog closed; a view built
     * again asks again.
     */
    @Override
    public void onDestroyView() {
        if (reviewCall != null) reviewCall.cancel();
        if (reviewProgress != null) reviewProgress.dismiss();
        super.onDestroyView();
    }

    /**
     * Fills the header, the six rating bars, the photo and the comment list from `model`; it does
     * nothing when detached or when the data or overall rating is missing.
     */
    private void updateData(){
        if (getActivity()!=null && model!=null && model.getData()!=null && model.getData().getTheOverallRating()!=null){
            title.setText(model.getData().getTheOverallRating().getTitle());
            // The text shows the raw server string, while the bar shows the parsed float, which is
            // 0 when parsing fails.
            totalRatingValue.setText(model.getData().getTheOverallRating().getOverallRating());
            totalRating.setRating(model.getData().getTheOverallRating().getFloatOverallRating());
            enginePerformanceRate.setRating(model.getData().getTheOverallRating().getFloatEnginePerformance());
            issuesRepetitionRate.setRating(model.getData().getTheOverallRating().getFloatIssuesRepetition());
            maintenanceCostRate.setRating(model.getData().getTheOverallRating().getFloatMaintenanceCost());
            fuelConsumptionRate.setRating(model.getData().getTheOverallRating().getFloatFuelConsumption());
            drivingFacilityRate.setRating(model.getData().getTheOverallRating().getFloatDrivingFacility());
            // Picasso loads a non-empty photo and swaps in the placeholder if loading fails; a
            // null or empty photo gets the placeholder straight away.
            if (model.getData().getTheOverallRating().getPhoto()!=null && !model.getData().getTheOverallRating().getPhoto().isEmpty()) {
                Picasso.get().load(model.getData().getTheOverallRating().getPhoto()).error(getActivity().getResources().getDrawable(R.drawable.no_car)).into(carPic);
            }else {
                carPic.setImageDrawable(getActivity().getDrawable(R.drawable.no_car));
            }
            if (adapter != null) {
                // swapList ignores a null ratings list, so earlier rows stay, and the height is
                // then recomputed from the adapter's real count.
                adapter.swapList(model.getData().getRatings());
                updateRecyclerSize(adapter);
            }
        }
    }

    /**
     * Sets a fixed list height of 80dp per row below five rows and 400dp from five rows on; for
     * example, at density 2.0, 3 rows give round(3*80*2.0)=480px, 7 rows give 800px, and 0 rows
     * give 0.
     */
    private void updateRecyclerSize(ReviewCommentAdapter adapter){
        if (getActivity()!=null){
            int count = adapter.getItemCount();
            if (count < 5){
                int height = Math.round(count*80*getActivity().getResources().getDisplayMetrics().density);
                recyclerView.getLayoutParams().height = height;
            }else {
                int height = Math.round(400*getActivity().getResources().getDisplayMetrics().density);
                recyclerView.getLayoutParams().height = height;
            }
        }
    }

    /**
     * Each call opens a new dialog that the user can dismiss; nothing is shown once the fragment
     * is detached.
     */
    private void showError(String message){
        if (getActivity()!=null) {
            ErrorDialog dialog = new ErrorDialog(getActivity(), message, getString(R.string.close));
            dialog.setCancelable(true);
            dialog.show();
        }
    }
}
