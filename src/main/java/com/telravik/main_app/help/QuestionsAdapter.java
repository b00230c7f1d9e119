/*
 * Binds frequently asked questions into expandable rows of a list. Tapping a row flips the entry's
 * selected flag and rebinds only that row, and the bind step shows or hides the answer, divider
 * and feedback buttons from that flag. FilterData rebuilds the displayed list from a copy taken at
 * construction, matching the search text against each question. The yes and no feedback buttons
 * only show a thank-you dialog.
 */
package com.telravik.main_app.help;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.databinding.QuestionRowBinding;
import com.telravik.util.dialog.ErrorDialog;

import java.util.ArrayList;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.PlacesViewHolder> {
    /**
     * The list shown by the adapter is the caller's own list object, so FilterData clearing and
     * refilling it also changes the caller's list.
     */
    private ArrayList<QuestionsResponse.DataBean.FQSBean> arrayList;
    private ArrayList<QuestionsResponse.DataBean.FQSBean> searchList;
    Activity anActivity;

    public QuestionsAdapter(Activity anActivity, ArrayList<QuestionsResponse.DataBean.FQSBean> arrayList) {
        this.anActivity = anActivity;
        this.arrayList = arrayList;
        // Snapshot of the full entry set taken once here; every filter pass reads from it, so
        // entries removed by an earlier filter come back when the text is widened.
        this.searchList = new ArrayList<QuestionsResponse.DataBean.FQSBean>();
        this.searchList.addAll(this.arrayList);
    }

    @Override
    public QuestionsAdapter.PlacesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuestionRowBinding binding = QuestionRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PlacesViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(QuestionsAdapter.PlacesViewHolder holder, final int position) {
        // Rows are recycled, so a collapsed item hides the answer views again.
        if (arrayList.get(position).isSelected()) {
            holder.rowBinding.details.setVisibility(View.VISIBLE);
            holder.rowBinding.line.setVisibility(View.VISIBLE);
            holder.rowBinding.helpFullLayout.setVisibility(View.VISIBLE);

        } else {
            holder.rowBinding.details.setVisibility(View.GONE);
            holder.rowBinding.line.setVisibility(View.GONE);
            holder.rowBinding.helpFullLayout.setVisibility(View.GONE);
        }
        // Both feedback buttons show the same dialog and record nothing about the entry.
        holder.rowBinding.yes.setOnClickListener(view -> {
            showError(anActivity.getString(R.string.thank_for_review), anActivity.getString(R.string.ok));
        });

        holder.rowBinding.no.setOnClickListener(view -> {
            showError(anActivity.getString(R.string.thank_for_review), anActivity.getString(R.string.ok));
        });
        holder.rowBinding.text.setText(arrayList.get(position).getQuestion());

        holder.rowBinding.details.setText(arrayList.get(position).getAnswer());
        // The selected flag lives on the entry itself, so the expanded state survives recycling
        // and filtering; notifyItemChanged rebinds this one row, which runs the visibility branch
        // above.
        holder.rowBinding.aboutUsLayout.setOnClickListener(view -> {
            if (arrayList.get(position).isSelected()) {
                arrayList.get(position).setSelected(false);
                notifyItemChanged(position);
            } else {
                arrayList.get(position).setSelected(true);
                notifyItemChanged(position);
            }

        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * The dialog is cancelable, so the user can dismiss it without pressing its button.
     */
    private void showError(String message, String button) {
        ErrorDialog customDialog = new ErrorDialog(anActivity, message, button);
        customDialog.setCancelable(true);
        customDialog.show();
    }

    public void FilterData(String filtername) {
        arrayList.clear();
        for (QuestionsResponse.DataBean.FQSBean vo : searchList) {
            // Case-insensitive substring match on the question text only; "price" keeps "What is
            // the Price?", and an empty filter keeps every entry because any string contains "".
            if (vo.getQuestion().toLowerCase().contains(filtername.toLowerCase())) {
                arrayList.add(vo);
            }
        }
        // The whole list may have changed, so every row is rebound rather than single items.
        notifyDataSetChanged();
    }

    class PlacesViewHolder extends RecyclerView.ViewHolder {
        QuestionRowBinding rowBinding;

        private PlacesViewHolder(QuestionRowBinding binding) {
            super(binding.getRoot());
            this.rowBinding = binding;
        }
    }

}
