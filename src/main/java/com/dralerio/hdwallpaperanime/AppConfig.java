package com.dralerio.hdwallpaperanime;

import android.content.Context;

public final class AppConfig {
    private AppConfig() {
    }

    /** The theme resource id the application runs with. */
    public static int getThemeResId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
