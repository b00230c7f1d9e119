/*
 * Shows a list of Brand names in a RecyclerView and marks the row tapped last with the clicked
 * background. The adapter keeps the list given at construction and a clickPosition that every view
 * holder reads. When a row is bound, its position is compared with clickPosition to pick the
 * background. A tap reports the Brand to the BrandListener, stores its position and calls
 * notifyDataSetChanged, so every row is rebound and only the tapped one stays highlighted.
 */
package com.telravik.main_app.car_list.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.initial.Brand;

import java.util.ArrayList;

public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.BrandViewHolder> {
    /**
     * Receives the Brand whose name was tapped. When the listener is null, rows are bound without
     * any click handler.
     */
    public interface BrandListener{
        void onBrandClick(Brand brand);
    }

    ArrayList<Brand> brands;
    Context context;
    BrandListener listener;
    /**
     * Position of the last tapped row. The value -1 matches no position, so before the first tap
     * every row gets the normal background. Nothing here adjusts it when the list changes.
     */
    int clickPosition = -1;

    BrandListAdapter(Context context,BrandListener listener,ArrayList<Brand> brands){
        this.context = context;
        this.listener = listener;
        this.brands = brands;
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_main_search_brand,viewGroup,false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder brandViewHolder, int i) {
        brandViewHolder.bindViews(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (brands != null)
            return brands.size();
        return 0;
    }

    class BrandViewHolder extends RecyclerView.ViewHolder{
        TextView brandTV;
        View root;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            brandTV = itemView.findViewById(R.id.brand_tv);
            root = itemView.findViewById(R.id.root);
        }

        void bindViews(final int position){
            // Positions past the end of the list are skipped, so the recycled row keeps its old
            // text, background and listener.
            if (brands != null && brands.size()>position) {
                // The Brand is captured at bind time, so a tap reports the ad bound to this row
                // then, not whatever sits at the index later.
                final Brand brand = brands.get(position);
                brandTV.setText(brands.get(position).getBrandName());
                if (position == clickPosition)
                    root.setBackground(context.getDrawable(R.drawable.main_search_clicked_background));
                else
                    root.setBackground(context.getDrawable(R.drawable.main_search_background));
                if (listener != null){
                    brandTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onBrandClick(brand);
                            // The position is stored before the full rebind so the previous row
                            // returns to the normal background; e.g. tapping row 3 after row 1
                            // redraws row 1 plain and row 3 highlighted.
                            clickPosition = position;
                            notifyDataSetChanged();

                        }
                    });
                }
            }
        }
    }
}
