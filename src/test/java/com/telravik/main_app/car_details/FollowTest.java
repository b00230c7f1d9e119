/*
 * Checks following ads under Robolectric against a StubServer started before each test, confirming
 * each tap by reading that user's favorites from the server state. The signed-in test follows the
 * first home row and then unfollows it while offline, confirming from the dialog. It then follows
 * the first result under the last brand tab, and finally follows ad 1 from its details. The guest
 * test taps follow on ad 1 and expects a ShouldLoginDialog, with nothing stored.
 */
package com.telravik.main_app.car_details;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.cars.carlist.CarList;
import com.telravik.models.cars.search.SearchResult;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.dialog.ShouldLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: following an ad from its details and from its home-list row; a guest is asked to log in. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @Test
    public void signedInUserFollowsFromDetailsAndFollowsAndUnfollowsFromTheHomeRow() {
        int userId = Backend.signIn(RuntimeEnvironment.getApplication(), "0551000003").get("id").getAsInt();
        MainActivity activity = DetailsScreens.launch();
        RecyclerView home = DetailsScreens.homeList(activity);
        // The id is taken from the first entry of the CarList singleton and is used as the ad
        // behind row 0 of the home list.
        int rowAd = CarList.getInstance().getCarAdvs().get(0).getId();

        DetailsScreens.click(home.getChildAt(0).findViewById(R.id.carlist_follow));
        Backend.idleUntil(() -> server.state().favorites(userId).contains(rowAd));
        Backend.idle();
        View followIcon = Backend.row(home, 0).findViewById(R.id.carlist_follow);
        // an unfollow tapped offline is retried from its dialog once back online
        Backend.offline(() -> DetailsScreens.click(followIcon));
        // OK is pressed after the offline block has ended, so the retry can reach the server; the
        // wait below expects the ad to leave the favorites.
        DetailsScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
        Backend.idleUntil(() -> !server.state().favorites(userId).contains(rowAd));

        // following from a brand's results marks that result's ad
        RecyclerView results = DetailsScreens.brandResults(activity);
        CarAdv result = SearchResult.getInstance().getCarAdvs().get(0);
        DetailsScreens.click(Backend.row(results, 0).findViewById(R.id.carlist_follow));
        // Both the server favorites and the SearchResult entry's own isFavorite flag must change,
        // so the in-app model is checked along with the server.
        Backend.idleUntil(() -> server.state().favorites(userId).contains(result.getId()) && result.getIsFavorite());

        DetailsScreens.open(activity, 1);
        DetailsScreens.click(DetailsScreens.view(activity, R.id.details_follow));
        Backend.idleUntil(() -> server.state().favorites(userId).contains(1));
    }

    @Test
    public void guestGetsTheLoginPrompt() {
        MainActivity activity = DetailsScreens.launch();
        DetailsScreens.homeList(activity);
        DetailsScreens.open(activity, 1);

        DetailsScreens.click(DetailsScreens.view(activity, R.id.details_follow));

        assertTrue(ShadowDialog.getLatestDialog() instanceof ShouldLoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Ad 1 must still be missing from user 3's favorites after the guest's tap.
        assertFalse(server.state().favorites(3).contains(1));
    }
}
