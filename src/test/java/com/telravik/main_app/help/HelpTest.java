/*
 * Tests the help pages under Robolectric, with the backend restarted before each test. The first
 * test opens ask-us from the drawer and waits for three FAQ rows. It expands the first row,
 * answers yes and then no, and expects the thank-you dialog each time. It then leaves and comes
 * back, checks that the list was not appended to, and filters it by a search word. The second test
 * sets the store version on the server, waits for the app to save it, and checks that the about
 * page shows it. The page's status link must open the store, or the store's web page when only a
 * browser can handle it.
 */
package com.telravik.main_app.help;

import static com.telravik.testing.Backend.current;
import static com.telravik.testing.Backend.idle;
import static com.telravik.testing.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RobolectricTestRunner;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.testing.Backend;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** Ask us (the faqs) and about the application. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void askUsListsFaqsExpandsFiltersAndThanks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_questions).performClick();
        idle();
        View screen = current(main).getView();
        RecyclerView list = screen.findViewById(R.id.questionsRecycler);
        // The adapter may be unset or empty at first, so the test polls for the three seeded
        // questions.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        View row = row(list, 0);
        assertEquals("كيف أضيف إعلانا؟", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // Rows start collapsed; the click on the row's layout below is what shows its details.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.details).getVisibility());
        row.findViewById(R.id.aboutUsLayout).performClick();
        idle();
        // The row is looked up again after the click, because the adapter may rebind the first
        // position.
        View open = row(list, 0);
        assertEquals(View.VISIBLE, open.findViewById(R.id.details).getVisibility());
        assertTrue(((TextView) open.findViewById(R.id.details)).getText().toString().startsWith("سجل الدخول"));

        open.findViewById(R.id.yes).performClick();
        idle();
        assertThanked();
        // Cancelling the first thank-you dialog lets assertThanked find the one the no answer
        // opens as the latest dialog.
        ShadowDialog.getLatestDialog().cancel();
        open.findViewById(R.id.no).performClick();
        idle();
        assertThanked();
        ShadowDialog.getLatestDialog().cancel();

        // back from another page: each question still shown once
        main.findViewById(R.id.nav_about_app).performClick();
        idle();
        main.onBackPressed();
        idle();
        // Still three rather than six, so returning from the about page does not add the questions
        // a second time.
        assertEquals(3, list.getAdapter().getItemCount());

        ((EditText) screen.findViewById(R.id.searchEt)).setText("قيمة");
        idle();
        // Typing alone filters the list, with no search button, leaving the single question that
        // contains the word.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("كيف أعرف قيمة سيارتي؟", ((TextView) row(list, 0).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aboutApplicationOffersTheUpdateTheStoreCheckFound() {
        Backend.start().state().setStoreVersion("2.4.0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update check runs as the main activity starts and stores the version under
        // "version"; waiting for it means the about page opens with that value present.
        Backend.idleUntil(() -> "2.4.0".equals(
                PreferenceManager.getPreferences(main).getString("version", null)));
        main.findViewById(R.id.nav_about_app).performClick();
        idle();
        View screen = current(main).getView();
        assertEquals("2.4.0", ((TextView) screen.findViewById(R.id.version)).getText().toString());
        TextView status = screen.findViewById(R.id.status);
        assertEquals(main.getString(R.string.update_app), status.getText().toString());
        status.performClick();
        // Robolectric does not check activities by default, so the market intent is recorded as
        // started even though nothing resolves it.
        assertEquals("market://details?id=com.telravik",
                shadowOf(main).getNextStartedActivity().getData().toString());

        // no store app: the store's web page opens in the browser
        String web = "https://play.google.com/store/apps/details?id=com.telravik";
        // A browser resolves only the web intent, and activity checks are turned on, so the market
        // intent can no longer start and the app opens the web page instead.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(main.getApplication()).checkActivities(true);
        status.performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData().toString());
    }

    /**
     * Checks that the latest dialog is a showing ErrorDialog whose message is the thank-you
     * string.
     */
    private static void assertThanked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ErrorDialog);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.message);
        assertEquals(dialog.getContext().getString(R.string.thank_for_review), message.getText().toString());
    }
}
