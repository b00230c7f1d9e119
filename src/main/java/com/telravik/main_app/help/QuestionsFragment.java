/*
 * Shows the question list with a search box that filters it as the user types. On start it uses
 * the shared QuestionsResponse instance as a cache: when that holds data with a nonempty
 * conditions list, the list is filled at once. Otherwise it registers itself with the view model,
 * shows a blocking progress dialog and requests the data, and the result comes back through
 * onResponse or handleError. The binding is kept in a field, so a recreated view reuses the same
 * layout and search listener.
 */
package com.telravik.main_app.help;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telravik.R;
import com.telravik.databinding.QuestionsFragmentBinding;
import com.telravik.main_app.news.SuccessInterface;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;

import java.util.ArrayList;

public class QuestionsFragment extends Fragment implements SuccessInterface {

    private QuestionsViewModel mViewModel;
    public static QuestionsFragment newInstance() {
        return new QuestionsFragment();
    }
    private QuestionsFragmentBinding binding;
    private ProgressDialog progress;
    private ArrayList<QuestionsResponse.DataBean.FQSBean> questionsList = new ArrayList<>();
    private QuestionsAdapter questionsAdapter;
    private QuestionsResponse questionsResponse;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only on the first call means the text listener is attached once, even when the
        // fragment's view is created again.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.questions_fragment, container, false);

            binding.questionsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.searchEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    // When user changed the Text
                    if (questionsAdapter != null) {
                        // Filters on every keystroke, reading the field's full text; typing before
                        // the adapter exists has no effect.
                        questionsAdapter.FilterData(binding.searchEt.getText().toString());
                    }


                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });



        }
        return binding.getRoot();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        questionsResponse = QuestionsResponse.getInstance();
        if (questionsResponse.getData() != null) {
            // Cached data counts only when its conditions list is nonempty, while the list itself
            // is filled from getFQS().
            if (questionsResponse.getData().getConditions().size() > 0) {

                // questionsList is an instance field, so it is cleared before each fill; a
                // recreated view of the same fragment would otherwise show every question twice.
                questionsList.clear();
                questionsList.addAll(questionsResponse.getData().getFQS());
                questionsAdapter = new QuestionsAdapter(getActivity(), questionsList);
                binding.questionsRecycler.setAdapter(questionsAdapter);

            } else {
                // The navigator must be set before getData, since the view model reports only to a
                // navigator it still holds.
                mViewModel = ViewModelProviders.of(this).get(QuestionsViewModel.class);
                mViewModel.init();
                mViewModel.setNavigator(this);
                if (getActivity() != null) {
                    // The dialog is not cancelable, so it stays until onResponse or handleError
                    // cancels it.
                    progress = new ProgressDialog(getActivity(), getResources().getString(R.string.loading));
                    progress.setCancelable(false);
                    progress.show();
                }
                mViewModel.getData();
            }
        } else {
            mViewModel = ViewModelProviders.of(this).get(QuestionsViewModel.class);
            mViewModel.init();
            mViewModel.setNavigator(this);
            if (getActivity() != null) {
                progress = new ProgressDialog(getActivity(), getResources().getString(R.string.loading));
                progress.setCancelable(false);
                progress.show();
            }
            mViewModel.getData();
        }


    }

    @Override
    public void onResponse(boolean result) {
        progress.cancel();
        // The result is true only when the reply's error code equals the no-error constant.
        if (result) {
            // Entries replace the earlier ones, so a second successful fetch does not duplicate
            // the list.
            questionsList.clear();
            // The view model's response is the same shared instance that onNext filled, so the
            // next start of this screen can take the cached path.
            questionsList.addAll(mViewModel.questionsResponse.getData().getFQS());
            // A new adapter is built so its search snapshot holds the fresh entries.
            questionsAdapter = new QuestionsAdapter(getActivity(), questionsList);
            binding.questionsRecycler.setAdapter(questionsAdapter);

        } else {
            // A reply that reports an error shows the no-data message instead of any list.
            showError(getString(R.string.nodata), getString(R.string.ok));
        }

    }

    /**
     * No dialog is shown once the fragment is detached from its activity.
     */
    private void showError(String message, String button) {
        if (getActivity() != null) {
            ErrorDialog customDialog = new ErrorDialog(getActivity(), message, button);
            customDialog.setCancelable(true);
            customDialog.show();
        }

    }

    /**
     * Required by the callback interface; this screen has no search results to handle.
     */
    @Override
    public void onSearchResults(boolean result) {

    }

    @Override
    public void handleError(Throwable error) {
        progress.cancel();
        // onError does not update the shared response, so any message here comes from an earlier
        // reply; without one, the no-network text is shown.
        if (mViewModel.questionsResponse.getMessage() != null) {
            showError(mViewModel.questionsResponse.getMessage(), getString(R.string.ok));
        } else {
            showError(getString(R.string.no_network), getString(R.string.ok));
        }

    }

}
