/*
 * Shows the images picked for a car upload in a RecyclerView, one item_image_list row per image.
 * Each row has a featured toggle and a delete button, and their clicks report the row position to
 * the OnClickListner owner. The owner passes the first list to the constructor and later replaces
 * it through swapList, which filters out images without a bitmap. Besides dropping bitmap-less
 * images while binding, the adapter changes no data itself; the listener decides what featured and
 * delete do.
 */
package com.telravik.main_app.add_new_car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.CarUploadImage;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because swapList replaces it; the constructor keeps the caller's list as given,
     * unfiltered.
     */
    private ArrayList<CarUploadImage> imageList;
    private final OnClickListner listner;

    /**
     * imageList must not be null, because getItemCount reads its size directly.
     */
    ImageAdapter(Context context, ArrayList<CarUploadImage> imageList, OnClickListner listner) {
        this.context = context;
        this.imageList = imageList;
        this.listner = listner;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.bindViews(position);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * A null list is ignored. Otherwise the adapter keeps its own copy, so later changes to the
     * caller's list do not show until swapList is called again. Images without a bitmap are left
     * out of the copy.
     */
    void swapList(ArrayList<CarUploadImage> imageList) {
        if (imageList != null) {
            this.imageList = new ArrayList<>();
            notifyDataSetChanged();
            for (CarUploadImage image : imageList) {
                // Every element must be non-null, because getBitmap is called on each one.
                if (image.getBitmap() != null) this.imageList.add(image);
            }
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView picture , delet;
        final TextView featured;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.car_pic);
            featured = itemView.findViewById(R.id.title);
            delet = itemView.findViewById(R.id.delet);
        }

        void bindViews(final int index) {
            // The guard skips binding when the list is empty.
            if (imageList.size() > 0) {
                CarUploadImage upload_image = imageList.get(index);
                if (upload_image.getBitmap() != null) {
                    picture.setImageBitmap(upload_image.getBitmap());
                    // Both listeners capture the index passed to this bind, so a click reports the
                    // position from this holder's latest bind.
                    featured.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listner.setFeatured(index);
                        }
                    });
                    // A featured image gets the yellow background and the first label. Any other
                    // image gets darkgray and the second label, and tapping it asks the listener
                    // to make it featured.
                    if (upload_image.isFeatured()) {
                        featured.setBackgroundColor(context.getResources().getColor(R.color.color_yellow));
                        featured.setText("رئيسيه");
                    } else {
                        featured.setBackgroundColor(context.getResources().getColor(R.color.darkgray));
                        featured.setText("إختيار");
                    }
                    delet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listner.delete(index);
                        }
                    });

                }else{
                    // images without a bitmap are dropped from the list; swapList already leaves
                    // them out, so a bind reaches this only for one whose bitmap was cleared later
                    imageList.remove(index);
                    // The later rows shift down by one. For example, removing index 2 of 5 leaves
                    // 4 rows, and the old index 3 becomes 2.
                    notifyItemRemoved(index);
                }
            }

        }
    }

    /**
     * Positions are indexes into this adapter's list, which can differ from the caller's list
     * after swapList has filtered out images.
     */
    public interface OnClickListner {
        void setFeatured(int position);
        void delete(int position);
    }
}
