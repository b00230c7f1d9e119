package com.telravik.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app-internal broadcast on the action "com.shater.mz.telravik"; receivers tell the
 * messages apart by the "method" extra.
 */
public class BroadcastHelper {
    public static final String ACTION = "com.shater.mz.telravik";

    public static void sendInform(Context context, String method) {
        sendInform(context, method, null);
    }

    /**
     * The extras of the given intent travel with the broadcast. The package is set so that
     * receivers registered as not exported (MainActivity) get it too.
     */
    public static void sendInform(Context context, String method, Intent intent) {
        // With no context nothing is sent and no error is raised.
        if (context == null) {
            return;
        }
        // A passed intent is reused, not copied: its action and package are overwritten and any
        // "method" extra it held is replaced.
        Intent broadcast = intent != null ? intent : new Intent();
        broadcast.setAction(ACTION);
        broadcast.putExtra("method", method);
        broadcast.setPackage(context.getPackageName());
        context.sendBroadcast(broadcast);
    }
}
