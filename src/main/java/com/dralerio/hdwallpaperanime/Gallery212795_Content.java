/*
 * Binds PhotoContentActivity to gallery 212795: its photo list, asset folder, title, and the
 * screen Up returns to.
 */
package com.dralerio.hdwallpaperanime;

public class Gallery212795_Content extends PhotoContentActivity {
    public Gallery212795_Content() {
        super(R.array.Gallery212795_photo_files, "Gallery212795/gallery_1019239_796455_212795/",
                R.string.Gallery212795_activity_title, Gallery212795.class);
    }
}
