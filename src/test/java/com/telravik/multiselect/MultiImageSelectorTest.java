/*
 * Walks the add-ad form's add-photos button through the image picker and back. FakeMediaStore
 * supplies three real image files, and the test builds the picker from the very intent the form
 * started. It picks, unpicks and re-picks grid items, then checks the returned path list. Finally
 * it feeds that result back to the form and waits until the form's image list shows both pictures.
 */
package com.telravik.multiselect;

import static com.telravik.main_app.my_cars.SellerScreens.app;
import static com.telravik.main_app.my_cars.SellerScreens.click;
import static com.telravik.main_app.my_cars.SellerScreens.launch;
import static com.telravik.main_app.my_cars.SellerScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.main_app.add_new_car.AddNewCarFragment;
import com.telravik.main_app.my_cars.SellerScreens;
import com.telravik.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The image picker, opened from the add-ad form's add-photos button. */
@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectorTest {

    @Test
    public void listsTheDeviceImagesAndReturnsThePickedOnes() throws Exception {
        // The store must be installed before the screens are launched, so that the picker's query
        // finds all three files.
        SellerScreens.start();
        List<String> device = FakeMediaStore.install(3);
        Backend.signIn(app(), "0551000001");
        MainActivity activity = launch();
        View form = open(activity, R.id.bottom_add, AddNewCarFragment.class).requireView();
        click(form, R.id.add_image);

        // Robolectric only records an activity started for a result and does not run it, so the
        // picker is built by hand from the recorded intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), request.getComponent().getClassName());
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request).setup().get();
        GridView grid = picker.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());

        Button done = picker.findViewById(R.id.commit);
        // With nothing picked, the commit button starts disabled.
        assertFalse(done.isEnabled());
        // The clicks go to positions 0, 2, 0 and 1. The second click on position 0 unpicks it,
        // which leaves positions 2 and then 1, in that order.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        done.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // FakeMediaStore lists files newest first, so grid position p holds file 2 - p. Picking 2
        // then 1 therefore gives files 0 and 1, in pick order.
        ArrayList<String> picked = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
        // newest first: grid position 0 is the last image added to the device
        assertEquals(Arrays.asList(device.get(0), device.get(1)), picked);

        // The result is handed to the form's activity by hand, since Robolectric does not return
        // it from the picker.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The form may add the pictures in posted work, so the looper is idled until its list
        // holds exactly the two picked images.
        Backend.idleUntil(() -> ((RecyclerView) form.findViewById(R.id.image_recycler)).getAdapter().getItemCount() == 2);
    }
}
