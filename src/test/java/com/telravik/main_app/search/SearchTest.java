/*
 * Exercises search from the bottom bar under Robolectric against a stub server. The helpers open
 * the search form and wait for its brand list, choose spinner items by their text, submit and wait
 * for the results page, and look up views in whichever fragment is current. While no fragment view
 * is shown, that lookup returns null, so polling lambdas can run early. Tests seed bids or extra
 * ads through server.state() before opening the form, then check the result rows, actions on a
 * row, a form value kept after going back, the empty-result view and paging on scroll.
 */
package com.telravik.main_app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Search from the bottom bar against the stand-in: the form loads, a search lists the matching
 * ads (paged on scroll), a result is followed, bid on, called and opened; no match shows the
 * no-data view.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private StubServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = Backend.start();
        // Picasso reads its context from its provider, which Robolectric creates only on demand.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    private void openSearch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottom_search).performClick();
        // More than one brand item means the spinner holds more than its first entry; until the
        // search fragment's view exists, view returns null and the wait simply continues.
        Backend.idleUntil(() -> {
            Spinner brand = view(R.id.search_Brand);
            return brand != null && brand.getAdapter() != null && brand.getAdapter().getCount() > 1;
        });
    }

    private void select(int spinnerId, String item) {
        Spinner spinner = view(spinnerId);
        // Matches with equals against each adapter item, so item must equal the stored entry
        // exactly, here as a String.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                // Idling after each selection lets the work triggered by the choice run, so the
                // next select sees any spinner contents that choice changed.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing option fails the test instead of silently leaving the previous selection in
        // place.
        throw new AssertionError(item + " not in spinner");
    }

    private RecyclerView results() {
        view(R.id.search_button).performClick();
        // Waits for both the results destination and a non-empty count text, so callers get the
        // list only after the results were shown.
        Backend.idleUntil(() -> dest() == R.id.searchResultsFragment && view(R.id.count) != null
                && ((TextView) view(R.id.count)).getText().length() > 0);
        return view(R.id.car_adv_recycler);
    }

    private <T extends View> T view(int id) {
        Fragment current = Backend.current(activity);
        // The return type is inferred from the caller, so an id whose view has a different type
        // fails with ClassCastException at the call site.
        return current == null || current.getView() == null ? null : current.getView().findViewById(id);
    }

    private int dest() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void searchListsMatchesThatCanBeFollowedBidCalledAndOpened() {
        JsonObject user = Backend.signIn(org.robolectric.RuntimeEnvironment.getApplication(), "0500000009");
        // Two bids are seeded on ad 2, 88000 and then 99000; the row below is expected to show
        // 99000 as its current price.
        for (String price : new String[]{"88000", "99000"}) {
            JsonObject bid = new JsonObject();
            bid.addProperty("ad_id", 2);
            bid.addProperty("user_id", 1);
            bid.addProperty("price", price);
            server.state().bids().add(bid);
        }
        openSearch();
        select(R.id.search_Brand, "تويوتا");
        select(R.id.search_Model, "كامري");
        select(R.id.search_class, "GLX");
        select(R.id.search_from, "2017");
        select(R.id.search_to, "2019");
        ((CheckBox) view(R.id.search_adv_checkbox)).setChecked(true);
        select(R.id.search_city, "جدة");
        select(R.id.search_state, "مستعمل");
        // With every filter set, the count must read 1 and row 0 is the matching ad; the follow
        // and details checks below show that it is ad 2.
        select(R.id.search_walked, "من 50001 الى 100000");
        RecyclerView list = results();
        assertEquals("نتيجة البحث 1 سيارات", ((TextView) view(R.id.count)).getText().toString());
        View row = list.getChildAt(0);
        assertEquals("جدة", ((TextView) row.findViewById(R.id.carlist_city)).getText().toString());
        assertEquals("السوم الحالى:99000 ريال", ((TextView) row.findViewById(R.id.carlist_current_auction)).getText().toString());

        row.findViewById(R.id.carlist_follow).performClick();
        // The follow is confirmed at the server: the favourites stored under the signed-in user's
        // id must come to include ad 2.
        Backend.idleUntil(() -> server.state().favorites(user.get("id").getAsInt()).contains(2));

        // The row is fetched again after each action, because the list may have rebound its
        // children in the meantime.
        row = list.getChildAt(0);
        row.findViewById(R.id.carlist_auction).performClick();
        // Idle so the bid dialog exists before ShadowDialog.getLatestDialog is asked for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.bid_price)).setText("81000");
        ShadowDialog.getLatestDialog().findViewById(R.id.add_bid).performClick();
        // Done when the stub holds a bid on ad 2 priced 81000; the two seeded bids have other
        // prices, so they cannot end the wait.
        Backend.idleUntil(() -> server.state().bids().stream()
                .anyMatch(b -> b.get("ad_id").getAsInt() == 2 && b.get("price").getAsString().equals("81000")));

        row.findViewById(R.id.carlist_call).performClick();
        // Dialing starts an activity instead of navigating, so it is read from the activity
        // shadow's record of started intents.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());

        row = list.getChildAt(0);
        row.findViewById(R.id.car_list_container).performClick();
        Backend.idleUntil(() -> dest() == R.id.detailsFragment);
        assertEquals(2, Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentBackStackEntry().getArguments().getInt("CARID"));
    }

    @Test
    public void aClassRestoredOnReturnIsNotPickedForAnotherModel() {
        openSearch();
        select(R.id.search_Brand, "تويوتا");
        select(R.id.search_Model, "كامري");
        select(R.id.search_class, "GLX");
        results();
        activity.onBackPressed();
        // Going back must restore the form with GLX still selected as the class.
        Backend.idleUntil(() -> dest() == R.id.searchFragment && view(R.id.search_class) != null
                && "GLX".equals(((Spinner) view(R.id.search_class)).getSelectedItem()));

        // Choosing another model must reset the class spinner to position 0 rather than keep GLX.
        select(R.id.search_Model, "لاندكروزر");
        assertEquals(0, ((Spinner) view(R.id.search_class)).getSelectedItemPosition());
    }

    @Test
    public void noMatchShowsTheNoDataView() {
        openSearch();
        // A brand and city chosen so that no seeded ad matches.
        select(R.id.search_Brand, "نيسان");
        ((CheckBox) view(R.id.search_adv_checkbox)).setChecked(true);
        select(R.id.search_city, "جدة");
        RecyclerView list = results();
        // With no match, the empty-result view is shown and the list itself is hidden.
        assertEquals(View.VISIBLE, view(R.id.search_zero).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // deepCopy keeps each added ad a separate object; setting id on one shared object would
        // renumber the template and every copy. The copies get ids 100 to 111.
        JsonObject template = server.state().ad(3);
        for (int i = 0; i < 12; i++) {
            JsonObject copy = template.deepCopy();
            copy.addProperty("id", 100 + i);
            server.state().ads().add(copy);
        }
        openSearch();
        select(R.id.search_Brand, "تويوتا");
        RecyclerView list = results();
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling to the last loaded row should load the next page; the assertion fixes that
        // load at exactly six more rows.
        list.smoothScrollToPosition(firstPage - 1);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() > firstPage);
        assertEquals(firstPage + 6, list.getAdapter().getItemCount());
    }
}
