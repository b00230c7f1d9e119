/*
 * Checks the commission page opened from the drawer: the amount worked out from an entered price,
 * the request sent with a phone number, the marking of bad input, and the sign-in prompt for a
 * guest. Each test builds MainActivity, opens the page and waits for its input. The count helper
 * types a price and presses the count button, after which the result is read from comm_utput.
 * Whether anything was sent is checked through the stub server's recorded commissions.
 */
package com.telravik.main_app.side_fragments;

import static com.telravik.testing.Backend.hasError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ShouldLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Commission from the drawer: worked out from the price, sent with the phone. */
@RunWith(RobolectricTestRunner.class)
public class CommissionFragmentTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void commissionIsWorkedOutAndSent() {
        JsonObject user = Backend.signIn(context, "0551000001");
        MainActivity activity = openCommission();
        count(activity, "50000");
        // 500.0 is one hundredth of 50000.
        assertEquals("500.0", ((TextView) activity.findViewById(R.id.comm_utput)).getText().toString());

        ((EditText) activity.findViewById(R.id.enma_phone)).setText("0551234567");
        activity.findViewById(R.id.inma_click).performClick();

        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        // One recorded entry means the inma button sent exactly once.
        assertEquals(1, server.state().commissions().size());
        JsonObject sent = server.state().commissions().get(0);
        assertEquals(user.get("id").getAsInt(), sent.get("user_id").getAsInt());
        // The phone typed into enma_phone is what the server stores under car_name.
        assertEquals("0551234567", sent.get("car_name").getAsString());
        assertEquals("500.0", sent.get("commission_value").getAsString());
        // The inma button's request carries bank "2".
        assertEquals("2", sent.get("bank").getAsString());
    }

    @Test
    public void commissionIsCappedAndBadInputIsMarked() {
        Backend.signIn(context, "0551000001");
        MainActivity activity = openCommission();
        count(activity, "250000");
        // At the one-in-a-hundred rate of the first test, 250000 would give 2500.0; the expected
        // 1000.0 is the cap.
        assertEquals("1000.0", ((TextView) activity.findViewById(R.id.comm_utput)).getText().toString());

        // An empty price must put an error on comm_input.
        count(activity, "");
        assertTrue(hasError(activity, R.id.comm_input));

        ((EditText) activity.findViewById(R.id.raghy_phone)).setText("12345");
        activity.findViewById(R.id.raghy_click).performClick();
        assertTrue(hasError(activity, R.id.raghy_phone));
        // An always-true condition used only as an idle pass, so any request the click started
        // would be recorded before the emptiness check.
        Backend.idleUntil(() -> true);
        assertTrue(server.state().commissions().isEmpty());
    }

    @Test
    public void guestIsAskedToSignIn() {
        MainActivity activity = openCommission();
        count(activity, "50000");
        ((EditText) activity.findViewById(R.id.enma_phone)).setText("0551234567");
        activity.findViewById(R.id.inma_click).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShouldLoginDialog);

        // the other bank's button sends without a token and the server's refusal brings the prompt
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) activity.findViewById(R.id.raghy_phone)).setText("0551234567");
        activity.findViewById(R.id.raghy_click).performClick();
        // The earlier dialog was dismissed, so requiring isShowing makes the wait end only when a
        // new prompt appears.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShouldLoginDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.state().commissions().isEmpty());
    }

    /**
     * Waits for comm_input, since the drawer click may not have shown the page by the time it
     * returns.
     */
    private MainActivity openCommission() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.nav_commision).performClick();
        Backend.idleUntil(() -> activity.findViewById(R.id.comm_input) != null);
        return activity;
    }

    /**
     * The click comes after setText, so the output reflects the price just typed.
     */
    private static void count(MainActivity activity, String price) {
        ((EditText) activity.findViewById(R.id.comm_input)).setText(price);
        activity.findViewById(R.id.countCommision).performClick();
    }
}
