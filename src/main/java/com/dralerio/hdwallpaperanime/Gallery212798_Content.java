/*
 * Binds PhotoContentActivity to gallery 212798: its photo list, asset folder, title, and the
 * screen Up returns to.
 */
package com.dralerio.hdwallpaperanime;

public class Gallery212798_Content extends PhotoContentActivity {
    public Gallery212798_Content() {
        super(R.array.Gallery212798_photo_files, "Gallery212798/gallery_1019239_796455_212798/",
                R.string.Gallery212798_activity_title, Gallery212798.class);
    }
}
