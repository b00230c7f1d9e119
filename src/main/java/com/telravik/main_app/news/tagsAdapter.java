/*
 * Lists news categories as selectable text rows, with at most one row selected at a time, and
 * reports each change to a listener as a category id. The selection lives in each item's selected
 * flag, and every change rebinds all rows so the highlight follows it.
 */
package com.telravik.main_app.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.databinding.NewsTagRowBinding;

import java.util.ArrayList;

public class tagsAdapter extends RecyclerView.Adapter<tagsAdapter.PlacesViewHolder> {
    private Activity anActivity;
    /**
     * Used in place, not copied, so the selected flags set here are visible to whoever owns this
     * list.
     */
    private ArrayList<SearchNewsResponse.DataBean.CategoriesBean> arrayList;
    public onTagItemClickedListener listener;

    public tagsAdapter(Activity activity, ArrayList<SearchNewsResponse.DataBean.CategoriesBean> categories, onTagItemClickedListener listener) {
        this.anActivity = activity;
        this.arrayList = categories;
        this.listener= listener;
    }

    @Override
    public PlacesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NewsTagRowBinding rowBinding = NewsTagRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PlacesViewHolder(rowBinding);

    }


    @Override
    public void onBindViewHolder(PlacesViewHolder holder, int position) {

        // Setting both branches on every bind keeps recycled rows from showing a stale highlight.
        if (arrayList.get(position).isSelected()) {
            holder.rowBinding.layouts.setBackground(ContextCompat.getDrawable(anActivity, R.drawable.news_selected_tag_background));

        } else {
            holder.rowBinding.layouts.setBackground(ContextCompat.getDrawable(anActivity, R.drawable.news_search_bar_background));

        }
        holder.rowBinding.text.setText(arrayList.get(position).getCategoryName());

        // The listener sits on the text view only, so taps elsewhere in the row do not change the
        // selection.
        holder.rowBinding.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayList.get(position).isSelected()) {
                    arrayList.get(position).setSelected(false);
                    // The listener receives 0 for no selection.
                    listener.onTagItemClicked(0);
                    notifyDataSetChanged();

                } else {
                    // Every flag is cleared before the tapped row is set, which keeps a single
                    // selection. For example, with "2" selected, tapping "5" leaves only "5"
                    // selected and reports 5.
                    for (int i = 0; i < arrayList.size(); i++) {
                        arrayList.get(i).setSelected(false);
                    }
                    arrayList.get(position).setSelected(true);
                    // The category id is a string, so Integer.parseInt throws
                    // NumberFormatException on non-numeric text.
                    listener.onTagItemClicked(Integer.parseInt(arrayList.get(position).getId()));
                    notifyDataSetChanged();

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Receives 0 when the selection was cleared, otherwise the id of the newly selected category.
     */
    public interface onTagItemClickedListener {
        void onTagItemClicked(int categoryId);
    }
    class PlacesViewHolder extends RecyclerView.ViewHolder {
        NewsTagRowBinding rowBinding;


        private PlacesViewHolder(NewsTagRowBinding rowBinding) {
            super(rowBinding.getRoot());
            this.rowBinding = rowBinding;
        }
    }
}
