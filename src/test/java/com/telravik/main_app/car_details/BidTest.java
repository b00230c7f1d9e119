/*
 * Robolectric tests of placing bids through BidDialog. A signed-in user bids from a home-list row,
 * from a brand search result and from an ad's details screen. Each bid is confirmed by scanning
 * the stub server's bids for the ad id and price. A guest's empty amount is marked as an error,
 * and a filled one brings the login prompt. In both cases nothing reaches the server. The
 * DetailsScreens helpers launch the activity, open lists and details, and click views.
 */
package com.telravik.main_app.car_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.CarList;
import com.telravik.models.cars.search.SearchResult;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.dialog.BidDialog;
import com.telravik.util.dialog.ShouldLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: bidding through BidDialog from an ad's details and from its home-list row. */
@RunWith(RobolectricTestRunner.class)
public class BidTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @Test
    public void signedInUserBidsFromDetailsAndFromTheHomeRow() {
        Backend.signIn(RuntimeEnvironment.getApplication(), "0551000003");
        MainActivity activity = DetailsScreens.launch();
        RecyclerView home = DetailsScreens.homeList(activity);
        // Finds the first visible row whose ad offers a bid button; rowAd maps that view to its
        // adapter position and then to the ad in CarList.
        int row = firstRowWithBidButton(home);
        int rowAd = CarList.getInstance().getCarAdvs().get(home.getChildAdapterPosition(home.getChildAt(row))).getId();

        // The row's carlist_auction button opens the BidDialog that bid fills.
        DetailsScreens.click(home.getChildAt(row).findViewById(R.id.carlist_auction));
        bid("60000");
        Backend.idleUntil(() -> hasBid(rowAd, "60000"));

        // a bid from a brand's results goes on that result's ad
        RecyclerView results = DetailsScreens.brandResults(activity);
        CarAdv result = SearchResult.getInstance().getCarAdvs().get(0);
        DetailsScreens.click(Backend.row(results, 0).findViewById(R.id.carlist_auction));
        bid("61000");
        // Also waits until the in-memory result ad lists the new price first, so the app updated
        // its own copy as well as the server.
        Backend.idleUntil(() -> hasBid(result.getId(), "61000") && result.getBids() != null
                && "61000".equals(result.getBids().get(0).getBidPrice()));

        // Opens the details screen of ad 1, where the bid list is shown under the ad.
        DetailsScreens.open(activity, 1);
        DetailsScreens.click(DetailsScreens.view(activity, R.id.contact_auction));
        bid("71000");
        Backend.idleUntil(() -> hasBid(1, "71000"));
        RecyclerView bids = DetailsScreens.view(activity, R.id.auction_recycler);
        // Ad 1 had no earlier bid in this test, so exactly one bid row is expected.
        Backend.idleUntil(() -> bids.getChildCount() == 1);
        assertEquals("71000", ((TextView) bids.getChildAt(0).findViewById(R.id.bid_price)).getText().toString());
    }

    @Test
    public void emptyBidShowsTheInputErrorAndAGuestIsAskedToLogIn() {
        // No sign-in, so the user is a guest.
        MainActivity activity = DetailsScreens.launch();
        DetailsScreens.homeList(activity);
        DetailsScreens.open(activity, 1);
        DetailsScreens.click(DetailsScreens.view(activity, R.id.contact_auction));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText price = dialog.findViewById(R.id.bid_price);

        // Pressing with an empty amount must keep the dialog open and mark the field with the
        // error drawable.
        DetailsScreens.click(dialog.findViewById(R.id.add_bid));

        assertTrue(dialog.isShowing());
        assertEquals(R.drawable.field_error, shadowOf(price.getBackground()).getCreatedFromResId());
        assertTrue(server.state().bids().isEmpty());

        // A filled amount from a guest brings the login prompt instead of sending.
        bid("50000");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShouldLoginDialog);
        assertTrue(server.state().bids().isEmpty());
    }

    /** Types the amount into the open BidDialog and presses its button. */
    private static void bid(String amount) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog is not a BidDialog, so a wrong click shows here, not
        // as a timeout.
        assertTrue(dialog instanceof BidDialog);
        ((EditText) dialog.findViewById(R.id.bid_price)).setText(amount);
        DetailsScreens.click(dialog.findViewById(R.id.add_bid));
    }

    /**
     * Prices are compared as strings, so "60000" matches only a stored "60000".
     */
    private boolean hasBid(int adId, String price) {
        for (JsonObject b : server.state().bids()) {
            if (b.get("ad_id").getAsInt() == adId && b.get("price").getAsString().equals(price)) {
                return true;
            }
        }
        return false;
    }

    private static int firstRowWithBidButton(RecyclerView home) {
        for (int i = 0; i < home.getChildCount(); i++) {
            CarAdv ad = CarList.getInstance().getCarAdvs().get(home.getChildAdapterPosition(home.getChildAt(i)));
            // Skips ads with the shown status text and ads marked as the user's own; a null
            // getIsMine counts as not mine.
            if (!"جديد".equals(ad.getStatus()) && ad.getIsMine() != Boolean.TRUE) {
                return i;
            }
        }
        // Fails the test when no visible row qualifies.
        throw new AssertionError("no row with a bid button");
    }
}
