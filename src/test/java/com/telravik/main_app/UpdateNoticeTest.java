/*
 * Checks that launching the home screen posts an update notification only when the stub server's
 * store version differs from the app's own. setUp keeps the stub server, the application context
 * and the shadow notification manager that both tests read.
 */
package com.telravik.main_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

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
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 6: a store version other than R.string.version posts the update notice; the same posts none. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {

    private StubServer server;
    private Context app;
    private ShadowNotificationManager notifications;

    @After
    public void tearDown() {
        Backend.closeActivities();
    }

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void newerStoreVersionPostsUpdateNotice() {
        // The stub reports a store version unlike the app's own, which should post the notice.
        server.state().setStoreVersion("2.4.0");
        HomeTest.launch();
        // The check runs after launch in the background, so the test waits until notification 0
        // exists.
        Backend.idleUntil(() -> notifications.getNotification(0) != null);
        Notification notice = notifications.getNotification(0);
        assertEquals(app.getString(R.string.update_app), notice.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void sameVersionPostsNothing() {
        HomeTest.launch();
        // Waits until the stored version preference reads 2.3.7, so the empty list is checked
        // after the version check has run, not before it.
        Backend.idleUntil(() -> "2.3.7".equals(PreferenceManager.getPreferences(app).getString("version", null)));
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
