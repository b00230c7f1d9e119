/*
 * Collects five scores and a comment for one car and posts them. onCreateView finds the rating
 * bars, reads the car ids from the arguments and wires the send button. sendRate checks the ids,
 * each bar and the network, shows a blocking progress dialog and enqueues createRate. The callback
 * then either opens the review screen through openReview or shows an error dialog. The ids read in
 * onCreateView are the state that sendRate and openReview share.
 */
package com.telravik.main_app.car_rating.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.main_app.car_rating.review.model.CarRateReview;
import com.telravik.models.Constants;
import com.telravik.models.NormalResponse;
import com.telravik.util.NetworkManager;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rating questions for one car (BRANDID, MODELID, CLASSID, YEAR in the arguments): five scores
 * and a comment, sent with createRate. On success the review screen of that car is opened again,
 * so its averages include the new rating.
 */
public class CarRatingQuestionsFragment extends Fragment {
    /**
     * The check loop and the createRate arguments both read the five bars in this same order.
     */
    RatingBar drivingFacilityRate, enginePerformanceRate, issuesRepetitionRate, maintenanceCostRate, fuelConsumptionRate;
    EditText comment;
    /**
     * Each id is -1 when it is missing from the arguments; sendRate refuses brand and model ids of
     * 0 or less.
     */
    int brandID, modelID, classID;
    String year;

    public CarRatingQuestionsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_rating_questions, container, false);
        drivingFacilityRate = view.findViewById(R.id.driving_facility_bar);
        enginePerformanceRate = view.findViewById(R.id.engine_performance_bar);
        issuesRepetitionRate = view.findViewById(R.id.issues_repetition_bar);
        maintenanceCostRate = view.findViewById(R.id.maintenance_cost_bar);
        fuelConsumptionRate = view.findViewById(R.id.fuel_consumption_bar);
        comment = view.findViewById(R.id.rate_comment);

        // Without arguments the ids stay 0 and year stays null, so sendRate shows the load error.
        if (getArguments() != null) {
            brandID = getArguments().getInt(Constants.BRANDID, -1);
            modelID = getArguments().getInt(Constants.MODELID, -1);
            classID = getArguments().getInt(Constants.CLASSID, -1);
            year = getArguments().getString(Constants.YEAR, "");
            // The review screen also passes its loaded model; its title names the car.
            CarRateReview model = getArguments().getParcelable(Constants.CARRATINGREVIEWMODEL);
            // Every link of the chain is checked, so a partly filled model leaves the layout's own
            // title in place.
            if (model != null && model.getData() != null && model.getData().getTheOverallRating() != null
                    && model.getData().getTheOverallRating().getTitle() != null) {
                ((TextView) view.findViewById(R.id.title)).setText(model.getData().getTheOverallRating().getTitle());
            }
        }

        view.findViewById(R.id.send_rating).setOnClickListener(v -> sendRate());
        return view;
    }

    /**
     * Every score must be chosen (at least one star); the comment may be empty.
     */
    private void sendRate() {
        if (getActivity() == null) {
            return;
        }
        // classID is not checked here, so a missing class (-1) is still sent.
        if (brandID <= 0 || modelID <= 0 || year == null || year.isEmpty()) {
            showError("خطأ فى تحميل البيانات");
            return;
        }
        RatingBar[] bars = {drivingFacilityRate, enginePerformanceRate, issuesRepetitionRate, maintenanceCostRate, fuelConsumptionRate};
        for (RatingBar bar : bars) {
            // A bar with no star reads 0. The first such bar gets focus and sending stops, so one
            // tap reports one bar.
            if (bar.getRating() <= 0) {
                bar.requestFocus();
                showError("يرجى الإجابة على جميع الأسئلة");
                return;
            }
        }
        // The network is checked only after the form passes, so an offline user still sees form
        // errors first.
        if (!NetworkManager.isOnline(getActivity())) {
            showError(getString(R.string.no_network));
            return;
        }
        // The dialog is not cancelable, so the screen stays blocked until one of the callbacks
        // closes it.
        ProgressDialog progress = new ProgressDialog(getActivity(), getString(R.string.loading));
        progress.setCancelable(false);
        progress.show();
        // The comment is trimmed, so text that is only blanks goes out as an empty string.
        RetrofitProvider.getClient().create(ApiClient.class).createRate(brandID, modelID, classID, year,
                comment.getText().toString().trim(),
                drivingFacilityRate.getRating(), enginePerformanceRate.getRating(),
                issuesRepetitionRate.getRating(), maintenanceCostRate.getRating(),
                fuelConsumptionRate.getRating()).enqueue(new Callback<NormalResponse>() {
            @Override
            public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                // The dialog is closed first on every outcome, before the check for a detached
                // fragment.
                progress.cancel();
                if (getActivity() == null) {
                    return;
                }
                // Success needs an HTTP success, a body and NOERROR. A body with any other code
                // shows the server's message, and no body or no message shows the network text.
                if (response.isSuccessful() && response.body() != null && response.body().getError() == Constants.NOERROR) {
                    openReview();
                } else if (response.body() != null && response.body().getMessage() != null) {
                    showError(response.body().getMessage());
                } else {
                    showError(getString(R.string.no_network));
                }
            }

            @Override
            public void onFailure(Call<NormalResponse> call, Throwable t) {
                // A transport failure shows the same network text as a reply without a body.
                progress.cancel();
                if (getActivity() != null) {
                    showError(getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * Opens the car's review without a cached model, so it is loaded again with the new rating.
     */
    private void openReview() {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.BRANDID, brandID);
        bundle.putInt(Constants.MODELID, modelID);
        bundle.putInt(Constants.CLASSID, classID);
        bundle.putString(Constants.YEAR, year);
        // findNavController needs R.id.nav_host_fragment in the activity's layout, otherwise it
        // throws.
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                .navigate(R.id.action_carRatingQuestionsFragment_to_carRatingReviewFragment, bundle);
    }

    private void showError(String message) {
        if (getActivity() != null) {
            // The dialog is cancelable and is closed by its close button.
            ErrorDialog dialog = new ErrorDialog(getActivity(), message, getString(R.string.close));
            dialog.setCancelable(true);
            dialog.show();
        }
    }
}
