/*
 * Walks the car-funding flow opened from the drawer under Robolectric. It checks the destinations
 * of the funding nav host, the error backgrounds on fields, toasts, and the finance requests
 * stored by the StubServer. openFunding, toRequestStep and fillRequest must run in that order: the
 * first waits for three brands, the second picks a brand and car details and moves to the bank
 * request form, and the third fills that form. The tests cover a signed-in send, invalid fields, a
 * guest who signs in from the prompt, and navigation by step icons.
 */
package com.telravik.main_app.car_funding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.sign_in.SignInActivity;
import com.telravik.stub.StubServer;
import com.telravik.testing.Backend;
import com.telravik.util.dialog.ShouldLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Car funding from the drawer: brand, car type, bank request, final page. */
@RunWith(RobolectricTestRunner.class)
public class CarFundingTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        server = Backend.start();
        context = RuntimeEnvironment.getApplication();
        // FundingMainModel is a shared singleton; clearing it keeps a brand, type or year chosen
        // in an earlier test from unlocking steps or filling the request in this one.
        FundingMainModel.getInstance(context).setInstance(null);
    }

    @Test
    public void fundingRequestIsSentAndConfirmed() {
        JsonObject user = Backend.signIn(context, "0551000001");
        MainActivity activity = openFunding();
        toRequestStep(activity);
        fillRequest(activity, "0551234567");
        // Next on the request step sends the form; the wait below needs the final step, and then
        // exactly one finance record.
        activity.findViewById(R.id.next).performClick();

        Backend.idleUntil(() -> step(activity) == R.id.finalFundingFragment2);
        assertEquals(1, server.state().finances().size());
        JsonObject sent = server.state().finances().get(0);
        assertEquals(user.get("id").getAsInt(), sent.get("user_id").getAsInt());
        // Brand "1" is the first brand tapped in toRequestStep, and price is the car price typed
        // in fillRequest, not the salary.
        assertEquals("1", sent.get("brand").getAsString());
        assertEquals("محمد علي", sent.get("full_name").getAsString());
        assertEquals("0551234567", sent.get("phone").getAsString());
        assertEquals("90000", sent.get("price").getAsString());

        // on the final step the icons no longer move
        Backend.idleUntil(() -> sameDrawable(activity, R.id.finishLogo, R.drawable.finish_green));
        activity.findViewById(R.id.brandIcon).performClick();
        activity.findViewById(R.id.typeIcon).performClick();
        assertEquals(R.id.finalFundingFragment2, step(activity));

        activity.findViewById(R.id.next).performClick();
        // Next on the final step leaves funding and returns the main nav host to the car list.
        Backend.idleUntil(() -> mainDestination(activity) == R.id.carListFragment);
    }

    @Test
    public void emptyOrShortFieldsShowTheirErrorAndSendNothing() {
        Backend.signIn(context, "0551000001");
        MainActivity activity = openFunding();
        toRequestStep(activity);

        // With nothing filled in, the full name field is the one expected to take the error
        // background.
        activity.findViewById(R.id.next).performClick();
        Backend.idleUntil(() -> hasError(activity, R.id.full_name));

        // A five-digit phone is used so that the phone check fails while the other fields are
        // filled, keeping the form on the request step with nothing sent.
        fillRequest(activity, "05512");
        activity.findViewById(R.id.next).performClick();
        Backend.idleUntil(() -> hasError(activity, R.id.phoneEt));
        assertEquals(R.id.ahlyBankRequestFragment2, step(activity));
        assertTrue(server.state().finances().isEmpty());
    }

    @Test
    public void guestIsAskedToSignInThenSends() {
        MainActivity activity = openFunding();
        toRequestStep(activity);
        fillRequest(activity, "0551234567");
        activity.findViewById(R.id.next).performClick();

        // A guest's send shows the sign-in prompt instead of posting, so the request step stays
        // and no finance record exists yet.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShouldLoginDialog);
        assertEquals(R.id.ahlyBankRequestFragment2, step(activity));
        assertTrue(server.state().finances().isEmpty());

        // signing in from the prompt sends the request
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        // OK in the prompt starts SignInActivity for a result. The test signs a user in itself and
        // then delivers RESULT_OK, after which the request must be sent and the final step
        // reached.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        Backend.signIn(context, "0551000002");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, null);
        Backend.idleUntil(() -> step(activity) == R.id.finalFundingFragment2);
        assertEquals(1, server.state().finances().size());
    }

    @Test
    public void stepIconsMoveOnlyWhereAllowed() {
        MainActivity activity = openFunding();
        // no brand yet: the type step stays locked
        activity.findViewById(R.id.typeIcon).performClick();
        // The toast is compared with R.string.choose_brand resolved through the context, not with
        // a literal.
        Backend.idleUntil(() -> context.getString(R.string.choose_brand).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.id.carFundingFragment2, step(activity));

        // Unlike the type icon, the request icon opens its step with no brand chosen, and that
        // icon must turn yellow.
        activity.findViewById(R.id.requestIcon).performClick();
        Backend.idleUntil(() -> step(activity) == R.id.ahlyBankRequestFragment2
                && sameDrawable(activity, R.id.requestIcon, R.drawable.funding_yellow_icon));
        // sending without a brand goes back to the brand step
        activity.findViewById(R.id.next).performClick();
        Backend.idleUntil(() -> step(activity) == R.id.carFundingFragment2
                && sameDrawable(activity, R.id.brandIcon, R.drawable.brand_yellow));
    }

    // --- helpers ---

    private MainActivity openFunding() {
        // The activity is set up here rather than in setUp, so tests that sign in do so before the
        // activity starts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.nav_car_funding).performClick();
        // Three brands from the server are expected before any brand is tapped.
        Backend.idleUntil(() -> step(activity) == R.id.carFundingFragment2 && brandCount(activity) == 3);
        return activity;
    }

    /** Picks the first brand, then state, model and year, and goes on to the request form. */
    private void toRequestStep(MainActivity activity) {
        RecyclerView brands = activity.findViewById(R.id.carBrandsRecycler);
        // The first brand's view holder exists only after layout, so the tap waits for it.
        Backend.idleUntil(() -> brands.findViewHolderForAdapterPosition(0) != null);
        brands.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.brandImage).performClick();
        Backend.idleUntil(() -> step(activity) == R.id.funding_CarType_Fragment2);
        // The first brand carries id 1, and the sent request's brand is later compared with this
        // id.
        assertEquals(1, FundingMainModel.getInstance(context).getBrandId());

        select(activity, R.id.type_spinner, 1);
        select(activity, R.id.model_spinner, 1);
        select(activity, R.id.yearsSpinner, 1);
        // The spinner choices are confirmed through the model: the type id must be set and the
        // year must no longer be "0" before next is pressed.
        Backend.idleUntil(() -> FundingMainModel.getInstance(context).getType_id() > 0
                && !"0".equals(FundingMainModel.getInstance(context).getYear()));
        activity.findViewById(R.id.next).performClick();
        Backend.idleUntil(() -> step(activity) == R.id.ahlyBankRequestFragment2);
    }

    private void fillRequest(MainActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.full_name)).setText("محمد علي");
        select(activity, R.id.sex_spinner, 1);
        ((EditText) activity.findViewById(R.id.idEt)).setText("1012345678");
        ((EditText) activity.findViewById(R.id.phoneEt)).setText(phone);
        select(activity, R.id.work_spinner, 1);
        select(activity, R.id.city_spinner, 1);
        ((EditText) activity.findViewById(R.id.salaryEt)).setText("9000");
        ((EditText) activity.findViewById(R.id.carPriceEt)).setText("90000");
        // The helper returns only once city, work and gender are non-null in FundingMainModel; the
        // typed text fields are not waited on.
        Backend.idleUntil(() -> FundingMainModel.getInstance(context).getCity() != null
                && FundingMainModel.getInstance(context).getWork() != null
                && FundingMainModel.getInstance(context).getGender() != null);
    }

    /**
     * Sets the selection without running the looper, so callers wait afterwards for its effect.
     */
    private static void select(MainActivity activity, int spinnerId, int position) {
        Spinner spinner = activity.findViewById(spinnerId);
        spinner.setSelection(position);
    }

    /**
     * Returns the current destination id of the funding nav host, or 0 when there is no
     * destination or the controller cannot be found yet. This lets waits poll it before the
     * funding fragment exists.
     */
    private static int step(MainActivity activity) {
        try {
            NavDestination d = Navigation.findNavController(activity, R.id.funding_nav).getCurrentDestination();
            return d == null ? 0 : d.getId();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Unlike step, any exception from findNavController propagates here.
     */
    private static int mainDestination(MainActivity activity) {
        NavDestination d = Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination();
        return d == null ? 0 : d.getId();
    }

    /**
     * Returns -1 while the brands list or its adapter is missing, so the wait in openFunding can
     * compare against 3 before the list exists.
     */
    private static int brandCount(MainActivity activity) {
        RecyclerView brands = activity.findViewById(R.id.carBrandsRecycler);
        return brands == null || brands.getAdapter() == null ? -1 : brands.getAdapter().getItemCount();
    }

    private static boolean hasError(MainActivity activity, int id) {
        return sameDrawable(activity, id, R.drawable.field_error);
    }

    /**
     * Drawables loaded from the same resource share a ConstantState, so comparing the states tells
     * whether the view's background came from drawableId. A missing view, background or drawable
     * gives false.
     */
    private static boolean sameDrawable(MainActivity activity, int viewId, int drawableId) {
        View view = activity.findViewById(viewId);
        Drawable expected = ContextCompat.getDrawable(activity, drawableId);
        return view != null && view.getBackground() != null && expected != null
                && view.getBackground().getConstantState() == expected.getConstantState();
    }
}
