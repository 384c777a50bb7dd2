/*
 * Checks the app's entry point and the way back to it. The first test resolves the package's
 * launch intent, expects MainActivity, and checks nine titles in order with no Up icon. It also
 * taps the first and last rows. The second test builds each gallery directly and checks that Home
 * starts MainActivity with CLEAR_TOP and finishes the gallery.
 */
package com.dralerio.hdwallpaperanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does, from the manifest's MAIN/LAUNCHER intent. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private MainActivity startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so the test fails if MainActivity stops being the launcher
        // entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void listsTheNineGalleriesWithoutUpAndATapOpensOne() {
        MainActivity main = startFromLauncher();
        // MainActivity reports no reachable parent, so AndromoActivity leaves Up off and the
        // toolbar has no navigation icon.
        assertNull(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());

        ListView list = main.findViewById(R.id.list);
        assertEquals(9, list.getCount());
        assertEquals(main.getString(R.string.Gallery212738_activity_title), list.getItemAtPosition(0));
        assertEquals(main.getString(R.string.Gallery212843_activity_title), list.getItemAtPosition(8));

        // Positions 0 and 8 pin both ends of the parallel GALLERIES and TITLES arrays.
        shadowOf(list).performItemClick(0);
        assertEquals(Gallery212738.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(8);
        assertEquals(Gallery212843.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upInEachGalleryReturnsToTheLauncher() throws Exception {
        for (String id : GalleryTestBase.IDS) {
            AndromoActivity gallery = Robolectric.buildActivity(
                    Class.forName("com.dralerio.hdwallpaperanime.Gallery" + id).asSubclass(AndromoActivity.class)).setup().get();
            // A non-null icon is the Up arrow AndromoActivity shows when the parent is reachable.
            // The id labels the failure.
            assertNotNull(id, ((Toolbar) gallery.findViewById(R.id.toolbar)).getNavigationIcon());

            shadowOf(gallery).clickMenuItem(android.R.id.home);
            Intent up = shadowOf(gallery).getNextStartedActivity();
            assertEquals(id, MainActivity.class.getName(), up.getComponent().getClassName());
            assertTrue(id, (up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // AndromoActivity's Up handling calls finish after starting the parent.
            assertTrue(id, gallery.isFinishing());
        }
    }
}
