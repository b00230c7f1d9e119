/*
 * Launches MainActivity as the launcher would, against the server that Backend.start provides for
 * each test, and checks the car list. Covered are the first load, the city spinner and the brand
 * and type tabs as filters, paging on scroll, and the empty state. Tests change server.state()
 * before launch to shape the answers, then poll the UI or the CarList and SearchResult singletons
 * with Backend.idleUntil. Where the screen posts delayed work, they advance the main looper by
 * fixed steps. launch is shared with AccountTest.
 */
package com.telravik.main_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.models.cars.carlist.CarAdv;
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
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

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
        // An ACTION_MAIN intent with the launcher category mirrors a start from the home screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Backend.launch(MainActivity.class, launcher);
    }

    static int rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // A list not yet given an adapter counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void startLoadsCarListAndHidesSplash() {
        // Seeding a bid on ad 1 before launch gives that ad a highest bid for the row check at the
        // end.
        JsonObject bid = new JsonObject();
        bid.addProperty("ad_id", 1);
        bid.addProperty("user_id", 2);
        bid.addProperty("price", "71000");
        bid.addProperty("created_at", "2026-11-02 10:00:00");
        server.state().bids().add(bid);
        MainActivity activity = launch();
        assertEquals(R.id.carListFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        // The bak view goes away once the first page arrives, and both conditions must hold before
        // the controls are counted.
        Backend.idleUntil(() -> rows(activity) > 0 && activity.findViewById(R.id.bak).getVisibility() == View.GONE);
        TabLayout brands = activity.findViewById(R.id.tab_brand);
        Spinner cities = activity.findViewById(R.id.list_spinner_city);
        // Each control holds one entry per seeded brand or city plus one more, so 5 brands and 4
        // cities would give 6 tabs and 5 spinner entries.
        assertEquals(server.state().seed().getAsJsonArray("brands").size() + 1, brands.getTabCount());
        assertEquals(server.state().seed().getAsJsonArray("cities").size() + 1, cities.getCount());

        // the page-1 loads that overlap at start (header, "all" tab, spinners) all answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Idling for a further 1.5 s of wall-clock time lets late page-1 answers merge before the
        // rows are counted.
        long settled = System.currentTimeMillis() + 1500;
        Backend.idleUntil(() -> System.currentTimeMillis() > settled);
        // past the featured and second-order ads shown on top, each ad stands once
        List<CarAdv> rows = CarList.getInstance().getCarAdvs();
        // Matching the server's ad count means every ordinary ad arrived; matching the size of its
        // set means none arrived twice from the overlapping loads.
        List<Integer> ids = rows.stream().filter(ad -> !ad.isFeatured() && !ad.isSpecial())
                .map(CarAdv::getId).collect(Collectors.toList());
        assertEquals(ids.toString(), server.state().ads().size(), ids.size());
        assertEquals(ids.toString(), new HashSet<>(ids).size(), ids.size());

        // a list row shows the ad's highest bid
        int camry = rows.indexOf(rows.stream().filter(ad -> ad.getId() == 1).findFirst().get());
        // The position of ad 1 is found again in the full list, and findFirst().get() throws if ad
        // 1 never arrived.
        CarAdv ad = rows.get(camry);
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Scrolling brings the row into view so Backend.row can return its bound view.
        list.scrollToPosition(camry);
        TextView soum = Backend.row(list, camry).findViewById(R.id.carlist_current_auction);
        // The expected text is built from the parsed ad's getMaxBid, so the row must show that
        // same value with the fixed label, spacing and currency word.
        assertEquals("السوم     :" + ad.getMaxBid() + " ريال", soum.getText().toString());
    }

    @Test
    public void cityFilterReloadsList() {
        MainActivity activity = launch();
        Backend.idleUntil(() -> rows(activity) > 0);
        Spinner cities = activity.findViewById(R.id.list_spinner_city);
        // The city is taken from ad 3, so the filter is sure to match at least one ad.
        String city = server.state().ad(3).get("city").getAsString();
        // Position 0 is the extra leading entry; the loop stops on the spinner entry equal to that
        // city.
        int position = 1;
        while (!city.equals(cities.getItemAtPosition(position).toString())) {
            position++;
        }
        // The list must first contain an ad from another city, or the final check could pass
        // without the filter doing anything.
        assertTrue(CarList.getInstance().getCarAdvs().stream().anyMatch(ad -> ad != null && !city.equals(ad.getCity())));
        cities.setSelection(position);
        // The wait holds until the list has rows and all of them are non-null ads of that city.
        Backend.idleUntil(() -> rows(activity) > 0
                && CarList.getInstance().getCarAdvs().stream().allMatch(ad -> ad != null && city.equals(ad.getCity())));
    }

    @Test
    public void brandTabShowsThatBrandsAdsAndItsTypeTabsReachItsLastModel() {
        JsonObject model = server.state().ad(7);
        // Twelve copies of ad 7 with ids 5000 to 5011 and order 0 give its brand enough ordinary
        // ads for a second page.
        for (int i = 0; i < 12; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("id", 5000 + i);
            copy.addProperty("home_page_order", 0);
            server.state().ads().add(copy);
        }
        MainActivity activity = launch();
        Backend.idleUntil(() -> rows(activity) > 0);
        // the header selects its "all" tab 100 ms after it is built
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TabLayout brands = activity.findViewById(R.id.tab_brand);
        JsonArray seedBrands = server.state().seed().getAsJsonArray("brands");
        // Tab 0 is the extra leading tab, so index seedBrands.size() is the last seeded brand's
        // tab: with 5 brands it is tab 5, the brand at index 4 below.
        brands.getTabAt(seedBrands.size()).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView results = activity.findViewById(R.id.searchRecycler);
        JsonObject brand = seedBrands.get(seedBrands.size() - 1).getAsJsonObject();
        // The results count only once they are visible and SearchResult holds ads of that brand
        // alone.
        Backend.idleUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 0
                && SearchResult.getInstance().getData().getAds().stream()
                        .allMatch(ad -> ad.getBrandId() == brand.get("brand_id").getAsInt()));
        // scrolling the results to their end asks for their next page
        results.smoothScrollBy(0, 100000);
        // Forty 50 ms steps, 2 s of looper time, let the smooth scroll finish and the end-of-list
        // request go out.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A current page of 2 in the meta shows the next-page answer has been applied.
        Backend.idleUntil(() -> SearchResult.getInstance().getMeta().getCurrentPage() == 2);

        // the type tabs lead with "all", then one a model
        JsonArray models = brand.getAsJsonArray("brand_models");
        JsonObject last = models.get(models.size() - 1).getAsJsonObject();
        TabLayout types = activity.findViewById(R.id.tab_type);
        // One type tab per model of the brand, plus the leading one.
        assertEquals(models.size() + 1, types.getTabCount());
        assertEquals("الكل", typeLabel(types, 0));
        // Tab models.size() belongs to the last model in the brand's list.
        assertEquals(last.get("model_name").getAsString(), typeLabel(types, models.size()));
        types.getTabAt(models.size()).select();
        // Selecting that tab must leave only ads whose type id is that model's id.
        Backend.idleUntil(() -> !SearchResult.getInstance().getData().getAds().isEmpty()
                && SearchResult.getInstance().getData().getAds().stream()
                        .allMatch(ad -> ad.getTypeId() == last.get("model_id").getAsInt()));
    }

    private static String typeLabel(TabLayout types, int position) {
        // Type tabs use a custom view whose label sits in brand_tv.
        return ((TextView) types.getTabAt(position).getCustomView().findViewById(R.id.brand_tv)).getText().toString();
    }

    @Test
    public void typeTabBackToAllTakesPromotedAdsFromTheStoredOffsetToTheListEnd() {
        // Toyota's two models each have a featured and a second-order ad
        JsonObject special = server.state().ad(4).deepCopy();
        // The copy of ad 4 with a new id and home_page_order 2 becomes an extra second-order ad
        // for the brand.
        special.addProperty("id", 5100);
        special.addProperty("home_page_order", 2);
        server.state().ads().add(special);
        MainActivity activity = launch();
        Backend.idleUntil(() -> rows(activity) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((TabLayout) activity.findViewById(R.id.tab_brand)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Type 12 must appear among brand 1's results before a model is chosen.
        Backend.idleUntil(() -> shows(activity, 12));
        // one model's answer leaves offset 1; back on "all", offset 1 plus 2 to show passes 2 ads
        TabLayout types = activity.findViewById(R.id.tab_type);
        types.getTabAt(1).select();
        // Selecting type tab 1 narrows the results until no ad of type 12 is left.
        Backend.idleUntil(() -> !shows(activity, 12));
        types.getTabAt(0).select();
        // Back on the leading tab, type-12 ads must appear again among brand 1's results.
        Backend.idleUntil(() -> shows(activity, 12));
    }

    private static boolean shows(MainActivity activity, int typeId) {
        List<CarAdv> shown = SearchResult.getInstance().getCarAdvs();
        // True only when the results are visible, every ad is brand 1 and at least one has the
        // given type; a null list counts as false.
        return activity.findViewById(R.id.searchRecycler).getVisibility() == View.VISIBLE && shown != null
                && shown.stream().allMatch(ad -> ad.getBrandId() == 1) && shown.stream().anyMatch(ad -> ad.getTypeId() == typeId);
    }

    @Test
    public void scrollingToEndLoadsNextPage() {
        // Copies of the first server ad, twelve with order 0, give the home list a next page to
        // load.
        JsonObject first = server.state().ads().get(0);
        for (int i = 0; i < 12; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("id", 5000 + i);
            copy.addProperty("home_page_order", 0);
            server.state().ads().add(copy);
        }
        MainActivity activity = launch();
        Backend.idleUntil(() -> rows(activity) > 0);
        // The first page's row count is the baseline the next page must exceed.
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
        // With no ads on the server, the first answer comes back empty.
        server.state().ads().clear();
        MainActivity activity = launch();
        Backend.idleUntil(() -> activity.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        // The no-data view is shown in place of the list, so the recycler must not be visible.
        assertTrue(activity.findViewById(R.id.recycler).getVisibility() != View.VISIBLE);
    }
}
