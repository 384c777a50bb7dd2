/*
 * Binds PhotoContentActivity to gallery 212843: its photo list, asset folder, title, and the
 * screen Up returns to.
 */
package com.dralerio.hdwallpaperanime;

public class Gallery212843_Content extends PhotoContentActivity {
    public Gallery212843_Content() {
        super(R.array.Gallery212843_photo_files, "Gallery212843/gallery_1019239_796455_212843/",
                R.string.Gallery212843_activity_title, Gallery212843.class);
    }
}
