/*
 * Static helpers that open four named SharedPreferences files: general settings, login state,
 * login phone and FCM key. Each file is opened in private mode through the application context.
 * Each getter has a matching editor method that calls it and returns edit(), so callers must still
 * commit or apply their changes.
 */
package com.telravik.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    public static SharedPreferences getPreferences(Context context) {
        // Going through the application context returns the same named file whichever Activity or
        // Service is passed. Private mode limits access to this app's user ID.
        return context.getApplicationContext().getSharedPreferences("telravik", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPreferencesEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static SharedPreferences getLoginPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getLoginPreferencesEditor(Context context) {
        return getLoginPreferences(context).edit();
    }

    public static SharedPreferences getPhonePreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("login_phone", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getPhonePreferencesEditor(Context context) {
        return getPhonePreferences(context.getApplicationContext()).edit();
    }

    /**
     * Each call returns a fresh editor; changes made on it take effect only after apply or commit.
     */
    public static SharedPreferences.Editor getFCMKeyPrefernceEditor(Context context) {
        return getFcmKeyPrefernce(context).edit();
    }
    public static SharedPreferences getFcmKeyPrefernce(Context context) {
        return context.getApplicationContext().getSharedPreferences("FCMKey",Context.MODE_PRIVATE);
    }

}
