/*
 * For each gallery, checks the share path end to end. The chosen item must start a chooser
 * wrapping an image/jpeg ACTION_SEND whose stream URI is the provider authority followed by the
 * photo's asset path. Reading that URI through ContentResolver must give the asset's exact bytes.
 * A URI naming no asset must raise FileNotFoundException.
 */
package com.dralerio.hdwallpaperanime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** "Share" on the second photo, from each gallery's long-press menu. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ShareTest extends GalleryTestBase {
    /**
     * Ends in a slash, and FileAssetProvider strips the path's leading slash to get the asset
     * name.
     */
    private static final String PROVIDER = "content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/";

    public ShareTest(String id) {
        super(id);
    }

    @Test
    public void shareHandsThePhotosBytesToTheReceivingApp() throws Exception {
        startGallery();
        // Cell 1 with menu item 1 shares the second photo.
        chooseFromMenu(1, 1);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        String photo = assetPath(array("photo_files")[1]);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI path after the authority is exactly the asset path, so the provider needs no
        // lookup table.
        assertEquals(Uri.parse(PROVIDER + photo), stream);

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(assetBytes(photo), readAll(in));
        }
        try {
            // FileAssetProvider turns the asset's IOException into FileNotFoundException, which
            // the resolver passes on to the caller.
            resolver.openInputStream(Uri.parse(PROVIDER + assetPath("missing.jpg"))).close();
            fail("a URI naming no asset opened");
        } catch (FileNotFoundException expected) {
        }
    }
}
