/*
 * Robolectric tests of the main shell's navigation. Each drawer, toolbar and bottom-bar item is
 * clicked, and the NavController's current destination is compared with the fragment it should
 * reach. A guest gets a sign-in prompt instead of the profile, and back presses first close the
 * drawer, then need two more presses to leave. Every test starts the stub backend before it runs
 * and closes the launched activities after it. The two helpers read the current destination and
 * click then drain the main looper, so each assertion sees settled state.
 */
package com.telravik.main_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.main_app.news.NewsActivity;
import com.telravik.sign_in.SignInActivity;
import com.telravik.testing.Backend;
import com.telravik.util.dialog.ShouldLoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 2: drawer and bottom bar reach their screens; guest prompt; back closes drawer, then twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class ShellNavigationTest {

    @After
    public void tearDown() {
        // Runs after each test and closes the activities launched through Backend before the next
        // test starts.
        Backend.closeActivities();
    }

    @Before
    public void setUp() {
        // Runs before each test; the returned stub server is not kept because these tests only
        // check app state.
        Backend.start();
    }

    private static int current(MainActivity activity) {
        // Finds the controller behind the nav_host_fragment container; the destination id it
        // returns is compared with R.id fragment ids.
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        return nav.getCurrentDestination().getId();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the posted click and navigation work, so the caller's next
        // check sees the new destination rather than the old one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerAndBottomBarReachScreensAndHomeReturns() {
        // Signing in first lets the profile items reach profileFragment; a guest would get the
        // sign-in dialog instead, as guestAskedToSignInForProfile shows.
        Backend.signIn(RuntimeEnvironment.getApplication(), "0551112222");
        MainActivity activity = HomeTest.launch();
        // Waits for the home list's first load, so clicks do not race the initial fetch.
        Backend.idleUntil(() -> HomeTest.rows(activity) > 0);
        // Each pair is a clickable view id and the destination it must reach; several items share
        // one, e.g. bottom_nav_prices, bottom_car_value, nav_prices and nav_car_count all lead to
        // carValueRequestFragment.
        int[][] items = {
                {R.id.bottom_mycar, R.id.myCarsFragment}, {R.id.bottom_search, R.id.searchFragment},
                {R.id.bottom_add, R.id.addNewCarFragment}, {R.id.bottom_nav_prices, R.id.carValueRequestFragment},
                {R.id.bottom_car_value, R.id.carValueRequestFragment}, {R.id.bar_note, R.id.notificationFragment},
                {R.id.bar_profile, R.id.profileFragment}, {R.id.myads, R.id.myCarsFragment},
                {R.id.notifications, R.id.notificationFragment}, {R.id.aboutUs, R.id.aboutUSFragment},
                {R.id.policies, R.id.termsAndConditionFragment}, {R.id.nav_profile, R.id.profileFragment},
                {R.id.nav_my_adds, R.id.myCarsFragment}, {R.id.nav_followed, R.id.followedCarsFragment},
                {R.id.nav_soum, R.id.auctionFragment}, {R.id.nav_note, R.id.notificationFragment},
                {R.id.nav_prices, R.id.carValueRequestFragment}, {R.id.nav_car_rating, R.id.carRatingSearchFragment},
                {R.id.nav_car_funding, R.id.fundingMainFragment}, {R.id.nav_car_count, R.id.carValueRequestFragment},
                {R.id.nav_about_us, R.id.aboutUSFragment}, {R.id.nav_rules, R.id.termsAndConditionFragment},
                {R.id.nav_treaty, R.id.treatyOfUseFragment}, {R.id.nav_commision, R.id.commissionFragment},
                {R.id.nav_contact_us, R.id.contactUsFragment}, {R.id.nav_questions, R.id.questionsFragment},
        };
        for (int[] item : items) {
            click(activity, item[0]);
            // Entry names are compared instead of raw ints, and the clicked item's name is the
            // message, so a failure reads like "bottom_search expected searchFragment but was
            // myCarsFragment".
            assertEquals(activity.getResources().getResourceEntryName(item[0]),
                    activity.getResources().getResourceEntryName(item[1]),
                    activity.getResources().getResourceEntryName(current(activity)));
        }
        // These three items navigate nowhere and only toast; the reset keeps the check from
        // reading a toast left by the previous item.
        for (int soon : new int[]{R.id.nav_car_insurance, R.id.nav_car_request, R.id.nav_mogaz}) {
            ShadowToast.reset();
            click(activity, soon);
            assertEquals("قريبا", ShadowToast.getTextOfLatestToast());
        }
        click(activity, R.id.nav_car_news);
        // nav_car_news starts a separate activity rather than a destination, so the started
        // intent's class name is checked.
        assertEquals(NewsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.home);
        // home must bring the controller back to carListFragment, which the guest test also sees
        // right after launch.
        assertEquals(R.id.carListFragment, current(activity));
    }

    @Test
    public void guestAskedToSignInForProfile() {
        // No sign-in here, so the app runs as a guest.
        MainActivity activity = HomeTest.launch();
        click(activity, R.id.nav_profile);
        // The profile click must not navigate; the screen stays on carListFragment while the
        // dialog shows.
        assertEquals(R.id.carListFragment, current(activity));
        ShouldLoginDialog dialog = (ShouldLoginDialog) ShadowDialog.getLatestDialog();
        assertEquals("يرجى تسجيل الدخول لإظهار الملف الشخصى", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.button_ok).performClick();
        Intent started;
        // Other activities may have been started earlier, so queued intents are drained until the
        // SignInActivity one; started ends null if none matches, and the assertion then fails.
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !SignInActivity.class.getName().equals(started.getComponent().getClassName()));
        assertTrue(started != null);
    }

    @Test
    public void backClosesDrawerThenNeedsSecondPress() {
        // Launched with an empty intent, so only the shell itself is needed, not home data.
        MainActivity activity = Backend.launch(MainActivity.class, new Intent());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open after a short idle.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer, and that close still slides.
        activity.onBackPressed();
        // Forty steps of 20 ms advance the clock 800 ms in all.
        for (int i = 0; i < 40; i++) {
            // Robolectric draws no frames: settle the drawer's slide as drawing would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Closing the drawer consumed the press, so the activity is still running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second press only shows the exit toast; the third one leaves.
        assertEquals("إضغط مجددا للخروج", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Android 12+ sends a root activity's task to the back instead of finishing it.
        assertTrue(activity.isFinishing() || shadowOf(activity).isTaskMovedToBack());
    }
}
