package com.telravik.main_app.my_cars;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.models.AddBidResponse;
import com.telravik.multiselect.MultiImageSelectorActivity;
import com.telravik.stub.StubServer;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.karumi.dexter.Dexter;
import com.telravik.testing.Backend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the seller-screen tests share: launching the app and looking at its screens. */
public final class SellerScreens {

    private SellerScreens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stand-in and grants the storage permissions the home screen and the picker ask
     * through Dexter. Robolectric never runs DexterActivity, so a request an earlier test left
     * waiting for it would refuse every later one: Dexter's shared state is dropped first.
     */
    public static StubServer start() {
        StubServer server = Backend.start();
        // Granted up front so the storage requests pass without a permission dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            // The name must match Dexter's private static singleton field; if it is renamed, every
            // start fails here.
            Field dexter = Dexter.class.getDeclaredField("instance");
            dexter.setAccessible(true);
            dexter.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** The launcher activity, started as Android starts it. */
    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() alone can return before the nav host shows a screen.
        Backend.idleUntil(() -> Backend.current(activity) != null);
        return activity;
    }

    public static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** Clicks the view and waits until the screen of the given class is shown and has its view. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(MainActivity activity, int viewId, Class<T> screen) {
        activity.findViewById(viewId).performClick();
        // A screen of the right class can be current before its view exists, so both are required.
        Backend.idleUntil(() -> screen.isInstance(Backend.current(activity)) && Backend.current(activity).getView() != null);
        return (T) Backend.current(activity);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitFor(MainActivity activity, Class<T> screen) {
        Backend.idleUntil(() -> screen.isInstance(Backend.current(activity)) && Backend.current(activity).getView() != null);
        return (T) Backend.current(activity);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        Backend.idleUntil(() -> true);
    }

    /** The latest dialog once it shows the given id (progress dialogs come and go before it). */
    public static Dialog dialogWith(int id) {
        // A one-slot array because the lambda cannot assign a local variable.
        Dialog[] found = new Dialog[1];
        Backend.idleUntil(() -> {
            // Every showing match overwrites the last, so the latest shown dialog with the id
            // wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** Waits for the alert that follows a request and presses its button. */
    public static String pressAlert() {
        Dialog dialog = dialogWith(R.id.button_ok);
        String text = message(dialog);
        dialog.findViewById(R.id.button_ok).performClick();
        Backend.idleUntil(() -> true);
        return text;
    }

    /** Lays the list out on a tall screen so that all its rows are there to look at. */
    public static RecyclerView laidOut(RecyclerView list) {
        // Only rows that fit in 5000 px are created, so a longer list is only partly visible to
        // the helpers.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The texts of the given view id in the rows the list shows. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        laidOut(list);
        // Reads the rows laid out as children, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The row of the list whose text view of the given id shows the text. */
    public static View row(RecyclerView list, int id, String text) {
        // Called only to lay the list out before the rows are searched.
        rowTexts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Another user (by phone) bids on the ad through the server, as the details screen does. */
    public static void bid(StubServer server, String phone, int adId, String price) throws IOException {
        // The other user gets a token straight from the server state, then bids through the app's
        // own client so the request takes the same path.
        String token = server.state().login(phone, server.state().issueCode(phone), null).get("api_token").getAsString();
        AddBidResponse answer = RetrofitProvider.getClient().create(ApiClient.class).addBid(token, adId, price).execute().body();
        // Retrofit gives a null body for a non-success response, which is treated as a refusal
        // too.
        if (answer == null || answer.getError() != 0) {
            throw new AssertionError("bid refused");
        }
    }

    /**
     * The picker the screen started: runs MultiImageSelectorActivity with its intent, taps the
     * given grid positions (then done, in multi mode) and hands its answer back to the app.
     */
    public static MultiImageSelectorActivity pick(MainActivity activity, int... positions) {
        // The screen must already have started the picker for a result; its request intent is
        // reused below.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request).setup().get();
        android.widget.GridView grid = picker.findViewById(R.id.grid);
        for (int position : positions) {
            // No view is passed; the position doubles as the item id.
            grid.performItemClick(null, position, position);
        }
        // In single mode the tap already finishes the picker; only multi mode needs done.
        if (!picker.isFinishing()) {
            picker.findViewById(R.id.commit).performClick();
        }
        // Hands the picker's result to the activity as an answer to the same request.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Backend.idleUntil(() -> true);
        return picker;
    }
}
