/*
 * Exercises car ratings opened from the drawer under Robolectric. setUp leaves the activity on the
 * rating search screen once its top-rated and popular lists have rows. view looks ids up inside
 * the current fragment's view, dest reads the main nav destination, and dialogMessage reads the
 * latest dialog's message. The tests open a top-rated car's review and add a rating counted by the
 * server, recreate the activity while the review request is held, and check that a missing brand
 * and a missing answer are refused.
 */
package com.telravik.main_app.car_rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.dialog.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Car ratings from the drawer against the stand-in: top-rated and popular cars, a car's review,
 * rating it through the questions screen; a missing choice and a missing answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CarRatingTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        server = Backend.start();
        // Picasso reads its context from its provider, which Robolectric creates only on demand.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The controller is kept so that a test can recreate the activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.nav_car_rating).performClick();
        Backend.idleUntil(() -> dest() == R.id.carRatingSearchFragment && view(R.id.top_ten_recycler) != null
                && ((RecyclerView) view(R.id.top_ten_recycler)).getChildCount() > 0
                && ((RecyclerView) view(R.id.popular_recycler)).getChildCount() > 0);
    }

    private <T extends android.view.View> T view(int id) {
        Fragment current = Backend.current(activity);
        // Returns null while there is no fragment or no fragment view, letting waits probe for
        // views before a screen is shown.
        return current == null || current.getView() == null ? null : current.getView().findViewById(id);
    }

    private int dest() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.message);
        // Gives null when there is no dialog or the dialog has no message view.
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void topRatedCarShowsItsReviewAndANewRatingIsCounted() {
        RecyclerView top = view(R.id.top_ten_recycler);
        String title = ((TextView) top.getChildAt(0).findViewById(R.id.title)).getText().toString();
        top.getChildAt(0).findViewById(R.id.top_container).performClick();
        Backend.idleUntil(() -> dest() == R.id.carRatingReviewFragment
                && title.equals(((TextView) view(R.id.title)).getText().toString()));
        // Both counts are taken before rating so the checks can expect one more of each; with 4
        // reviews listed, the list must reach 5.
        int reviews = ((RecyclerView) view(R.id.comment_recycler)).getAdapter().getItemCount();
        int ratings = server.state().ratings().size();

        view(R.id.add_rating).performClick();
        Backend.idleUntil(() -> dest() == R.id.carRatingQuestionsFragment);
        // All five bars get a rating, since the last test shows that answering a single bar is
        // refused.
        for (int bar : new int[]{R.id.driving_facility_bar, R.id.engine_performance_bar, R.id.issues_repetition_bar,
                R.id.maintenance_cost_bar, R.id.fuel_consumption_bar}) {
            ((RatingBar) view(bar)).setRating(3);
        }
        ((EditText) view(R.id.rate_comment)).setText("تجربة جيدة");
        view(R.id.send_rating).performClick();
        Backend.idleUntil(() -> dest() == R.id.carRatingReviewFragment && view(R.id.comment_recycler) != null
                && ((RecyclerView) view(R.id.comment_recycler)).getAdapter().getItemCount() == reviews + 1);
        assertEquals(ratings + 1, server.state().ratings().size());
        // The new rating sits at the old size as its index, so it must be the one appended last.
        assertEquals("تجربة جيدة", server.state().ratings().get(ratings).get("comment").getAsString());
    }

    @Test
    public void turningTheScreenWhileAReviewLoadsClosesItsDialog() {
        RecyclerView top = view(R.id.top_ten_recycler);
        String title = ((TextView) top.getChildAt(0).findViewById(R.id.title)).getText().toString();
        Dialog progress;
        // the server holds the review request until the screen has turned
        synchronized (server.state()) {
            // The progress dialog is captured inside the block, while the review is still pending,
            // so it can be checked after the recreation.
            top.getChildAt(0).findViewById(R.id.top_container).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
            // The field is reassigned so that view and dest read from the recreated activity.
            activity = controller.recreate().get();
        }
        // The dialog shown by the old activity must have been closed by the recreation.
        assertFalse(progress.isShowing());
        Backend.idleUntil(() -> dest() == R.id.carRatingReviewFragment && view(R.id.title) != null
                && title.equals(((TextView) view(R.id.title)).getText().toString()));
    }

    @Test
    public void chosenCarOpensTheQuestionsWhichNeedEveryAnswer() {
        view(R.id.add_rating).performClick();
        Spinner brand = view(R.id.brand_spinner);
        // getCreatedFromResId gives the resource the background was loaded from, so the error
        // background is checked by its id.
        assertEquals(R.drawable.field_error, shadowOf(brand.getBackground()).getCreatedFromResId());
        assertEquals(R.id.carRatingSearchFragment, dest());

        // Brand position 1 is enough to open the questions, and the arguments then carry brand 1
        // and model 11.
        brand.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.add_rating).performClick();
        Backend.idleUntil(() -> dest() == R.id.carRatingQuestionsFragment);
        Bundle args = Backend.current(activity).getArguments();
        assertEquals(1, args.getInt("BRANDID"));
        assertEquals(11, args.getInt("MODELID"));

        int ratings = server.state().ratings().size();
        ((RatingBar) view(R.id.driving_facility_bar)).setRating(4);
        view(R.id.send_rating).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("يرجى الإجابة على جميع الأسئلة", dialogMessage());
        assertEquals(ratings, server.state().ratings().size());
    }
}
