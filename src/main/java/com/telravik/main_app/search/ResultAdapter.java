/*
 * Feeds a RecyclerView with car ads held in the SearchResult returned by
 * SearchResult.getInstance(), inflating item_car_list rows and turning taps into
 * ResultListListener callbacks. Callers push results through swapCarList. A page number of 1
 * rebuilds the list, putting a rotating slice of special ads and then of featured ads ahead of the
 * regular ads; any other page number appends regular ads. The rotation offsets persist in
 * preferences under "ssn" and "ffn", so each first-page load continues where the last one stopped.
 * Each bound row reads its ad by position from that list and styles itself by the featured and
 * special flags set during the swap.
 */
package com.telravik.main_app.search;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.Data;
import com.telravik.models.cars.search.SearchResult;
import com.telravik.models.cars.search.ValueSearchResult;
import com.telravik.util.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder>{

    /**
     * Binds carList to whatever SearchResult.getInstance() returns, so the adapter reads and
     * changes that object rather than a list of its own. Every click handler except the row's own
     * checks listener for null.
     */
    ResultAdapter(Context context, ResultListListener listener) {
        this.context = context;
        carList = SearchResult.getInstance();
        this.listener = listener;
    }
    private final Context context;

    /**
     * Public so callers can reach the ads. The swap methods also read and replace its carAdvs
     * field directly, not only through the getter and setter.
     */
    public SearchResult carList;
    private final ResultListListener listener;
    /**
     * Rotation offsets into the second-order (special) and featured lists. They are reloaded from
     * preferences on every first-page swap, so their in-memory values only matter within that
     * call.
     */
    private int specialCount = 0;
    private int featuredCount = 0;
    /**
     * Callbacks for row actions. Those that take a position receive getAdapterPosition() as read
     * when the tap happens, not the position the row had when it was bound.
     */
    interface ResultListListener {
        void onResultItemClick(View view, CarAdv carAdv);
        void onFollowClick( CarAdv carAdv, int position);
        void onUnFollowClick( CarAdv carAdv, int position);
        void onAuctionClick(CarAdv carAdv, int position);
        void onWhatsClick(String phone, String title );
        void onSmsClick(String phone);
        void onCallClick(String phone);
    }

    /**
     * Looks up the row's views once per inflated layout, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView city;
        final TextView  walked;
        final TextView fuel;
        final TextView  carlist_call;
        final TextView currentSoum;
        final TextView limit;
        final TextView date;
        final ImageView follow;
        final TextView title_whats;
        final ImageView carlist_auction;
        final ImageView featured;
        final View container;
        final ImageView carlist_sms;
        final TextView special;

        ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            city = itemView.findViewById(R.id.carlist_city);
            walked = itemView.findViewById(R.id.carlist_walked);
            fuel = itemView.findViewById(R.id.carlist_fuel);
            currentSoum = itemView.findViewById(R.id.carlist_current_auction);
            limit = itemView.findViewById(R.id.carlist_limit);
            date = itemView.findViewById(R.id.carlist_date);
            follow = itemView.findViewById(R.id.carlist_follow);
            featured = itemView.findViewById(R.id.carlist_photo);
            container = itemView.findViewById(R.id.car_list_container);
            carlist_auction = itemView.findViewById(R.id.carlist_auction);
            title_whats = itemView.findViewById(R.id.title_whats);
            carlist_call = itemView.findViewById(R.id.carlist_call);
            carlist_sms = itemView.findViewById(R.id.carlist_sms);
            special = itemView.findViewById(R.id.special);
        }

        /**
         * Fills the row from the ad at pos in carList and attaches every click listener again,
         * because a recycled holder would otherwise keep callbacks that capture an earlier ad. A
         * null entry leaves the row showing whatever it showed before.
         */
        void bindView(int pos){

            final CarAdv carAdv = carList.getCarAdvs().get(pos);
            if(carAdv != null){
                title.setText(carAdv.getTitle());
                date.setText(carAdv.getCreatedAt());
                city.setText(carAdv.getCity());
                walked.setText(String.valueOf(carAdv.getKilometers()));
                // Shows the price of the first bid in the list, or 0 when the bid list is null or
                // empty.
                if(carAdv.getBids() != null && carAdv.getBids().size() >0) {
                    currentSoum.setText("السوم الحالى:"+(carAdv.getBids().get(0).getBidPrice())+" ريال");
                } else {
                    currentSoum.setText("السوم الحالى:" + "0"+" ريال");
                }
                // A price of zero or less makes the limit view show 0. A positive price gets the
                // negotiable suffix and a 12sp text size only when getNegotiable() returns 1.
                if(carAdv.getPrice() > 0) {
                    if(carAdv.getNegotiable() == 1) {
                        limit.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                        limit.setText("الحد :"+(String.valueOf(carAdv.getPrice())) +( " ريال "+ context.getString(R.string.negoiatable)));
                    } else {
                        limit.setText("الحد        :"+(String.valueOf(carAdv.getPrice())) +" ريال");
                    }
                } else {
                    limit.setText("الحد"+":" + "0"+" ريال");
                }
                fuel.setText(carAdv.getFuel());

                // An empty image string shows the no_car drawable directly. Otherwise Picasso
                // loads the image and falls back to the same drawable if the load fails.
                if (!carAdv.getFeaturedImage().isEmpty()) {
                    Picasso.get()
                            .load(carAdv.getFeaturedImage())
                            .error(context.getResources().getDrawable(R.drawable.no_car))
                            .into(featured);
                }
                else {
                    featured.setImageDrawable(context.getDrawable(R.drawable.no_car));
                }

                // Tapping anywhere on the row reports the view and the ad captured by this bind.
                this.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onResultItemClick(v, carAdv);
                    }
                });

                // A favourite ad shows the unfollow icon and sends taps to onUnFollowClick; any
                // other ad shows the follow icon and sends taps to onFollowClick. Both branches
                // set the icon and the listener together, so a recycled row cannot mix them.
                if(carAdv.getIsFavorite()) {
                    follow.setImageDrawable(context.getResources().getDrawable(R.drawable.carlist_unfollow));
                    follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onUnFollowClick(carAdv, getAdapterPosition());
                            }
                        }
                    });
                }
                else {
                    follow.setImageDrawable(context.getResources().getDrawable(R.drawable.carlist_follow));
                    follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onFollowClick(carAdv, getAdapterPosition());
                            }
                        }
                    });
                }
                // The title_whats, call and SMS buttons pass the owner's number and do nothing
                // when the ad has no owner.
                title_whats.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && carAdv.getOwner() != null) {
                            listener.onWhatsClick(carAdv.getOwner().getNumber(), carAdv.getTitle());
                        }
                    }
                });
                carlist_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && carAdv.getOwner() != null) {
                            listener.onCallClick(carAdv.getOwner().getNumber());
                        }
                    }
                });
                carlist_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && carAdv.getOwner() != null) {
                            listener.onSmsClick(carAdv.getOwner().getNumber());
                        }
                    }
                });

                // Featured takes precedence over special. A featured ad gets the featured
                // background and no badge, a special one gets the special background with the
                // badge, and the rest get light grey. Visibility is set in every branch because a
                // recycled row may still show the badge from an earlier ad.
                if(carAdv.isFeatured()) {
                    container.setBackgroundColor(context.getResources().getColor(R.color.featured));
                    special.setVisibility(View.GONE);

                }
                else {
                    if(carAdv.isSpecial()) {
                        container.setBackgroundColor(context.getResources().getColor(R.color.special));
                        special.setVisibility(View.VISIBLE);
                    }
                    else {
                        container.setBackgroundColor(context.getResources().getColor(R.color.liteGray));
                        special.setVisibility(View.GONE);
                    }
                }
                carlist_auction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAuctionClick(carAdv,getAdapterPosition());
                        }
                    }
                });
            }

        }
    }

    /**
     * Merges one page of search results into carList and refreshes the whole list; a null result
     * changes nothing. specialNumber and featuredNumber set how many special and featured ads a
     * first page shows.
     */
    public void swapCarList(SearchResult searchResult, int pageNumber, int specialNumber, int featuredNumber) {
        if(searchResult !=null) {
            if(pageNumber == 1) {
                // Flags every featured and second-order ad before any are picked. bindView later
                // reads these flags to colour the rows.
                for (CarAdv carAdv : searchResult.getData().getFeaturedAds()) {
                    carAdv.setFeatured(true);
                }
                for (CarAdv carAdv : searchResult.getData().getHome_page_second_order()) {
                    carAdv.setSpecial(true);
                }
                // Empties the old list and installs a new one, so a first page never keeps rows
                // from an earlier search.
                if(carList != null) {
                    if(carList.carAdvs != null) {
                        carList.carAdvs.clear();
                    }
                    carList.setCarAdvs(new ArrayList<>());
                }
                // The saved offsets rotate which special and featured ads are shown on each first page load
                specialCount = PreferenceManager.getPreferences(context).getInt("ssn", 0);
                featuredCount = PreferenceManager.getPreferences(context).getInt("ffn", 0);
                if(searchResult.getData().getHome_page_second_order().size() > 0) {
                    // While the saved offset lies inside the list, takes up to specialNumber ads
                    // from it and advances the offset by specialNumber, even when fewer ads were
                    // left. For example, with 5 ads, specialNumber 2 and a saved offset of 4, only
                    // ad 4 is added and 6 is saved. On the next load 6 is not below 5, so the else
                    // branch starts again from 0.
                    if(specialCount < searchResult.getData().getHome_page_second_order().size() ) {
                        for (int i = specialCount; i < specialCount + specialNumber
                                && i < searchResult.getData().getHome_page_second_order().size(); i++) {
                            carList.getCarAdvs().add(searchResult.getData().getHome_page_second_order().get(i));
                        }
                        specialCount = specialCount + specialNumber;
                        PreferenceManager.getPreferencesEditor(context).putInt("ssn", specialCount).apply();
                    }
                    else {
                        // Wraps the rotation: adds ads from index 0 up to specialNumber, capped by
                        // the list size, and saves specialNumber as the next offset.
                        specialCount = 0;
                        PreferenceManager.getPreferencesEditor(context).putInt("ssn", specialCount);
                        for (int i = specialCount; i < specialNumber
                                && i < searchResult.getData().getHome_page_second_order().size(); i++) {
                            carList.getCarAdvs().add(searchResult.getData().getHome_page_second_order().get(i));
                        }
                        specialCount = specialCount + specialNumber;
                        PreferenceManager.getPreferencesEditor(context).putInt("ssn", specialCount).apply();
                    }
                }
                // Featured ads rotate by the same rules under the "ffn" key and are added after
                // the special ones. Page 1 therefore lists special ads, then featured ads, then
                // regular ads.
                if(searchResult.getData().getFeaturedAds().size() > 0) {
                    if( featuredCount < searchResult.getData().getFeaturedAds().size()) {
                        for (int i = featuredCount; i < featuredCount + featuredNumber
                                && i < searchResult.getData().getFeaturedAds().size(); i++) {
                            carList.getCarAdvs().add(searchResult.getData().getFeaturedAds().get(i));
                        }
                        featuredCount = featuredCount + featuredNumber;
                        PreferenceManager.getPreferencesEditor(context).putInt("ffn", featuredCount).apply();
                    }
                    else {
                        featuredCount = 0;
                        PreferenceManager.getPreferencesEditor(context).putInt("ffn", featuredCount);
                        for (int i = featuredCount; i < featuredNumber
                                && i < searchResult.getData().getFeaturedAds().size(); i++) {
                            carList.getCarAdvs().add(searchResult.getData().getFeaturedAds().get(i));
                        }
                        featuredCount = featuredCount + featuredNumber;
                        PreferenceManager.getPreferencesEditor(context).putInt("ffn", featuredCount).apply();
                    }
                }
                // Regular ads come last, and only those whose getSold() value is not the string
                // "0" are kept.
                for (int i =0; i< searchResult.getData().getAds().size(); i++) {
                    if(!searchResult.getData().getAds().get(i).getSold().equals("0")) {
                        carList.getCarAdvs().add(searchResult.getData().getAds().get(i));
                    }
                }
                Data data = new Data();
                data.setAds(carList.getCarAdvs());
                notifyDataSetChanged();
            }
            else {
                // Later pages only append regular ads through the same sold filter, creating the
                // list first if there is none. The rotation offsets are left untouched.
                if(carList != null) {
                    if(carList.carAdvs == null) {
                        carList.carAdvs = new ArrayList<>();
                    }
                    for (int i =0; i< searchResult.getData().getAds().size(); i++) {
                        if(!searchResult.getData().getAds().get(i).getSold().equals("0")) {
                            carList.getCarAdvs().add(searchResult.getData().getAds().get(i));
                        }

                    }
                    Data data = new Data();
                    data.setAds(carList.getCarAdvs());
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Pages the same way as the SearchResult overload, for results whose getData() is the ad list
     * itself. Page 1 replaces the list and later pages append, both keeping only ads whose
     * getSold() is not "0". No special or featured ads are selected or flagged here.
     */
    public void swapCarList(ValueSearchResult searchResult, int pageNumber, int specialNumber, int featuredNumber) {
        if(searchResult !=null) {
            if(pageNumber == 1) {
                if(carList != null) {
                    if(carList.carAdvs != null) {
                        carList.carAdvs.clear();
                    }
                    carList.setCarAdvs(new ArrayList<>());
                }
                for (int i =0; i< searchResult.getData().size(); i++) {
                    if(!searchResult.getData().get(i).getSold().equals("0")) {
                        carList.getCarAdvs().add(searchResult.getData().get(i));
                    }

                }
                Data data = new Data();
                data.setAds(carList.getCarAdvs());
                notifyDataSetChanged();
            }
            else {
                if(carList != null) {
                    if(carList.carAdvs == null) {
                        carList.carAdvs = new ArrayList<>();
                    }
                    for (int i =0; i< searchResult.getData().size(); i++) {
                        if(!searchResult.getData().get(i).getSold().equals("0")) {
                            carList.getCarAdvs().add(searchResult.getData().get(i));
                        }

                    }
                    Data data = new Data();
                    data.setAds(carList.getCarAdvs());
                }
            }
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against parent to get its layout params but with attachToRoot false, since
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_car_list, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultAdapter.ResultViewHolder holder, int position) {
        // Delegates to the holder, which reads the ad for this position from carList.
        holder.bindView(position);
    }

    @Override
    public int getItemCount() {
        // Reports 0 when there is no SearchResult or no ad list, so the view draws nothing instead
        // of failing before the first swap.
        if(carList != null && carList.getCarAdvs() !=null) {
            return  carList.getCarAdvs().size();
        }
        else{
            return 0;
        }
    }
}
