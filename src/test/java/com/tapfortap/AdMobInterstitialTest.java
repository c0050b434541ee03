/*
 * Plays AdMob mediation against the Tap for Tap adapter and records, in order, each callback the
 * adapter sends to AdMob. Adapters share the static Interstitial state, so the test empties that
 * first, then checks what reaches AdMob through request, show, failure and destroy.
 */
package com.tapfortap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobInterstitialTest {

    /**
     * Copy-on-write, so the test can read the list while delayed callbacks may still be added.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private final CustomEventInterstitialListener admob = new CustomEventInterstitialListener() {
        @Override
        public void onReceivedAd() {
            calls.add("received");
        }

        @Override
        public void onFailedToReceiveAd() {
            calls.add("failed");
        }

        @Override
        public void onDismissScreen() {
            calls.add("dismissed");
        }
    };

    /** Plays AdMob mediation's part: it creates the adapter, requests, shows and destroys it. */
    @Test
    public void bridgesTapForTapInterstitialsToAdMob() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Leaves the shared Interstitial with no listener and not prepared: show clears the
        // prepared flag, and with no listener it calls nothing.
        Interstitial.setListener(null);
        Interstitial.show(activity);
        AdMobInterstitial adapter = new AdMobInterstitial();

        adapter.requestInterstitialAd(admob, activity, "label", null, new MediationAdRequest(), null);
        assertEquals(List.of("received"), calls);
        // An adapter that never requested leaves the prepared ad in place when asked to show.
        new AdMobInterstitial().showInterstitial();
        assertTrue(Interstitial.isPrepared());

        // A later adapter finds the ad prepared after the earlier one cleared the listener.
        adapter.destroy();
        AdMobInterstitial later = new AdMobInterstitial();
        later.requestInterstitialAd(admob, activity, "label", null, new MediationAdRequest(), null);
        // The later adapter's received arrives late: not yet at 300 ms, but present by 1300 ms.
        Thread.sleep(300);
        assertEquals(1, calls.size());
        Thread.sleep(1000);
        assertEquals(List.of("received", "received"), calls);

        later.showInterstitial();
        later.onFail("no fill");
        assertEquals(List.of("received", "received", "dismissed", "failed"), calls);

        // Once destroyed, the adapter passes nothing on from a fresh prepare and show.
        later.destroy();
        Interstitial.prepare(activity);
        Interstitial.show(activity);
        assertEquals(4, calls.size());
    }
}
