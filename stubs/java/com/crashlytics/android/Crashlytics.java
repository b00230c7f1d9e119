// Stand-in for Crashlytics, which no registry here serves: it keeps the keys and logs the
// exceptions that the app reports, in this process only, with the members the app calls.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "reported", throwable);
    }
}
