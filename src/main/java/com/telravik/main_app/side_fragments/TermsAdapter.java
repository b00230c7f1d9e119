/*
 * Shows terms-and-conditions entries as RecyclerView rows, binding each entry's title and
 * paragraph text into an inflated PolicyRowBinding. The constructor copies the passed list into
 * searchList. FilterData rebuilds the displayed list from that copy, so the full set survives
 * repeated filtering. The displayed list is the caller's own list object, and filtering clears and
 * refills it in place.
 */
package com.telravik.main_app.side_fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.databinding.PolicyRowBinding;
import com.telravik.main_app.help.QuestionsResponse;
import com.telravik.util.dialog.ErrorDialog;

import java.util.ArrayList;

public class TermsAdapter extends RecyclerView.Adapter<TermsAdapter.PlacesViewHolder> {

    private ArrayList<QuestionsResponse.DataBean.ConditionsBean> arrayList;
    /**
     * Unfiltered copy taken once in the constructor; entries added to the caller's list later
     * never reach it.
     */
    private ArrayList<QuestionsResponse.DataBean.ConditionsBean> searchList;
    Activity anActivity;

    public TermsAdapter(Activity anActivity, ArrayList<QuestionsResponse.DataBean.ConditionsBean> arrayList) {
        this.anActivity = anActivity;
        this.arrayList = arrayList;
        searchList=new ArrayList<>();
        searchList.addAll(this.arrayList);

    }

    @NonNull
    @Override
    public PlacesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PolicyRowBinding rowBinding = PolicyRowBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PlacesViewHolder(rowBinding);
    }

    /**
     * Reads from arrayList, so positions refer to the current filtered rows rather than the full
     * set.
     */
    @Override
    public void onBindViewHolder(@NonNull PlacesViewHolder holder, int position) {
        holder.rowBinding.title.setText(arrayList.get(position).getTitle());
        holder.rowBinding.content.setText(arrayList.get(position).getPrag());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class PlacesViewHolder extends RecyclerView.ViewHolder {

        PolicyRowBinding rowBinding;

        private PlacesViewHolder(PolicyRowBinding policyRowBinding) {
            super(policyRowBinding.getRoot());
            this.rowBinding = policyRowBinding;
        }
    }


    private void showError(String message, String button) {
        ErrorDialog errorDialog = new ErrorDialog(anActivity,
                message, button);
        errorDialog.setCancelable(true);
        errorDialog.show();
    }
    /**
     * Case-insensitive substring match on titles only. An empty query keeps every entry, and "pay"
     * keeps a title such as "Payment Terms". notifyDataSetChanged is used because rows can appear
     * or vanish at any position.
     */
    public void FilterData(String query){
        arrayList.clear();
        for (QuestionsResponse.DataBean.ConditionsBean condition:searchList) {
            if (condition.getTitle().toLowerCase().contains(query.toLowerCase())) {
                arrayList.add(condition);
            }
        }
        notifyDataSetChanged();
    }


}
