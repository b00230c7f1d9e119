package com.telravik.main_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.models.cars.carlist.CarList;
import com.telravik.models.cars.search.SearchResult;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 1: the launcher opens on the car list, which loads, filters and pages from the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StubServer server;

    @After
    public void tearDown() {
        Backend.closeActivities();
    }

    @Before
    public void setUp() {
        server = Backend.start();
    }

    static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Backend.launch(MainActivity.class, launcher);
    }

    static int rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void startLoadsCarListAndHidesSplash() {
        MainActivity activity = launch();
        assertEquals(R.id.carListFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        Backend.idleUntil(() -> rows(activity) > 0 && activity.findViewById(R.id.bak).getVisibility() == View.GONE);
        TabLayout brands = activity.findViewById(R.id.tab_brand);
        Spinner cities = activity.findViewById(R.id.list_spinner_city);
        assertEquals(server.state().seed().getAsJsonArray("brands").size() + 1, brands.getTabCount());
        assertEquals(server.state().seed().getAsJsonArray("cities").size() + 1, cities.getCount());
    }

    @Test
    public void cityFilterReloadsList() {
        MainActivity activity = launch();
        Backend.idleUntil(() -> rows(activity) > 0);
        Spinner cities = activity.findViewById(R.id.list_spinner_city);
        String city = server.state().ad(3).get("city").getAsString();
        int position = 1;
        while (!city.equals(cities.getItemAtPosition(position).toString())) {
            position++;
        }
        assertTrue(CarList.getInstance().getCarAdvs().stream().anyMatch(ad -> ad != null && !city.equals(ad.getCity())));
        cities.setSelection(position);
        Backend.idleUntil(() -> rows(activity) > 0
                && CarList.getInstance().getCarAdvs().stream().allMatch(ad -> ad != null && city.equals(ad.getCity())));
    }

    @Test
    public void brandTabShowsThatBrandsAds() {
        MainActivity activity = launch();
        Backend.idleUntil(() -> rows(activity) > 0);
        // the header selects its "all" tab 100 ms after it is built
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TabLayout brands = activity.findViewById(R.id.tab_brand);
        brands.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView results = activity.findViewById(R.id.searchRecycler);
        int brand = server.state().seed().getAsJsonArray("brands").get(0).getAsJsonObject().get("brand_id").getAsInt();
        Backend.idleUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 0
                && SearchResult.getInstance().getData().getAds().stream().allMatch(ad -> ad.getBrandId() == brand));
    }

    @Test
    public void scrollingToEndLoadsNextPage() {
        JsonObject first = server.state().ads().get(0);
        for (int i = 0; i < 12; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("id", 5000 + i);
            copy.addProperty("home_page_order", 0);
            server.state().ads().add(copy);
        }
        MainActivity activity = launch();
        Backend.idleUntil(() -> rows(activity) > 0);
        int firstPage = rows(activity);
        RecyclerView list = activity.findViewById(R.id.recycler);
        list.smoothScrollBy(0, 100000);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Backend.idleUntil(() -> rows(activity) > firstPage);
    }

    @Test
    public void noAdsShowsNoDataView() {
        server.state().ads().clear();
        MainActivity activity = launch();
        Backend.idleUntil(() -> activity.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.recycler).getVisibility() != View.VISIBLE);
    }
}
