/*
 * Binds PhotoContentActivity to gallery 212771: its photo list, asset folder, title, and the
 * screen Up returns to.
 */
package com.dralerio.hdwallpaperanime;

public class Gallery212771_Content extends PhotoContentActivity {
    public Gallery212771_Content() {
        super(R.array.Gallery212771_photo_files, "Gallery212771/gallery_1019239_796455_212771/",
                R.string.Gallery212771_activity_title, Gallery212771.class);
    }
}
