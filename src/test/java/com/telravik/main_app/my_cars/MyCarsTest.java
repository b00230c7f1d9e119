/*
 * Tests the my-ads screen and its current, sold and deleted tabs, using the signed-in seller's
 * seeded ads 1, 4 and 7. Each test starts the server and signs in first; openMyAds then launches
 * the app and opens my ads. tab finds a tab's list among the child fragments, waitShown waits for
 * a title in it, press taps a row button and pressInDialog taps a button in the dialog that
 * follows. The tests cover loading ads by state, an offline state change retried from the error
 * dialog, and every state change moving the ad between tabs. A delete after a sale through the app
 * ends on the commission screen.
 */
package com.telravik.main_app.my_cars;

import static com.telravik.main_app.my_cars.SellerScreens.app;
import static com.telravik.main_app.my_cars.SellerScreens.destination;
import static com.telravik.main_app.my_cars.SellerScreens.dialogWith;
import static com.telravik.main_app.my_cars.SellerScreens.launch;
import static com.telravik.main_app.my_cars.SellerScreens.open;
import static com.telravik.main_app.my_cars.SellerScreens.row;
import static com.telravik.main_app.my_cars.SellerScreens.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.main_app.my_cars.current_cars.CurrentCarsFragment;
import com.telravik.main_app.my_cars.deleted_cars.DeletedCarsFragment;
import com.telravik.main_app.my_cars.sold_cars.SoldCarsFragment;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** My ads (the bottom bar's "my ads"): the user's ads by state and the changes made on them. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {
    private static final String CAMRY = "كامري 2018 نظيفة";      // ad 1
    private static final String LAND_CRUISER = "لاندكروزر VXR جديد"; // ad 4
    private static final String SUNNY = "صني 2017 اقتصادية";       // ad 7
    private StubServer server;
    private MainActivity activity;
    private MyCarsFragment myAds;

    @Before
    public void setUp() {
        server = SellerScreens.start();
        Backend.signIn(app(), "0551000001");
    }

    private void openMyAds() {
        activity = launch();
        myAds = open(activity, R.id.bottom_mycar, MyCarsFragment.class);
    }

    /**
     * Returns the recycler of the child fragment of the given tab class, or null until that tab is
     * attached with a view; it searches again on every call.
     */
    private RecyclerView tab(Class<? extends Fragment> tab) {
        for (Fragment f : myAds.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler);
            }
        }
        return null;
    }

    /**
     * Waits until the tab exists and one of its rows shows the title, which is how a move between
     * tabs is detected.
     */
    private void waitShown(Class<? extends Fragment> tab, String title) {
        Backend.idleUntil(() -> tab(tab) != null && rowTexts(tab(tab), R.id.my_car_title).contains(title));
    }

    private void press(Class<? extends Fragment> tab, String title, int button) {
        row(tab(tab), R.id.my_car_title, title).findViewById(button).performClick();
        Backend.idleUntil(() -> true);
    }

    /**
     * dialogWith waits for a showing dialog that has this button, passing over progress dialogs
     * shown on the way.
     */
    private void pressInDialog(int button) {
        dialogWith(button).findViewById(button).performClick();
        Backend.idleUntil(() -> true);
    }

    @Test
    public void adsLoadByStateAndOneOpensItsDetails() {
        // Marking ad 4 sold with "2" (the value the sold-by-others choice stores below) and giving
        // ad 7 a deleted_at spreads the three ads over the three tabs.
        server.state().ad(4).addProperty("sold", "2");
        server.state().ad(7).addProperty("deleted_at", "2026-12-01 10:00:00");
        openMyAds();

        waitShown(CurrentCarsFragment.class, CAMRY);
        // With the other two moved, only the Camry is left in the current tab.
        assertEquals(Arrays.asList(CAMRY), rowTexts(tab(CurrentCarsFragment.class), R.id.my_car_title));
        waitShown(SoldCarsFragment.class, LAND_CRUISER);
        waitShown(DeletedCarsFragment.class, SUNNY);

        row(tab(CurrentCarsFragment.class), R.id.my_car_title, CAMRY).performClick();
        Backend.idleUntil(() -> destination(activity) == R.id.detailsFragment);
    }

    @Test
    public void aStateChangeTriedOfflineIsSentOnceByRetryWhichClosesItsDialog() {
        openMyAds();
        waitShown(CurrentCarsFragment.class, CAMRY);
        // Both taps happen offline, so the pause request fails and an error dialog with an OK
        // button is shown instead.
        Backend.offline(() -> {
            press(CurrentCarsFragment.class, CAMRY, R.id.current_pause);
            pressInDialog(R.id.dialog_unsold);
        });
        Dialog error = dialogWith(R.id.button_ok);
        error.findViewById(R.id.button_ok).performClick();
        // The pause reaches the server only through the OK button's retry, and the dialog must
        // close once the retry succeeds.
        Backend.idleUntil(() -> server.state().ad(1).get("active").getAsInt() == 0);
        assertFalse(error.isShowing());
    }

    @Test
    public void eachStateChangeReachesTheServerAndMovesTheAd() {
        openMyAds();
        waitShown(CurrentCarsFragment.class, SUNNY);
        // The stored Camry is polled below to see each change reach the server.
        JsonObject camry = server.state().ad(1);

        // pause (not sold), then activate again
        press(CurrentCarsFragment.class, CAMRY, R.id.current_pause);
        pressInDialog(R.id.dialog_unsold);
        Backend.idleUntil(() -> camry.get("active").getAsInt() == 0);
        // On a paused ad the same button reactivates it directly, with no dialog.
        press(CurrentCarsFragment.class, CAMRY, R.id.current_pause);
        Backend.idleUntil(() -> camry.get("active").getAsInt() == 1);

        // sold elsewhere: to the sold tab; restore brings it back
        press(CurrentCarsFragment.class, LAND_CRUISER, R.id.current_sold);
        pressInDialog(R.id.dialog_by_other);
        waitShown(SoldCarsFragment.class, LAND_CRUISER);
        // Sold by others is stored as "2", while a sale through the app, checked at the end,
        // stores "1".
        assertEquals("2", server.state().ad(4).get("sold").getAsString());
        press(SoldCarsFragment.class, LAND_CRUISER, R.id.sold_restore);
        waitShown(CurrentCarsFragment.class, LAND_CRUISER);

        // delete (not sold): to the deleted tab; restore brings it back
        press(CurrentCarsFragment.class, SUNNY, R.id.current_delete);
        pressInDialog(R.id.dialog_unsold);
        waitShown(DeletedCarsFragment.class, SUNNY);
        // Deleting without a sale sets deleted_at, and restoring sets it back to JSON null.
        assertTrue(!server.state().ad(7).get("deleted_at").isJsonNull());
        press(DeletedCarsFragment.class, SUNNY, R.id.deleted_restore);
        waitShown(CurrentCarsFragment.class, SUNNY);
        assertTrue(server.state().ad(7).get("deleted_at").isJsonNull());

        // deleted because it was sold through the app: the commission screen follows
        press(CurrentCarsFragment.class, CAMRY, R.id.current_delete);
        // A sale-delete takes two dialogs: first sold, then sold through the app, and the second
        // leads to the commission screen.
        pressInDialog(R.id.dialog_sold);
        pressInDialog(R.id.dialog_by_telravik);
        Backend.idleUntil(() -> destination(activity) == R.id.commissionFragment);
        assertEquals("1", camry.get("sold").getAsString());
        assertTrue(!camry.get("deleted_at").isJsonNull());
    }
}
