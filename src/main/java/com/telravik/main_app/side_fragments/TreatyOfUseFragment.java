/*
 * Shows a single-image slider that starts on a randomly chosen picture from Constants.getSlides.
 * Two arrow buttons step through the slides and wrap around at both ends. slideIndex is the shared
 * position that the initial display and both click handlers read and write.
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

public class TreatyOfUseFragment extends Fragment {

    /**
     * Current slide position; both handlers wrap it so it stays between 0 and size minus one.
     */
    private int slideIndex = 0;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_treaty_of_use, container, false);
        setSlider(view);
        return view;
    }


    private void setSlider(View view) {

        ImageView slideView = view.findViewById(R.id.slide_pic);
        ImageView slideRight = view.findViewById(R.id.slide_right);
        ImageView slideLeft = view.findViewById(R.id.slide_left);

        ArrayList<Integer> slideList = Constants.getSlides();


        if (slideList.size() > 0) {
            // For n slides this yields 0 to n-1; with the single slide getSlides now returns, it
            // is always 0.
            slideIndex = new Random().nextInt((slideList.size()));
        }

        // Guards the first display when the list is empty, since slideIndex then stays 0.
        if (slideList.size() > slideIndex) {
            // getActivity returns null once the fragment is detached, so the image is set only
            // while attached.
            if (getActivity() != null) {
                slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
            }
        }

        slideLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The left arrow moves forward: with three slides, index 2 wraps to 0, otherwise
                // the index rises by one.
                if (slideIndex == slideList.size() - 1) {
                    slideIndex = 0;
                    if (getActivity() != null) {
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                } else {
                    slideIndex++;
                    if (getActivity() != null) {
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                }

            }
        });
        slideRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The right arrow moves backward: with three slides, index 0 wraps to 2. With one
                // slide, both arrows keep the index at 0.
                if (slideIndex == 0) {
                    slideIndex = slideList.size() - 1;
                    if (getActivity() != null) {
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                } else {
                    slideIndex--;
                    if (getActivity() != null) {
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                    }
                }
            }
        });


    }


}
