/*
 * Drives FcmService directly. A data message must post a notification whose content intent,
 * launched into MainActivity, navigates to the details screen. A new token must be stored in
 * preferences and reach the server under the signed-in phone. Each test starts the Backend before
 * creating the service and closes its activities afterwards.
 */
package com.telravik.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.navigation.Navigation;

import com.google.firebase.messaging.RemoteMessage;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: a push posts its notification, which opens the ad; a new token is stored and sent. */
@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {

    private StubServer server;
    private Context app;
    private FcmService service;

    @After
    public void tearDown() {
        Backend.closeActivities();
    }

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // setupService runs the service's onCreate, so its callbacks can then be invoked directly.
        service = Robolectric.setupService(FcmService.class);
    }

    @Test
    public void adMessagePostsNotificationOpeningItsDetails() {
        // The info value "1" is the ad id that the notification's intent must carry as the int
        // extra CARID.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("title", "سومة جديدة").addData("body", "على إعلانك").addData("info", "1").build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("سومة جديدة", posted.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent is what the PendingIntent would launch; after its action and extra are
        // checked, it is handed to a real MainActivity launch.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("ACTIONDETAILS", open.getAction());
        assertEquals(1, open.getIntExtra("CARID", 0));
        MainActivity activity = Backend.launch(MainActivity.class, open);
        // Reaching detailsFragment shows that MainActivity turns the ACTIONDETAILS intent into
        // navigation.
        assertEquals(R.id.detailsFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void newTokenIsStoredAndSentWithPhone() {
        Backend.signIn(app, "0559998877");
        Backend.launch(MainActivity.class, new Intent());
        service.onNewToken("token-2");
        // The stored key is checked at once, while the upload is awaited through the server's
        // token map keyed by phone.
        assertEquals("token-2", PreferenceManager.getFcmKeyPrefernce(app).getString("FCMKey", null));
        Backend.idleUntil(() -> "token-2".equals(server.state().deviceTokens().get("0559998877")));
    }
}
