/*
 * Binds PhotoContentActivity to gallery 212824: its photo list, asset folder, title, and the
 * screen Up returns to.
 */
package com.dralerio.hdwallpaperanime;

public class Gallery212824_Content extends PhotoContentActivity {
    public Gallery212824_Content() {
        super(R.array.Gallery212824_photo_files, "Gallery212824/gallery_1019239_796455_212824/",
                R.string.Gallery212824_activity_title, Gallery212824.class);
    }
}
