/*
 * Shows related ads as tiles from item_featured_add, each with a title and a featured image loaded
 * by Picasso. A click on either the title or the image reports the clicked view and the ad's id to
 * SimilarListener. The list starts as the one given to the constructor and is swapped wholesale by
 * swapCarList, which redraws every row.
 */
package com.telravik.main_app.car_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.carlist.RelatedAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SimilarRecyclerAdapter extends RecyclerView.Adapter<SimilarRecyclerAdapter.SimilarViewHolder> {
    private final SimilarListener listener;
    private final Context context;
    private ArrayList<RelatedAd> carList;

    SimilarRecyclerAdapter(Context context, ArrayList<RelatedAd> carList, SimilarListener listener) {
        this.context = context;
        this.carList = carList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SimilarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_featured_add, parent, false);
        return new SimilarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SimilarViewHolder holder, int position) {
        holder.bindView(position);
    }


    /**
     * A null argument is ignored and the current list is kept. Otherwise the entries are copied
     * into a new list, so later changes to the caller's list are not seen until the next swap.
     * notifyDataSetChanged rebinds every row.
     */
    public void swapCarList(ArrayList<RelatedAd> carList) {
        if (carList != null) {
            this.carList = new ArrayList<>();
            this.carList.addAll(carList);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if (carList != null)
            return carList.size();
        return 0;
    }

    interface SimilarListener {
        void onSimilarItemClick(View view, int id);
    }

    class SimilarViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView featured;

        SimilarViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            featured = itemView.findViewById(R.id.car_pic);

        }

        void bindView(int position) {
            // There is no bounds check here, since onBindViewHolder only passes positions below
            // getItemCount. A null entry leaves the recycled row showing its previous ad and click
            // handlers.
            final RelatedAd adv = carList.get(position);
            if (adv != null) {
                title.setText(adv.getTitle());
                // A null or empty URL sets no_car straight away without Picasso. A failed load
                // also ends on no_car through error().
                if (adv.getFeaturedImage() != null && !adv.getFeaturedImage().isEmpty()) {
                    Picasso.get().load(adv.getFeaturedImage()).error(context.getResources().getDrawable(R.drawable.no_car))
                            .into(featured);
                } else {
                    featured.setImageDrawable(context.getDrawable(R.drawable.no_car));

                }
                // The title and the image report the same ad id, so the listener can tell the two
                // apart only by the view it receives.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSimilarItemClick(view, adv.getId());
                    }
                });
                featured.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSimilarItemClick(view, adv.getId());
                    }
                });
            }
        }
    }
}
