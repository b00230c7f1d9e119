/*
 * Feeds a RecyclerView with PopularRates rows: the adapter holds the list and inflates
 * item_popular_cars for each row, and its inner view holder fills one row's rating text, star bar
 * and car picture from the list at that position. swapData replaces the list and redraws every
 * row, and a tap on a row's container passes that row's PopularRates to the PopularListener given
 * to the constructor.
 */
package com.telravik.main_app.car_rating.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.car_rating.search.model.PopularRates;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopularRatesAdapter extends RecyclerView.Adapter<PopularRatesAdapter.MostPopularCarsViewHolder> {
    /**
     * May be null; getItemCount and bindViews both treat a null list as having no rows.
     */
    ArrayList<PopularRates> popList;
    Context context;
    PopularListener listener;
    CarRatingSearchViewModel viewModel;

    public PopularRatesAdapter(Context context, ArrayList<PopularRates> popList, PopularListener listener) {
        this.listener = listener;
        this.context = context;
        this.popList = popList;
    }

    /**
     * A null argument is ignored and the current list is kept.
     */
    public void swapData(ArrayList<PopularRates> popList) {
        if (popList != null)
            this.popList = popList;
        // Runs even when the argument was null, so all rows rebind against whatever list is kept.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MostPopularCarsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popular_cars, parent, false);
        return new MostPopularCarsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MostPopularCarsViewHolder holder, int position) {
        // The holder reads the outer adapter's current list at this position, so swapData takes
        // effect on the next bind.
        holder.bindViews(position);
    }

    @Override
    public int getItemCount() {
        if (popList != null)
            return popList.size();
        return 0;
    }

    public class MostPopularCarsViewHolder extends RecyclerView.ViewHolder {
        View container;
        TextView rateValue;
        RatingBar rate;
        ImageView carPic;

        public MostPopularCarsViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.popular_container);
            rate = itemView.findViewById(R.id.rate);
            rateValue = itemView.findViewById(R.id.rate_value);
            carPic = itemView.findViewById(R.id.car_pic);
        }

        /**
         * Leaves the row untouched when the list is null, the position is at or past its end, or
         * the entry is null.
         */
        public void bindViews(int position) {
            if (popList != null) {
                if (popList.size() <= position) {
                    return;
                }
                final PopularRates popularRates = popList.get(position);
                if (popularRates == null) {
                    return;
                }
                // The text shows the rating string as stored, while the bar gets its parsed float,
                // which is 0 when that string is null or not a number.
                rateValue.setText(popularRates.getOverallRating());
                rate.setRating(popularRates.getFloatRating());
                // A non-empty path is loaded by Picasso with no_car as its error image; any other
                // value sets no_car at once so a reused row drops its earlier picture.
                if (popularRates.getPic() != null && !popularRates.getPic().isEmpty()) {
                    Picasso.get().load(popularRates.getPic()).error(context.getResources().getDrawable(R.drawable.no_car)).into(carPic);
                } else {
                    carPic.setImageDrawable(context.getDrawable(R.drawable.no_car));
                }
                // Each bind sets a fresh handler capturing this row's item, replacing the one a
                // recycled view had for its previous row.
                if (listener != null)
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onPopularItemClick(popularRates);
                        }
                    });

            }
        }
    }

    /**
     * Package-private, so only code in this package can name it to receive row taps.
     */
    interface PopularListener {
        void onPopularItemClick(PopularRates rates);
    }
}
