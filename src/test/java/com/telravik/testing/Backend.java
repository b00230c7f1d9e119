package com.telravik.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.telravik.R;
import com.telravik.stub.StubServer;
import com.telravik.util.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support: one server stand-in per JVM on a free loopback port, reset before each test, with
 * the app's base URL and store page settings pointed at it.
 */
public final class Backend {

    /**
     * One server for the whole JVM: later start() calls reuse it and only reset its state.
     */
    private static StubServer server;
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    private Backend() {
    }

    /** Starts the server once, resets its state to the seed and points the app at it. */
    public static synchronized StubServer start() {
        try {
            if (server == null) {
                server = StubServer.start(0, "2.3.7");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Reset runs on every call, so each test begins from the seed.
        server.reset();
        System.setProperty("telravik.base_url", server.baseUrl());
        System.setProperty("telravik.store_url", server.storeUrl());
        startProviders();
        return server;
    }

    /**
     * Android creates the manifest's providers (Firebase's and Picasso's, which start those
     * libraries) when the process starts; Robolectric creates none, so this does it for the
     * test's application. The default FirebaseApp left by an earlier test in the same sandbox is
     * dropped first.
     */
    @SuppressWarnings("unchecked")
    private static void startProviders() {
        FirebaseApp.clearInstancesForTest();
        Context app = RuntimeEnvironment.getApplication();
        try {
            // info.providers is null when the manifest declares none. That would fail here as
            // IllegalStateException.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                // Each provider is created with the manifest's ProviderInfo, so it sees its
                // declared authority.
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts an activity (created, started, resumed, visible) and keeps it for {@link #closeActivities}. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        LAUNCHED.add(controller);
        return controller.get();
    }

    /**
     * Destroys the activities {@link #launch} started, for a test's @After: a window left behind
     * would lay out in the next test's setup, before its application exists.
     */
    public static void closeActivities() {
        for (ActivityController<?> controller : LAUNCHED) {
            // The lifecycle steps back down in order from the resumed state that launch() left.
            controller.pause().stop().destroy();
        }
        LAUNCHED.clear();
        // Runs what the destruction posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers arrive on server threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // The limit is 10 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Posted work runs before each check, and the check comes before the timeout test. A
            // condition that becomes true on the last round still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // Server threads run in real time, so the wait gives them a chance to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run 300 ms of posted work (dialogs, list layouts, delayed calls). */
    public static void idle() {
        // Advances the looper clock, so delayed posts due within 300 ms also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The screen the app's nav host shows. */
    public static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The row view at a position, after letting the list lay itself out. */
    public static View row(RecyclerView rv, int position) {
        idleUntil(() -> {
            // Each round also advances 20 ms, so the list's posted layout can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        // The wait above has just seen this holder on this thread.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the view shows the field-error background the forms set on a refused entry. */
    public static boolean hasError(Activity activity, int id) {
        View view = activity.findViewById(id);
        Drawable expected = ContextCompat.getDrawable(activity, R.drawable.field_error);
        // Drawables loaded from the same resource share one ConstantState, so a freshly loaded
        // copy matches the one the form set.
        return view.getBackground() != null && expected != null
                && view.getBackground().getConstantState() == expected.getConstantState();
    }

    /** Signs the phone in at the server and stores its login as SignInActivity does. */
    public static JsonObject signIn(Context context, String phone) {
        // Works on the server state directly, without HTTP. It needs start() to have run, or
        // server is null.
        String code = server.state().issueCode(phone);
        JsonObject user = server.state().login(phone, code, null);
        PreferenceManager.getLoginPreferencesEditor(context)
                .putString("token", user.get("api_token").getAsString())
                .putString("phone", phone)
                .putString("name", user.get("name").getAsString())
                .commit();
        return user;
    }

    /** Runs the steps with the phone offline, then brings its network back. */
    public static void offline(Runnable steps) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is how the app sees no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        steps.run();
        shadowOf(network).setActiveNetworkInfo(online);
    }
}
