// Stand-in for the AppLovin ad SDK, which can't be had here: it only notes that it was started.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static boolean initialized;

    public static void initializeSdk(Context context) {
        initialized = true;
    }
}
