package com.dralerio.hdwallpaperanime;

import android.os.Build;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** WallpaperManager came with API 5; earlier releases cannot set a wallpaper this way. */
    public static boolean isWallpaperUnsupported() {
        return Build.VERSION.SDK_INT < 5;
    }
}
