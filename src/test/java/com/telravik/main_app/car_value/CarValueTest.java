/*
 * Exercises the car value screen opened from the bottom bar under Robolectric; setUp waits until
 * the brand spinner has more than one entry. fill chooses brand, model, class, year and condition
 * by their visible text, types the distance, ticks the rules box and requests the value. view
 * resolves ids inside the current fragment. The tests follow the result to its matching ads and to
 * a new ad with the same brand, go back and check the kept choices, leave a spinner unset, and
 * read a server refusal.
 */
package com.telravik.main_app.car_value;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Car value from the bottom bar against the stand-in: the value of the chosen car, its matching
 * ads, adding an ad with those choices; a missing choice and the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class CarValueTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        // Picasso reads its context from its provider, which Robolectric creates only on demand.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottom_nav_prices).performClick();
        Backend.idleUntil(() -> {
            Spinner brand = view(R.id.value_Brand);
            // More than one entry is required before tests start picking brands by name.
            return brand != null && brand.getAdapter() != null && brand.getAdapter().getCount() > 1;
        });
    }

    /**
     * Finds the item by equality with the adapter's items, so it only matches adapters whose items
     * are the shown strings. The looper runs after the pick so the choice takes effect before the
     * next select, and an absent item fails the test with an AssertionError that names it.
     */
    private void select(int spinnerId, String item) {
        Spinner spinner = view(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " not in spinner");
    }

    private void fill(String brand, String model, String carClass, String year) {
        select(R.id.value_Brand, brand);
        select(R.id.value_Model, model);
        select(R.id.value_class, carClass);
        select(R.id.value_year, year);
        // The condition is the same choice every time, so only brand, model, class and year vary
        // between tests.
        select(R.id.value_state, "ممتازة");
        ((EditText) view(R.id.value_walked)).setText("90000");
        ((CheckBox) view(R.id.value_accept_rules)).setChecked(true);
        // The button is pressed without running the looper, so callers wait for the result screen
        // or a dialog.
        view(R.id.getcarValueButton).performClick();
    }

    private <T extends View> T view(int id) {
        Fragment current = Backend.current(activity);
        return current == null || current.getView() == null ? null : current.getView().findViewById(id);
    }

    private int dest() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    @Test
    public void valueIsShownWithItsAdsAndAnAdWithTheseChoices() {
        fill("هيونداي", "النترا", "ستاندر", "2020");
        Backend.idleUntil(() -> dest() == R.id.carValueFragmentResult);
        String price = ((TextView) view(R.id.price)).getText().toString();
        // Only containment is checked, and the whole price text is the assertion message on
        // failure.
        assertTrue(price, price.contains("48000"));

        view(R.id.button_value_search).performClick();
        Backend.idleUntil(() -> dest() == R.id.searchResultsFragment && view(R.id.count) != null
                && ((TextView) view(R.id.count)).getText().length() > 0);
        assertEquals("نتيجة البحث 1 سيارات", ((TextView) view(R.id.count)).getText().toString());

        // Back from the matching ads returns to the value result, where adding a new ad must open
        // with the brand spinner on the chosen brand.
        activity.onBackPressed();
        Backend.idleUntil(() -> dest() == R.id.carValueFragmentResult);
        view(R.id.button_value_add_new).performClick();
        Backend.idleUntil(() -> dest() == R.id.addNewCarFragment && view(R.id.brand_spinner) != null
                && "هيونداي".equals(((Spinner) view(R.id.brand_spinner)).getSelectedItem()));
    }

    @Test
    public void backFromTheValueKeepsTheChosenModelAndClass() {
        fill("تويوتا", "لاندكروزر", "VXR", "2024");
        Backend.idleUntil(() -> dest() == R.id.carValueFragmentResult);
        activity.onBackPressed();
        // The wait also needs the class spinner's adapter, and the extra idle afterwards lets the
        // selections settle before they are read.
        Backend.idleUntil(() -> dest() == R.id.carValueRequestFragment && view(R.id.value_class) != null
                && ((Spinner) view(R.id.value_class)).getAdapter() != null);
        Backend.idle();
        assertEquals("لاندكروزر", ((Spinner) view(R.id.value_Model)).getSelectedItem());
        assertEquals("VXR", ((Spinner) view(R.id.value_class)).getSelectedItem());
    }

    @Test
    public void missingChoiceMarksItsSpinner() {
        select(R.id.value_Brand, "تويوتا");
        view(R.id.getcarValueButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the brand was chosen; the year spinner is the one checked for the error background,
        // and the screen must stay on the request.
        Spinner year = view(R.id.value_year);
        assertEquals(R.drawable.field_error, shadowOf(year.getBackground()).getCreatedFromResId());
        assertEquals(R.id.carValueRequestFragment, dest());
    }

    @Test
    public void refusalShowsTheServerMessage() {
        fill("تويوتا", "كامري", "GL", "2018");
        String refusal = "لا توجد بيانات كافية لتقدير قيمة هذه السيارة";
        // The refusal is detected by the text of the latest dialog's message view, and afterwards
        // the screen must still be the request form.
        Backend.idleUntil(() -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(R.id.message);
            return message != null && refusal.equals(message.getText().toString());
        });
        assertEquals(R.id.carValueRequestFragment, dest());
    }
}
