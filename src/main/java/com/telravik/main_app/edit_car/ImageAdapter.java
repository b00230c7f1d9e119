/*
 * RecyclerView adapter listing car images under edit, each row showing the picture, a featured
 * label and a delete button. Null entries are stripped from the list given to the constructor and
 * from any list passed to swapList. Taps are not handled here: bindViews hands the bound position
 * to the OnClickListner callbacks.
 */
package com.telravik.main_app.edit_car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.CarEditImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private final Context context;
    /**
     * Holds the constructor's list by reference, so clearNull edits the caller's list too;
     * swapList replaces it with a new list.
     */
    private ArrayList<CarEditImage> imageList;
    private final OnClickListner listner;

    // data is passed into the constructor
    ImageAdapter(final Context context, final ArrayList<CarEditImage> imageList, final OnClickListner listner) {
        this.context = context;
        this.imageList = imageList;
        this.listner = listner;
        clearNull(imageList);
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_list, parent, false);
        return new ImageAdapter.ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull final ImageAdapter.ViewHolder holder, final int position) {
        holder.bindViews(position);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return imageList.size();
    }


    // parses the data list to recyclerview on swap
    void swapList(final ArrayList<CarEditImage> list) {
        if (list != null) {
            clearNull(list);
            // Notifies once on the emptied list and again after the new list is filled; because it
            // is a new list, later changes to the passed list don't reach the adapter.
            imageList = new ArrayList<>();
            notifyDataSetChanged();
            imageList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * remove null object
     *
     * @param list image list
     */
    private void clearNull(final ArrayList<CarEditImage> list) {

        if (list == null || list.size() == 0) return;

        // Removes in place; stepping i back after a removal rechecks the element that shifted into
        // that slot, so [a, null, null, b] becomes [a, b] without skipping the second null.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                list.remove(i);
                i--;
            }
        }


    }

    /**
     * Recyclerview holder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture, delet;
        final TextView featured;

        ViewHolder(final View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.car_pic);
            featured = itemView.findViewById(R.id.title);
            delet = itemView.findViewById(R.id.delet);

        }

        @SuppressWarnings("Depcation")
        void bindViews(final int index) {
            if (imageList.size() > 0) {
                final CarEditImage image = imageList.get(index);
                // A null uri shows the placeholder and attaches no click handlers; an empty uri
                // shows the placeholder but keeps the featured and delete taps active.
                if (image.getUri() != null) {
                    // Picasso falls back to the placeholder when loading fails; requireNonNull
                    // throws if that drawable can't be resolved.
                    if (!image.getUri().isEmpty())
                        Picasso.get().load(image.getUri())
                                .error(Objects.requireNonNull(context.getDrawable(R.drawable.no_car))).into(picture);
                    else {
                        picture.setImageResource(R.drawable.no_car);
                    }
                    featured.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The index is captured at bind time, so the callback gets the
                            // position this row had when it was last bound.
                            listner.setFeatured(index);
                        }
                    });

                    //featured
                    if (image.isFeatured()) {
                        // A featured image gets a yellow background with the main-image label,
                        // others a gray background with the choose label.
                        featured.setBackgroundColor(context.getResources().getColor(R.color.color_yellow));
                        featured.setText("رئيسيه");
                    } else {
                        featured.setBackgroundColor(context.getResources().getColor(R.color.darkgray));
                        featured.setText("إختيار");
                    }
                    //delet
                    delet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            listner.delete(index);
                        }
                    });

                } else {
                    picture.setImageResource(R.drawable.no_car);
                }

            }

        }


    }

    /**
     * Callbacks receiving the position of the tapped row; the adapter itself never changes the
     * list or the featured flag.
     */
    public interface OnClickListner {
        /**
         * click on feature text
         */
        void setFeatured(int position);

        /**
         * click on delet
         */
        void delete(int position);
    }
}
