/*
 * Shows terms and conditions in a RecyclerView through TermsAdapter. Conditions come from the
 * shared QuestionsResponse instance when it already holds some. Otherwise the fragment registers
 * itself as the QuestionsViewModel's navigator, shows a blocking progress dialog and calls
 * getData, and onResponse then fills the list from the view model's own response. The inflated
 * view is kept in root, so a recreated view reuses the same list and adapter instead of loading
 * again.
 */
package com.telravik.main_app.side_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.help.QuestionsResponse;
import com.telravik.main_app.help.QuestionsViewModel;
import com.telravik.main_app.news.SuccessInterface;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;

import java.util.ArrayList;

public class TermsAndConditionFragment extends Fragment implements SuccessInterface {

    private View root;
    private QuestionsResponse questionsResponse;
    private RecyclerView policyRecycler;
    private QuestionsViewModel mViewModel;
    /**
     * Passed to the adapter as its displayed list, so adapter filtering clears and refills this
     * same list.
     */
    private ArrayList<QuestionsResponse.DataBean.ConditionsBean> termsList = new ArrayList<>();
    private TermsAdapter termsAdapter;
    private ProgressDialog progress;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Only the first call builds the view; later calls return the cached root unchanged.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_terms_and_condition, container, false);
            policyRecycler = root.findViewById(R.id.policiesRecycler);
            questionsResponse = QuestionsResponse.getInstance();
            // A missing data object and an empty conditions list both lead to the same load
            // through the view model below.
            if (questionsResponse.getData() != null) {
                if (questionsResponse.getData().getConditions().size() > 0) {
                    termsList.addAll(questionsResponse.getData().getConditions());
                    termsAdapter = new TermsAdapter(getActivity(), termsList);
                    policyRecycler.setAdapter(termsAdapter);
                } else {
                    mViewModel = ViewModelProviders.of(this).get(QuestionsViewModel.class);
                    mViewModel.init();

                    mViewModel.setNavigator(this);
                    if (getActivity() != null) {
                        progress = new ProgressDialog(getActivity(),
                                getResources().getString(R.string.loading));
                        // Not cancelable, so the user waits until onResponse or handleError
                        // cancels it.
                        progress.setCancelable(false);
                        progress.show();
                    }
                    // The navigator is set before this call, so the result arrives in onResponse
                    // or handleError on this fragment.
                    mViewModel.getData();
                }
            } else {
                mViewModel = ViewModelProviders.of(this).get(QuestionsViewModel.class);
                mViewModel.init();

                mViewModel.setNavigator(this);
                if (getActivity() != null) {
                    progress = new ProgressDialog(getActivity(),
                            getResources().getString(R.string.loading));
                    progress.setCancelable(false);
                    progress.show();
                }
                mViewModel.getData();
            }

        }
        return root;
    }

    @Override
    public void onResponse(boolean isSuccess) {
        progress.cancel();
        if (isSuccess) {
            // Appends to termsList, and a fresh adapter is created here because this branch set
            // none in onCreateView.
            termsList.addAll(mViewModel.questionsResponse.getData().getConditions());
            termsAdapter = new TermsAdapter(getActivity(), termsList);
            policyRecycler.setAdapter(termsAdapter);

        } else {
            // The message is the no-data text and the button is the OK text, in that order.
            showError(getString(R.string.nodata), getString(R.string.ok));
        }


    }

    /**
     * Only hides the progress dialog; the list stays empty and no message is shown.
     */
    @Override
    public void handleError(Throwable throwable) {
        progress.cancel();

    }

    @Override
    public void onSearchResults(boolean isSuccess) {

    }

    private void showError(String message, String button) {
        if (getActivity() != null) {
            ErrorDialog errorDialog = new ErrorDialog(getActivity(),
                    message, button);
            errorDialog.setCancelable(true);
            errorDialog.show();
        }
    }
}
