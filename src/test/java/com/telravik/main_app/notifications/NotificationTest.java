/*
 * Checks, under Robolectric against a stub server, that a bid seeded from a second number on ad 4
 * shows up as one notification for the signed-in number, and that tapping it opens the details of
 * ad 4. The bid is seeded before sign-in and launch. The test then polls the adapter count and the
 * navigation destination rather than assuming work has finished.
 */
package com.telravik.main_app.notifications;

import static com.telravik.main_app.my_cars.SellerScreens.app;
import static com.telravik.main_app.my_cars.SellerScreens.bid;
import static com.telravik.testing.Backend.current;
import static com.telravik.main_app.my_cars.SellerScreens.destination;
import static com.telravik.main_app.my_cars.SellerScreens.launch;
import static com.telravik.main_app.my_cars.SellerScreens.open;
import static com.telravik.main_app.my_cars.SellerScreens.laidOut;
import static com.telravik.main_app.my_cars.SellerScreens.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.main_app.my_cars.SellerScreens;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Notifications, from the toolbar's bell. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void aBidOnMyAdGivesANotificationThatOpensTheAd() throws Exception {
        StubServer server = SellerScreens.start();
        // The bid comes from a different number than the one signed in below, and it is recorded
        // on the server before the app is launched.
        bid(server, "0551000002", 4, "300000");
        Backend.signIn(app(), "0551000001");
        MainActivity activity = launch();

        NotificationFragment notes = open(activity, R.id.bar_note, NotificationFragment.class);
        RecyclerView list = notes.requireView().findViewById(R.id.notification_recycler);
        // Exactly one row is expected, for the single seeded bid; waiting for that count also
        // means the adapter has its data before the row texts are read.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        List<String> texts = rowTexts(list, R.id.n_body);
        assertTrue(texts.toString(), texts.get(0).contains("لاندكروزر VXR جديد"));

        // The click goes to the row's n_container view. The test waits for the details destination
        // and then expects its CARID argument to be 4, the ad named in the seeded bid.
        laidOut(list).getChildAt(0).findViewById(R.id.n_container).performClick();
        Backend.idleUntil(() -> destination(activity) == R.id.detailsFragment);
        assertEquals(4, current(activity).getArguments().getInt("CARID"));
    }
}
