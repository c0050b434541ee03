// Stand-in for AdMob's mediation ad request, which can't be had here; the adapter only passes it on.
package com.google.ads.mediation;

public class MediationAdRequest {
}
