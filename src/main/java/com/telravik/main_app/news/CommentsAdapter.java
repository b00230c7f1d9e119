/*
 * Lists the comments on a news article, one NewsCommentRowBinding row per entry showing the
 * author's name, post date, comment text and avatar. The adapter keeps the list passed to its
 * constructor and exposes it as a public field. Counts and binds therefore read that list as it
 * stands whenever the RecyclerView asks.
 */
package com.telravik.main_app.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.databinding.NewsCommentRowBinding;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.PlacesViewHolder> {
    Activity anActivity;
    /**
     * The initial empty list is replaced by the constructor argument, which must not be null
     * because getItemCount reads its size.
     */
    public ArrayList<NewsDetailsResponse.DataBean.CommentsBean> arrayList = new ArrayList<>();

    public CommentsAdapter(Activity anActivity,ArrayList<NewsDetailsResponse.DataBean.CommentsBean> arrayList) {
        this.anActivity = anActivity;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public PlacesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final NewsCommentRowBinding binding = NewsCommentRowBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new PlacesViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PlacesViewHolder holder, final int position) {
        // Each entry's getUser() is read for both the name and the avatar, so every comment needs
        // a user object.
        holder.rowBinding.userName.setText(arrayList.get(position).getUser().getName());
        holder.rowBinding.postDate.setText(arrayList.get(position).getCreatedAt());
        holder.rowBinding.comment.setText(arrayList.get(position).getComment());
        // getUser() must not be null here. With a null or empty avatar, any earlier load is
        // cancelled and a recycled view goes back to the default photo.
        if(arrayList.get(position).getUser().getAvatar() != null && !arrayList.get(position).getUser().getAvatar().isEmpty()){
            // Picasso shows the user drawable while the avatar loads.
            Picasso.get()
                    .load(arrayList.get(position).getUser().getAvatar())
                    .placeholder(anActivity.getResources().getDrawable(R.drawable.user))
                    .into(holder.rowBinding.userPhoto);
        } else {
            Picasso.get().cancelRequest(holder.rowBinding.userPhoto);
            holder.rowBinding.userPhoto.setImageResource(R.drawable.user);
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Keeps the binding so that bind can reach the row's views directly.
     */
    class PlacesViewHolder extends RecyclerView.ViewHolder {
        NewsCommentRowBinding rowBinding;

        private PlacesViewHolder(NewsCommentRowBinding rowBinding) {
            super(rowBinding.getRoot());
            this.rowBinding = rowBinding;
        }
    }
}
