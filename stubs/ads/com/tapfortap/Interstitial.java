// Stand-in for the Tap for Tap interstitial, with no ad network behind it: it keeps the listener
// and a prepared flag, reports a received ad on prepare, and a show then a dismiss on show.
package com.tapfortap;

import android.content.Context;

public class Interstitial {

    public interface InterstitialListener {
        void onReceiveAd();
        void onShow();
        void onDismiss();
        void onFail(String message);
    }

    private static InterstitialListener listener;
    private static boolean prepared;

    public static void prepare(Context context) {
        prepared = true;
        if (listener != null) {
            listener.onReceiveAd();
        }
    }

    public static void prepare(Context context, InterstitialListener listener) {
        Interstitial.listener = listener;
        prepare(context);
    }

    public static boolean isPrepared() {
        return prepared;
    }

    public static void show(Context context) {
        if (!prepared) {
            return;
        }
        prepared = false;
        if (listener != null) {
            listener.onShow();
            listener.onDismiss();
        }
    }

    public static void setListener(InterstitialListener listener) {
        Interstitial.listener = listener;
    }
}
