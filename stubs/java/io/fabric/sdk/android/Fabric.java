// Stand-in for Fabric, which no registry here serves: the app starts its kits with with();
// Crashlytics' stand-in needs no start, so there is nothing to do.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
