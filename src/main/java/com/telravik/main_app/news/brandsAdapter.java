/*
 * Shows tags as selectable rows with a name and an image, with at most one row selected at a time.
 * Selection changes reach a listener as a numeric tag id, where 0 means none is selected.
 */
package com.telravik.main_app.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.databinding.NewsBrandRowBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class brandsAdapter extends RecyclerView.Adapter<brandsAdapter.PlacesViewHolder> {
    Activity anActivity;
    public onBrandItemClickedListener listener;
    /**
     * The caller's list is kept as given, not copied, and the selected flags are stored on its
     * items.
     */
    private ArrayList<SearchNewsResponse.DataBean.TagsBeanXX> arrayList;

    public brandsAdapter(Activity context, ArrayList<SearchNewsResponse.DataBean.TagsBeanXX> arrayList,brandsAdapter.onBrandItemClickedListener listener) {
        this.anActivity = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public PlacesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NewsBrandRowBinding rowBinding = NewsBrandRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PlacesViewHolder(rowBinding);
    }


    @Override
    public void onBindViewHolder(PlacesViewHolder holder, int position) {

        // Every bind sets one background or the other, so a recycled row never keeps the highlight
        // from its earlier item.
        if (arrayList.get(position).isSelected()) {
            holder.rowBinding.layouts.setBackground(ContextCompat.getDrawable(anActivity, R.drawable.news_selected_tag_background));

        } else {
            holder.rowBinding.layouts.setBackground(ContextCompat.getDrawable(anActivity, R.drawable.news_search_bar_background));

        }
        holder.rowBinding.text.setText(arrayList.get(position).getName());
        // Rows with an empty image URL skip the Picasso load.
        if(!arrayList.get(position).getImage().isEmpty()){
            Picasso.get().load(arrayList.get(position).getImage()).into(holder.rowBinding.image);
        }

        // Tapping the selected row clears it and reports 0. Tapping another row clears every flag,
        // selects that row and reports its id parsed as an int. For example, with ids "3" and "7"
        // and "3" selected, tapping "7" leaves only "7" selected and calls onBrandItemClicked(7).
        holder.itemView.setOnClickListener(view -> {
            if (arrayList.get(position).isSelected()) {
                arrayList.get(position).setSelected(false);
                listener.onBrandItemClicked(0);
                // All rows are rebound because the previously selected row, wherever it is, must
                // lose its highlight.
                notifyDataSetChanged();

            } else {
                for (int i = 0; i < arrayList.size(); i++) {
                    arrayList.get(i).setSelected(false);
                }
                arrayList.get(position).setSelected(true);
                listener.onBrandItemClicked(Integer.parseInt(arrayList.get(position).getId()));
                notifyDataSetChanged();
            }


        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class PlacesViewHolder extends RecyclerView.ViewHolder {
        NewsBrandRowBinding rowBinding;


        private PlacesViewHolder(NewsBrandRowBinding rowBinding) {
            super(rowBinding.getRoot());
            this.rowBinding = rowBinding;
        }
    }
    /**
     * Receives 0 when the selection was cleared, otherwise the id of the newly selected tag.
     */
    public interface onBrandItemClickedListener {
        void onBrandItemClicked(int tagId);
    }
}
