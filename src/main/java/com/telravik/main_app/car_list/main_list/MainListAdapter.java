/*
 * Feeds a RecyclerView of car ads from a shared CarList, drawing an ad row for each entry and a
 * progress row for each null entry. Data comes in through swapCarList. Page 1 rebuilds the list
 * from rotating slices of special and featured ads followed by regular ads, and the slice offsets
 * are kept in preferences so the next page-1 load continues from them. Later pages are appended.
 * After each update the merged ads and the response's meta, links, error and message are copied
 * into a second CarList. Binding fills and colours each row, sends taps on its controls to
 * CarListListener, and opens the details destination when the row itself is tapped.
 */
package com.telravik.main_app.car_list.main_list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.cars.OnLoadMoreListener;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.CarList;
import com.telravik.models.cars.carlist.Data;
import com.telravik.util.BroadcastHelper;
import com.telravik.util.PreferenceManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Holds no list of its own: the item count, view types and every bind read allList.getCarAdvs(),
 * so swapCarList must fill it before rows can appear.
 */
public class MainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public final CarList allList = CarList.getInstance();
    /**
     * Written after every swapCarList call with the merged ads and the latest paging metadata; the
     * adapter itself never reads it back.
     */
    private final CarList SecondCarlist = CarList.getInstance();

    private final Context context;
    private final CarListListener listener;
    private final Activity anActivity;
    /**
     * View type for an ad row; getItemViewType gives type 0 to any null slot, and that slot is
     * drawn as a progress row.
     */
    private final int VIEW_ITEM = 1;
    public boolean loading;
    public OnLoadMoreListener onLoadMoreListener;
    /**
     * Set on the first bind, so the splash-removal broadcast goes out at most once for each
     * adapter instance.
     */
    private boolean isFirstItem = false;
    /**
     * Rotation offsets for the special and featured slices, loaded from and saved to the
     * preference keys "sn" and "fn" during a page-1 load.
     */
    private int specialCount = 0;
    private int featuredCount = 0;
    private PreferenceManager preferenceManager;


    public MainListAdapter(Context context, CarListListener listener, Activity anActivity) {
        this.context = context;
        this.listener = listener;
        this.anActivity = anActivity;
        // Each adapter creates its own PreferenceManager, and the preferences are always reached
        // through anActivity.
        preferenceManager = new PreferenceManager();
    }

    /**
     * Picks the layout from the view type: 1 inflates the ad row and any other value inflates the
     * progress row, which matches the two values getItemViewType returns.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_car_list, parent, false);
            vh = new CarListViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progressbar_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        // Ad rows get their content and a row click handler; progress rows only get an
        // indeterminate spinner.
        if (holder instanceof CarListViewHolder) {
            ((CarListViewHolder) holder).bindView(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Pops back to carListFragment without removing it, so opening details from
                    // the list does not stack details screens on top of one another.
                    NavOptions navOptions = new NavOptions.Builder()
                            .setPopUpTo(R.id.carListFragment, false)
                            .build();

                    NavController navCtrl = Navigation.findNavController(anActivity, R.id.nav_host_fragment);
                    final Bundle b = new Bundle();
                    // The ad id is looked up using the position this row was bound with, and it is
                    // passed as "CARID" together with that position as "pos".
                    b.putInt("CARID", allList.getCarAdvs().get(position).getId());
                    b.putInt("pos", position);
                    navCtrl.navigate(R.id.action_global_detailsFragment, b, navOptions);


                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }


        // Runs on the first bind of either row type, including a progress row, so the
        // "removeSplash" broadcast goes out as soon as anything is drawn.
        if (!isFirstItem) {
            BroadcastHelper.sendInform(anActivity, "removeSplash");
            isFirstItem = true;
        }
    }

    /**
     * Only clears the public loading flag; in this class loading is never set to true, so whatever
     * drives paging owns that flag.
     */
    public void setLoaded() {
        this.loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a slot as a loading placeholder; the list must not be null here,
        // since getItemCount reports no rows in that case.
        return allList.getCarAdvs().get(position) != null ? VIEW_ITEM : 0;
    }

    // Fills the list; on the home page, rotating slices of special and featured ads come first
    public void swapCarList(CarList carList, int page, int specialToShow, int featuredToShow) {

        // A null carList leaves both lists and the adapter unchanged, and no refresh is triggered.
        if (carList != null) {

            // These flags are set on the response's own ad objects before they are copied in, so
            // bindView can colour featured and special rows.
            if (page == 1) {
                for (CarAdv carAdv : carList.getData().getFeaturedAds()) {
                    carAdv.setFeatured(true);
                }
                for (CarAdv carAdv : carList.getData().getHome_page_second_order()) {
                    carAdv.setSpecial(true);
                }
                // Empties the existing list and then swaps in a new ArrayList, so a page-1 result
                // never keeps rows from an earlier load.
                if (this.allList.getCarAdvs() != null) {
                    this.allList.carAdvs.clear();
                }
                this.allList.setCarAdvs(new ArrayList<CarAdv>());
                // Offsets default to 0 when they have never been saved, so the first load starts
                // each rotation at index 0.
                specialCount = preferenceManager.getPreferences(anActivity).getInt("sn", 0);
                featuredCount = preferenceManager.getPreferences(anActivity).getInt("fn", 0);


                if (carList.getData().getHome_page_second_order().size() > 0) {
                    if (specialCount < carList.getData().getHome_page_second_order().size()) {

                        // Copies up to specialToShow specials from the saved offset. For example, with 5
                        // specials, specialToShow = 2 and sn = 4, only index 4 is added and sn becomes 6.
                        for (int i = specialCount; i < specialCount + specialToShow && i < carList.getData().getHome_page_second_order().size(); i++) {
                            this.allList.getCarAdvs().add(carList.getData().getHome_page_second_order().get(i));
                        }
                        // The offset grows by specialToShow even when fewer items were copied, so the next
                        // load sees it past the end and restarts from 0.
                        specialCount += specialToShow;
                        preferenceManager.getPreferencesEditor(anActivity).putInt("sn", specialCount).apply();
                    } else {
                        // Once the offset reaches the list size, the rotation wraps and the first
                        // specialToShow items are shown again.
                        specialCount = 0;
                        // Worked wrap example: with 5 specials, specialToShow = 2 and a saved sn
                        // of 6, indices 0 and 1 are added and sn is saved as 2.
                        preferenceManager.getPreferencesEditor(anActivity).putInt("sn", specialCount);

                        for (int i = specialCount; i < specialToShow && i < carList.getData().getHome_page_second_order().size(); i++) {
                            this.allList.getCarAdvs().add(carList.getData().getHome_page_second_order().get(i));
                        }

                        specialCount += specialToShow;
                        preferenceManager.getPreferencesEditor(anActivity).putInt("sn", specialCount).apply();

                    }
                }
                // Same rotation as the specials, using featuredToShow and the "fn" key; specials are always
                // added before featured ads.
                if (carList.getData().getFeaturedAds().size() > 0) {
                    if (featuredCount < carList.getData().getFeaturedAds().size()) {
                        // For example, with 3 featured ads, featuredToShow = 2 and fn = 0, indices
                        // 0 and 1 are added and fn becomes 2. The next load adds index 2 and sets
                        // fn to 4, and the load after that wraps back to 0.
                        for (int i = featuredCount; i < featuredCount + featuredToShow && i < carList.getData().getFeaturedAds().size(); i++) {
                            this.allList.getCarAdvs().add(carList.getData().getFeaturedAds().get(i));
                        }
                        featuredCount += featuredToShow;
                        preferenceManager.getPreferencesEditor(anActivity).putInt("fn", featuredCount).apply();
                    } else {
                        featuredCount = 0;
                        preferenceManager.getPreferencesEditor(anActivity).putInt("fn", featuredCount);
                        for (int i = featuredCount; i < featuredToShow && i < carList.getData().getFeaturedAds().size(); i++) {
                            this.allList.getCarAdvs().add(carList.getData().getFeaturedAds().get(i));
                        }
                        featuredCount += featuredToShow;
                        preferenceManager.getPreferencesEditor(anActivity).putInt("fn", featuredCount).apply();

                    }
                }
                // Regular ads come after the special and featured slices, and only ads whose
                // getSold() string is not "0" are kept. Because equals is called on getSold(), a
                // null value there would throw.
                for (int i = 0; i < carList.getData().getAds().size(); i++) {

                    if (!carList.getData().getAds().get(i).getSold().equals("0")) {
                        this.allList.getCarAdvs().add(carList.getData().getAds().get(i));
                    }
                }

                this.notifyDataSetChanged();

                // A new Data object holds only the merged ads, so featured and special lists from
                // the response are not copied into the second CarList separately.
                Data data = new Data();
                data.setAds(allList.getCarAdvs());
                SecondCarlist.setData(data);
                SecondCarlist.setMeta(carList.getMeta());
                SecondCarlist.setLinks(carList.getLinks());
                SecondCarlist.setError(carList.getError());
                SecondCarlist.setMessage(carList.getMessage());


            } else {
                // Later pages only append to the list, creating it first if it is null. They set
                // no featured or special flags and apply no rotation; they use the same getSold()
                // filter and the same copy into the second CarList.
                if (this.allList != null) {
                    if (this.allList.carAdvs == null) {
                        this.allList.carAdvs = new ArrayList<>();
                    }

                    for (int i = 0; i < carList.getData().getAds().size(); i++) {

                        if (!carList.getData().getAds().get(i).getSold().equals("0")) {

                            this.allList.getCarAdvs().add(carList.getData().getAds().get(i));

                        }
                    }
                    Data data = new Data();
                    data.setAds(allList.getCarAdvs());
                    SecondCarlist.setData(data);
                    SecondCarlist.setMeta(carList.getMeta());
                    SecondCarlist.setLinks(carList.getLinks());
                    SecondCarlist.setError(carList.getError());
                    SecondCarlist.setMessage(carList.getMessage());
                }
            }
            this.notifyDataSetChanged();
        }


    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so the RecyclerView draws nothing until
        // swapCarList adds entries.
        if (allList.getCarAdvs() != null && allList.getCarAdvs().size() > 0) {
            return allList.getCarAdvs().size();
        }
        return 0;
    }

    /**
     * Callbacks for the row controls; bindView decides which phone number and position each one
     * receives.
     */
    public interface CarListListener {
        void onCarListItemClick(View view, CarAdv carAdv);

        void onCallClick(String phone, int carId);

        void onWhatsClick(String phone, String name, int carId);

        void onSmsClick(String phone, int carId);

        void onFollowClick(CarAdv carAdv, int pos);

        void onUnFollowClick(CarAdv carAdv, int pos);

        void onAuctionClick(CarAdv carAdv, int pos);
    }

    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;

        /**
         * The inflated progress layout must contain the view with id progressBar1, or progressBar
         * stays null and onBindViewHolder fails when it uses it.
         */
        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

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
        final TextView special;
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
            special = itemView.findViewById(R.id.special);
            container = itemView.findViewById(R.id.car_list_container);
        }

        /**
         * Reads the ad at the given position; a null entry leaves every view and click handler
         * unchanged.
         */
        void bindView(final int position) {
            final CarAdv carAdv = allList.getCarAdvs().get(position);
            if (carAdv != null) {
                this.title.setText(carAdv.getTitle());
                this.date.setText(carAdv.getUpdatedAt());
                this.city.setText(carAdv.getCity());
                this.walked.setText(String.valueOf(carAdv.getKilometers()));

                // Shows getMaxBid() only when at least one bid exists; a null or empty bid list
                // shows a zero amount.
                if (carAdv.getBids() != null && carAdv.getBids().size() > 0) {
                    this.currentSoum.setText("السوم     :" + carAdv.getMaxBid() + " ريال");
                } else {
                    this.currentSoum.setText("السوم     :0" + " ريال");

                }
                // When the price is positive and getNegotiable() is 1, the text shrinks to 12sp
                // and the negotiable label is added. Any other negotiable value shows the plain
                // price, and a price of zero or less shows zero.
                if (carAdv.getPrice() > 0) {
                    if (carAdv.getNegotiable() != 1) {
                        this.limit.setText("الحد        :" + String.valueOf(carAdv.getPrice()) + " ريال");

                    } else {
                        this.limit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

                        this.limit.setText("الحد :" + String.valueOf(carAdv.getPrice()) + " ريال " + anActivity.getString(R.string.negoiatable));

                    }

                } else {
                    this.limit.setText("الحد        :0" + " ريال");

                }

                this.fuel.setText(carAdv.getFuel());

                // An empty image URL shows the placeholder drawable directly. Otherwise Picasso
                // loads the URL and falls back to the same placeholder if loading fails; isEmpty()
                // would throw on a null URL.
                if (carAdv.getFeaturedImage().isEmpty()) {
                    this.photo.setImageDrawable(context.getDrawable(R.drawable.no_car));

                } else {
                    Picasso.get().load(carAdv.getFeaturedImage()).error(context.getResources().getDrawable(R.drawable.no_car)).into(this.photo);
                }

                // Featured takes priority over special when both flags are set, and only a
                // special-only row shows the special label.
                if (carAdv.isFeatured()) {
                    this.container.setBackgroundColor(context.getResources().getColor(R.color.featured));
                    this.special.setVisibility(View.GONE);
                } else if (carAdv.isSpecial()) {
                    this.container.setBackgroundColor(context.getResources().getColor(R.color.special));
                    this.special.setVisibility(View.VISIBLE);
                } else {
                    this.container.setBackgroundColor(context.getResources().getColor(R.color.liteGray));
                    this.special.setVisibility(View.GONE);
                }
                // Each of the three contact buttons does nothing when getOwner() is null. When
                // getEnableComments() is 2, they pass the number from the telravik_number string
                // resource; otherwise they pass the owner's number.
                this.sms.setOnClickListener(v -> {
                    if (carAdv.getOwner() != null)
                        if (carAdv.getEnableComments() == 2) {
                            listener.onSmsClick(anActivity.getString(R.string.telravik_number), carAdv.getId());
                        } else {
                            listener.onSmsClick(carAdv.getOwner().getNumber(), carAdv.getId());
                        }
                });

                this.call.setOnClickListener(v -> {
                    if (carAdv.getOwner() != null)
                        if (carAdv.getEnableComments() == 2) {
                            listener.onCallClick(anActivity.getString(R.string.telravik_number), carAdv.getId());
                        } else {
                            listener.onCallClick(carAdv.getOwner().getNumber(), carAdv.getId());
                        }
                });

                this.whats.setOnClickListener(v -> {
                    if (carAdv.getOwner() != null)
                        if (carAdv.getEnableComments() == 2) {
                            listener.onWhatsClick(anActivity.getString(R.string.telravik_number), carAdv.getTitle(), carAdv.getId());

                        } else {
                            listener.onWhatsClick(carAdv.getOwner().getNumber(), carAdv.getTitle(), carAdv.getId());
                        }
                });


                // The icon and handler follow getIsFavorite(): a favourite gets the unfollow
                // action and any other ad gets follow. getAdapterPosition() is read at click time,
                // so the listener receives the row's current position.
                if (carAdv.getIsFavorite()) {
                    follow.setImageDrawable(context.getResources().getDrawable(R.drawable.carlist_unfollow));
                    this.follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onUnFollowClick(carAdv, getAdapterPosition());

                        }
                    });
                } else {
                    this.follow.setImageDrawable(context.getResources().getDrawable(R.drawable.carlist_follow));
                    follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onFollowClick(carAdv, getAdapterPosition());


                        }
                    });
                }
                // A status equal to this exact literal hides both the bid button and the limit
                // text. Any other status shows both and attaches the auction handler, and
                // getStatus() must not be null here.
                if (carAdv.getStatus().equals("جديد")) {
                    bidCar.setVisibility(View.INVISIBLE);
                    limit.setVisibility(View.INVISIBLE);
                } else {
                    bidCar.setVisibility(View.VISIBLE);
                    limit.setVisibility(View.VISIBLE);
                    this.bidCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAuctionClick(carAdv, getAdapterPosition());

                        }
                    });
                }
            }
        }
    }
}
