/*
 * Drives the ad-details contact buttons under Robolectric against a StubServer that is started
 * before each test. It opens ad 2 through DetailsScreens and reads the ad's call and WhatsApp
 * counters and the owner's number from the server state. It then taps call, SMS and WhatsApp in
 * turn and checks each tap through the intent of the next started activity. The call and WhatsApp
 * taps are also checked as one-step increments of the server counters.
 */
package com.telravik.main_app.car_details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.CheckEntries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: call, SMS and WhatsApp on an ad's details, with the call and WhatsApp counters. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @Test
    public void callSmsAndWhatsAppReachTheOwnerAndCountAtTheServer() {
        MainActivity activity = DetailsScreens.launch();
        DetailsScreens.homeList(activity);
        DetailsScreens.open(activity, 2);
        JsonObject ad = server.state().ad(2);
        // Both counters are read before any tap so the later checks can expect exactly one more;
        // with 4 calls stored, the server value and the calls label must both reach 5.
        int calls = ad.get("phoneCalls").getAsInt();
        int whats = ad.get("whatsApp").getAsInt();
        // The stored number is passed through CheckEntries.addCodeToNumber, and the tel:, sms: and
        // WhatsApp data strings below are compared with that form.
        String number = CheckEntries.addCodeToNumber(server.state().user(2).get("number").getAsString());

        DetailsScreens.click(DetailsScreens.view(activity, R.id.contact_call));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
        Backend.idleUntil(() -> server.state().ad(2).get("phoneCalls").getAsInt() == calls + 1);
        assertEquals(String.valueOf(calls + 1), DetailsScreens.text(activity, R.id.calls));

        DetailsScreens.click(DetailsScreens.view(activity, R.id.contact_sms));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("sms:" + number, sms.getDataString());

        DetailsScreens.click(DetailsScreens.view(activity, R.id.contact_whats));
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=" + number, whatsApp.getDataString());
        Backend.idleUntil(() -> server.state().ad(2).get("whatsApp").getAsInt() == whats + 1);
    }
}
