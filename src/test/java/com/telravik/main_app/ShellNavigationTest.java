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
import com.telravik.sign_in.SignInActivity;
import com.telravik.testing.Backend;
import com.telravik.util.dialog.ShouldLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 2: drawer and bottom bar reach their screens; guest prompt; back closes drawer, then twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class ShellNavigationTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static int current(MainActivity activity) {
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        return nav.getCurrentDestination().getId();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerAndBottomBarReachScreensAndHomeReturns() {
        MainActivity activity = HomeTest.launch();
        Backend.idleUntil(() -> HomeTest.rows(activity) > 0);
        click(activity, R.id.nav_about_us);
        assertEquals(R.id.aboutUSFragment, current(activity));
        click(activity, R.id.bottom_search);
        assertEquals(R.id.searchFragment, current(activity));
        click(activity, R.id.nav_car_insurance);
        assertEquals("قريبا", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.home);
        assertEquals(R.id.carListFragment, current(activity));
    }

    @Test
    public void guestAskedToSignInForProfile() {
        MainActivity activity = HomeTest.launch();
        click(activity, R.id.nav_profile);
        assertEquals(R.id.carListFragment, current(activity));
        ShouldLoginDialog dialog = (ShouldLoginDialog) ShadowDialog.getLatestDialog();
        assertEquals("يرجى تسجيل الدخول لإظهار الملف الشخصى", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.button_ok).performClick();
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !SignInActivity.class.getName().equals(started.getComponent().getClassName()));
        assertTrue(started != null);
    }

    @Test
    public void backClosesDrawerThenNeedsSecondPress() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        for (int i = 0; i < 40; i++) {
            // Robolectric draws no frames: settle the drawer's slide as drawing would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals("إضغط مجددا للخروج", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Android 12+ sends a root activity's task to the back instead of finishing it.
        assertTrue(activity.isFinishing() || shadowOf(activity).isTaskMovedToBack());
    }
}
