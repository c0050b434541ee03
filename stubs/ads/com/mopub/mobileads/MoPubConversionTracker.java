// Stand-in for MoPub's conversion tracker, which can't be had here: it only notes the app open.
package com.mopub.mobileads;

import android.content.Context;

public class MoPubConversionTracker {

    private static boolean appOpenReported;

    public void reportAppOpen(Context context) {
        appOpenReported = true;
    }
}
