// Stand-in for the ad service's MobileAds (com.google.android.gms.ads): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * The library's initialize starts the ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
