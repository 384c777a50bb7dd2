/*
 * Shows one photo. onCreate reads index_position from the intent, defaulting to 0. It prefixes the
 * matching photo_files entry with the gallery's asset folder and asks ImageLoader for that path. A
 * cached drawable is set at once. Otherwise an ImageLoadTask decodes the asset and sets it only if
 * the view's tag still holds this path. Up uses galleryClass as the single parent entry.
 */
package com.dralerio.hdwallpaperanime;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the full photo at the intent's index_position of one gallery's photo_files, under the
 * gallery's title, with Up back to that gallery. Each GalleryN_Content only names its gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    /**
     * Shared by all instances. It only checks that the first parent class name can be loaded.
     */
    private static final AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    private final int photoFilesResId;
    private final String assetFolder;
    private final int titleResId;
    private final Class<?> galleryClass;

    protected PhotoContentActivity(int photoFilesResId, String assetFolder, int titleResId, Class<?> galleryClass) {
        this.photoFilesResId = photoFilesResId;
        this.assetFolder = assetFolder;
        this.titleResId = titleResId;
        this.galleryClass = galleryClass;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleResId);
        ImageView photo = findViewById(R.id.photo);
        int position = getIntent().getIntExtra("index_position", 0);
        // E.g. the folder "Gallery212738/gallery_1019239_796455_212738/" plus entry [1] gives that
        // folder followed by the second file name. An index past the array's end throws here.
        String assetPath = assetFolder + getResources().getStringArray(photoFilesResId)[position];
        // The tag is set before loading, so a task that finishes later can tell that this view
        // still wants this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, the same state ImageLoadTask leaves after
            // its own set.
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The style argument does not affect the result. The answer depends only on whether
        // galleryClass's name loads through Class.forName.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[]{galleryClass.getName()};
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleResId);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
}
