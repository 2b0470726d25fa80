// Stand-in for the ad service's banner AdView (com.google.android.gms.ads): a View that the
// fragment layouts hold; no network, and no ad ever loads into it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library's loadAd fetches a banner over the network and shows it in this view.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
