/*
 * Binds news articles to the rows of a RecyclerView. Each row shows the title, body, date, author,
 * comment and read counts, plus a featured image and an author avatar loaded with Picasso. A row
 * opens the article in NewsDetailsActivity when tapped and can share its web address. The adapter
 * keeps the list it is given rather than a copy, so articles the owner appends appear after
 * notifyDataSetChanged. switchData is a separate static helper that rebuilds most-read articles as
 * AllNewsResponse articles.
 */
package com.telravik.main_app.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.databinding.NewsRowBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.PlacesViewHolder> {
    Activity anActivity;
    private ArrayList<SearchNewsResponse.DataBean.ArticlesBeanX> arrayList;

    public NewsAdapter(Activity anActivity, ArrayList<SearchNewsResponse.DataBean.ArticlesBeanX> arrayList) {
        this.anActivity = anActivity;
        this.arrayList = arrayList;
    }

    @Override
    public PlacesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row through its generated view binding, which the view holder keeps.
        NewsRowBinding rowBinding = NewsRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PlacesViewHolder(rowBinding);
    }

    @Override
    public void onBindViewHolder(PlacesViewHolder holder, int position) {
        // Every field is set again from the article at position on each bind, so a recycled row
        // never keeps an earlier article's text.
        holder.rowBinding.title.setText(arrayList.get(position).getTitle());
        holder.rowBinding.content.setText(arrayList.get(position).getBody());
        holder.rowBinding.postDate.setText(arrayList.get(position).getUpdatedAt());
        holder.rowBinding.userName.setText(arrayList.get(position).getAuthor().getName());
        holder.rowBinding.comments.setText(arrayList.get(position).getTotalComments());
        holder.rowBinding.likes.setText(arrayList.get(position).getReads());
        // An empty image URL skips the load, and the recycled row goes back to the default
        // picture.
        if (!arrayList.get(position).getFeaturedImage().equals("")){
            Picasso.get().load(arrayList.get(position).getFeaturedImage()).placeholder(anActivity.getResources().getDrawable(R.drawable.banner_small)).into(holder.rowBinding.postPhoto);
        } else {
            Picasso.get().cancelRequest(holder.rowBinding.postPhoto);
            holder.rowBinding.postPhoto.setImageResource(R.drawable.banner_small);
        }
        // The avatar follows the same rule as the featured image, except that its default picture
        // is the user icon.
        if (!arrayList.get(position).getAuthor().getAvatar().equals("")){
            Picasso.get().load(arrayList.get(position).getAuthor().getAvatar()).placeholder(anActivity.getResources().getDrawable(R.drawable.banner_small)).into(holder.rowBinding.userPhoto);
        } else {
            Picasso.get().cancelRequest(holder.rowBinding.userPhoto);
            holder.rowBinding.userPhoto.setImageResource(R.drawable.user);
        }
        // The click listeners capture the position at bind time and read the article from the list
        // again when tapped.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(anActivity, NewsDetailsActivity.class);
            // The id goes under the extra "id", the same key the activity uses for featured and
            // most-read items.
            intent.putExtra("id", arrayList.get(position).getId());
            anActivity.startActivity(intent);
        });
        holder.rowBinding.share.setOnClickListener(view -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, arrayList.get(position).getWeb_url());
            shareIntent.setType("text/plain");
            // When no app can receive the share, ActivityNotFoundException is caught and printed,
            // and nothing else happens.
            try {
                anActivity.startActivity(shareIntent);
            }
            catch (ActivityNotFoundException e){
                e.printStackTrace();
            }

        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the held list, so appended articles are counted once the adapter
        // is notified.
        return arrayList.size();
    }

    /**
     * Turns SearchNewsResponse most-read articles into AllNewsResponse articles, one for each
     * most-read article.
     */
    public static ArrayList<AllNewsResponse.DataBean.ArticlesBeanX> switchData(SearchNewsResponse response){
        // The result has one entry per most-read article, in the same order; an empty source list
        // gives an empty result.
        ArrayList<AllNewsResponse.DataBean.ArticlesBeanX> newArrayList = new ArrayList<>();
        for (int i = 0; i < response.getData().getMostReadedArticles().size(); i++) {
            AllNewsResponse.DataBean.ArticlesBeanX article = new AllNewsResponse.DataBean.ArticlesBeanX();
            // The author name is set on the new article's own author object.
            article.getAuthor().setName(response.getData().getMostReadedArticles().get(i).getAuthor().getName());
            article.setBody(response.getData().getMostReadedArticles().get(i).getBody());
            // Numeric fields of the source article are turned into text with String.valueOf.
            article.setCategoryId(String.valueOf(response.getData().getMostReadedArticles().get(i).getCategoryId()));
            article.setUpdatedAt(response.getData().getMostReadedArticles().get(i).getUpdatedAt());
            article.setTitle(response.getData().getMostReadedArticles().get(i).getTitle());
            article.setReads(String.valueOf(response.getData().getMostReadedArticles().get(i).getReads()));
            article.setPublished(String.valueOf(response.getData().getMostReadedArticles().get(i).getPublished()));
            article.setId(String.valueOf(response.getData().getMostReadedArticles().get(i).getId()));
            article.setFeaturedImage(response.getData().getMostReadedArticles().get(i).getFeaturedImage());
            article.setCategoryName(response.getData().getMostReadedArticles().get(i).getCategoryName());
            newArrayList.add(article);
        }


        return newArrayList;
    }

    /**
     * Keeps the row's binding so onBindViewHolder reaches the row's views without looking them up.
     */
    class PlacesViewHolder extends RecyclerView.ViewHolder {

        NewsRowBinding rowBinding;

        private PlacesViewHolder(NewsRowBinding itemBinding) {
            super(itemBinding.getRoot());
            this.rowBinding = itemBinding;
        }
    }
}
