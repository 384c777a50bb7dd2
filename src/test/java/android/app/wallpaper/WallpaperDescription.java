package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test helper: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class, which
 * android-all 15 lacks; without it the first use of WallpaperManager fails.
 */
public class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
