/*
 * Lists bids in a RecyclerView, one item_bid_list row per Bid showing its price and date. When
 * isMine is true each row also shows a phone view whose click passes that view and the bidder's
 * phone number to the BidListener; otherwise the phone view is hidden. swapBidList replaces the
 * list and the flag together.
 */
package com.telravik.main_app.car_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.Bid;

import java.util.ArrayList;

public class AuctionAdapter extends RecyclerView.Adapter<AuctionAdapter.AuctionViewHolder> {
    private final Context context;
    ArrayList<Bid> bids;
    /**
     * Read when a row is bound, so a change shows only in rows bound afterwards.
     */
    boolean isMine;
    private final BidListener listener;

    interface BidListener{
        void onBidPhoneClick(TextView phone,String number);
    }
    /**
     * bids may be null; getItemCount then reports no rows.
     */
    AuctionAdapter(Context context, ArrayList<Bid> bids,BidListener listener,boolean isMine) {
        this.context = context;
        this.bids = bids;
        this.listener=listener;
        this.isMine=isMine;
    }


    @Override
    public AuctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_bid_list, parent, false);

        return new AuctionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AuctionViewHolder holder, int position) {


        holder.bindView(position);
    }

    void swapBidList(ArrayList<Bid> bids,boolean isMine) {
        // A null list keeps the current rows and skips the refresh, yet isMine is still updated,
        // so bound rows keep their old phone visibility until they are rebound.
        if (bids != null) {
            this.bids = bids;
            notifyDataSetChanged();
        }
        this.isMine=isMine;
    }

    @Override
    public int getItemCount() {
        if (bids != null) {
            return bids.size();
        }
        return 0;
    }

    class AuctionViewHolder extends RecyclerView.ViewHolder {

        final TextView price;
        final TextView phone;
        final TextView date;
        AuctionViewHolder(View itemView) {
            super(itemView);

            price = itemView.findViewById(R.id.bid_price);
            phone = itemView.findViewById(R.id.bid_phone);
            date = itemView.findViewById(R.id.bid_date);

        }

        void bindView(final int index) {

            if (bids.get(index) != null) {


                price.setText(bids.get(index).getBidPrice());
                date.setText(bids.get(index).getBidDate());

                if(isMine){
                    phone.setVisibility(View.VISIBLE);
                    phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(listener!=null){
                                // The index is fixed when the row is bound, and the number is read
                                // from the list at click time.
                                listener.onBidPhoneClick(phone,bids.get(index).getBidUserPhone());
                            }
                        }
                    });
                }else {
                    phone.setVisibility(View.GONE);
                }


            }
        }
    }
}
