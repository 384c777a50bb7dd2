package com.dralerio.hdwallpaperanime;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** One per process: a memory cache of decoded assets, by asset path. */
public final class ImageLoader {
    private static ImageLoader instance;

    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Returns the cached drawable, or starts the task, which fills the cache, and returns null. */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
