/*
 * Builds the root screen. onCreate resolves each title resource to a string and hands them to a
 * plain one-line list. A tap at position i starts the class at index i of GALLERIES. The two
 * arrays are read in parallel, so their order and length must stay the same. As the root, it
 * reports no parent, so AndromoActivity shows no Up arrow.
 */
package com.dralerio.hdwallpaperanime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher: lists the nine galleries by title, and a tap opens that gallery. */
public class MainActivity extends AndromoActivity {
    private static final Class<?>[] GALLERIES = {
            Gallery212738.class, Gallery212771.class, Gallery212778.class,
            Gallery212779.class, Gallery212794.class, Gallery212795.class,
            Gallery212798.class, Gallery212824.class, Gallery212843.class};
    /**
     * TITLES[i] labels the row that opens GALLERIES[i]; the list's length comes from this array.
     */
    private static final int[] TITLES = {
            R.string.Gallery212738_activity_title, R.string.Gallery212771_activity_title, R.string.Gallery212778_activity_title,
            R.string.Gallery212779_activity_title, R.string.Gallery212794_activity_title, R.string.Gallery212795_activity_title,
            R.string.Gallery212798_activity_title, R.string.Gallery212824_activity_title, R.string.Gallery212843_activity_title};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout and toolbar first, so the title and the list lookup below
        // find their views.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.app_name);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes GALLERIES directly, e.g. position 8 opens
                // Gallery212843.
                ActivityLauncher.launch(MainActivity.this, new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Returning false, together with the empty parent array below, leaves the launcher without
        // Up. A Home press then falls through to the default handling.
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Launcher";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }
}
