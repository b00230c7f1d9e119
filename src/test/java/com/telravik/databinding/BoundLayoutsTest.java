/*
 * Inflates each listed data-bound layout through DataBindingUtil with a Host activity's inflater.
 * It checks that each one yields a generated implementation binding whose public view fields are
 * all set. It then checks that binding one layout's view with another layout's binding class fails
 * with the mapper's message. Host's only role is to supply the themed context and listener that
 * the layouts' fragments need.
 */
package com.telravik.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


import com.telravik.R;
import com.telravik.main_app.car_funding.CarFundingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The bound layouts go through DataBindingUtil, the merged mapper and the generated-form bindings,
 * as the screens and rows inflate them.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundLayoutsTest {

    /**
     * Each entry must be a layout wrapped for data binding. For a plain layout
     * DataBindingUtil.inflate gives null, and the first assertion fails with that layout's
     * resource name.
     */
    private static final int[] LAYOUTS = {
            R.layout.activity_news, R.layout.ahly_bank_request_fragment, R.layout.binding_layout_slider,
            R.layout.featured_news_row, R.layout.final_funding_fragment, R.layout.fragment_brand_search,
            R.layout.fragment_car_funding, R.layout.fragment_car_list, R.layout.fragment_main_list,
            R.layout.fragment_type_search, R.layout.funding__car_type__fragment,
            R.layout.funding_main_fragment, R.layout.funding_model, R.layout.most_readable_row,
            R.layout.news_brand_row, R.layout.news_comment_row, R.layout.news_row, R.layout.news_tag_row,
            R.layout.policy_row, R.layout.progressbar_item, R.layout.question_row,
            R.layout.questions_fragment};

    private LayoutInflater inflater;

    /** Only created: funding_main_fragment's nav host needs a FragmentActivity that takes the
     *  funding steps' page reports, and its start step then stays attached without a view. */
    public static class Host extends AppCompatActivity implements CarFundingFragment.OnFragmentInteractionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so AppCompat views in the layouts inflate
            // against it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    @Before
    public void setUp() {
        // Inflation needs only a created activity, and its inflater carries Host's themed context
        // for every layout below.
        inflater = Robolectric.buildActivity(Host.class).create().get().getLayoutInflater();
    }

    @Test
    public void everyBoundLayoutInflatesToItsBindingWithAllItsViews() throws Exception {
        // The parent supplies layout params only; attachToParent false keeps it empty across
        // iterations.
        FrameLayout parent = new FrameLayout(inflater.getContext());
        for (int layout : LAYOUTS) {
            String name = inflater.getContext().getResources().getResourceEntryName(layout);
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, parent, false);
            assertNotNull(name, binding);
            // Running pending bindings evaluates each layout's binding expressions, so one that
            // fails at bind time fails here.
            binding.executePendingBindings();
            // Generated implementation classes end in BindingImpl; any other name means the mapper
            // returned a different class for that layout.
            assertTrue(name + " -> " + binding.getClass().getSimpleName(),
                    binding.getClass().getSimpleName().endsWith("BindingImpl"));
            // The public view fields are declared on the abstract binding class generated for the
            // layout, such as NewsRowBinding, rather than on the Impl, hence getSuperclass.
            for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
                if (Modifier.isPublic(field.getModifiers())) {
                    // A null field means a view with an id was not found while binding.
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
        }
    }

    @Test
    public void bindingAViewOfAnotherLayoutThrowsAsTheMapperSays() {
        View policyRow = inflater.inflate(R.layout.policy_row, null, false);
        try {
            // bind reads the root view's tag, which for a policy row is "layout/policy_row_0", and
            // rejects it because it is not news_row's tag.
            NewsRowBinding.bind(policyRow);
            fail("bound a policy row as a news row");
        } catch (IllegalArgumentException expected) {
            assertEquals("The tag for news_row is invalid. Received: layout/policy_row_0",
                    expected.getMessage());
        }
    }
}
