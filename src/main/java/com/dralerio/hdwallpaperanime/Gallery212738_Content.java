/*
 * Binds PhotoContentActivity to gallery 212738: its photo list, asset folder, title, and the
 * screen Up returns to.
 */
package com.dralerio.hdwallpaperanime;

public class Gallery212738_Content extends PhotoContentActivity {
    public Gallery212738_Content() {
        super(R.array.Gallery212738_photo_files, "Gallery212738/gallery_1019239_796455_212738/",
                R.string.Gallery212738_activity_title, Gallery212738.class);
    }
}
