/*
 * Shows the user's deleted car listings in a RecyclerView and passes the delete, edit and restore
 * buttons to a DeleteListener. swapList copies the given cars into the adapter's own list, and
 * bindViews reads each row from that copy. No whole-row tap handler is set here; only the three
 * buttons react.
 */
package com.telravik.main_app.my_cars.deleted_cars;

import android.app.Activity;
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

public class DeletedAdapter extends RecyclerView.Adapter<DeletedAdapter.DeletedViewHolder> {

    /**
     * Null until the first swapList call, which makes getItemCount return zero.
     */
    private ArrayList<CarAdv> carList;
    /**
     * May be null, in which case bindViews attaches no button handlers.
     */
    DeleteListener listener;
    private Activity anActivity;

    public DeletedAdapter(Activity activity) {
        this.anActivity = activity;
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public DeletedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_car_deleted, parent, false);
        return new DeletedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeletedViewHolder holder, int position) {
        holder.bindViews(position);

    }

    @Override
    public int getItemCount() {
        return carList != null ? carList.size() : 0;
    }

    /**
     * Keeps its own copy of the cars and refreshes all rows. A null argument changes nothing and
     * triggers no refresh.
     */
    public void swapList(ArrayList<CarAdv> carList) {
        if (this.carList == null) {
            this.carList = new ArrayList<>();
        }
        if (carList != null) {
            this.carList.clear();
            this.carList.addAll(carList);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one item_my_car_deleted row; they are found once per holder and reused on
     * every bind.
     */
    class DeletedViewHolder extends RecyclerView.ViewHolder {

        ImageView carImage;
        TextView title, date, limit, soum_count, views, calls, whatsapp, delete, edit, restore, deleteDate;


        public DeletedViewHolder(View itemView) {
            super(itemView);
            carImage = itemView.findViewById(R.id.my_car_image);
            delete = itemView.findViewById(R.id.deleted_delete);
            edit = itemView.findViewById(R.id.deleted_ededit);
            restore = itemView.findViewById(R.id.deleted_restore);
            title = itemView.findViewById(R.id.my_car_title);
            date = itemView.findViewById(R.id.my_car_date);
            limit = itemView.findViewById(R.id.limit);
            soum_count = itemView.findViewById(R.id.soum_count);
            // The sale_date view is the one filled with the deletion date during binding.
            deleteDate = itemView.findViewById(R.id.sale_date);
            views = itemView.findViewById(R.id.views);
            calls = itemView.findViewById(R.id.calls);
            whatsapp = itemView.findViewById(R.id.whatss);
        }

        void bindViews(int position) {
            // Out-of-range positions and null entries bind nothing, leaving a recycled row as it
            // was.
            if (carList != null && carList.size() > position && carList.get(position) != null) {
                final CarAdv car = carList.get(position);
                title.setText(car.getTitle());
                date.setText(car.getUpdatedAt());
                limit.setText(String.valueOf(car.getPrice()));
                // A null or empty bids list both show 0.
                if (car.getBids() != null && car.getBids().size() != 0) {
                    soum_count.setText(String.valueOf(car.getBids().size()));
                } else {
                    soum_count.setText("0");
                }
                views.setText(String.valueOf(car.getViews()));
                calls.setText(String.valueOf(car.getPhoneCalls()));
                whatsapp.setText(String.valueOf(car.getWhatsApp()));
                // When the deletion date is null the view keeps its previous text, which on a
                // recycled row came from an earlier car.
                if (car.getDeletedAt() != null) {
                    deleteDate.setText(car.getDeletedAt());
                }

                // The buttons get handlers only if a listener is present at bind time.
                if (listener != null) {
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDeletedDelete(car.getId());
                        }
                    });
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Edit reports the bound position rather than the car id, so the
                            // receiver must look it up in the same list it gave to swapList.
                            listener.onDeletedEdit(position);
                        }
                    });
                    restore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onDeletedRestore(car.getId());
                        }
                    });
                }

                // Picasso loads a non-empty URL asynchronously and shows no_car if the load fails.
                // A null or empty URL shows no_car at once.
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
     * Delete and restore pass the car id, while edit passes the list position.
     */
    public interface DeleteListener{
        void onDeletedDelete(int id);
        void onDeletedEdit(int pos);
        void onDeletedRestore(int id);
    }
}
