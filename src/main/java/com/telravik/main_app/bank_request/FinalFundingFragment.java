/*
 * Shows the last funding screen: it stores page 4 in FundingMainModel, reports "4" to the host
 * activity on attach and on every resume, and returns the user to the car list. The Next button
 * and the hardware back key share one route: navigate to the car list with everything above
 * carListFragment popped, then pop once more. The host activity must implement
 * CarFundingFragment.OnFragmentInteractionListener, or attaching throws.
 */
package com.telravik.main_app.bank_request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.databinding.FinalFundingFragmentBinding;
import com.telravik.main_app.car_funding.CarFundingFragment;
import com.telravik.main_app.car_funding.FundingMainModel;

public class FinalFundingFragment extends Fragment implements BackButtonInterface {
    private NavController navContoller;
    private CarFundingFragment.OnFragmentInteractionListener mListener;

    private FundingMainModel fundingMainModel;

    public FinalFundingFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final FinalFundingFragmentBinding bindingImpl = DataBindingUtil.inflate(inflater,
                R.layout.final_funding_fragment, container, false);

        if(getActivity()!=null){
            fundingMainModel=FundingMainModel.getInstance(getActivity());
        }
        // Needs the model fetched above, so the fragment must be attached to an activity when its
        // view is created.
        fundingMainModel.setPage(4);

        bindingImpl.next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(getActivity()!=null){
                    navContoller = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
                }

                // Inclusive false pops every destination above carListFragment but keeps that
                // entry on the back stack.
                NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.carListFragment, false).build();
                Bundle data = new Bundle();
                navContoller.navigate(R.id.action_fundingMainFragment_to_carListFragment, data, navOptions);
                // This pop drops the destination the action just pushed, leaving the
                // carListFragment entry that popUpTo kept on top.
                navContoller.popBackStack();

            }
        });


        return bindingImpl.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof CarFundingFragment.OnFragmentInteractionListener) {
            mListener = (CarFundingFragment.OnFragmentInteractionListener) context;
            // Same value as setPage(4); the host receives it as soon as the fragment attaches.
            Uri uri = Uri.parse("4");
            mListener.onFragmentInteraction(uri);
        } else {
            // Throwing here means mListener is set for as long as the fragment is attached;
            // onDetach clears it.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        if (mListener != null) {
            Uri uri = Uri.parse("4");
            mListener.onFragmentInteraction(uri);
        }

        if (this.getView() != null) {
            // The root view must be focusable and focused to receive key events, or the back
            // listener never fires.
            this.getView().setFocusableInTouchMode(true);
            this.getView().requestFocus();
            this.getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Only key-up is handled, so one press navigates once rather than on both down
                    // and up.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                        if(getActivity()!=null){
                            navContoller = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
                        }

                        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.carListFragment, false).build();
                        Bundle data = new Bundle();
                        navContoller.navigate(R.id.action_fundingMainFragment_to_carListFragment, data, navOptions);
                        navContoller.popBackStack();

                        // Consuming the event keeps the activity's own back handling from also
                        // running.
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onBackPressed() {

    }


    public interface OnFragmentInteractionListener {

        public void onFragmentInteraction(Uri uri);
    }
}
