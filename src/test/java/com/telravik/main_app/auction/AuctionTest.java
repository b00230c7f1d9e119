/*
 * Checks the drawer's soum screen, which lists the signed-in seller's ads with the bids placed on
 * them. Three bids go to the stub server before launch: two from other users on ad 1 and one on ad
 * 2 from the seller's own number. Exactly one row must show, the ad the other two bid on, with one
 * child row per bid.
 */
package com.telravik.main_app.auction;

import static com.telravik.main_app.my_cars.SellerScreens.app;
import static com.telravik.main_app.my_cars.SellerScreens.bid;
import static com.telravik.main_app.my_cars.SellerScreens.launch;
import static com.telravik.main_app.my_cars.SellerScreens.laidOut;
import static com.telravik.main_app.my_cars.SellerScreens.open;
import static com.telravik.main_app.my_cars.SellerScreens.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.main_app.my_cars.SellerScreens;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Bids on my ads: the drawer's "soum". */
@RunWith(RobolectricTestRunner.class)
public class AuctionTest {

    @Test
    public void myAdsWithBidsShowTheirBids() throws Exception {
        StubServer server = SellerScreens.start();
        bid(server, "0551000002", 1, "71000");
        bid(server, "0551000003", 1, "72500");
        bid(server, "0551000001", 2, "50000");
        Backend.signIn(app(), "0551000001");
        MainActivity activity = launch();

        AuctionFragment soum = open(activity, R.id.nav_soum, AuctionFragment.class);
        RecyclerView list = soum.requireView().findViewById(R.id.auction_recycler);
        // Waits for the adapter to fill from the server before reading rows.
        Backend.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("كامري 2018 نظيفة"), rowTexts(list, R.id.title));

        // laidOut gives the list a layout pass so child 0 exists; auction_container holds one row
        // per bid, two here.
        ViewGroup bids = laidOut(list).getChildAt(0).findViewById(R.id.auction_container);
        assertEquals(2, bids.getChildCount());
        // Every text in each bid row is joined with '|' into one string, which is also the failure
        // message, so a miss shows all that was drawn.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < bids.getChildCount(); i++) {
            ViewGroup bidRow = (ViewGroup) bids.getChildAt(i);
            for (int j = 0; j < bidRow.getChildCount(); j++) {
                shown.append(((TextView) bidRow.getChildAt(j)).getText()).append('|');
            }
        }
        String text = shown.toString();
        // Both prices and a bidder's name must appear somewhere in the bid rows.
        assertTrue(text, text.contains("سارة القحطاني") && text.contains("71000") && text.contains("72500"));
    }
}
