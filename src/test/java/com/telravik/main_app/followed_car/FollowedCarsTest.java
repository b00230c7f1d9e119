/*
 * Tests the favourites screen with ads 2 and 5 seeded as user 1's favourites on the server. The
 * first test opens followed ads from the drawer and waits for both rows. It unfollows one and
 * checks that the grid and the server's favourites both shrink, then taps the other row to reach
 * the details destination. The second test opens the profile, clears the stored login once the
 * profile has loaded, and opens followed ads from there. It then checks that a login prompt is the
 * latest dialog and that no progress dialog is left showing.
 */
package com.telravik.main_app.followed_car;

import static com.telravik.main_app.my_cars.SellerScreens.app;
import static com.telravik.main_app.my_cars.SellerScreens.click;
import static com.telravik.main_app.my_cars.SellerScreens.destination;
import static com.telravik.main_app.my_cars.SellerScreens.launch;
import static com.telravik.main_app.my_cars.SellerScreens.open;
import static com.telravik.main_app.my_cars.SellerScreens.row;
import static com.telravik.main_app.my_cars.SellerScreens.rowTexts;
import static com.telravik.main_app.my_cars.SellerScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.main_app.my_cars.SellerScreens;
import com.telravik.main_app.profile.ProfileFragment;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Favourites: the drawer's followed ads. */
@RunWith(RobolectricTestRunner.class)
public class FollowedCarsTest {

    @Test
    public void followedAdsLoadUnfollowRemovesOneAndAnAdOpensItsDetails() {
        StubServer server = SellerScreens.start();
        server.state().favorites(1).add(2);
        server.state().favorites(1).add(5);
        Backend.signIn(app(), "0551000001");
        MainActivity activity = launch();

        FollowedCarsFragment followed = open(activity, R.id.nav_followed, FollowedCarsFragment.class);
        RecyclerView grid = followed.requireView().findViewById(R.id.followed_recycler);
        // The grid fills asynchronously, so the test waits for both seeded favourites before
        // asserting on titles.
        Backend.idleUntil(() -> rowTexts(grid, R.id.title).size() == 2);
        assertTrue(rowTexts(grid, R.id.title).contains("النترا 2020"));

        // Unfollowing this row must leave only ad 2, both in the grid and in the server's
        // favourites set checked below.
        row(grid, R.id.title, "النترا 2020").findViewById(R.id.followed).performClick();
        Backend.idleUntil(() -> rowTexts(grid, R.id.title).size() == 1);
        assertEquals(1, server.state().favorites(1).size());
        assertTrue(server.state().favorites(1).contains(2));

        // The row's container, not its follow button, opens the ad, which shows as the details
        // destination in the nav graph.
        row(grid, R.id.title, "كامري GLX للبيع").findViewById(R.id.followed_container).performClick();
        Backend.idleUntil(() -> destination(activity) == R.id.detailsFragment);
    }

    @Test
    public void openedFromTheProfileAfterTheSessionEndsTheyAskToLogInWithNoLoadingLeft() {
        SellerScreens.start();
        Backend.signIn(app(), "0551000001");
        MainActivity activity = launch();
        View profile = open(activity, R.id.bar_profile, ProfileFragment.class).requireView();
        // Waiting for the profile name means the signed-in profile has fully loaded before the
        // session is dropped.
        Backend.idleUntil(() -> ((TextView) profile.findViewById(R.id.profile_name)).getText().length() > 0);

        // Clearing the login preferences here ends the session while the profile screen still
        // shows the user.
        PreferenceManager.getLoginPreferencesEditor(app()).clear().commit();
        click(profile, R.id.followed_more);
        waitFor(activity, FollowedCarsFragment.class);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShouldLoginDialog);
        // Any progress dialog the followed screen opened must already be hidden when the login
        // prompt replaces it.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}
