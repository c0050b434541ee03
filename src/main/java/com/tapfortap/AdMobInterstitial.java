/*
 * Adapts Tap for Tap interstitials to AdMob's custom-event mediation. requestInterstitialAd stores
 * the AdMob listener and the application context. It then either reports an already prepared
 * interstitial after 500 ms or asks Interstitial to prepare one, with this object as its listener.
 * Interstitial's callbacks are passed on to the stored AdMob listener, so they rely on a request
 * having run first. showInterstitial does nothing until a request has set the context, and destroy
 * detaches this object from Interstitial.
 */
package com.tapfortap;

import android.app.Activity;
import android.content.Context;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.Timer;
import java.util.TimerTask;

public class AdMobInterstitial implements Interstitial.InterstitialListener, CustomEventInterstitial {

    private CustomEventInterstitialListener listener;
    private Context context;

    @Override
    public void requestInterstitialAd(
            CustomEventInterstitialListener listener,
            Activity activity,
            String label,
            String serverParameter,
            MediationAdRequest request,
            Object customEventExtra) {

        // The stored Context is the application-wide one, not the Activity passed in.
        context = activity.getApplicationContext();
        this.listener = listener;

        if (Interstitial.isPrepared()) {
            // An interstitial is already prepared, so take its callbacks and report it as received
            // after a short delay; the timer ends with its one task.
            Interstitial.setListener(this);
            final Timer timer = new Timer();
            // The task runs on the Timer's own background thread, so onReceiveAd and the AdMob
            // callback fire off the caller's thread; cancelling inside the task lets that thread
            // end.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    onReceiveAd();
                }
            }, 500);
        } else {
            Interstitial.prepare(context, this);
        }
    }

    @Override
    public void showInterstitial() {
        if (context != null) {
            Interstitial.show(context);
        }
    }

    @Override
    public void destroy() {
        // Clean up reference.
        Interstitial.setListener(null);
    }

    @Override
    public void onReceiveAd() {
        listener.onReceivedAd();
    }

    @Override
    public void onShow() {}

    @Override
    public void onDismiss() {
        listener.onDismissScreen();
    }

    @Override
    public void onFail(String message) {
        listener.onFailedToReceiveAd();
    }
}
