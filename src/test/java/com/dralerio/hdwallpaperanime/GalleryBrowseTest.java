/*
 * For each of the nine galleries, checks the grid screen. It tests the toolbar title, a column
 * count and square cell size derived from the display, and one decoded thumbnail per
 * photo_index_files entry. It also checks that a rebind is served from the cache, and that a
 * recycled cell ends on its latest binding even when an older load finishes last.
 */
package com.dralerio.hdwallpaperanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryBrowseTest extends GalleryTestBase {

    public GalleryBrowseTest(String id) {
        super(id);
    }

    @Test
    public void showsTitleAndOneSquareDecodedThumbnailPerEntry() throws Exception {
        startGallery();
        assertEquals(title(), ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle().toString());

        // A third of the shorter side, columns rounded up, then stretched to fill the width.
        Display display = ((WindowManager) gallery.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        // E.g. a 320x470 display: third = min(106, 156) = 106, columns = (320 + 105) / 106 = 4,
        // size = 320 / 4 = 80.
        int third = Math.min(width / 3, display.getHeight() / 3);
        int columns = (width + third - 1) / third;
        int size = width / columns;
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        String[] thumbnails = array("photo_index_files");
        assertEquals(thumbnails.length, recycler.getAdapter().getItemCount());
        // Requires every cell to be laid out at once, so child i is the cell for entry i.
        assertEquals(thumbnails.length, recycler.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            assertEquals(size, params.width);
            assertEquals(size, params.height);
            assertTrue(shows(thumbnail, assetPath(thumbnails[i])));
            // A null tag means the load reached this view and cleared it.
            assertNull(thumbnail.getTag());
        }

        // A second bind of the same path is served from the cache at once: no task, no tag left.
        ImageView first = (ImageView) recycler.getChildAt(0).findViewById(R.id.thumbnail);
        Object shown = first.getDrawable();
        RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(0));
        // The first pass filled the cache, so this bind must not start a task.
        recycler.getAdapter().onBindViewHolder(holder, 0);
        assertNull(first.getTag());
        assertSame(shown, first.getDrawable());
    }

    @Test
    public void aRecycledCellShowsOnlyThePhotoItIsBoundToNow() throws Exception {
        startGallery();
        // Empties the cache again, so both rebinds below miss it and start tasks.
        emptyCacheAndRunTasksInline();
        List<Runnable> pending = new ArrayList<>();
        // Tasks are now queued instead of run, so pending[0] is the load for position 1 and
        // pending[1] the load for position 2.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(0));
        recycler.getAdapter().onBindViewHolder(holder, 1);
        recycler.getAdapter().onBindViewHolder(holder, 2);

        // The load for the earlier binding finishes last, and must not replace the current one.
        pending.get(1).run();
        // The stale load runs last. Its result still goes into the cache, but the tag no longer
        // names its path.
        pending.get(0).run();
        // onPostExecute reaches the view only after the main looper is drained.
        idle();
        assertTrue(shows(holder.itemView.findViewById(R.id.thumbnail), assetPath(array("photo_index_files")[2])));
    }
}
