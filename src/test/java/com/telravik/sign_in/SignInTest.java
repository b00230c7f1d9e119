package com.telravik.sign_in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: phone, then code, signs in; wrong fields show their errors; the server's refusal shows. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String PHONE = "0551234567";
    private StubServer server;
    private SignInActivity activity;

    @After
    public void tearDown() {
        Backend.closeActivities();
    }

    @Before
    public void setUp() {
        // This resets the server to its seed and points the app's base URL at it, so codes and
        // users from an earlier test are gone.
        server = Backend.start();
        activity = Backend.launch(SignInActivity.class, new Intent());
    }

    /**
     * Typing into the field and clicking the button follows the user's own steps; any validation
     * runs on the click.
     */
    private void sendPhone(String phone) {
        ((EditText) activity.findViewById(R.id.phone_field)).setText(phone);
        activity.findViewById(R.id.phone_next).performClick();
    }

    private void sendCode(String code) {
        ((EditText) activity.findViewById(R.id.code_field)).setText(code);
        activity.findViewById(R.id.code_confirm).performClick();
    }

    @Test
    public void phoneAndCodeSignInAndReturnToApp() {
        sendPhone(PHONE);
        // The code field appears only after the server answers, on another thread, so the looper
        // is idled until it shows.
        Backend.idleUntil(() -> activity.findViewById(R.id.code_container).getVisibility() == View.VISIBLE);
        // This is whatever code the server last issued for this phone, so the test holds no fixed
        // code.
        sendCode(server.state().lastCode(PHONE));
        Backend.idleUntil(activity::isFinishing);
        SharedPreferences login = PreferenceManager.getLoginPreferences(activity);
        // The stored token, phone and name must equal the server's record for this phone. The
        // activity then finishes and starts MainActivity.
        assertEquals(server.state().userByPhone(PHONE).get("api_token").getAsString(), login.getString("token", null));
        assertEquals(PHONE, login.getString("phone", null));
        assertEquals(server.state().userByPhone(PHONE).get("name").getAsString(), login.getString("name", null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPhoneAndWrongCodeShowFieldErrors() {
        sendPhone("12345");
        // No idling comes before this check, so the error shows on the click itself.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wrong_phone).getVisibility());
        // A phone refused locally never reaches the server, so no code exists for it.
        assertTrue(server.state().lastCode("12345") == null);
        sendPhone(PHONE);
        Backend.idleUntil(() -> activity.findViewById(R.id.code_container).getVisibility() == View.VISIBLE);
        sendCode("12");
        // The two-digit code is refused on the click as well, before any request.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wrong_code).getVisibility());
    }

    @Test
    public void serverRefusalShowsItsMessage() {
        sendPhone(PHONE);
        Backend.idleUntil(() -> activity.findViewById(R.id.code_container).getVisibility() == View.VISIBLE);
        // This picks a four-digit code that differs from the issued one: 1001 if the server issued
        // 1000, otherwise 1000.
        String wrong = "1000".equals(server.state().lastCode(PHONE)) ? "1001" : "1000";
        sendCode(wrong);
        // The test waits for a dialog whose message view shows the server's refusal text; the
        // dialog and its text view may not exist yet.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && "رمز التفعيل غير صحيح".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
        // One more idle runs anything posted after the dialog, so the missing token is checked
        // once that work has finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceManager.getLoginPreferences(activity).getString("token", null) == null);
    }
}
