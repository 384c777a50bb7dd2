/*
 * Runs once per gallery id given to the base class, driving the long-press wallpaper action on the
 * photo at index 2 through Robolectric shadows. With write permission granted on the application,
 * it expects a byte-identical copy in a Pictures subfolder plus a chooser wrapping an ATTACH_DATA
 * intent. If nothing can handle that, it expects the bitmap to be written through WallpaperManager
 * instead. Without the permission, the request, denial, grant and rationale paths are checked.
 * Permissions and shadow settings must be in place before the menu choice, since the action reads
 * them when it runs.
 */
package com.dralerio.hdwallpaperanime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** "Set as wallpaper" on the third photo, from each gallery's long-press menu. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest extends GalleryTestBase {
    /**
     * Every test checks or grants this single permission, and requests must carry exactly it.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();

    public WallpaperTest(String id) {
        super(id);
    }

    /**
     * Builds the expected location of a saved copy inside the public Pictures directory, so tests
     * can check existence or contents by file name alone.
     */
    private File saved(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Anime Wallpaper 4K/HD"), name);
    }

    /**
     * Compares the whole saved file with the raw asset bytes of the third photo_files entry; if
     * the file was never written, opening it throws and fails the test.
     */
    private void assertSavedCopy(String name) throws Exception {
        try (InputStream in = new FileInputStream(saved(name))) {
            assertArrayEquals(assetBytes(assetPath(array("photo_files")[2])), readAll(in));
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks only the chooser
     * started since the previous call.
     */
    private void assertSetAsChooserStarted() {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri uri = attach.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("media", uri.getAuthority());
        assertEquals("image/*", attach.getType());
        // Masking with both grant bits lets other flags be present while still requiring both read
        // and write grants on the media content URI.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void withPermissionCopiesThePhotoUnderANewNameEachTimeAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        startGallery();

        chooseFromMenu(2, 0);
        assertSavedCopy("wallpaper.jpg");
        assertSetAsChooserStarted();

        // A second save of the same photo must not overwrite the first: the name gains a numeric
        // suffix, giving wallpaper1.jpg.
        chooseFromMenu(2, 0);
        assertSavedCopy("wallpaper1.jpg");
        assertSetAsChooserStarted();
    }

    @Test
    public void withNoSetAsAppWritesTheWallpaperAndToastsOnlyForItsOwnChange() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, starting an intent that no registered activity resolves
        // fails, which pushes the action onto its WallpaperManager fallback.
        shadowOf(app).checkActivities(true);
        startGallery();

        chooseFromMenu(2, 0);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        assertTrue(decodeAsset(assetPath(array("photo_files")[2])).sameAs(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        // Writing the wallpaper alone shows no toast; confirmation waits for the system's change
        // broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A second broadcast adds no toast, so only the one change the gallery made is
        // acknowledged.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutPermissionAsksAndOnlyAGrantFinishesTheJob() throws Exception {
        startGallery();
        chooseFromMenu(2, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Dropping the permission screen's intent keeps the later null check about what the
        // gallery itself starts after the result.
        shadowOf(gallery).clearNextStartedActivities(); // the system's permission screen

        // -1 is PERMISSION_DENIED; a denial must neither write the copy nor start anything.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{-1});
        assertFalse(saved("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        shadowOf(app).grantPermissions(WRITE);
        // The grant is set on the application before delivering 0 (PERMISSION_GRANTED), since the
        // save path checks the permission again.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{0});
        assertSavedCopy("wallpaper.jpg");
        assertSetAsChooserStarted();
    }

    @Test
    public void withARationaleDueShowsItAndItsOkAsks() throws Exception {
        startGallery();
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        chooseFromMenu(2, 0);
        // When a rationale is due, the gallery shows the dialog instead of requesting straight
        // away.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the dialog's positive button leads to the actual request, with the same request
        // code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherCopiedNorShared() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        Resources real = app.getResources();
        // Each gallery has its own array resource, found by id so the override touches only that
        // array.
        int photoFiles = real.getIdentifier("Gallery" + id + "_photo_files", "array", app.getPackageName());
        Resources thirdEntryEmpty = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int resId) {
                String[] entries = super.getStringArray(resId);
                if (resId == photoFiles) {
                    entries[2] = new String(); // read from resources, so not the "" literal
                }
                return entries;
            }
        };
        ActivityController<? extends AndromoActivity> controller = Robolectric.buildActivity(galleryClass());
        // The resources are swapped before the activity starts, so the gallery reads the altered
        // array from its first access.
        ReflectionHelpers.setField(controller.get(), "mResources", thirdEntryEmpty);
        startGallery(controller);

        chooseFromMenu(2, 0);
        // Both menu items are tried on the empty entry, and neither may save a file or start an
        // activity.
        chooseFromMenu(2, 1);
        assertFalse(saved("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
