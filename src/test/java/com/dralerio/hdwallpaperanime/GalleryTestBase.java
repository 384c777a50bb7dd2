/*
 * Shared fixture for tests parameterized by gallery id. The runner creates one test instance per
 * entry of IDS, and every resource and asset name is derived from that id. Before each test, the
 * singleton ImageLoader's cache is emptied through reflection and AsyncTask work runs on the
 * calling thread. Results still arrive through the main looper, which idle() drains. Tests call
 * startGallery before they use gallery or recycler.
 */
package com.dralerio.hdwallpaperanime;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.widget.ImageView;

import org.junit.Before;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helper: starts one of the nine galleries, as the app does, and reads its assets. */
abstract class GalleryTestBase {
    /**
     * Must match the galleries in MainActivity and the GalleryN resource names. Each id yields one
     * run of every parameterized test.
     */
    static final String[] IDS = {"212738", "212771", "212778", "212779", "212794", "212795", "212798", "212824", "212843"};

    @ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
    public static List<Object[]> galleries() {
        List<Object[]> galleries = new ArrayList<>();
        for (String id : IDS) {
            galleries.add(new Object[]{id});
        }
        return galleries;
    }

    final String id;
    AndromoActivity gallery;
    RecyclerView recycler;

    GalleryTestBase(String id) {
        this.id = id;
    }

    /** Each test starts with an empty thumbnail cache, and load tasks run as soon as they start. */
    @Before
    public void emptyCacheAndRunTasksInline() throws Exception {
        // The cache field is private, so reflection reaches it. Renaming that field makes this
        // setup throw before every test.
        Field cache = ImageLoader.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((LruCache<?, ?>) cache.get(ImageLoader.getInstance(RuntimeEnvironment.getApplication()))).evictAll();
        // execute() then runs doInBackground at once, but onPostExecute still waits for the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    Class<? extends AndromoActivity> galleryClass() throws ClassNotFoundException {
        return Class.forName("com.dralerio.hdwallpaperanime.Gallery" + id).asSubclass(AndromoActivity.class);
    }

    void startGallery() throws ClassNotFoundException {
        startGallery(Robolectric.buildActivity(galleryClass()));
    }

    void startGallery(ActivityController<? extends AndromoActivity> controller) {
        gallery = controller.setup().get();
        // Drains posted work so inline loads have reached their views before recycler is read.
        idle();
        recycler = gallery.findViewById(R.id.recycler);
    }

    String[] array(String name) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // E.g. id 212738 with name "photo_files" looks up the array Gallery212738_photo_files. A
        // missing name gives id 0, and the lookup throws.
        return resources.getStringArray(resources.getIdentifier("Gallery" + id + "_" + name, "array", "com.dralerio.hdwallpaperanime"));
    }

    String title() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        return resources.getString(resources.getIdentifier("Gallery" + id + "_activity_title", "string", "com.dralerio.hdwallpaperanime"));
    }

    String assetPath(String file) {
        // Mirrors the folder each GalleryN_Content passes, e.g.
        // "Gallery212771/gallery_1019239_796455_212771/" followed by the file name.
        return "Gallery" + id + "/gallery_1019239_796455_" + id + "/" + file;
    }

    static byte[] assetBytes(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream. Each chunk of n bytes is copied as it arrives, so a
        // short read is handled.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Bitmap decodeAsset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** True when the view shows the decoded image of that asset. */
    static boolean shows(ImageView view, String path) throws IOException {
        // Compares pixels with sameAs rather than comparing drawables, since the view holds its
        // own decoded copy.
        return view.getDrawable() instanceof BitmapDrawable
                && decodeAsset(path).sameAs(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /** Long-presses a cell and picks an item of the context menu: 0 sets the wallpaper, 1 shares. */
    void chooseFromMenu(int cell, int item) {
        recycler.getChildAt(cell).performLongClick();
        // Takes the newest dialog, so this must run right after the long press that opened it.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(item);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
