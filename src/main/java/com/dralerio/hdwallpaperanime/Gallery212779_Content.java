/*
 * Binds PhotoContentActivity to gallery 212779: its photo list, asset folder, title, and the
 * screen Up returns to.
 */
package com.dralerio.hdwallpaperanime;

public class Gallery212779_Content extends PhotoContentActivity {
    public Gallery212779_Content() {
        super(R.array.Gallery212779_photo_files, "Gallery212779/gallery_1019239_796455_212779/",
                R.string.Gallery212779_activity_title, Gallery212779.class);
    }
}
