/*
 * Shows a car's images in a RecyclerView, loading each URL with Picasso and falling back to the
 * no_car drawable when a load fails. A click on a loaded image passes the view and its position to
 * the ImageListener. swapImages and updateListener ignore null, so the current list or listener
 * stays in place.
 */
package com.telravik.main_app.car_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.Image;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DetailsImageAdapter extends RecyclerView.Adapter<DetailsImageAdapter.ImageViewHolder> {
    private final Context context;
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    private ArrayList<Image> imageList;
    private ImageListener listener;
    interface ImageListener {
        void onImageClick(View view, int clickedItemIndex);
    }
    DetailsImageAdapter(Context context, ArrayList<Image> imageList, ImageListener listener) {
        this.context = context;
        this.imageList = imageList;
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int i) {
        holder.bindView(i);
    }

    void swapImages(ArrayList<Image> images) {
        if (images != null) {
            this.imageList = images;
            // notifyDataSetChanged makes every row bind again against the new list.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (imageList != null) {
            return imageList.size();
        }
        return 0;
    }

    void updateListener(ImageListener listener){
        if(listener!=null){
            this.listener=listener;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder  {
        final ImageView featured;

        ImageViewHolder(View itemView) {
            super(itemView);
            featured = itemView.findViewById(R.id.carlist_photo);

        }

        void bindView(final int index) {
            if (imageList.get(index).getImageUrl()!=null&&imageList.get(index).getImageUrl().isEmpty()) {
                featured.setImageDrawable(context.getDrawable(R.drawable.no_car));
            }
            else {
                // Picasso cancels any earlier load into the same ImageView, so a recycled row does
                // not later show an image meant for another position.
                Picasso.get().load(imageList.get(index).getImageUrl())
                        .error(context.getResources().getDrawable(R.drawable.no_car))
                        .into(featured);

                featured.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is called without a null check, so the adapter needs a
                        // non-null one while images are clickable; the index is the position
                        // captured at bind time.
                        listener.onImageClick(view,index);

                    }
                });
            }
        }
    }
}
