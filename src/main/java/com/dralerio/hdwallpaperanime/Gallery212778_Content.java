/*
 * Binds PhotoContentActivity to gallery 212778: its photo list, asset folder, title, and the
 * screen Up returns to.
 */
package com.dralerio.hdwallpaperanime;

public class Gallery212778_Content extends PhotoContentActivity {
    public Gallery212778_Content() {
        super(R.array.Gallery212778_photo_files, "Gallery212778/gallery_1019239_796455_212778/",
                R.string.Gallery212778_activity_title, Gallery212778.class);
    }
}
