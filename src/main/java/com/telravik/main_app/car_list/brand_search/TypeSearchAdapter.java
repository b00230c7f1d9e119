/*
 * Shows car ads in a RecyclerView from the ad list of the SearchResult obtained at construction.
 * swapCarList merges each fetched result page into that list: page one rebuilds it from a window
 * of special ads, then a window of featured ads, then regular ads whose sold value is not "0";
 * later pages only append such regular ads. The window offsets persist in preferences under "snb"
 * and "fnb", so each first-page load continues the rotation. The view holder binds each row,
 * colors it by the featured and special flags and forwards taps to the ResultListListener.
 */
package com.telravik.main_app.car_list.brand_search;

import android.annotation.SuppressLint;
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
import com.telravik.models.cars.Bid;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.Data;
import com.telravik.models.cars.search.SearchResult;
import com.telravik.util.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TypeSearchAdapter extends RecyclerView.Adapter<TypeSearchAdapter.ResultViewHolder> {

    private final Context context;
    /**
     * Holds the list the adapter displays; swapCarList writes into it and getItemCount and
     * bindView read from it, while swapCarList's parameter of the same name is only the incoming
     * page.
     */
    public SearchResult carList;
    private final ResultListListener listener;
    /**
     * Rotation offsets into the featured and special lists, loaded from preferences on each
     * first-page load and written back after advancing.
     */
    private int featuredCount = 0;
    private int specialCount = 0;

    /**
     * The adapter starts out showing whatever ads the SearchResult instance already holds.
     */
    public TypeSearchAdapter(Context context, ResultListListener listener) {
        this.context = context;
        this.carList = SearchResult.getInstance();
        this.listener = listener;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.item_car_list, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        holder.bindView(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void swapCarList(SearchResult carList, int specialToShow, int featuredToShow) {
        if (carList != null) {
            // Only page one resets the list and inserts promoted ads, so special and featured ads
            // appear once at the top rather than on every page.
            if (carList.getMeta().getCurrentPage() == 1) {
                // Flagging the promoted ads here is what lets bindView color them; regular ads
                // keep whatever flags they arrived with.
                for (CarAdv f : carList.getData().getFeaturedAds())
                    f.setFeatured(true);
                for (CarAdv s : carList.getData().getHome_page_second_order())
                    s.setSpecial(true);
                // The previous list is emptied and replaced by a new empty one, which the special
                // window, the featured window and the regular ads then fill in that order.
                if (this.carList.getCarAdvs() != null)
                    this.carList.getCarAdvs().clear();
                this.carList.setCarAdvs(new ArrayList<>());

                // Offsets default to 0 on first use, so both rotations start at the first ad.
                this.specialCount = PreferenceManager.getPreferences(context).getInt("snb", 0);
                this.featuredCount = PreferenceManager.getPreferences(context).getInt("fnb", 0);

                if (carList.getData().getHome_page_second_order().size() > 0) {
                    if (this.specialCount < carList.getData().getHome_page_second_order().size()) {
                        // Worked example: stored offset 2, specialToShow 3, ten special ads. This adds
                        // indices 2, 3 and 4 and stores 5; with four special ads it adds 2 and 3.
                        for (int i = this.specialCount; i < this.specialCount + specialToShow && i < carList.getData().getHome_page_second_order().size(); i++) {
                            this.carList.getCarAdvs().add(carList.getData().getHome_page_second_order().get(i));
                        }
                        // The offset grows by the full window even when fewer ads remained: offset
                        // 2, window 3 and four special ads store 5, which is not below 4, so the
                        // next load wraps to index 0.
                        specialCount += specialToShow;
                        //update shared pref
                        PreferenceManager.getPreferencesEditor(context).putInt("snb", specialCount).apply();
                    } else {
                        // Once the offset reaches the list size, the rotation starts again at
                        // index 0. Indices 0 to specialToShow-1 (at most to the list end) are added,
                        // and specialToShow is stored as the next offset.
                        specialCount = 0;
                        PreferenceManager.getPreferencesEditor(context).putInt("snb", specialCount);
                        for (int i = this.specialCount; i < specialToShow && i < carList.getData().getHome_page_second_order().size(); i++) {
                            this.carList.getCarAdvs().add(carList.getData().getHome_page_second_order().get(i));
                        }
                        specialCount += specialToShow;
                        //update shared pref
                        PreferenceManager.getPreferencesEditor(context).putInt("snb", specialCount).apply();
                    }
                }
                // Featured ads use the same rotation as special ads, with the "fnb" key and the
                // featuredToShow page size.
                if (carList.getData().getFeaturedAds().size() > 0) {
                    if (this.featuredCount < carList.getData().getFeaturedAds().size()) {
                        for (int i = featuredCount; i < this.featuredCount + featuredToShow && i < carList.getData().getFeaturedAds().size(); i++) {
                            this.carList.getCarAdvs().add(carList.getData().getFeaturedAds().get(i));
                        }
                        // With offset 0, window 2 and five featured ads, successive loads show
                        // indices 0–1, 2–3, then 4 alone, and the stored 6 makes the fourth load
                        // start over at 0.
                        featuredCount += featuredToShow;
                        //update shared pref
                        PreferenceManager.getPreferencesEditor(context).putInt("fnb", featuredCount).apply();
                    } else {
                        featuredCount = 0;
                        PreferenceManager.getPreferencesEditor(context).putInt("fnb", featuredCount);
                        for (int i = this.featuredCount; i < featuredToShow && i < carList.getData().getFeaturedAds().size(); i++) {
                            this.carList.getCarAdvs().add(carList.getData().getFeaturedAds().get(i));
                        }
                        featuredCount += featuredToShow;
                        //update shared pref
                        PreferenceManager.getPreferencesEditor(context).putInt("fnb", featuredCount).apply();
                    }
                }
                // Regular ads follow the promoted ones in the order the page lists them; only
                // those whose sold value differs from "0" are kept.
                for (int i = 0; i < carList.getData().getAds().size(); i++) {
                    if (!carList.getData().getAds().get(i).getSold().equals("0"))
                        this.carList.getCarAdvs().add(carList.getData().getAds().get(i));
                }

                // The whole list was replaced, so a full refresh is used rather than range
                // notifications.
                notifyDataSetChanged();
                Data mainData = new Data();
                mainData.setAds(this.carList.getCarAdvs());
            } else {
                // Later pages keep the promoted ads and earlier rows and append the new page's
                // regular ads with the same sold filter.
                if (this.carList != null) {
                    // Creates the list if no first page has set it yet, so appending cannot hit a
                    // null list.
                    if (this.carList.carAdvs == null) {
                        this.carList.carAdvs = new ArrayList<>();
                    }
                    for (int i = 0; i < carList.getData().getAds().size(); i++) {
                        if (!carList.getData().getAds().get(i).getSold().equals("0"))
                            this.carList.getCarAdvs().add(carList.getData().getAds().get(i));
                    }
                    Data mainData = new Data();
                    mainData.setAds(this.carList.getCarAdvs());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the accumulated list; returns 0 when there is no SearchResult or it has no data.
        return (carList != null && carList.getData() != null) ? carList.getCarAdvs().size() : 0;
    }

    /**
     * Callbacks for row taps; the view holder passes the ad and, for follow, unfollow and auction,
     * the holder position at tap time.
     */
    public interface ResultListListener {
        void onCarItemClick(View v, CarAdv carAdv);

        void onFollowClick(CarAdv car, int adapterPosition);

        void onUnFollowClick(CarAdv car, int adapterPosition);

        void onCallClick(String phoneNumber, int carId);


        void onSmsClick(String phoneNumber, int carId);

        void onWhatsClick(String phoneNumber, String title, int carId);

        void onAuctionClick(CarAdv carAdv, int adapterPosition);
    }

    /**
     * Looks up each row's views once in the constructor so bindView only sets content and
     * listeners.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView limit;
        final TextView city;
        final TextView walked;
        final TextView special;
        final TextView fuel;
        final TextView date;
        final TextView currentSoum;
        final TextView carlist_call;
        final TextView title_whats;
        final ImageView photo;
        final View container;
        final ImageView follow;
        final ImageView carlist_sms;
        final ImageView carlist_auction;

        ResultViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            city = itemView.findViewById(R.id.carlist_city);
            walked = itemView.findViewById(R.id.carlist_walked);
            fuel = itemView.findViewById(R.id.carlist_fuel);
            special = itemView.findViewById(R.id.special);
            currentSoum = itemView.findViewById(R.id.carlist_current_auction);
            limit = itemView.findViewById(R.id.carlist_limit);
            date = itemView.findViewById(R.id.carlist_date);
            follow = itemView.findViewById(R.id.carlist_follow);
            photo = itemView.findViewById(R.id.carlist_photo);
            container = itemView.findViewById(R.id.car_list_container);
            carlist_auction = itemView.findViewById(R.id.carlist_auction);
            title_whats = itemView.findViewById(R.id.title_whats);
            carlist_call = itemView.findViewById(R.id.carlist_call);
            carlist_sms = itemView.findViewById(R.id.carlist_sms);

        }

        @SuppressLint("UseCompatLoadingForDrawables")
        void bindView(int position) {
            // A null ad at this position leaves the recycled row showing whatever it showed
            // before.
            CarAdv car = carList.getCarAdvs().get(position);
            if (car != null) {
                title.setText(car.getTitle());
                date.setText(car.getCreatedAt());
                city.setText(car.getCity());
                walked.setText(String.valueOf(car.getKilometers()));
                // The first bid in the list is shown as the current bid; with no bids the label
                // shows 0.
                if (car.getBids() != null && car.getBids().size() > 0)
                    currentSoum.setText("السوم الحالى:" + car.getBids().get(0).getBidPrice() + " ريال");
                else currentSoum.setText("السوم الحالى:0 ريال");
                // A price above 0 is shown as the limit; when negotiable equals 1 the text shrinks
                // to 12sp and the negotiable string is appended, and any other price shows 0.
                if (car.getPrice() > 0) {
                    if (car.getNegotiable() != 1)
                        limit.setText("الحد        :" + car.getPrice() + " ريال");
                    else {
                        limit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        limit.setText("الحد :" + car.getPrice() + " ريال " + context.getString(R.string.negoiatable));
                    }
                } else
                    limit.setText("الحد:0 ريال");

                // Featured wins over special: an ad flagged both gets the featured color and no
                // special badge.
                if (car.isFeatured()) {
                    container.setBackgroundColor(context.getResources().getColor(R.color.featured));
                    special.setVisibility(View.GONE);
                } else if (car.isSpecial()) {
                    container.setBackgroundColor(context.getResources().getColor(R.color.special));
                    special.setVisibility(View.VISIBLE);
                } else {
                    container.setBackgroundColor(context.getResources().getColor(R.color.liteGray));
                    special.setVisibility(View.GONE);
                }
                fuel.setText(car.getFuel());
                // An empty image path shows the placeholder directly; Picasso shows the same
                // placeholder if loading fails.
                if (!car.getFeaturedImage().isEmpty()) {
                    Picasso.get().load(car.getFeaturedImage()).error(context.getResources().getDrawable(R.drawable.no_car)).into(photo);
                } else {
                    photo.setImageDrawable(context.getDrawable(R.drawable.no_car));
                }

                container.setOnClickListener(view -> listener.onCarItemClick(view, car));
                // The favorite flag picks both the icon and which callback the follow button
                // fires, so tapping a favorite unfollows it.
                if (car.getIsFavorite()) {
                    follow.setImageDrawable(context.getResources().getDrawable(R.drawable.carlist_unfollow));
                    follow.setOnClickListener(view -> {
                        if (listener != null) {
                            // getAdapterPosition is read when tapped, not when bound, so it
                            // reflects moves since binding.
                            listener.onUnFollowClick(car, getAdapterPosition());
                        }
                    });
                } else {
                    follow.setImageDrawable(context.getResources().getDrawable(R.drawable.carlist_follow));
                    follow.setOnClickListener(view -> {
                        if (listener != null) {
                            listener.onFollowClick(car, getAdapterPosition());
                        }
                    });
                }

                // Contact buttons do nothing for an ad without an owner; when enableComments
                // equals 2 they pass the telravik_number string resource instead of the owner's
                // number.
                carlist_sms.setOnClickListener(view -> {
                    if (car.getOwner() != null)
                        if (car.getEnableComments() == 2)
                            listener.onSmsClick(context.getString(R.string.telravik_number), car.getId());
                        else listener.onSmsClick(car.getOwner().getNumber(), car.getId());
                });

                // Calls use the same number choice as SMS.
                carlist_call.setOnClickListener(view -> {
                    if (car.getOwner() != null)
                        if (car.getEnableComments() == 2)
                            listener.onCallClick(context.getString(R.string.telravik_number), car.getId());
                        else
                            listener.onCallClick(car.getOwner().getNumber(), car.getId());
                });

                // The onWhatsClick path also passes the ad title along with the same number
                // choice.
                title_whats.setOnClickListener(view -> {
                    if (car.getOwner() != null)
                        if (car.getEnableComments() == 2)
                            listener.onWhatsClick(context.getString(R.string.telravik_number), car.getTitle(), car.getId());
                        else
                            listener.onWhatsClick(car.getOwner().getNumber(), car.getTitle(), car.getId());
                });
                // Auction taps pass the ad and its current position to the listener when one is
                // set.
                carlist_auction.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onAuctionClick(car, getAdapterPosition());
                    }
                });

            }
        }

    }
}
