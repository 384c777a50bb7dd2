/*
 * Follows a tap in each gallery into its photo screen. The started intent must name
 * GalleryN_Content and carry index_position 1 and CLEAR_TOP. The screen built from that intent
 * must show the decoded photo_files[1] under the gallery's title. Home must then start the gallery
 * class again.
 */
package com.dralerio.hdwallpaperanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryContentTest extends GalleryTestBase {

    public GalleryContentTest(String id) {
        super(id);
    }

    @Test
    public void tapOpensTheFullPhotoAtThatPositionWithUpToTheGallery() throws Exception {
        startGallery();
        recycler.getChildAt(1).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        String contentClass = "com.dralerio.hdwallpaperanime.Gallery" + id + "_Content";
        assertEquals(contentClass, open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("index_position", -1));
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        AndromoActivity content = Robolectric.buildActivity(
                Class.forName(contentClass).asSubclass(AndromoActivity.class), open).setup().get();
        // Drains the main looper so the inline load's result reaches the photo view.
        idle();
        assertTrue(shows(content.findViewById(R.id.photo), assetPath(array("photo_files")[1])));
        assertEquals(title(), ((Toolbar) content.findViewById(R.id.toolbar)).getTitle().toString());

        // AndromoActivity handles Home by starting the class named first in
        // getParentClassNamesArray.
        shadowOf(content).clickMenuItem(android.R.id.home);
        assertEquals(galleryClass().getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }
}
