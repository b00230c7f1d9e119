/*
 * Shows a car valuation result passed in the fragment arguments and offers two follow-ups:
 * searching listings for similar cars, or adding a new car. onCreateView binds the text views and
 * reads the parcelled CarValue stored under its simple class name. It then either fills the texts
 * through setData or shows a blocking error dialog. Both buttons read the brand, model, class,
 * year and walked-distance values from the arguments and write them back, with the CarValue, as
 * this fragment's new arguments. They then navigate through the activity's nav host, giving the
 * destination a separate bundle.
 */
package com.telravik.main_app.car_value;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.models.CarValue;
import com.telravik.models.Constants;
import com.telravik.models.SearchParams;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.dialog.ActionErrorDialog;

import java.util.ArrayList;

public class CarValueResultFragment extends Fragment {

    /**
     * Result parcelled in the arguments; null until onCreateView reads it, and put back into the
     * rewritten arguments by search and addNewCar.
     */
    private CarValue carValue;
    private TextView brand, model, carClass, state, year, walk, price;
    /**
     * Position in Constants.getSlides() of the shown slide; kept on the fragment so it lasts
     * between arrow clicks.
     */
    private int slideIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_car_value_result, container, false);

        //texts
        brand = v.findViewById(R.id.brand);
        model = v.findViewById(R.id.value_res_model);
        carClass = v.findViewById(R.id.value_res_car_class);
        year = v.findViewById(R.id.value_res_year);
        state = v.findViewById(R.id.value_res_state);
        walk = v.findViewById(R.id.value_res_walk);
        price = v.findViewById(R.id.price);

        //Button
        final Button add = v.findViewById(R.id.button_value_add_new);
        final Button search = v.findViewById(R.id.button_value_search);


        //data
        if (getArguments() != null && getArguments().containsKey(CarValue.class.getSimpleName())) {
            carValue = getArguments().getParcelable(CarValue.class.getSimpleName());
            if (carValue != null && carValue.getData() != null)
                setData();
            else showError(getString(R.string.no_network));
        }

        //click
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    addNewCar();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        return v;
    }

    /**
     * dailog showing error
     *
     * @param error error text
     */
    private void showError(String error) {
        // The dialog is built on the activity, so a detached fragment shows nothing.
        if (getActivity() == null) return;
        final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), error, getString(R.string.close));
        dialog.setAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    dialog.cancel();
                    getActivity().onBackPressed();
                }
            }
        });

        // Not cancelable, so back presses and outside taps can't dismiss it; the close action is
        // the only way out, and it also leaves this screen through onBackPressed.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * go to sign in
     */
    private void goLogin() {

        startActivity(new Intent(getActivity(), SignInActivity.class));
    }


    /**
     * set data
     */
    private void setData() {

        try {
            if (carValue == null || carValue.getData() == null) return;
            if (carValue.getData() != null) {
                brand.setText(carValue.getData().getBrand());
                model.setText(carValue.getData().getType());
                carClass.setText(carValue.getData().getClass_());
                walk.setText(carValue.getData().getWalkedKilos());
                state.setText(carValue.getData().getStatus());
                year.setText(carValue.getData().getYear());
                // Each price is wrapped in the Unicode left-to-right embedding and pop-formatting
                // marks so the numbers keep their digit order inside the right-to-left Arabic
                // sentence.
                price.setText("قيمة السيارة تتراوح من \u202a" + carValue.getData().getPriceDown() + "\u202c إلى \u202a" + carValue.getData().getPriceUp() + "\u202c ريال سعودى ");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * search
     */
    private void search() {
        if (getActivity() == null || getArguments() == null) return;
        Bundle bundle = new Bundle();
        bundle.putParcelable(CarValue.class.getSimpleName(), carValue);
        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        // Missing keys read as 0 for ints and longs and as null for the year, following Bundle
        // defaults.
        final int brandId = getArguments().getInt("BRANDID");
        final int type = getArguments().getInt("MODELID");
        final int classType = getArguments().getInt("CLASSID");
        final long walked = getArguments().getLong("WALK");
        final String year = getArguments().getString("YEAR");
        int yearValueFirst = 0;
        int yearValueSecond = 0;
        // Widens the search to one year on each side: a year of "2015" gives 2014 to 2016. A null
        // or non-numeric year throws before either value is assigned, so both stay 0.
        try {
            // search little margin of the year
            yearValueFirst = Integer.parseInt(year) - 1;
            yearValueSecond = yearValueFirst + 2;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        final SearchParams params;
        // Falls back to the exact year as both bounds when parsing failed or the lower bound is
        // not positive; for example "0" gives -1 and lands here.
        if (yearValueFirst > 0 && yearValueSecond > yearValueFirst) {
            params = new SearchParams(false, true, brandId,
                    type, classType, -1, String.valueOf(yearValueFirst), String.valueOf(yearValueSecond), null, null);
        } else {
            params = new SearchParams(false, true, brandId,
                    type, classType, -1, year, year, null, null);
        }
        final Bundle searchBundle = new Bundle();
        searchBundle.putParcelable(SearchParams.class.getSimpleName(), params);
        bundle.putInt("BRANDID", brandId);
        bundle.putInt("MODELID", type);
        bundle.putInt("CLASSID", classType);
        bundle.putString("YEAR", year);
        bundle.putLong("WALK", walked);
        // Replaces this fragment's arguments, so onCreateView finds the CarValue and the ids again
        // when the back stack returns here.
        setArguments(bundle);
        // The destination receives only the SearchParams, not the ids bundle.
        navController.navigate(R.id.action_carValueFragmentResult_to_searchResultsFragment, searchBundle);
    }

    /**
     * add car
     */
    private void addNewCar() {
        if (getActivity() == null || getArguments() == null) return;

        Bundle bundle = new Bundle();
        bundle.putParcelable(CarValue.class.getSimpleName(), carValue);
        // Destination bundle with the same ids, year and distance but no CarValue, while bundle
        // becomes this fragment's own arguments, as in search.
        Bundle bundleNext = new Bundle();
        final int brandId = getArguments().getInt("BRANDID");
        final int type = getArguments().getInt("MODELID");
        final int classType = getArguments().getInt("CLASSID");
        final String year = getArguments().getString("YEAR");
        final long walked = getArguments().getLong("WALK");
        bundle.putInt("BRANDID", brandId);
        bundle.putInt("MODELID", type);
        bundle.putInt("CLASSID", classType);
        bundle.putString("YEAR", year);
        bundle.putLong("WALK", walked);
        setArguments(bundle);
        bundleNext.putInt("BRANDID", brandId);
        bundleNext.putInt("MODELID", type);
        bundleNext.putInt("CLASSID", classType);
        bundleNext.putString("YEAR", year);
        bundleNext.putLong("WALK", walked);

        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);

        navController.navigate(R.id.action_carValueFragmentResult_to_addNewCarFragment, bundleNext);
    }

    @SuppressWarnings("Depcation")
    private void setSlider(final View v) {
        final ImageView slide = v.findViewById(R.id.slide_pic);
        final ImageView imageRight = v.findViewById(R.id.slide_right);
        final ImageView imageLeft = v.findViewById(R.id.slide_left);
        final ArrayList<Integer> slides = Constants.getSlides();

        if (slides.size() > 0 && getActivity() != null) {
            slide.setImageDrawable(getActivity().getDrawable(slides.get(slideIndex)));
        }
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getActivity() == null) return;
                // The left arrow moves forward and wraps from the last slide to the first; the
                // right arrow does the reverse, so with 3 slides index 0 goes to 2.
                if (slideIndex == slides.size() - 1) {
                    slideIndex = 0;
                    slide.setImageDrawable(getActivity().getDrawable(slides.get(slideIndex)));
                } else {
                    slideIndex++;
                    slide.setImageDrawable(getActivity().getDrawable(slides.get(slideIndex)));
                }
            }
        });
        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getActivity() == null) return;
                if (slideIndex == 0) {
                    slideIndex = slides.size() - 1;
                    slide.setImageDrawable(getActivity().getDrawable(slides.get(slideIndex)));
                } else {
                    slideIndex--;
                    slide.setImageDrawable(getActivity().getDrawable(slides.get(slideIndex)));
                }
            }
        });
    }

    /**
     * kilos walked degree
     *
     * @param walked kilos walked value
     */
    private int countWalked(final long walked) {

        // Maps distance to a band from 1 to 4: 100000 and above is 4, 50001 to 99999 is 3, 1001 to
        // 50000 is 2, and anything lower, negatives included, is 1; for example 75000 gives 3.
        if (walked >= 100000) {
            return 4;
        } else if (walked >= 50001) {
            return 3;
        } else if (walked >= 1001) {
            return 2;
        } else {
            return 1;
        }


    }

}
