/*
 * Shows the most-read news articles in the same row layout as the featured list, a title plus an
 * image. Tapping a row opens NewsDetailsActivity with that article's id. The adapter reads the
 * list given to its constructor on every count and bind. switchData maps the most-read articles of
 * a SearchNewsResponse into AllNewsResponse beans. It carries over the author name, body,
 * category, update date, reads, published state, image and id, and turns the non-string fields
 * into strings.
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

public class MostReadableAdapter extends RecyclerView.Adapter<MostReadableAdapter.PlacesViewHolder> {
    Activity anActivity;
    private ArrayList<SearchNewsResponse.DataBean.MostReadedArticlesBean> arrayList;
    public onMostReadedtemClickedListener listener;

    /**
     * mostReadArticles must not be null, since getItemCount reads its size.
     */
    public MostReadableAdapter(Activity anActivity, ArrayList<SearchNewsResponse.DataBean.MostReadedArticlesBean> mostReadArticles, MostReadableAdapter.onMostReadedtemClickedListener listener) {
        this.anActivity = anActivity;
        this.arrayList = mostReadArticles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MostReadableAdapter.PlacesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reuses FeaturedNewsRowBinding, so these rows look the same as featured rows.
        final FeaturedNewsRowBinding binding = FeaturedNewsRowBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new MostReadableAdapter.PlacesViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MostReadableAdapter.PlacesViewHolder holder, final int position) {
        holder.rowBinding.text.setText(arrayList.get(position).getTitle());
        // getFeaturedImage() must not be null. An empty URL skips Picasso, and a recycled row goes
        // back to the placeholder.
        if (!arrayList.get(position).getFeaturedImage().isEmpty()) {
            Picasso.get()
                    .load(arrayList.get(position).getFeaturedImage())
                    .placeholder(anActivity.getResources().getDrawable(R.drawable.banner_small))
                    .into(holder.rowBinding.image);
        } else {
            Picasso.get().cancelRequest(holder.rowBinding.image);
            holder.rowBinding.image.setImageResource(R.drawable.banner_small);
        }
        // The lambda captures the bind-time position and sends the id as a string under "id"; for
        // example, id 5 becomes "5".
        holder.itemView.setOnClickListener(view -> {
            Intent intent=new Intent(anActivity,NewsDetailsActivity.class);
            intent.putExtra("id", String.valueOf(arrayList.get(position).getId()));
            anActivity.startActivity(intent);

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
            this.rowBinding = rowBinding;


        }
    }

    /**
     * Callback shape for a most-read row click, carrying its position.
     */
    public interface onMostReadedtemClickedListener {
        void onMostReadedItemClicked(int position);
    }


    public ArrayList<AllNewsResponse.DataBean.MostReadedArticlesBean> switchData(SearchNewsResponse item) {
        ArrayList<AllNewsResponse.DataBean.MostReadedArticlesBean> list = new ArrayList<>();

        // One bean is built per most-read article, keeping source order, and an empty list yields
        // an empty result. getData() and its most-read list must not be null.
        for (int i = 0; i < item.getData().getMostReadedArticles().size(); i++) {
            AllNewsResponse.DataBean.MostReadedArticlesBean bean = new AllNewsResponse.DataBean.MostReadedArticlesBean();
            // The name is written into the author object that the new bean already holds, so this
            // relies on the bean creating that object itself. The source article's author must not
            // be null either.
            bean.getAuthor().setName(item.getData().getMostReadedArticles().get(i).getAuthor().getName());
            bean.setBody(item.getData().getMostReadedArticles().get(i).getBody());
            // categoryId, reads, published and id all go through String.valueOf, so the bean keeps
            // them as text; for example, reads 120 becomes "120".
            bean.setCategoryId(String.valueOf(item.getData().getMostReadedArticles().get(i).getCategoryId()));
            bean.setUpdatedAt(item.getData().getMostReadedArticles().get(i).getUpdatedAt());
            bean.setTitle(item.getData().getMostReadedArticles().get(i).getTitle());
            bean.setReads(String.valueOf(item.getData().getMostReadedArticles().get(i).getReads()));
            bean.setPublished(String.valueOf(item.getData().getMostReadedArticles().get(i).getPublished()));
            bean.setId(String.valueOf(item.getData().getMostReadedArticles().get(i).getId()));
            bean.setFeaturedImage(item.getData().getMostReadedArticles().get(i).getFeaturedImage());
            bean.setCategoryName(item.getData().getMostReadedArticles().get(i).getCategoryName());
            list.add(bean);
        }

        // The result is a new list, so changes to it do not touch the search response.
        return list;
    }
}
