/*
 * Robolectric tests of the ad form opened from the bottom bar's add button. A signed-in seller
 * with fake gallery photos fills and sends it, empty required fields are marked one at a time with
 * nothing sent, and a guest is asked to sign in. SellerScreens helpers launch the activity, click
 * views and pick photos. The stub server's ads list is counted before and after sending, which
 * tells whether a request arrived. fillCar and fillRest split the form, so the validation test can
 * fill it in stages.
 */
package com.telravik.main_app.add_new_car;

import static com.telravik.main_app.my_cars.SellerScreens.app;
import static com.telravik.main_app.my_cars.SellerScreens.click;
import static com.telravik.main_app.my_cars.SellerScreens.dialogWith;
import static com.telravik.main_app.my_cars.SellerScreens.launch;
import static com.telravik.main_app.my_cars.SellerScreens.message;
import static com.telravik.main_app.my_cars.SellerScreens.open;
import static com.telravik.main_app.my_cars.SellerScreens.pick;
import static com.telravik.main_app.my_cars.SellerScreens.pressAlert;
import static com.telravik.main_app.my_cars.SellerScreens.rowTexts;
import static com.telravik.main_app.my_cars.SellerScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.main_app.my_cars.MyCarsFragment;
import com.telravik.main_app.my_cars.SellerScreens;
import com.telravik.multiselect.FakeMediaStore;
import com.telravik.sign_in.SignInActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding an ad from the bottom bar's add button. */
@RunWith(RobolectricTestRunner.class)
public class AddNewCarTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The returned stub server holds the ads list that the tests count.
        server = SellerScreens.start();
        // Prepares the fake gallery that pick later chooses photos from.
        FakeMediaStore.install(2);
    }

    private AddNewCarFragment openForm(MainActivity activity) {
        AddNewCarFragment form = open(activity, R.id.bottom_add, AddNewCarFragment.class);
        Spinner brands = form.requireView().findViewById(R.id.brand_spinner);
        // Brands load from the server; waiting for more than one entry makes position 1, which
        // select uses, available.
        Backend.idleUntil(() -> brands.getCount() > 1);
        return form;
    }

    private static void select(View form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Called for its idling only: the condition is always met, but queued selection work runs
        // before the next step.
        Backend.idleUntil(() -> true);
    }

    /** Everything but the description and the agreements. */
    private static void fillCar(View form) {
        // Fills one choice in each required group; the validation test relies on this leaving only
        // the description and agreements empty.
        select(form, R.id.brand_spinner, 1);
        click(form, R.id.fuel95);
        click(form, R.id.gear_a);
        click(form, R.id.state_used);
        click(form, R.id.imp_ksa);
        select(form, R.id.coloe_spinner, 1);
        select(form, R.id.city_spinner, 1);
        ((EditText) form.findViewById(R.id.walkedET)).setText("45000");
        ((EditText) form.findViewById(R.id.priceET)).setText("82000");
        click(form, R.id.allow_comments);
    }

    private static void fillRest(View form) {
        ((EditText) form.findViewById(R.id.desc)).setText("نظيفة جدا");
        click(form, R.id.agree_rules);
        click(form, R.id.agree_comm);
    }

    @Test
    public void filledFormWithPhotosIsSentAndShowsInMyAds() {
        Backend.signIn(app(), "0551000001");
        MainActivity activity = launch();
        View form = openForm(activity).requireView();

        click(form, R.id.add_image);
        // Picks entries 0 and 1, so the image list must then hold two items.
        pick(activity, 0, 1);
        RecyclerView images = form.findViewById(R.id.image_recycler);
        assertEquals(2, images.getAdapter().getItemCount());

        fillCar(form);
        fillRest(form);
        // a second choice in a group replaces the first
        click(form, R.id.fuel91);
        // The title is read, not typed, so the sent ad and the my-ads row can both be matched
        // against what the form shows.
        String title = ((EditText) form.findViewById(R.id.title_et)).getText().toString();
        // Counting first lets the wait below detect exactly one new ad and then read it at index
        // before.
        int before = server.state().ads().size();
        click(form, R.id.add_car);
        Backend.idleUntil(() -> server.state().ads().size() == before + 1);

        JsonObject ad = server.state().ads().get(before);
        assertEquals(title, ad.get("title").getAsString());
        // The sent ad carries the signed-in seller's server id, 1.
        assertEquals(1, ad.get("user_id").getAsInt());
        assertEquals(82000, ad.get("price").getAsInt());
        // The later fuel91 click replaced fuel95, so the sent fuel value is the 91 one.
        assertEquals("بنزين91", ad.get("fuel").getAsString());
        assertEquals(2, ad.getAsJsonArray("photos").size());

        // Dismissing the success alert leads to MyCarsFragment, which must then list the new
        // title.
        pressAlert();
        MyCarsFragment myAds = waitFor(activity, MyCarsFragment.class);
        Backend.idleUntil(() -> {
            // The list may be null until the fragment's view is inflated, so the condition checks
            // for null first.
            RecyclerView list = myAds.requireView().findViewById(R.id.recycler);
            return list != null && rowTexts(list, R.id.my_car_title).contains(title);
        });
    }

    @Test
    public void eachEmptyRequiredFieldIsMarkedAndNothingIsSent() {
        Backend.signIn(app(), "0551000001");
        MainActivity activity = launch();
        View form = openForm(activity).requireView();
        int before = server.state().ads().size();

        // With the whole form empty, the first press marks the title field.
        click(form, R.id.add_car);
        assertEquals(R.drawable.field_error, shadowOf(form.findViewById(R.id.title_et).getBackground()).getCreatedFromResId());

        select(form, R.id.brand_spinner, 1);
        // With a brand chosen, the next missing item is the fuel group, whose radio text turns the
        // error color.
        click(form, R.id.add_car);
        int wrong = app().getColor(R.color.wrong_text_border);
        assertEquals(wrong, ((RadioButton) form.findViewById(R.id.fuel95)).getCurrentTextColor());

        fillCar(form);
        click(form, R.id.add_car);
        // fillCar leaves only the description and agreements, so the description is marked next.
        assertEquals(R.drawable.field_error, shadowOf(form.findViewById(R.id.desc).getBackground()).getCreatedFromResId());

        ((EditText) form.findViewById(R.id.desc)).setText("نظيفة جدا");
        click(form, R.id.add_car);
        // With the description typed, only the agreements remain, and the rules checkbox is
        // marked.
        assertEquals(wrong, ((TextView) form.findViewById(R.id.agree_rules)).getCurrentTextColor());

        // No press in this test got past validation, so the server's ad count is unchanged.
        assertEquals(before, server.state().ads().size());
    }

    @Test
    public void guestIsAskedToSignIn() {
        MainActivity activity = launch();
        View form = openForm(activity).requireView();
        fillCar(form);
        fillRest(form);
        int before = server.state().ads().size();
        click(form, R.id.add_car);

        // dialogWith picks the dialog that has a button_no view; for a guest this is the sign-in
        // prompt.
        Dialog dialog = dialogWith(R.id.button_no);
        assertEquals("يرجى تسجيل الدخول لنشر الإعلان", message(dialog));
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The guest's press sent nothing to the server.
        assertEquals(before, server.state().ads().size());
    }
}
