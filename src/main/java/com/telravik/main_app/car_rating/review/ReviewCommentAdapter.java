/*
 * Feeds the individual ratings to the review list, one item_review_comment row per Rating with its
 * title, comment, bracketed date and stars. Rows are read from rateList by position at bind time,
 * and swapList refills that same list in place.
 */
package com.telravik.main_app.car_rating.review;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.car_rating.review.model.Rating;

import java.util.ArrayList;

public class ReviewCommentAdapter extends RecyclerView.Adapter<ReviewCommentAdapter.ReviewCommentViewHolder> {
    /**
     * May be null if the constructor got null; getItemCount and bindView then treat it as empty.
     */
    ArrayList<Rating> rateList;

    public ReviewCommentAdapter(ArrayList<Rating> rateList) {
        this.rateList = rateList;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the contents are copied into the
     * existing list, which is made first if the adapter was given none.
     */
    public void swapList(ArrayList<Rating> list){
        if (list!=null){
            if (rateList == null) rateList = new ArrayList<>();
            rateList.clear();
            rateList.addAll(list);
            // Every row is redrawn, since no per-item changes are reported.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ReviewCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review_comment, parent, false);
        return new ReviewCommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewCommentViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        if (rateList!=null) return rateList.size();
        else return 0;
    }

    /**
     * Inner class, so each holder reads the adapter's current rateList when bound.
     */
    public class ReviewCommentViewHolder extends RecyclerView.ViewHolder{
        TextView name, date, comment;
        RatingBar rate;

        public ReviewCommentViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            rate = itemView.findViewById(R.id.rate);
            date = itemView.findViewById(R.id.date);
            comment = itemView.findViewById(R.id.desc);
        }

        public void bindView(int position){
            // An out-of-range position or a null entry returns without setting anything, so the
            // row keeps whatever it showed before.
            if (rateList!=null && rateList.size()>position){
                Rating model = rateList.get(position);
                if (model == null){
                    return;
                }
                name.setText(model.getTitle());
                comment.setText(model.getComment());
                // A created_at value X shows as "( X )", and a null value shows as "( null )".
                date.setText("( "+model.getCreatedAt()+" )");
                rate.setRating(model.getFloatRating());
            }
        }
    }
}
