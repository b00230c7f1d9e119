/*
 * Drives the edit-ad flow against the stub server under Robolectric: a seller signs in, opens my
 * ads from the bottom bar and taps edit on the seeded ad's row. The form has to come back filled
 * from the server: title, price, fuel and import radio buttons, and three images. The test then
 * swaps a photo, makes the new one featured, edits the title, price and fuel, and submits. It
 * checks the stored ad on the server, dismisses the success alert and waits for my ads to list the
 * new title. currentList finds the current-ads list among the my-ads screen's child fragments.
 */
package com.telravik.main_app.edit_car;

import static com.telravik.main_app.my_cars.SellerScreens.app;
import static com.telravik.main_app.my_cars.SellerScreens.click;
import static com.telravik.main_app.my_cars.SellerScreens.laidOut;
import static com.telravik.main_app.my_cars.SellerScreens.launch;
import static com.telravik.main_app.my_cars.SellerScreens.open;
import static com.telravik.main_app.my_cars.SellerScreens.pick;
import static com.telravik.main_app.my_cars.SellerScreens.pressAlert;
import static com.telravik.main_app.my_cars.SellerScreens.row;
import static com.telravik.main_app.my_cars.SellerScreens.rowTexts;
import static com.telravik.main_app.my_cars.SellerScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.main_app.my_cars.MyCarsFragment;
import com.telravik.main_app.my_cars.SellerScreens;
import com.telravik.main_app.my_cars.current_cars.CurrentCarsFragment;
import com.telravik.multiselect.FakeMediaStore;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing an ad from my ads. */
@RunWith(RobolectricTestRunner.class)
public class EditCarTest {

    /**
     * Returns the recycler of the current-ads child fragment, or null while that child is not
     * attached or has no view yet, so callers poll it inside idleUntil rather than call it once.
     */
    private static RecyclerView currentList(MyCarsFragment myAds) {
        for (Fragment f : myAds.getChildFragmentManager().getFragments()) {
            if (f instanceof CurrentCarsFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler);
            }
        }
        return null;
    }

    @Test
    public void editLoadsTheAdAndSendsTheChanges() throws Exception {
        StubServer server = SellerScreens.start();
        FakeMediaStore.install(1);
        Backend.signIn(app(), "0551000001");
        MainActivity activity = launch();
        MyCarsFragment myAds = open(activity, R.id.bottom_mycar, MyCarsFragment.class);
        String camry = "كامري 2018 نظيفة";
        // The list fills only after the server answers, so the test waits for this row before
        // tapping its edit button.
        Backend.idleUntil(() -> currentList(myAds) != null && rowTexts(currentList(myAds), R.id.my_car_title).contains(camry));

        row(currentList(myAds), R.id.my_car_title, camry).findViewById(R.id.current_edit).performClick();
        EditCarFragment edit = waitFor(activity, EditCarFragment.class);
        View form = edit.requireView();
        EditText title = form.findViewById(R.id.title_et);
        // The form fills its fields once the ad arrives, so waiting on the title makes the price
        // and radio checks below read loaded values.
        Backend.idleUntil(() -> camry.equals(title.getText().toString()));
        assertEquals("70000", ((EditText) form.findViewById(R.id.priceET)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.fuel91)).isChecked());
        assertTrue(((RadioButton) form.findViewById(R.id.imp_ksa)).isChecked());
        // the featured image and the two others, from the web
        RecyclerView images = laidOut(form.findViewById(R.id.image_recycler));
        assertEquals(3, images.getAdapter().getItemCount());

        // Deleting the third image leaves two; picking one photo brings the adapter back to three,
        // which the check after the pick confirms.
        images.getChildAt(2).findViewById(R.id.delet).performClick();
        // a new photo from the picker, made the featured one
        click(form, R.id.add_image);
        pick(activity, 0);
        laidOut(images);
        assertEquals(3, images.getAdapter().getItemCount());
        // The third row is now the picked photo, and tapping its title view makes it the featured
        // image, so the server check below expects a featured_image other than ad1.png.
        images.getChildAt(2).findViewById(R.id.title).performClick();
        title.setText("كامري 2018 مخزنة");
        ((EditText) form.findViewById(R.id.priceET)).setText("68000");
        click(form, R.id.fuel95);
        click(form, R.id.add_car);

        JsonObject ad = server.state().ad(1);
        // The title is polled on the stored ad until the submit lands; only then are price, fuel,
        // photos and featured image compared.
        Backend.idleUntil(() -> "كامري 2018 مخزنة".equals(ad.get("title").getAsString()));
        assertEquals(68000, ad.get("price").getAsInt());
        assertEquals("بنزين95", ad.get("fuel").getAsString());
        assertEquals(1, ad.getAsJsonArray("photos").size());
        assertNotEquals("ad1.png", ad.get("featured_image").getAsString());

        // The success alert must be pressed before the app goes back to my ads, where the changed
        // title is then awaited.
        pressAlert();
        MyCarsFragment back = waitFor(activity, MyCarsFragment.class);
        Backend.idleUntil(() -> currentList(back) != null
                && rowTexts(currentList(back), R.id.my_car_title).contains("كامري 2018 مخزنة"));
    }
}
