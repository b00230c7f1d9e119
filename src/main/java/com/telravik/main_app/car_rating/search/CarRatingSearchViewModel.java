/*
 * Holds a RatingSearchModel through a plain getter and setter and keeps the application context.
 * Its click handlers only write debug log lines, and onAddClick also shows a short toast using the
 * clicked view's context. None of them passes data on or navigates.
 */
package com.telravik.main_app.car_rating.search;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;

import com.telravik.main_app.car_rating.search.model.PopularRates;
import com.telravik.main_app.car_rating.search.model.RatingSearchModel;
import com.telravik.main_app.car_rating.search.model.TopRated;

public class CarRatingSearchViewModel extends AndroidViewModel {
    RatingSearchModel model;
    Context context;
    public CarRatingSearchViewModel(Application application) {
        super(application);
        // Taken from the Application, so it lasts as long as the app rather than as long as one
        // screen.
        context = application.getApplicationContext();
    }

    public RatingSearchModel getModel() {
        return model;
    }

    public void setModel(RatingSearchModel model) {
        this.model = model;
    }

    public void onPopularItemClick(PopularRates popularRates){
        Log.d("ViewModel", "onPopularItemClick click ");
    }

    public void onAddClick(View view){
        Log.d("ViewModel", "onAddClick click ");
        Toast.makeText(view.getContext(), "onAddClick click", Toast.LENGTH_SHORT).show();
    }

    public void onTopItemClick(TopRated topRated){
        Log.d("ViewModel", "onTopItemClick click ");
    }
    public void onAddReviewClick(TopRated topRated){
        Log.d("ViewModel", "onAddReviewClick click ");
    }
}
