/*
 * Drives the profile screen opened from the toolbar against a stub server, checking both what the
 * screen shows and what reaches the server's user record. setUp signs in, launches, opens the
 * profile and blocks until the loaded name appears, so each test starts from the seeded profile.
 * The change helper clicks a field's edit button, types, then clicks the same button again to
 * save. Tests then poll the user JsonObject for the saved value, or, when input is refused, check
 * the field's error background and the server's alert message.
 */
package com.telravik.main_app.profile;

import static com.telravik.main_app.my_cars.SellerScreens.app;
import static com.telravik.main_app.my_cars.SellerScreens.click;
import static com.telravik.main_app.my_cars.SellerScreens.destination;
import static com.telravik.main_app.my_cars.SellerScreens.launch;
import static com.telravik.main_app.my_cars.SellerScreens.open;
import static com.telravik.main_app.my_cars.SellerScreens.pick;
import static com.telravik.main_app.my_cars.SellerScreens.pressAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.main_app.my_cars.SellerScreens;
import com.telravik.main_app.profile.model.Profile;
import com.telravik.multiselect.FakeMediaStore;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile, from the toolbar's user icon. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StubServer server;
    /**
     * The signed-in user's record as returned by signIn; tests read it after each save to confirm
     * the server stored the value.
     */
    private JsonObject user;
    private MainActivity activity;
    /**
     * Root view of the open profile fragment; reassigned in the first test when the profile is
     * reopened, so later lookups go to the new fragment's view.
     */
    private View screen;

    @Before
    public void setUp() throws Exception {
        server = SellerScreens.start();
        FakeMediaStore.install(1);
        // Clears the static Profile instance before sign-in and launch, so a profile kept from an
        // earlier test cannot be shown instead of the one loaded here.
        Profile.setInstance(null);
        user = Backend.signIn(app(), "0551000001");
        activity = launch();
        screen = open(activity, R.id.bar_profile, ProfileFragment.class).requireView();
        // Waiting for the seeded name means the profile has loaded before any test reads or edits
        // a field.
        Backend.idleUntil(() -> "أحمد العتيبي".equals(text(R.id.profile_name)));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Edit, type, save. */
    private void change(int edit, int field, String value) {
        click(screen, edit);
        ((EditText) screen.findViewById(field)).setText(value);
        click(screen, edit);
    }

    private int background(int id) {
        // Returns the resource id the background drawable was created from, so tests can compare
        // it with R.drawable.field_error to see whether a field was marked invalid.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void profileLoadsFieldsAndAvatarAreSavedAndMyAdsAndFavouritesOpen() {
        assertEquals("ahmad@example.com", text(R.id.profile_mail));
        assertEquals("0551000001", text(R.id.profile_phone));

        change(R.id.profile_edit_name, R.id.profile_name, "أحمد سعد");
        Backend.idleUntil(() -> "أحمد سعد".equals(user.get("name").getAsString()));
        // an edit cancelled after the save shows the saved name
        change(R.id.profile_edit_name, R.id.profile_name, "");
        click(screen, R.id.profile_unsave_name);
        assertEquals("أحمد سعد", text(R.id.profile_name));
        change(R.id.profile_deit_phone, R.id.profile_phone, "0551000009");
        Backend.idleUntil(() -> "0551000009".equals(user.get("number").getAsString()));
        // After the phone save, the phone field is expected to be disabled, out of edit mode
        // again.
        assertFalse(screen.findViewById(R.id.profile_phone).isEnabled());
        // the mail saved after the phone goes with the new number
        change(R.id.profile_edit_mail, R.id.profile_mail, "ahmad.saad@example.com");
        Backend.idleUntil(() -> "ahmad.saad@example.com".equals(user.get("email").getAsString()));
        assertEquals("0551000009", user.get("number").getAsString());

        click(screen, R.id.profile_pic);
        // Picks the first image from the FakeMediaStore installed in setUp. The wait holds until
        // the server record's avatar is non-empty, and pressAlert then handles the alert shown
        // afterwards.
        pick(activity, 0);
        Backend.idleUntil(() -> !user.get("avatar").getAsString().isEmpty());
        pressAlert();

        // Leaving for my cars and reopening the profile gives a fresh view, so the assertions
        // below read what was loaded again rather than what was typed.
        click(screen, R.id.my_cars_more);
        Backend.idleUntil(() -> destination(activity) == R.id.myCarsFragment);
        // opened again, the profile shows what was saved
        screen = open(activity, R.id.bar_profile, ProfileFragment.class).requireView();
        Backend.idleUntil(() -> "أحمد سعد".equals(text(R.id.profile_name)));
        assertEquals("ahmad.saad@example.com", text(R.id.profile_mail));
        assertEquals("0551000009", text(R.id.profile_phone));
        click(screen, R.id.followed_more);
        Backend.idleUntil(() -> destination(activity) == R.id.followedCarsFragment);
    }

    @Test
    public void invalidFieldsAreRefusedWithTheirMessages() {
        change(R.id.profile_edit_name, R.id.profile_name, "");
        assertEquals(R.drawable.field_error, background(R.id.profile_name));
        click(screen, R.id.profile_unsave_name);

        // A mail without an at sign is marked invalid; the cancel button then restores the field
        // so the next edit starts clean.
        change(R.id.profile_edit_mail, R.id.profile_mail, "ahmad.example.com");
        assertEquals(R.drawable.field_error, background(R.id.profile_mail));
        click(screen, R.id.profile_unsave_mail);

        // Five digits are marked invalid on the screen while the field stays in edit mode, so the
        // next text can be saved by clicking the same button once.
        change(R.id.profile_deit_phone, R.id.profile_phone, "12345");
        assertEquals(R.drawable.field_error, background(R.id.profile_phone));
        // a number another user has: the server refuses it
        ((EditText) screen.findViewById(R.id.profile_phone)).setText("0551000002");
        click(screen, R.id.profile_deit_phone);
        assertEquals("رقم الجوال مستخدم بالفعل", pressAlert());

        // None of the refused edits reached the server: the record still holds the values it had
        // at setUp.
        assertEquals("أحمد العتيبي", user.get("name").getAsString());
        assertEquals("ahmad@example.com", user.get("email").getAsString());
        assertEquals("0551000001", user.get("number").getAsString());
    }
}
