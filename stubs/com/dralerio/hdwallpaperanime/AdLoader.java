package com.dralerio.hdwallpaperanime;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads and shows no ad, and leaves
 * the screen's ad area empty.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
