/*
 * Shows featured news articles as rows with a title and an image. Tapping a row opens
 * NewsDetailsActivity for that article. The list passed to the constructor is kept as given and
 * read on every count and bind. switchData is separate from the row work: it converts the featured
 * articles of a SearchNewsResponse into the AllNewsResponse bean type.
 */
package com.telravik.main_app.news;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.databinding.FeaturedNewsRowBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.PlacesViewHolder> {
    Activity anActivity;
    private ArrayList<SearchNewsResponse.DataBean.FeaturedArticlesBean> arrayList;
    public onFeaturedItemClickedListener listener;

    /**
     * featuredArticles must not be null, since getItemCount reads its size.
     */
    public FeaturedAdapter(Activity anActivity, ArrayList<SearchNewsResponse.DataBean.FeaturedArticlesBean> featuredArticles, onFeaturedItemClickedListener listener) {
        this.anActivity = anActivity;
        this.arrayList = featuredArticles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PlacesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final FeaturedNewsRowBinding binding = FeaturedNewsRowBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new PlacesViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PlacesViewHolder holder, final int position) {
        holder.rowBinding.text.setText(arrayList.get(position).getTitle());
        // getFeaturedImage() must not be null. An empty URL skips loading, and a recycled view
        // goes back to the placeholder.
        if (!arrayList.get(position).getFeaturedImage().isEmpty()) {
            Picasso.get()
                    .load(arrayList.get(position).getFeaturedImage())
                    .placeholder(anActivity.getResources().getDrawable(R.drawable.banner_small))
                    .into(holder.rowBinding.image);
        } else {
            Picasso.get().cancelRequest(holder.rowBinding.image);
            holder.rowBinding.image.setImageResource(R.drawable.banner_small);
        }
        // The click is set on the layouts view of the row, not on the whole itemView.
        holder.rowBinding.layouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(anActivity,NewsDetailsActivity.class);
                // Uses the position captured at bind time and sends the article id as a string
                // under "id"; for example, id 17 is sent as "17".
                intent.putExtra("id", String.valueOf(arrayList.get(position).getId()));
                anActivity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    class PlacesViewHolder extends RecyclerView.ViewHolder {
        FeaturedNewsRowBinding rowBinding;

        private PlacesViewHolder(FeaturedNewsRowBinding rowBinding) {
            super(rowBinding.getRoot());
            this.rowBinding=rowBinding;
        }
    }

    /**
     * Callback shape for a featured row click, carrying its position.
     */
    public interface onFeaturedItemClickedListener {
        void onFeaturedItemClicked(int position);
    }




    /**
     * Builds one bean per featured article from that article's id, title and image, the only
     * fields a featured article carries.
     */
    public ArrayList<AllNewsResponse.DataBean.FeaturedArticlesBean> switchData(SearchNewsResponse item) {
        // One bean is built per featured article, in source order, and an empty featured list
        // gives an empty result. getData() and its featured list must not be null.
        ArrayList<AllNewsResponse.DataBean.FeaturedArticlesBean> list = new ArrayList<>();

        for (int i = 0; i < item.getData().getFeaturedArticles().size(); i++) {
            AllNewsResponse.DataBean.FeaturedArticlesBean bean = new AllNewsResponse.DataBean.FeaturedArticlesBean();
            bean.setTitle(item.getData().getFeaturedArticles().get(i).getTitle());
            // The numeric id goes through String.valueOf, since the AllNewsResponse bean takes it
            // as text.
            bean.setId(String.valueOf(item.getData().getFeaturedArticles().get(i).getId()));
            bean.setFeaturedImage(item.getData().getFeaturedArticles().get(i).getFeaturedImage());
            list.add(bean);
        }

        return list;
    }



}
