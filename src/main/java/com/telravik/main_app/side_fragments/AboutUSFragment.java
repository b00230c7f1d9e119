/*
 * Inflates fragment_about_u and runs an image slider on it. onCreateView hands the inflated view
 * to setSlider, which opens on a random slide from Constants.getSlides and wires the two arrow
 * images to step through that list with wrap-around, both listeners sharing slideIndex.
 */
package com.telravik.main_app.side_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.telravik.R;
import com.telravik.models.Constants;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fragment for the about-us screen; onCreateView inflates the layout and sets up its slider.
 */
public class AboutUSFragment extends Fragment {
    /**
     * Current position in the slide list, read and changed by both arrow listeners.
     */
    private int slideIndex = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_u,container,false);
        setSlider(view);
        return view;
    }

    /**
     * Must run after inflation because it looks up the image and arrows in the given view; each
     * drawable load is skipped while the fragment has no activity.
     */
    private void setSlider(View view) {

        final ImageView slideView = view.findViewById(R.id.slide_pic);
        ImageView right = view.findViewById(R.id.slide_right);
        ImageView left = view.findViewById(R.id.slide_left);


        final ArrayList<Integer> slideList = Constants.getSlides();

        // With five slides nextInt(5) gives 0 to 4; with an empty list the index stays 0 and the
        // bound check below leaves the image unset.
        if (slideList.size() > 0) {
            slideIndex = new Random().nextInt(slideList.size());
        }
        if (slideList.size() > slideIndex) {
            if ( getActivity() != null)
                slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
        }
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slide_left arrow advances and wraps from the last slide to the first, e.g.
                // with 5 slides index 4 goes to 0.
                if (slideIndex == (slideList.size() - 1)) {
                    slideIndex = 0;
                    if ( getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                } else {
                    ++slideIndex;
                    if ( getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                }
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slide_right arrow steps back and wraps from the first slide to the last,
                // e.g. index 0 goes to 4 with 5 slides.
                if (slideIndex == 0) {
                    slideIndex = slideList.size() - 1;
                    if ( getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                } else {
                    --slideIndex;
                    if ( getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                }
            }
        });

    }
}
