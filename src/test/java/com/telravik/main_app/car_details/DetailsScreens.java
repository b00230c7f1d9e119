package com.telravik.main_app.car_details;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.testing.Backend;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Starts the app from its launcher activity and opens an ad the way the app does. */
final class DetailsScreens {

    private DetailsScreens() {
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The home list once its rows are laid out. */
    static RecyclerView homeList(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        Backend.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Picks the last brand's tab, as a user does, once the header's own "all" selection ran. */
    static RecyclerView brandResults(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TabLayout brands = activity.findViewById(R.id.tab_brand);
        brands.getTabAt(brands.getTabCount() - 1).select();
        RecyclerView results = activity.findViewById(R.id.searchRecycler);
        Backend.idleUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 0);
        return results;
    }

    /** Opens the ad as the app's own list rows and notification link do: global action with CARID. */
    static void open(MainActivity activity, int carId) {
        navigate(activity, carId);
        waitForAd(activity);
    }

    static void navigate(MainActivity activity, int carId) {
        Bundle args = new Bundle();
        args.putInt("CARID", carId);
        Navigation.findNavController(activity, R.id.nav_host_fragment)
                .navigate(R.id.action_global_detailsFragment, args);
    }

    static void waitForAd(MainActivity activity) {
        Backend.idleUntil(() -> {
            TextView title = activity.findViewById(R.id.details_title);
            return title != null && title.getText().length() > 0;
        });
    }

    static <T extends View> T view(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
