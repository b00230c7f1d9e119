/*
 * Binds a list of car adverts into cards that show a title and a featured image, and passes taps
 * on a card to a listener supplied by the owner. The list starts empty and is filled only through
 * swapCarList, which copies the given adverts and refreshes every row. onCreateViewHolder inflates
 * each card, and onBindViewHolder hands the position to the holder, which reads the advert from
 * the adapter's shared list.
 */
package com.telravik.main_app.followed_car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.carlist.CarAdv;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FollowedSimilarAdapter extends RecyclerView.Adapter<FollowedSimilarAdapter.CarListViewHolder> {
     private final Context context;
     private final CarListListener listener;
     /**
      * Null until the first non-null swapCarList call, and getItemCount treats null as zero rows.
      */
     private ArrayList<CarAdv> similarAds;

    FollowedSimilarAdapter(Context context, CarListListener listener) {

        this.context = context;
        this.similarAds = null;
        this.listener = listener;

    }

    @Override
    public CarListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_featured_add, viewGroup, false);
        return new CarListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarListViewHolder carListViewHolder, int i) {

        carListViewHolder.bindView(i);
    }


    /**
     * A null argument is ignored and the current rows stay shown. Otherwise the items are copied
     * into a fresh list, so later changes to the caller's list do not reach the adapter until it
     * is swapped again.
     */
    public void swapCarList(ArrayList<CarAdv> carAdvs) {

        if (carAdvs != null) {
            this.similarAds = new ArrayList<>();
            this.similarAds.addAll(carAdvs);

            notifyDataSetChanged();
        }

    }


    @Override
    public int getItemCount() {
        if (similarAds!=null)
        return similarAds.size();
        else return 0;
    }

    public class CarListViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final ImageView featured;
        final View container;

        /**
         * The title, image and clickable container are looked up once per inflated card, and each
         * bindView call reuses them.
         */
        CarListViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            featured = itemView.findViewById(R.id.car_pic);
            container = itemView.findViewById(R.id.followed_container);
        }

        void bindView(final int position) {

            CarAdv carAdv = similarAds.get(position);

            if (carAdv!=null) {

                title.setText(carAdv.getTitle());

                // An empty image string skips Picasso and shows the no-car drawable directly.
                // Otherwise the banner placeholder shows while the image loads, and the no-car
                // drawable replaces it if loading fails.
                if (!carAdv.getFeaturedImage().isEmpty()) {
                    Picasso.get()
                            .load(carAdv.getFeaturedImage())
                            .error(context.getResources().getDrawable(R.drawable.no_car))
                            .placeholder(context.getResources().getDrawable(R.drawable.banner_small))
                            .into(featured);
                } else {
                    featured.setImageDrawable(context.getDrawable(R.drawable.no_car));
                }
            }

            // The listener receives the tapped view together with the advert found at this bound
            // position.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSimilarItemClick(view,carAdv);
                }
            });

        }
    }


    interface CarListListener {

        void onSimilarItemClick(View view,CarAdv carAdv);

    }

}
