/*
 * Shows a grid of photo thumbnails from the app's assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * thumbnails from the display and wires up GalleryAdapter, whose ThumbnailHolder reports taps
 * through ItemClickListener and builds the context menu with the photo position as the item id.
 * Choosing wallpaper first checks storage write permission, possibly after a rationale dialog, and
 * onRequestPermissionsResult resumes with the saved pendingItemId. setAsWallpaper either streams
 * the asset straight to WallpaperManager, or copies it to public Pictures storage through
 * createImageUri, gives it a MediaStore row and offers a "set as" chooser. The wallpaperPending
 * flag, raised before a direct set, lets the WALLPAPER_CHANGED receiver show one success toast.
 */
package com.dralerio.hdwallpaperanime;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery212795 extends AndromoActivity implements ItemClickListener {
    private int columnCount;
    /**
     * Photo position chosen in the context menu, kept so setAsWallpaper can still run after the
     * asynchronous permission callback.
     */
    private int pendingItemId;
    /**
     * Set to 2 before asking for storage permission; the rationale dialog passes it to
     * requestPermissions, and onRequestPermissionsResult acts only on code 2.
     */
    int pendingRequestCode;
    int themeResId;
    GalleryAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private Uri createImageUri(int index, boolean wallpaper) {
        String photoPath = getPhotoPath(index);
        Uri photoUri = photoPath != "" ? Uri.parse(photoPath) : null;
        String fileName;
        String fileExt;
        if (photoUri == null) {
            return null;
        } else {
            fileName = photoUri.getLastPathSegment();
            // The extension keeps its dot, so "cat.jpg" gives ".jpg".
            fileExt = fileName.substring(fileName.lastIndexOf("."));
            if (wallpaper) {
                if (fileName == null || "".equals(fileName)) {
                    fileExt = ".jpg";
                    fileName = "wallpaper";
                } else {
                    fileExt = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                }
            } else if (fileName == null || "".equals(fileName)) {
                fileExt = ".jpg";
                fileName = "image";
            }
        }

        File directory;
        // Both branches build the same folder; the older path is joined by hand because
        // getExternalStoragePublicDirectory only exists from FROYO on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            directory = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Anime Wallpaper 4K/HD");
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +
                    "Anime Wallpaper 4K/HD");
        }

        // mkdirs also creates missing parents; its result is not checked, so a folder that can't
        // be made shows up as an IOException in the copy below.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String absolutePath = directory.getAbsolutePath();
        String uniqueFilePath = absolutePath != null ? uniqueFilePath(absolutePath, fileName, fileExt) : null;
        Uri uniqueUri = uniqueFilePath != null ? Uri.parse(uniqueFilePath) : null;
        File uniqueFile;
        if (uniqueUri != null) {
            uniqueFile = new File(uniqueUri.getPath());
        } else {
            uniqueFile = null;
        }

        if (uniqueFile != null) {
            try {
                copyAsset(getResources().getAssets().openFd(photoPath), uniqueFile);
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uniqueUri));
            } catch (IOException exception) {
                // A failed copy is removed and reported, and the Uri is still returned.
                exception.printStackTrace();
                uniqueFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return uniqueUri;
    }

    private static String uniqueFilePath(String directory, String fileName, String fileExt) {
        String fileNameWithExt = fileName + fileExt;
        File file = new File(directory, fileNameWithExt);
        for (int i = 1; file.exists(); i++) {
            fileNameWithExt = fileName + i + fileExt;
            file = new File(directory, fileNameWithExt);
        }

        return "file://" + directory + File.separator + fileNameWithExt;
    }

    /**
     * Streams the asset into outputFile through an 8 KB buffer, writing only the byte count each
     * read returned, until read gives -1 at end of stream. Both streams are closed in finally,
     * input first. An IOException from copying or closing is printed and rethrown so
     * createImageUri can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            throw ioException;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    /**
     * Maps a grid position to an asset path by prefixing the gallery's asset folder to the name
     * from the photo_files array, and returns "" for an empty entry; callers check for that before
     * using it. The grid itself is built from the photo_index_files array, so both arrays must
     * list photos in the same order.
     */
    private String getPhotoPath(int index) {
        String[] photos = getResources().getStringArray(R.array.Gallery212795_photo_files);
        String photoPath = "";
        String photoFile = photos[index];

        if (!"".equals(photoFile)) {
            photoPath = "Gallery212795/gallery_1019239_796455_212795/" + photoFile;
        }

        return photoPath;
    }

    /**
     * Does nothing unless wallpaper support is enabled. Before GINGERBREAD, and without the
     * chooser option, it streams the asset straight into WallpaperManager. Otherwise it copies the
     * photo out, finds or creates its MediaStore row and starts an ATTACH_DATA chooser. If no app
     * handles that, it shows WallpaperSupport's fallback when there is one, or else sets the
     * stream directly.
     */
    private void setAsWallpaper(int index) {
        InputStream inputStream;
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useChooser()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // shows the success toast; a failed open or set lowers it again and shows
                        // the failure toast instead.
                        wallpaperPending = true;
                        inputStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }

            if (wallpaperEnabled) {
                String photoPath2 = getPhotoPath(index);
                if (photoPath2 == "") {
                    return;
                }

                // Performs the copy; passing true names the file wallpaper plus the asset's
                // extension.
                Uri uri = createImageUri(index, wallpaperEnabled);
                File uriFile = new File(uri.getPath());
                String uriPath = uriFile.getAbsolutePath();

                final Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{uriPath}, null);

                Uri contentUri = null;
                // An existing row gives the base images Uri with its _ID appended, e.g. id 42
                // becomes .../images/media/42. Otherwise, if the file exists, a row holding only
                // DATA is inserted. If neither works, contentUri stays null and nothing further
                // happens.
                if (cursor != null && cursor.moveToFirst()) {
                    final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (uriFile.exists()) {
                    final ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, uriPath);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (contentUri != null) {
                    final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                        return;

                    } catch (ActivityNotFoundException e) {
                        // WallpaperSupport's fallback takes priority; only without one does the
                        // code set the wallpaper stream directly, the same way as the
                        // pre-GINGERBREAD path.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                            return;
                        }

                        try {
                            if (photoPath2 != "") {
                                try {
                                    wallpaperPending = true;
                                    inputStream = getResources().getAssets().open(photoPath2);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                            return;

                        } catch (NullPointerException e2) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity, found by class name, with the tapped position in
     * "index_position". CLEAR_TOP clears the activities above an existing instance of it on the
     * back stack. If the class can't be loaded, the tap is ignored.
     */
    @Override
    public final void onItemClick(int index) {
        try {
            Class<?> c = Class.forName("com.dralerio.hdwallpaperanime.Gallery212795_Content");
            final Intent intent = new Intent(this, c);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);

        } catch (ClassNotFoundException ignored) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery212795_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    private int scrollPosition;
    /**
     * True between a direct wallpaper set and the next WALLPAPER_CHANGED broadcast; the receiver
     * clears it after one toast.
     */
    private boolean wallpaperPending;
    /**
     * These static flags are shared by every instance and also read by ThumbnailHolder to decide
     * which context menu entries exist.
     */
    private static boolean wallpaperEnabled;
    private static boolean shareEnabled;

    private static AndromoActivity.NavigationHelper navigationHelper;

    static {
        // Wallpaper support is fixed once when the class loads. shareEnabled is assigned only
        // here, so the share entry always appears.
        wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
        Gallery212795.shareEnabled = true;
        Gallery212795.navigationHelper = new AndromoActivity.NavigationHelper();
    }

    public Gallery212795() {
        // -1 means not yet known. onCreate then replaces it with the theme id.
        themeResId = -1;
        scrollPosition = -1;
        wallpaperPending = false;
        thumbnailSize = 0;
        columnCount = 0;
        // layoutMode 1 selects GridLayoutManager in onCreate; 0 or any other value gives a
        // single-column list. thumbnailSize and columnCount stay 0 until onCreate computes them.
        layoutMode = 1;
    }

    @Override
    protected boolean isParentReachable() {
        return Gallery212795.navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        return;
    }

    /**
     * The menu item id carries the photo position and the group picks the action: 1 sets the
     * wallpaper, 3 shares, 2 is consumed with no action, and other groups go to the superclass.
     * Items whose id is NO_POSITION (-1), from a holder without an adapter position, also go to
     * the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        final int menuId = menuItem.getItemId();

        if (menuId != RecyclerView.NO_POSITION) {
            switch (menuItem.getGroupId()) {
                default:
                    return super.onContextItemSelected(menuItem);

                case 1: {
                    if (wallpaperEnabled) {
                        pendingRequestCode = 2;
                        pendingItemId = menuId;
                        // This branch runs when storage write access is still missing. That access
                        // is needed to copy the photo out.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // When Android reports that a rationale should be shown, a dialog
                            // explains it first and only OK sends the request; otherwise the
                            // system prompt appears at once. Either way the wallpaper is set
                            // later, in onRequestPermissionsResult, for pendingItemId.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                final String permissionRationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Cancel only closes the dialog, so no wallpaper is set.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery212795.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, pendingRequestCode);
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(permissionRationale)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                                return true;

                            } else {
                                // Code 2 is the same value as pendingRequestCode, which
                                // onRequestPermissionsResult checks for.
                                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                                return true;
                            }
                        }
                        // The permission is already held, so the wallpaper is set right away.
                        setAsWallpaper(pendingItemId);
                    }
                    return true;
                }

                case 2: {
                    return true;
                }

                case 3: {
                    if (shareEnabled) {
                        Intent shareIntent = null;

                        if (shareEnabled) {
                            // SEND of image/jpeg whose EXTRA_STREAM points at the asset path
                            // through the app's own FileAssetProvider authority; no file is
                            // written to storage on this path.
                            shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(menuId);

                            if (photoPath != "") {
                                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // With an empty photo path nothing is started, yet the item is
                                // still reported as handled.
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    return true;
                }
            }
        }

        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangedFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        if (themeResId == -1) {
            themeResId = AppConfig.getThemeResId(this);
        }

        setToolbarTitle(R.string.Gallery212795_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // The thumbnail starts at a third of the shorter screen side, and the column count is
            // the width divided by it, rounded up below. For example, 1080x1920 gives min(360,
            // 640) = 360 and 3 columns; landscape 1920x1080 gives 360, 1920/360 = 5 in integer
            // division.
            final int min = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            thumbnailSize = min;
            columnCount = display.getWidth() / min;

            // Round the column count up when the width is not an exact multiple
            double displayWidth = display.getWidth();
            double exactColumns = displayWidth / thumbnailSize;

            // Integer division dropped the remainder: 1920/360 is 5.33, so the grid uses 6 columns
            // rather than 5.
            if (columnCount < exactColumns) {
                columnCount += 1;
            }

            // The width is then split evenly across the columns, e.g. 1920/6 = 320 px, so square
            // thumbnails fill a row.
            thumbnailSize = display.getWidth() / columnCount;
            // Item changes don't alter the RecyclerView's own size, which lets it skip a full
            // relayout.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // This activity is passed as the ItemClickListener, so thumbnail taps reach
            // onItemClick.
            adapter = new GalleryAdapter(this, thumbnailSize, this);

            if (layoutMode == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2, the wallpaper storage request, is handled here. A grant resumes
     * setAsWallpaper for the saved pendingItemId; a denial, or an empty result from an interrupted
     * prompt, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingItemId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * An inner-class instance per activity, so the receiver can read and clear this activity's
     * wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int thumbnailSize;
    private int layoutMode;

    /**
     * Shows the success toast only when this activity started a direct wallpaper set, so other
     * wallpaper changes pass silently. Clearing the flag limits it to one toast per set.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery212795.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery212795.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Shows one square thumbnail per entry of the photo_index_files array, loading the images
     * through ImageLoader.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * Acts as the click and context-menu listener of its own item view; the context menu is
         * registered only when wallpaper or share is enabled.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int width, ItemClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                if (Gallery212795.wallpaperEnabled || Gallery212795.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a width x width square, where width is the size
                    // computed in onCreate.
                    thumbnail.setLayoutParams(
                            new LinearLayout.LayoutParams(width, width));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id; group 1 (wallpaper) and group 3
                // (share) match the cases in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery212795.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery212795.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private ImageLoader imageLoader = null;
        String[] photoFiles;
        /**
         * Thumbnails come from this array, while full photos come from photo_files in
         * getPhotoPath; both are indexed by the same position.
         */
        int photoFilesResId = R.array.Gallery212795_photo_index_files;
        Resources resources;
        private final LayoutInflater inflater;
        private ItemClickListener itemClickListener;
        private int thumbSize;

        public GalleryAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbSize = thumbSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // Uses the same asset folder prefix as getPhotoPath.
                String thumbFile = "Gallery212795/gallery_1019239_796455_212795/" + photoFiles[position];
                ImageLoadTask thumbTask = new ImageLoadTask(thumbHolder.thumbnail, thumbFile);
                // The view is tagged with the file it expects before loading. When loadDrawable
                // returns a drawable at once, it is shown and the tag cleared; otherwise the image
                // is left to thumbTask, which was given the same view and path.
                thumbHolder.thumbnail.setTag(thumbFile);
                BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(thumbFile, thumbTask);

                if (bitmapDrawable != null) {
                    thumbHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each entry is inflated from index_grid_entry without attaching it; RecyclerView adds
            // it to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbSize, itemClickListener);
        }
    }
}
