/*
 * Shows a user's sold car adverts in a RecyclerView, one row per CarAdv inflated from
 * item_my_car_sold. The owner fills the rows through swapList, which copies the given list into
 * the adapter's own list and redraws. Each bind then fills one row's text, counts and image.
 * Tapping a row navigates the activity's nav_host_fragment to the details screen with the advert
 * id. The delete, edit and restore buttons report to a SoldListener, which must be set through
 * setListener before rows bind, or those buttons get no handlers.
 */
package com.telravik.main_app.my_cars.sold_cars;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.carlist.CarAdv;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SoldAdapter extends RecyclerView.Adapter<SoldAdapter.SoldViewHolder> {

    /**
     * Stays null until the first swapList, and getItemCount reports 0 rows until then.
     */
    private ArrayList<CarAdv> carList;
    SoldListener listener;
    /**
     * Used to find the NavController when a row is tapped.
     */
    private Activity anActivity;

    public SoldAdapter(Activity anActivity) {
        this.anActivity = anActivity;

    }

public void setListener(SoldListener listener){
        this.listener=listener;
}

    @Override
    public SoldViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_car_sold, viewGroup, false);
        return new SoldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SoldViewHolder holder, final int position) {
        holder.bindViews(position);
        // position is captured when the row binds, so the click reads whatever advert sits at that
        // index of carList at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavController navController = Navigation.findNavController(anActivity, R.id.nav_host_fragment);
                Bundle bundle=new Bundle();
                // The details screen receives only the advert id, under the key "CARID".
                bundle.putInt("CARID", carList.get(position).getId());
                navController.navigate(R.id.action_myCarsFragment_to_detailsFragment,bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (carList != null)
            return carList.size();
        else return 0;
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list, so
     * later changes to the passed list do not reach the rows until swapList runs again. A null
     * argument leaves the current rows untouched and triggers no redraw, while an empty list
     * clears them.
     */
    public void swapList(ArrayList<CarAdv> carList) {
        if (this.carList == null) this.carList = new ArrayList<>();
        if (carList != null) {
            this.carList.clear();
            this.carList.addAll(carList);
            notifyDataSetChanged();
        }

    }

    class SoldViewHolder extends RecyclerView.ViewHolder {
        ImageView carImage;
        TextView title;
        TextView date;
        TextView salePrice;
        TextView limit;
        TextView views;
        TextView calls;
        TextView whatsapp;
        TextView soumCount;
        TextView  delete;
        TextView  edit;
        TextView  restore;


        public SoldViewHolder(View view) {
            super(view);
            delete=view.findViewById(R.id.sold_delete);
            edit=view.findViewById(R.id.sold_edit);
            restore=view.findViewById(R.id.sold_restore);
            carImage=view.findViewById(R.id.my_car_image);
            title=view.findViewById(R.id.my_car_title);
            date=view.findViewById(R.id.my_car_date);

            soumCount=view.findViewById(R.id.soum_count);
            limit=view.findViewById(R.id.limit);
            salePrice=view.findViewById(R.id.sale_price);
            views=view.findViewById(R.id.views);
            calls=view.findViewById(R.id.calls);
            whatsapp=view.findViewById(R.id.whatss);

        }


        void bindViews(final int position) {
            // Skips binding when no data has arrived, the index is past the end, or the entry is
            // null. In those cases the row keeps whatever it showed before.
            if(carList!=null && carList.size()>position && carList.get(position)!=null){
                final CarAdv adv=carList.get(position);
                title.setText(adv.getTitle());
                date.setText(adv.getUpdatedAt());


                // Both limit and salePrice show getPrice().
                limit.setText(String.valueOf(adv.getPrice()));
                // The bid count is the size of getBids(), with "0" for a null or empty list; for
                // example, three bids show "3".
                if(adv.getBids()!=null&&adv.getBids().size()!=0)soumCount.setText(String.valueOf(adv.getBids().size()));
                else soumCount.setText("0");
                views.setText(String.valueOf(adv.getViews()));
                calls.setText(String.valueOf(adv.getPhoneCalls()));
                whatsapp.setText(String.valueOf(adv.getWhatsApp()));
                salePrice.setText(String.valueOf(adv.getPrice()));

                if(listener!=null){
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Delete and restore pass the advert id, while edit passes the row
                            // position.
                            listener.onSoldDelete(adv.getId());
                        }
                    });
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onSoldEdit(position);

                        }
                    });
                    restore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onSoldRestore(adv.getId());

                        }
                    });
                }
                // With no image URL the no_car drawable is set directly. With a URL, Picasso loads
                // it and shows no_car if the load fails.
                if (adv.getFeaturedImage() != null && !adv.getFeaturedImage().isEmpty()) {
                    Picasso.get()
                            .load(adv.getFeaturedImage())
                            .error(itemView.getContext().getResources().getDrawable(R.drawable.no_car))
                            .into(carImage);
                } else {
                    carImage.setImageDrawable(itemView.getContext().getDrawable(R.drawable.no_car));


                }
            }



        }
    }




/**
 * Callbacks for the row buttons. Ids come from CarAdv.getId(), and positions index the adapter's
 * list.
 */
public interface SoldListener{
        void onSoldDelete(int id);
        void onSoldRestore(int id);
        void onSoldEdit(int position);
}


}
