/*
 * Shows the user's current car listings in a RecyclerView, one row per CarAdv, and passes row
 * actions to the caller. The owning screen fills it through swapList, which copies the given cars
 * into the adapter's own list, and binding reads every row from that copy. Tapping a whole row
 * opens the details destination for that car's id. The delete, edit, sold and pause buttons call a
 * CurrentListener, but only if one was set before the row was bound.
 */
package com.telravik.main_app.my_cars.current_cars;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.carlist.CarAdv;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CurrentAdapter extends RecyclerView.Adapter<CurrentAdapter.CurrentViewHolder> {

    /**
     * Created by the first swapList call and null until then, so getItemCount reports zero before
     * any data arrives.
     */
    ArrayList<CarAdv> carList;
    /**
     * Used both to find the navigation controller and to load the pause and play drawables.
     */
    private Activity mContext;
    /**
     * May be null, in which case bindView attaches no handlers to the row's action buttons.
     */
    CurrentListener listener;
    public CurrentAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public void setListener(CurrentListener listener) {
        this.listener = listener;
    }


    @Override
    public CurrentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_car_current, parent, false);
        return new CurrentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrentViewHolder holder, int position) {
        // The row tap handler is set again on every bind, so a recycled holder uses the position
        // of its current bind.
        holder.bindView(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavController navController = Navigation.findNavController(mContext, R.id.nav_host_fragment);
                Bundle bundle = new Bundle();
                // The car id travels in the navigation arguments under the key CARID, read from
                // the list entry at the bound position.
                bundle.putInt("CARID", carList.get(position).getId());
                navController.navigate(R.id.action_myCarsFragment_to_detailsFragment, bundle);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Zero before the first swapList, because the list is still null.
        return carList != null ? carList.size() : 0;
    }

    /**
     * Copies the cars into the adapter's own list, so later changes to the passed list show only
     * after another call. A null argument leaves the current rows as they are and triggers no
     * refresh.
     */
    public void swapList(ArrayList<CarAdv> carList) {
        if (this.carList == null) {
            this.carList = new ArrayList<>();
        }
        if (carList != null) {
            this.carList.clear();
            this.carList.addAll(carList);
            // Redraws every row, since no finer change information is worked out.
            notifyDataSetChanged();
        }
    }


    /**
     * Holds the views of one item_my_car_current row; they are found once when the holder is
     * created and reused on every bind.
     */
    class CurrentViewHolder extends RecyclerView.ViewHolder {

        ImageView carImage, pauseImage;
        TextView title, date, currentSoum, limit, soum_count, views, calls, whatsapp, delete, edit, pause, sold;

        public CurrentViewHolder(View itemView) {
            super(itemView);

            carImage = itemView.findViewById(R.id.my_car_image);
            delete = itemView.findViewById(R.id.current_delete);
            edit = itemView.findViewById(R.id.current_edit);
            pause = itemView.findViewById(R.id.current_pause);
            sold = itemView.findViewById(R.id.current_sold);
            title = itemView.findViewById(R.id.my_car_title);
            date = itemView.findViewById(R.id.my_car_date);
            currentSoum = itemView.findViewById(R.id.current_soum);
            limit = itemView.findViewById(R.id.limit);
            soum_count = itemView.findViewById(R.id.soum_count);
            views = itemView.findViewById(R.id.views);
            calls = itemView.findViewById(R.id.calls);
            whatsapp = itemView.findViewById(R.id.whatss);
            pauseImage = itemView.findViewById(R.id.pauseImage);
        }

        /**
         * Binds nothing when the position is past the end or the entry is null, so a recycled row
         * keeps what it last showed.
         */
        void bindView(final int position) {
            if (carList != null && carList.size() > position && carList.get(position) != null) {
                final CarAdv car = carList.get(position);
                title.setText(car.getTitle());
                date.setText(car.getUpdatedAt());
                currentSoum.setText(car.getMaxBid());
                limit.setText(String.valueOf(car.getPrice()));
                // The bid count is the size of the bids list, and a null or empty list both show
                // 0.
                if (car.getBids() != null && car.getBids().size() != 0) {
                    soum_count.setText(String.valueOf(car.getBids().size()));
                } else {
                    soum_count.setText("0");
                }
                views.setText(String.valueOf(car.getViews()));
                calls.setText(String.valueOf(car.getPhoneCalls()));
                whatsapp.setText(String.valueOf(car.getWhatsApp()));

                // An active value of 1 gives the pause label and pause icon. Any other value, such
                // as 0, gives the activate label and play icon.
                if (car.getActive() == 1) {
                    pause.setText("إيقاف");
                    pauseImage.setBackground(mContext.getDrawable(R.drawable.pause));
                } else {
                    pause.setText("تفعيل");
                    pauseImage.setBackground(mContext.getDrawable(R.drawable.play));
                }


                // The row buttons get handlers only if a listener is present at bind time.
                if (listener != null) {
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCurrentDelete(car.getId());
                        }
                    });

                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Edit reports the list position, not the car id, so the receiver must
                            // index the same list it passed to swapList.
                            listener.onCurrentEdit(position);
                        }
                    });


                    sold.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onCurrentSold(car.getId());
                        }
                    });

                    pause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the car's active value at click time and passes true when it
                            // is 1, otherwise false.
                            if (car.getActive() == 1) {
                                listener.onCurrentPause(car.getId(), true);
                            } else {
                                listener.onCurrentPause(car.getId(), false);
                            }
                        }
                    });

                }

                // Picasso loads a non-empty image URL asynchronously and shows no_car if the load
                // fails. A null or empty URL shows no_car straight away.
                if (car.getFeaturedImage() != null && !car.getFeaturedImage().isEmpty()) {
                    Picasso.get().load(car.getFeaturedImage())
                            .error(itemView.getContext().getResources().getDrawable(R.drawable.no_car)).into(carImage);

                } else {
                    carImage.setImageDrawable(itemView.getContext().getDrawable(R.drawable.no_car));
                }

            }
        }
    }


    /**
     * Delete, sold and pause identify the car by id, while edit identifies it by list position.
     */
    public interface CurrentListener{
        void onCurrentDelete(int id);
        void onCurrentEdit(int position);
        void onCurrentSold(int id);
        void onCurrentPause(int id,boolean active);

    }
}
