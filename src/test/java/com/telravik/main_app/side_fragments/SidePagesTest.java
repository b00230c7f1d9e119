/*
 * Checks three drawer pages in one activity: the terms, loaded from the stub server into a list,
 * and the treaty-of-use and about-us pages, which show string resources above a slider. After each
 * drawer click the test idles and checks the current fragment's type before reading its view.
 * assertSlider checks that both arrows have click listeners and that one step left and one step
 * right leave the first banner showing.
 */
package com.telravik.main_app.side_fragments;

import static com.telravik.testing.Backend.current;
import static com.telravik.testing.Backend.idle;
import static com.telravik.testing.Backend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RobolectricTestRunner;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;


/** The drawer's side pages: terms (from the server), treaty of use and about us. */
@RunWith(RobolectricTestRunner.class)
public class SidePagesTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void termsLoadRowByRowAndTheOtherPagesShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_rules).performClick();
        idle();
        assertTrue(current(main) instanceof TermsAndConditionFragment);
        RecyclerView list = current(main).getView().findViewById(R.id.policiesRecycler);
        // Two rows are expected from the server's terms; index 1 is the second row.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View row = row(list, 1);
        assertEquals("العمولة", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Only the start of the content is compared.
        assertTrue(((TextView) row.findViewById(R.id.content)).getText().toString().startsWith("عمولة التطبيق"));

        main.findViewById(R.id.nav_treaty).performClick();
        idle();
        assertTrue(current(main) instanceof TreatyOfUseFragment);
        assertEquals(main.getString(R.string.treaty_text),
                ((TextView) current(main).getView().findViewById(R.id.text)).getText().toString());
        assertSlider(current(main).getView());

        main.findViewById(R.id.nav_about_us).performClick();
        idle();
        assertTrue(current(main) instanceof AboutUSFragment);
        assertEquals(main.getString(R.string.about_us_text),
                ((TextView) current(main).getView().findViewById(R.id.text)).getText().toString());
        assertSlider(current(main).getView());
    }

    /** The slider shows the app's slide and its arrows step through the slides. */
    private static void assertSlider(View page) {
        ImageView slide = page.findViewById(R.id.slide_pic);
        assertEquals(R.drawable.banner0, shadowOf(slide.getDrawable()).getCreatedFromResId());
        // performClick returns true only when a click listener is set, so these asserts also
        // require both arrows to have one.
        assertTrue(page.findViewById(R.id.slide_left).performClick());
        assertTrue(page.findViewById(R.id.slide_right).performClick());
        // One step left and then one step right end on banner0 again.
        assertEquals(R.drawable.banner0, shadowOf(slide.getDrawable()).getCreatedFromResId());
    }
}
