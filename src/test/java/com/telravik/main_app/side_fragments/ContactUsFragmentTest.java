/*
 * Checks the contact-us page opened from the drawer. A signed-in user's message reaches the stub
 * server with its title and body and is acknowledged in an ErrorDialog. Each empty field is marked
 * in turn, and a guest with both fields filled is asked to sign in while nothing is recorded.
 * openContact builds the activity, opens the page and waits for its send button; write fills both
 * fields before each send.
 */
package com.telravik.main_app.side_fragments;

import static com.telravik.testing.Backend.hasError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

/** Contact us from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsFragmentTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void messageIsSentAndAcknowledged() {
        JsonObject user = Backend.signIn(context, "0551000001");
        MainActivity activity = openContact();
        write(activity, "استفسار", "متى يتم نشر الإعلان؟");
        activity.findViewById(R.id.contact).performClick();

        // The acknowledgement appears in an ErrorDialog, so waiting for that type marks the end of
        // the send.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        Dialog ack = ShadowDialog.getLatestDialog();
        assertEquals("تم إرسال رسالتك", ((TextView) ack.findViewById(R.id.message)).getText().toString());
        // First recorded contact; its user id must match the signed-in user's.
        JsonObject sent = server.state().contacts().get(0);
        assertEquals(user.get("id").getAsInt(), sent.get("user_id").getAsInt());
        assertEquals("استفسار", sent.get("title").getAsString());
        assertEquals("متى يتم نشر الإعلان؟", sent.get("message").getAsString());
    }

    @Test
    public void emptyFieldsShowTheirErrorAndGuestIsAskedToSignIn() {
        MainActivity activity = openContact();
        // Empty title with a body: the error goes on title.
        write(activity, "", "نص");
        activity.findViewById(R.id.contact).performClick();
        assertTrue(hasError(activity, R.id.title));

        // Only the message is empty, so the error is now expected on message.
        write(activity, "عنوان", "");
        activity.findViewById(R.id.contact).performClick();
        assertTrue(hasError(activity, R.id.message));

        // Both fields are filled but this test never signs in, so the send ends at the sign-in
        // prompt and the server records nothing.
        write(activity, "عنوان", "نص");
        activity.findViewById(R.id.contact).performClick();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShouldLoginDialog);
        assertTrue(server.state().contacts().isEmpty());
    }

    private MainActivity openContact() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.nav_contact_us).performClick();
        Backend.idleUntil(() -> activity.findViewById(R.id.contact) != null);
        return activity;
    }

    private static void write(MainActivity activity, String title, String message) {
        ((EditText) activity.findViewById(R.id.title)).setText(title);
        ((EditText) activity.findViewById(R.id.message)).setText(message);
    }
}
