package com.dralerio.hdwallpaperanime;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /** The "Set as" chooser is used from API 9, which the callers test themselves. */
    public static boolean useChooser() {
        return false;
    }

    /** The app has no fallback screen, so callers write the wallpaper directly. */
    public static boolean hasFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void showFallback(Activity activity) {
        ActivityLauncher.launch(activity, new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
