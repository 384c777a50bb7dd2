/*
 * Binds PhotoContentActivity to gallery 212794: its photo list, asset folder, title, and the
 * screen Up returns to.
 */
package com.dralerio.hdwallpaperanime;

public class Gallery212794_Content extends PhotoContentActivity {
    public Gallery212794_Content() {
        super(R.array.Gallery212794_photo_files, "Gallery212794/gallery_1019239_796455_212794/",
                R.string.Gallery212794_activity_title, Gallery212794.class);
    }
}
