// Stand-in for the ad service's InterstitialAd (com.google.android.gms.ads): no network, no ad ever
// loads, and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * The library's show() opens a loaded interstitial over the app.
     */
    public void show() {
    }
}
