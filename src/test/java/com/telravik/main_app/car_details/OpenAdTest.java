/*
 * Checks the opening of an ad's details under Robolectric against a StubServer started for each
 * test. The first test adds one bid to the server state and taps the first home row. It compares
 * the title, owner name, bid count, similar ads, image count and view counter with the server,
 * then taps a gallery image and a similar ad. The other two tests navigate straight to an ad id.
 * One does this while offline and retries from the ActionErrorDialog; the other uses id 999, and
 * its ErrorDialog message is compared.
 */
package com.telravik.main_app.car_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.models.cars.carlist.CarList;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: opening an ad from the home list; an unknown ad shows the server's error. */
@RunWith(RobolectricTestRunner.class)
public class OpenAdTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @Test
    public void homeRowOpensTheAdWithItsDataImagesOwnerBidsAndSimilarAds() {
        MainActivity activity = DetailsScreens.launch();
        RecyclerView home = DetailsScreens.homeList(activity);
        int carId = CarList.getInstance().getCarAdvs().get(0).getId();
        JsonObject ad = server.state().ad(carId);
        JsonObject bid = new JsonObject();
        bid.addProperty("id", 5001);
        bid.addProperty("ad_id", carId);
        // The bidder is user 2 when the owner is user 3 and user 3 otherwise, so the bid never
        // comes from the ad's own owner.
        bid.addProperty("user_id", ad.get("user_id").getAsInt() == 3 ? 2 : 3);
        bid.addProperty("price", "65000");
        bid.addProperty("created_at", "2026-01-02 10:00:00");
        // The bid is added to the server state before the tap so that the details load includes
        // it, and the auction list is expected to hold just this one.
        server.state().bids().add(bid);
        int views = ad.get("views").getAsInt();

        DetailsScreens.click(home.getChildAt(0));
        DetailsScreens.waitForAd(activity);

        assertEquals(ad.get("title").getAsString(), DetailsScreens.text(activity, R.id.details_title));
        assertEquals(server.state().user(ad.get("user_id").getAsInt()).get("name").getAsString(),
                DetailsScreens.text(activity, R.id.owner_name));
        RecyclerView bids = activity.findViewById(R.id.auction_recycler);
        assertEquals(1, bids.getAdapter().getItemCount());
        RecyclerView similar = activity.findViewById(R.id.similar_recycler);
        assertTrue(similar.getAdapter().getItemCount() > 0);
        RecyclerView images = activity.findViewById(R.id.image_recycler);
        // the featured image first, then the gallery
        assertEquals(ad.getAsJsonArray("photos").size() + 1, images.getAdapter().getItemCount());
        Backend.idleUntil(() -> server.state().ad(carId).get("views").getAsInt() == views + 1);

        ImageView slide = activity.findViewById(R.id.detail_master_pic);
        // The main picture is cleared first, so a drawable that appears afterwards can only come
        // from tapping the second image.
        slide.setImageDrawable(null);
        Backend.idleUntil(() -> images.getChildCount() > 1);
        DetailsScreens.click(images.getChildAt(1).findViewById(R.id.carlist_photo));
        Backend.idleUntil(() -> slide.getDrawable() != null);

        // a similar ad opens its own details
        Backend.idleUntil(() -> similar.getChildCount() > 0);
        String similarTitle = ((TextView) similar.getChildAt(0).findViewById(R.id.title)).getText().toString();
        DetailsScreens.click(similar.getChildAt(0).findViewById(R.id.title));
        // Opening the similar ad is confirmed only by the details title changing to that row's
        // title.
        Backend.idleUntil(() -> similarTitle.equals(DetailsScreens.text(activity, R.id.details_title)));
    }

    @Test
    public void anAdOpenedOfflineLoadsOnRetryAndStaysOpen() {
        MainActivity activity = DetailsScreens.launch();
        DetailsScreens.homeList(activity);
        Backend.offline(() -> {
            DetailsScreens.navigate(activity, 1);
            // The wait for the ActionErrorDialog runs inside the offline block, so the failed load
            // is seen before the connection returns.
            Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionErrorDialog);
        });

        // OK is pressed outside the offline block, so the retry reaches the server and the ad's
        // title must then appear.
        DetailsScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
        DetailsScreens.waitForAd(activity);
        assertEquals(server.state().ad(1).get("title").getAsString(), DetailsScreens.text(activity, R.id.details_title));
    }

    @Test
    public void anAdTheServerDoesNotKnowShowsTheError() {
        MainActivity activity = DetailsScreens.launch();
        DetailsScreens.homeList(activity);
        // Id 999 is not an ad in the server state, so the details load fails and the server's
        // message is shown.
        DetailsScreens.navigate(activity, 999);

        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("الإعلان غير موجود", message.getText().toString());
    }
}
