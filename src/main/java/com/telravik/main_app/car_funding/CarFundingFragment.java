/*
 * Shows the car funding brand grid. onCreateView inflates the data-bound layout, gets the view
 * model and registers this fragment as its navigator. If the shared InitialData is empty and the
 * device is online, it also shows a non-cancellable progress dialog and asks the view model to
 * fetch the data. The view model replies through onSuccess, which closes the dialog and sets a new
 * CarFundingAdapter on a three-column grid, or through handleError, which closes it and offers a
 * retry. The host activity must implement OnFragmentInteractionListener and is sent the same Uri
 * on attach and on every resume.
 */
package com.telravik.main_app.car_funding;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.telravik.R;
import com.telravik.databinding.FragmentCarFundingBinding;
import com.telravik.models.initial.InitialData;
import com.telravik.util.NetworkManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ProgressDialog;

public class CarFundingFragment extends Fragment implements FundingInterface {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private OnFragmentInteractionListener mListener;
    private CarFundingViewModel viewModel;
    private FragmentCarFundingBinding binding;
    private InitialData initialData;
    private FundingMainModel fundingMainModel;
    private ProgressDialog progress;

    public CarFundingFragment() {
    }


    public static CarFundingFragment newInstance(String param1, String param2) {
        CarFundingFragment fragment = new CarFundingFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_car_funding, container, false);
        // Scoped to this fragment, so a recreated view gets the same view model instance back.
        viewModel = ViewModelProviders.of(this).get(CarFundingViewModel.class);
        initialData = InitialData.getInstance();
        viewModel.setNavigator(this);
        if (getActivity() != null) {
            // init builds the view model's own adapter from the activity before any fetch starts.
            viewModel.init(getActivity());
            fundingMainModel = FundingMainModel.getInstance(getActivity());
        }
        // The page is reset to 1 every time the view is created.
        fundingMainModel.setPage(1);

        // With data already loaded or no connection, no fetch starts, so neither onSuccess nor
        // handleError is called from this path.
        if (initialData.isEmpty() && NetworkManager.isOnline(getActivity())) {
            // The dialog is created only here; onSuccess and handleError cancel it, and the retry
            // button shows it again.
            progress = new ProgressDialog(getActivity(), getResources().getString(R.string.loading));
            progress.setCancelable(false);
            progress.show();
            viewModel.getInitialData();
        }
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onSuccess() {
        progress.cancel();
        binding.carBrandsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        initialData = InitialData.getInstance();

        // The new adapter replaces the one init made and is stored on the view model too, so
        // viewModel.adapter points at the adapter on screen.
        viewModel.adapter = new CarFundingAdapter(getActivity(), initialData, getActivity());
        binding.carBrandsRecycler.setAdapter(viewModel.adapter);

    }

    @Override
    public void handleError(Throwable e) {
        progress.cancel();
        if (getActivity() != null) {
            showError("خطأ, لم يتم تحميل بيانات البحث",
                    getString(R.string.retry));

        }
    }

    /**
     * The dialog can be dismissed. Its button closes it, shows the progress dialog again and
     * refetches, and the result comes back through onSuccess or handleError, so a retry can fail
     * and be offered again.
     */
    private void showError(final String message, String buttonText) {
        if (getActivity() != null) {

            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, buttonText);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    progress.show();
                    viewModel.getInitialData();

                }
            });

            dialog.setCancelable(true);
            dialog.show();
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListener != null) {
            // Sends the same Uri as onAttach, so the activity is told on every return to this
            // fragment.
            Uri uri = Uri.parse("1");
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
            Uri uri = Uri.parse("1");
            mListener.onFragmentInteraction(uri);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so onResume and onButtonPressed skip the call until the fragment is
        // attached again.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
