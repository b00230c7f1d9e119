/*
 * Feeds a RecyclerView with TopRated rows, inflating item_top_ten_cars and letting its inner view
 * holder fill each row's title, star bar and picture from the list at that position. swapData
 * swaps in a new list and redraws all rows. The TopTenListener from the constructor hears two taps
 * per row: the container calls onTopItemClick and the add_rate button calls onAddReviewClick, each
 * with that row's TopRated.
 */
package com.telravik.main_app.car_rating.search;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.car_rating.search.model.TopRated;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopRatesAdapter extends RecyclerView.Adapter<TopRatesAdapter.TopTenCarsViewHolder> {
    private final String TAG = TopRatesAdapter.class.getSimpleName();
    ArrayList<TopRated> topList;
    Context context;
    TopTenListener listener;
    CarRatingSearchViewModel viewModel;

    public TopRatesAdapter(Context context, ArrayList<TopRated> topList, TopTenListener listener) {
        this.listener = listener;
        this.context = context;
        this.topList = topList;
    }

    /**
     * A null argument is ignored and the current list is kept.
     */
    void swapData(ArrayList<TopRated> topList) {
        if (topList != null)
            this.topList = topList;
        // Called even for a null argument, so rows are redrawn from the list already held.
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public TopTenCarsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_top_ten_cars, parent, false);
        return new TopTenCarsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopTenCarsViewHolder holder, int position) {
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        if (topList != null) {
            // RecyclerView may query the count many times, so each query writes a debug line with
            // the size, or 0 when no list is held.
            Log.d(TAG, "size= " + topList.size());
            return topList.size();
        }
        Log.d(TAG, "size= 0");
        return 0;
    }

    public class TopTenCarsViewHolder extends RecyclerView.ViewHolder {
        View container;
        Button addRate;
        TextView title;
        RatingBar rate;
        ImageView carPic;

        public TopTenCarsViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.top_container);
            addRate = itemView.findViewById(R.id.add_rate);
            title = itemView.findViewById(R.id.title);
            rate = itemView.findViewById(R.id.rate);
            carPic = itemView.findViewById(R.id.top_photo);
        }

        /**
         * Returns early, keeping the row's old contents, when the list is null, the position is
         * not below its size, or the entry is null.
         */
        public void bindView(int position) {
            if (topList != null) {
                if (topList.size() <= position) {
                    return;
                }
                final TopRated topRated = topList.get(position);
                if (topRated == null) {
                    return;
                }
                title.setText(topRated.getTitle());
                // getOverallRating parses the stored string, so a rating of "3.5" sets the bar to
                // 3.5f and a missing or malformed one sets it to 0.
                rate.setRating(topRated.getOverallRating());
                // An empty or null path shows no_car, so a recycled row drops its old picture. A
                // failed Picasso load shows no_car too.
                if (topRated.getPic() != null && !topRated.getPic().isEmpty()) {
                    Picasso.get().load(topRated.getPic())
                            .error(context.getResources().getDrawable(R.drawable.no_car))
                            .into(carPic);
                } else {
                    carPic.setImageDrawable(context.getDrawable(R.drawable.no_car));
                }
                // Both handlers are set together and only when a listener exists; each captures
                // this row's TopRated, so rebinding a recycled holder replaces them with the new
                // row's item.
                if (listener != null) {
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onTopItemClick(topRated);
                        }
                    });
                    addRate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onAddReviewClick(topRated);
                        }
                    });
                }
            }
        }
    }

    /**
     * Package-private callbacks for the two tap targets of a row, each given that row's TopRated.
     */
    interface TopTenListener {
        void onAddReviewClick(TopRated topRated);

        void onTopItemClick(TopRated rated);
    }
}
