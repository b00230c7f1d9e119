/*
 * Lists car auctions in a RecyclerView. Each row shows the auction title and, below it, one
 * horizontal row of five text cells per bid, built in code rather than from a layout. The list
 * starts null and shows as empty until swapCarList receives a non-null list, which the adapter
 * keeps by reference. Each bind clears the row's container and rebuilds the bid rows for the item
 * at that position.
 */
package com.telravik.main_app.auction;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.auction.CarAuction;
import com.telravik.models.cars.Bid;

import java.util.ArrayList;
import java.util.Objects;

public class AuctionAdapter extends RecyclerView.Adapter<AuctionAdapter.AuctionListViewHolder> {

    private ArrayList<CarAuction> carAuctions;
    private final Context context;

    AuctionAdapter(Context context) {
        this.context = context;
        // Null until swapCarList is called; getItemCount returns 0 meanwhile, so bindView is never
        // reached with a null list.
        this.carAuctions = null;
    }

    @Override
    public AuctionListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_auction_list, parent, false);
        return new AuctionListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AuctionListViewHolder holder, int position) {
        holder.bindView(position);
    }


    /**
     * A null argument keeps the current list. A given list is kept by reference, so later changes
     * to it show after the next notify.
     */
    public void swapCarList(ArrayList<CarAuction> carAuctions) {
        if (carAuctions != null) {
            this.carAuctions = carAuctions;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        if (carAuctions != null)
            return carAuctions.size();
        else
            return 0;
    }

    class AuctionListViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout container;

        AuctionListViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            container = itemView.findViewById(R.id.auction_container);
        }

        void bindView(int index) {
            // recycled holders still carry the rows of the previous item
            container.removeAllViews();
            CarAuction carAuction = carAuctions.get(index);
            // A null element adds no bid rows, because the container has already been cleared.
            if (carAuction != null) {
                title.setText(carAuction.getTitle());
                ArrayList<Bid> bids = carAuction.getBids();
                if (bids != null) {
                    if (bids.size() > 0) {
                        int margin, padding;
                        // density converts dp to pixels, and the +0.5f rounds to the nearest
                        // pixel. At density 2.0, 8 dp gives (int)16.5 = 16 px and the 2 dp text
                        // padding gives (int)4.5 = 4 px.
                        float scale = Objects.requireNonNull(context).getResources().getDisplayMetrics().density;
                        // 0 dp, so the side margins are 0 px at every density.
                        margin = (int) (0 * scale + 0.5f);
                        padding = (int) (8 * scale + 0.5f);
                        for (final Bid bid : bids) {
                            LinearLayout layout = new LinearLayout(context);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            lp.setMargins(margin, padding, margin, padding);
                            lp.gravity = Gravity.CENTER;
                            layout.setLayoutParams(lp);
                            LinearLayout.LayoutParams layoutParams;
                            // Width 0 with weight 1 splits each row into five equal cells, one per
                            // text view.
                            layoutParams = new LinearLayout.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            lp.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                            TextView textView;
                            int textPadding = (int) (2 * scale + 0.5f);
                            textView = new TextView(context);
                            textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                            // All five cells share this LayoutParams object, and none of them
                            // changes it afterwards.
                            textView.setLayoutParams(layoutParams);
                            // The first cell shows the auction's ad date, the same on every bid
                            // row. The other four cells come from the bid: username, price, phone
                            // and bid date.
                            textView.setText(carAuction.getAdDate());
                            textView.setGravity(Gravity.CENTER);
                            // setTextSize(float) takes sp units.
                            textView.setTextSize(12);
                            layout.addView(textView);
                            textView = new TextView(context);
                            textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                            textView.setLayoutParams(layoutParams);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextSize(12);
                            textView.setText(bid.getBidUsername());
                            layout.addView(textView);
                            textView = new TextView(context);
                            textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                            textView.setLayoutParams(layoutParams);
                            textView.setText(bid.getBidPrice());
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextSize(12);
                            layout.addView(textView);
                            textView = new TextView(context);
                            textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                            textView.setLayoutParams(layoutParams);
                            textView.setText(bid.getBidUserPhone());
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextSize(12);
                            layout.addView(textView);
                            textView = new TextView(context);
                            textView.setPadding(textPadding, textPadding, textPadding, textPadding);
                            textView.setLayoutParams(layoutParams);
                            textView.setTextSize(12);
                            textView.setText(bid.getBidDate());
                            textView.setGravity(Gravity.CENTER);
                            layout.addView(textView);
                            // Bid rows are added in the order of the bids list.
                            container.addView(layout);
                        }

                    }
                }
            }
        }
    }
}
