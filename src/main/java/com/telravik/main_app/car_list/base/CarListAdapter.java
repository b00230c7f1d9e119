/*
 * Supplies car ad rows to a RecyclerView from the CarList returned by CarList.getInstance(), read
 * by position for counts, view types and binding. swapCarList fills that list from a fetched page.
 * Page 1 rebuilds it from a rotating slice of featured and special ads plus regular ads, while
 * later pages append. A null entry in the list is shown as a progress row. Tapping an ad row
 * navigates to the details screen. The row buttons report back through CarListListener.
 */
package com.telravik.main_app.car_list.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.OnLoadMoreListener;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.CarList;
import com.telravik.models.cars.carlist.Data;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/*
this is the adapter that provide all car ads items
 */

class CarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every count, view type, bind and click reads getCarAdvs() of this object by position, so
     * positions here must match the adapter's positions.
     */
    final CarList allList = CarList.getInstance();
    /**
     * After each swapCarList call it gets a Data whose ads are the list held by allList, plus the
     * fetched page's meta, links, error and message.
     */
    private final CarList SecondCarlist = CarList.getInstance();
    /**
     * View type for a real ad. getItemViewType returns 0 for a null entry, and any type other than
     * this builds a ProgressViewHolder.
     */
    private final int VIEW_ITEM = 1;
    /**
     * Public so the owner of the RecyclerView can set and read them. Within this class, only
     * setOnLoadMoreListener writes the listener and only setLoaded writes loading.
     */
    public OnLoadMoreListener onLoadMoreListener;
    public boolean loading;
    private CarListListener listener;
    private Context context;
    private Activity anActivity;
    /**
     * How many featured ads the last page-1 rebuild took. The next page-1 rebuild removes that
     * many from the front of the new featured list before taking more.
     */
    private int featureCount = 0;
    /**
     * Same role as featureCount, for the special ads in getHome_page_second_order().
     */
    private int specialCount = 0;

    CarListAdapter(Context context, CarListListener listener, Activity anActivity) {
        this.context = context;
        this.listener = listener;
        this.anActivity = anActivity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        // getItemViewType gives VIEW_ITEM for a non-null ad, so a null placeholder entry gets the
        // progress bar layout instead.
        if (i == VIEW_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_car_list, viewGroup, false);
            vh = new CarListViewHolder(view);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progressbar_item, viewGroup, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, final int i) {
        // Only ad rows get a click handler; progress rows just spin indeterminately.
        if (recyclerViewHolder instanceof CarListViewHolder) {
            ((CarListViewHolder) recyclerViewHolder).bindView(i);
            recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The ad is looked up by the bound position i when tapped, not when bound. The
                    // id therefore comes from whatever the list holds at that index at click time,
                    // and it is passed with the position as navigation arguments.
                    NavController navController = Navigation.findNavController(anActivity, R.id.nav_host_fragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("CARID", allList.getCarAdvs().get(i).getId());
                    bundle.putInt("pos", i);
                    navController.navigate(R.id.action_carListFragment_to_detailsFragment, bundle);
                }
            });
        } else
            ((ProgressViewHolder) recyclerViewHolder).progressBar.setIndeterminate(true);
    }

    /**
     * Only resets loading to false; nothing in this class sets it to true.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (allList.getCarAdvs() != null && allList.getCarAdvs().size() > 0)
            return allList.getCarAdvs().size();
        return 0;

    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, which is 0 when the list is null.
        return allList.getCarAdvs().get(position) != null ? VIEW_ITEM : 0;
    }

    /**
     * When page is 1, the list is rebuilt as the first page in this order: featured ads, then
     * special ads, then unsold regular ads. Any other page appends a further page of ads to the
     * end of the existing list.
     */
    public void swapCarList(final CarList carList, int page, int special, int featured) {
        // A null page is ignored, leaving the list and the adapter unchanged.
        if (carList != null) {

            if (page == 1) {
                // The flags are set on the fetched ads before any are copied. bindView colours a
                // row by isFeatured.
                for (CarAdv a : carList.getData().getFeaturedAds()) {
                    a.setFeatured(true);
                }
                for (CarAdv a : carList.getData().getHome_page_second_order()) {
                    a.setSpecial(true);
                }

                // Clearing empties the old list object for any holder of it, such as the Data
                // given to SecondCarlist by an earlier call. After that, allList gets a fresh
                // list.
                if (allList.getCarAdvs() != null)
                    allList.carAdvs.clear();
                allList.setCarAdvs(new ArrayList<CarAdv>());
                if (carList.getData().getFeaturedAds().size() > 0) {
                    // The featureCount ads taken last time are dropped from the front, as far
                    // as the list goes.
                    if (featureCount > 0) {
                        for (int i = 0; i < featureCount && !carList.getData().getFeaturedAds().isEmpty(); i++) {
                            try {
                                // The isEmpty check in the loop test keeps remove(0) within
                                // bounds. A NullPointerException is printed and the loop goes on.
                                carList.getData().getFeaturedAds().remove(0);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The first featured ads are taken when there are that many; a shorter list
                    // is copied whole.
                    if (carList.getData().getFeaturedAds().size() >= featured) {
                        // E.g. featured=3, featureCount=2 and 6 featured ads fetched: the first 2
                        // are removed, the next 3 are shown and featureCount becomes 3. With only
                        // 4 fetched, 2 remain after removal, both are added and featureCount stays
                        // 2.
                        for (int i = 0; i < featured; i++) {
                            allList.getCarAdvs().add(carList.getData().getFeaturedAds().get(i));
                        }
                        featureCount = featured;
                    } else allList.getCarAdvs().addAll(carList.getData().getFeaturedAds());
                }
                // Special ads follow the same drop-then-take rule using specialCount and special,
                // and are placed after the featured ads.
                if (carList.getData().getHome_page_second_order().size() > 0) {
                    if (specialCount > 0) {
                        for (int i = 0; i < specialCount && !carList.getData().getHome_page_second_order().isEmpty(); i++) {
                            try {
                                carList.getData().getHome_page_second_order().remove(0);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (carList.getData().getHome_page_second_order().size() >= special) {
                        for (int i = 0; i < special; i++) {
                            allList.getCarAdvs().add(carList.getData().getHome_page_second_order().get(i));
                        }
                        specialCount = special;
                    } else
                        allList.getCarAdvs().addAll(carList.getData().getHome_page_second_order());
                }

                // A regular ad is kept when getSold() is anything but the string "0". equals is
                // called on getSold(), so it must be non-null for every ad.
                for (int i = 0; i < carList.getData().getAds().size(); i++) {
                    if (!carList.getData().getAds().get(i).getSold().equals("0"))
                        allList.getCarAdvs().add(carList.getData().getAds().get(i));
                }
                // SecondCarlist is updated after the notify. The ads in its Data are this same
                // list object, not a copy taken here.
                notifyDataSetChanged();
                Data data = new Data();
                data.setAds(allList.getCarAdvs());
                SecondCarlist.setData(data);
                SecondCarlist.setMeta(carList.getMeta());
                SecondCarlist.setLinks(carList.getLinks());
                SecondCarlist.setError(carList.getError());
                SecondCarlist.setMessage(carList.getMessage());
            }
            // have next page
            else if (allList != null) {
                // A later page can arrive before any page-1 call has created the list, so an empty
                // one is made before appending.
                if (allList.carAdvs == null) {
                    allList.carAdvs = new ArrayList<>();
                }
                // Later pages append every fetched ad as it arrives, with no featured or special
                // split and no sold filter.
                allList.getCarAdvs().addAll(carList.getData().getAds());
                Data data = new Data();
                data.setAds(allList.getCarAdvs());
                SecondCarlist.setData(data);
                SecondCarlist.setMeta(carList.getMeta());
                SecondCarlist.setLinks(carList.getLinks());
                SecondCarlist.setError(carList.getError());
                SecondCarlist.setMessage(carList.getMessage());
            }
            // When page is 1, the adapter has already been notified once inside the branch; this
            // second call covers the append path as well.
            notifyDataSetChanged();
        }
    }

    /**
     * Callbacks for the row buttons. The sms, call and WhatsApp ones receive the owner's number
     * and fire only when the ad has an owner. Follow, unfollow and auction receive the ad and the
     * row's adapter position at click time.
     */
    interface CarListListener {
        void onCarListItemClick(View v, final CarAdv carAdv);

        void onSmsClick(String number);

        void onCallClick(String number);

        void onWhatsClick(String number, String title);

        void onFollowClick(CarAdv c, int pos);

        void onUnFollowClick(CarAdv c, int pos);

        void onAuctionClick(CarAdv c, int pos);
    }

    /**
     * Row for a null list entry, showing only the progress bar.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /*
    custom viewHolder
     */
    class CarListViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView city;
        final TextView walked;
        final TextView fuel;
        final TextView currentSoum;
        final TextView limit;
        final TextView date;
        final ImageView sms;
        final TextView call;
        final TextView whats;
        final ImageView bidCar;
        final ImageView photo;
        final ImageView follow;
        final View container;

        CarListViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            city = itemView.findViewById(R.id.carlist_city);
            walked = itemView.findViewById(R.id.carlist_walked);
            fuel = itemView.findViewById(R.id.carlist_fuel);
            currentSoum = itemView.findViewById(R.id.carlist_current_auction);
            limit = itemView.findViewById(R.id.carlist_limit);
            date = itemView.findViewById(R.id.carlist_date);
            sms = itemView.findViewById(R.id.carlist_sms);
            call = itemView.findViewById(R.id.carlist_call);
            whats = itemView.findViewById(R.id.title_whats);
            bidCar = itemView.findViewById(R.id.carlist_auction);
            photo = itemView.findViewById(R.id.carlist_photo);
            follow = itemView.findViewById(R.id.carlist_follow);
            container = itemView.findViewById(R.id.car_list_container);
        }

        /**
         * Fills one row from the ad at pos. A null ad leaves the recycled views exactly as they
         * were.
         */
        void bindView(final int pos) {
            final CarAdv adv = allList.getCarAdvs().get(pos);
            if (adv != null) {
                title.setText(adv.getTitle());
                date.setText(adv.getUpdatedAt());
                city.setText(adv.getCity());
                walked.setText(String.valueOf(adv.getKilometers()));

                // The bid line shows getMaxBid only when the ad has bids; otherwise it holds a
                // zero value and is hidden. The status check at the end overrides this visibility.
                if (adv.getBids() != null && adv.getBids().size() > 0) {
                    currentSoum.setText("السوم     :" + adv.getMaxBid() + " ريال");
                    currentSoum.setVisibility(View.VISIBLE);
                } else {
                    currentSoum.setText("السوم     :0 ريال");
                    currentSoum.setVisibility(View.INVISIBLE);
                }

                // A price of 0 or below hides the limit line; e.g. a price of 50000 shows 50000
                // followed by the currency word. The status check below can override this
                // visibility too.
                if (adv.getPrice() > 0) {
                    limit.setText("الحد        :" + String.valueOf(adv.getPrice()) + " ريال");
                    limit.setVisibility(View.VISIBLE);
                } else {
                    limit.setText("الحد        :0 ريال");
                    limit.setVisibility(View.INVISIBLE);
                }

                fuel.setText(adv.getFuel());

                // getFeaturedImage() must be non-null. An empty string shows the placeholder
                // directly; otherwise Picasso loads the URL and falls back to the same placeholder
                // on error.
                if (adv.getFeaturedImage().isEmpty()) {
                    photo.setImageDrawable(context.getDrawable(R.drawable.no_car));
                } else
                    Picasso.get().load(adv.getFeaturedImage())
                            .error(context.getResources().getDrawable(R.drawable.no_car))
                            .into(photo);
                // The featured flag is set in swapCarList only for page-1 featured ads. Ads
                // appended from later pages keep whatever flag they arrived with.
                if (adv.isFeatured()) {
                    container.setBackgroundColor(context.getResources().getColor(R.color.featured));
                } else {
                    container.setBackgroundColor(context.getResources().getColor(R.color.liteGray));
                }
                // Each bind installs new listeners capturing this adv, replacing the ones left
                // from the row's previous ad.
                sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adv.getOwner() != null)
                            listener.onSmsClick(adv.getOwner().getNumber());
                    }
                });
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adv.getOwner() != null)
                            listener.onCallClick(adv.getOwner().getNumber());
                    }
                });
                whats.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adv.getOwner() != null)
                            listener.onWhatsClick(adv.getOwner().getNumber(), adv.getTitle());
                    }
                });
                // The icon and its callback switch with getIsFavorite.
                if (adv.getIsFavorite()) {
                    follow.setImageDrawable(context.getResources().getDrawable(R.drawable.carlist_unfollow));
                    follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onUnFollowClick(adv, getAdapterPosition());

                        }
                    });
                } else {
                    follow.setImageDrawable(context.getResources().getDrawable(R.drawable.carlist_follow));
                    follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onFollowClick(adv, getAdapterPosition());

                        }
                    });
                }
                // A status equal to this literal (Arabic for "new") hides the auction button and
                // both price lines, overriding the checks above. Any other status shows all three,
                // even with no bids or a price of 0.
                if (adv.getStatus().equals("جديد")) {
                    bidCar.setVisibility(View.INVISIBLE);
                    currentSoum.setVisibility(View.INVISIBLE);
                    limit.setVisibility(View.INVISIBLE);
                } else {
                    currentSoum.setVisibility(View.VISIBLE);
                    limit.setVisibility(View.VISIBLE);
                    bidCar.setVisibility(View.VISIBLE);
                    bidCar.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            listener.onAuctionClick(adv, getAdapterPosition());
                        }
                    });
                }
            }
        }
    }
}
