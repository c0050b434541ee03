// Stand-in for AdMob's custom-event interstitial listener, which can't be had here.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {

    void onReceivedAd();

    void onFailedToReceiveAd();

    void onDismissScreen();
}
