/*
 * Shows the user's followed car ads in a RecyclerView backed by a single FollowedCars object,
 * which starts null and is replaced or extended through swapCarList. Each row shows the ad's title
 * and featured image and passes two taps to the FollowedListListener given at construction: a tap
 * on the row container opens the ad, and a tap on the followed icon asks to unfollow it.
 * getItemCount and bindView both read the same favourite-ad list, so the row count matches the
 * entries that can be bound.
 */
package com.telravik.main_app.followed_car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.followed.FollowedCars;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class FollowedAdapter extends RecyclerView.Adapter<FollowedAdapter.CarListViewHolder> {
    private final Context context;
    /**
     * Package-private, so the fragment in the same package edits its favourite list directly when
     * an ad is unfollowed. It stays null until the first non-null swapCarList call, and
     * getItemCount reports 0 until then.
     */
    FollowedCars followedCars;
    private final FollowedListListener listener;

    FollowedAdapter(Context context , FollowedListListener listener)
    {
        this.context=context;
        this.followedCars=null;
        this.listener = listener;
    }

    public class CarListViewHolder extends RecyclerView.ViewHolder{

        final TextView title ;
        final ImageView featured;
        final ImageView followed;
        final View container;

        CarListViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            featured = itemView.findViewById(R.id.carlist_photo );
            followed = itemView.findViewById(R.id.followed);
            container = itemView.findViewById(R.id.followed_container);
        }

        /**
         * Binds the ad at the adapter position. A null entry leaves the row's views and listeners
         * as they were, although swapCarList already strips null entries before rows are bound.
         */
        void bindView(final int index)
        {
            final CarAdv carAdv = followedCars.getData().getFavoriteAds().get(index);

           if (carAdv!=null) {

               title.setText(carAdv.getTitle());

               // A blank image URL skips Picasso and shows the no_car drawable directly. Otherwise
               // Picasso shows banner_small while loading and falls back to no_car if the load
               // fails.
               if (!carAdv.getFeaturedImage().isEmpty()) {
                   Picasso.get()
                           .load(carAdv.getFeaturedImage())
                           .error(context.getResources().getDrawable(R.drawable.no_car))
                           .placeholder(context.getResources().getDrawable(R.drawable.banner_small))
                           .into(featured);
               } else {
                   featured.setImageDrawable(context.getDrawable(R.drawable.no_car));
               }

               container.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       listener.onFollowedItemClick(v, carAdv);
                   }
               });

               // The index captured here is the position at bind time. It is passed on together
               // with the ad's id, and the fragment finds the row to remove by that id.
               followed.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                       listener.onUnFollowClick(v , index, carAdv.getId());
                   }
               });
           }
        }
    }


    @NonNull
    @Override
    public CarListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_followed_car,parent,false);
        return new CarListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarListViewHolder holder, int position) {
          holder.bindView(position);
    }

    /**
     * A null argument is ignored and the current data stays in place. Pages after the first call
     * updateData on the stored object, so page 1 must already have been swapped in.
     */
    public void swapCarList(FollowedCars carsList)
    {
        if (carsList!=null)
        {
            int currentPage = carsList.getMeta().getCurrentPage();

            // An absent favourite list counts as an empty one; drop null entries before showing
            // the list
            if (carsList.getData().getFavoriteAds() == null)
                carsList.getData().setFavoriteAds(new ArrayList<>());
            carsList.getData().getFavoriteAds().removeAll(Collections.singleton(null));

            // Page 1 replaces the whole object, later pages append through updateData and carry
            // the new meta and links forward.
            if (currentPage > 1) {
                this.followedCars.updateData(carsList.getData());
                this.followedCars.setMeta(carsList.getMeta());
                this.followedCars.setLinks(carsList.getLinks());
                notifyDataSetChanged();
            } else {
                this.followedCars = carsList;
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public int getItemCount() {
        // Reports 0 both before any data has arrived and when the favourite list is missing.
        if(followedCars==null|| followedCars.getData().getFavoriteAds()==null)
            return 0;
        else
            return followedCars.getData().getFavoriteAds().size();
    }

    /**
     * Implemented by the hosting fragment and called from the click handlers set in bindView.
     */
    interface FollowedListListener{
        void onFollowedItemClick(View view , CarAdv item);
        void onUnFollowClick(View view, int index, int id);
    }
}
