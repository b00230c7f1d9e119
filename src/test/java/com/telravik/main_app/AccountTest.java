/*
 * Covers the account side of MainActivity. The drawer's logout button must end the session both on
 * the server and in preferences. A device token already stored at startup must reach the server
 * with the signed-in phone. Both tests sign in through Backend and start the app with
 * HomeTest.launch.
 */
package com.telravik.main_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Looper;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 4 and 5: logout from the drawer; the stored device token is sent with the phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String PHONE = "0557654321";
    private StubServer server;
    private Context app;

    @After
    public void tearDown() {
        Backend.closeActivities();
    }

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logoutTellsServerAndClearsLogin() {
        JsonObject user = Backend.signIn(app, PHONE);
        // The token is kept so the test can later check that the server no longer maps it to a
        // user.
        String token = user.get("api_token").getAsString();
        MainActivity activity = HomeTest.launch();
        Button logout = activity.findViewById(R.id.nav_logout);
        assertEquals("تسجيل الخروج", logout.getText().toString());
        logout.performClick();
        // Logout completes asynchronously, so the wait needs both the server-side removal and the
        // button's label change before the stored token is checked.
        Backend.idleUntil(() -> server.state().userByToken(token) == null
                && "تسجيل الدخول".equals(logout.getText().toString()));
        assertNull(PreferenceManager.getLoginPreferences(app).getString("token", null));
    }

    @Test
    public void storedDeviceTokenIsSentWithPhone() {
        Backend.signIn(app, PHONE);
        // commit writes the key synchronously, so it is in place before the activity starts and
        // reads it.
        PreferenceManager.getFCMKeyPrefernceEditor(app).putString("FCMKey", "device-1").commit();
        HomeTest.launch();
        Backend.idleUntil(() -> "device-1".equals(server.state().deviceTokens().get(PHONE)));
    }
}
