/*
 * Shows the app's bundled gallery photos as a grid or list, opens a detail screen when a thumbnail
 * is tapped, and offers set-as-wallpaper and share actions from a long-press context menu. The
 * view holder builds that menu with the grid position as item id and the action as group id, and
 * onContextItemSelected dispatches on those two values. Setting a wallpaper first passes a storage
 * permission check, then copies the asset into the public Pictures folder, resolves a MediaStore
 * uri for the copy and offers it to other apps, falling back to WallpaperManager. A receiver
 * registered in onCreate and removed in onDestroy shows a confirmation only while
 * wallpaperChangePending is set by this screen.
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

public class Gallery212738 extends AndromoActivity implements ItemClickListener {
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;

    /**
     * Set to 2 just before a wallpaper permission request; the rationale dialog's listener reads
     * this field when a button is clicked, not when the dialog is built.
     */
    int permissionRequestCode;
    /**
     * Grid position held across the asynchronous permission request so onRequestPermissionsResult
     * can apply the same photo.
     */
    private int selectedPosition;

    /**
     * Static so the static nested view holder can read it when deciding which menu entries to add;
     * its value is fixed when the class is loaded.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private static boolean canShare = true;
    /**
     * True only between a direct WallpaperManager call made here and the next WALLPAPER_CHANGED
     * broadcast, so wallpaper changes made elsewhere show no toast.
     */
    private boolean wallpaperChangePending = false;

    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spanCount columns and spacing; 0 or any other value selects a vertical
     * list.
     */
    private int layoutType = 1;

    private static AndromoActivity.NavigationHelper parentChecker = new AndromoActivity.NavigationHelper();

    // Shows a confirmation once the wallpaper set by this screen has been applied.
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag after the toast limits the confirmation to one per wallpaper set.
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }

    /**
     * One receiver per activity instance, registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver changeReceiver = new WallpaperChangeReceiver();

    /**
     * Copies the asset at this grid position into a Pictures subfolder under a name that doesn't
     * overwrite an existing file, and returns its file uri. For a wallpaper, "photo.png" gives
     * "wallpaper.png", or "wallpaper1.png" if that already exists. Returns null when getPhotoPath
     * yields its empty marker.
     */
    private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
        Uri uri = null;
        File directory;
        File file = null;
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String baseName;
                if (forWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    baseName = "image";
                    extension = ".jpg";
                } else {
                    baseName = lastPathSegment;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // The folder name contains a slash, so this is two nested folders under the
                    // public Pictures directory, and mkdirs below creates both levels.
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper 4K/HD");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper 4K/HD");
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String path = directory.getAbsolutePath();
                if (path != null) {
                    path = buildUniqueFileUri(path, baseName, extension);
                } else {
                    path = null;
                }
                Uri fileUri = path != null ? Uri.parse(path) : null;
                if (fileUri != null) {
                    file = new File(fileUri.getPath());
                }
                // An IOException from the copy removes the partial file and shows the failure
                // toast, and the uri is still returned. applyWallpaper therefore checks
                // file.exists() before inserting a MediaStore row.
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file so it can appear in gallery
                        // apps and in the MediaStore query in applyWallpaper.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                    uri = fileUri;
                } else {
                    return fileUri;
                }
            }
        }
        return uri;
    }

    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file through an 8192-byte buffer until read returns -1. Errors
     * are logged and rethrown so the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last buffered bytes, so the file is
            // complete only after this close.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }
        }
    }

    /**
     * -1 means not yet resolved; onCreate fills it from AppConfig once.
     */
    int themeResId = -1;

    /**
     * Maps a grid position to an asset path under the gallery folder, or "" when the array entry
     * is empty. The array is looked up again on each call, and a position past its end throws.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery212738_photo_files);
        return !"".equals(photoFiles[position]) ? "Gallery212738/gallery_1019239_796455_212738/" + photoFiles[position] : "";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery212738_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Runs only when the device supports wallpapers. On Gingerbread and later, or when
     * WallpaperSupport asks for a chooser, it copies the photo, turns the copy into a MediaStore
     * content uri and offers it to other apps with an ATTACH_DATA chooser. Otherwise, or when no
     * app takes the chooser and there is no fallback, it sets the wallpaper itself from the asset
     * stream.
     */
    private void applyWallpaper(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
                if (canSetWallpaper) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        Uri imageUri = copyPhotoToPictures(position, canSetWallpaper);
                        File file = new File(imageUri.getPath());
                        String absolutePath = file.getAbsolutePath();
                        // Looks for an existing MediaStore row whose _data column equals the
                        // copy's absolute path, so a content uri with that row's id can be reused.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex("_id"));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put("_data", absolutePath);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            imageUri = null;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (imageUri != null) {
                            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grants let the receiving app open the uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as a separate task from this
                            // activity.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // WallpaperSupport may supply its own screen when no app can take
                                // the ATTACH_DATA intent; only without one does the code set the
                                // wallpaper directly.
                                if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.showFallback(this);
                                    return;
                                }
                                try {
                                    if (photoPath != "") {
                                        try {
                                            // Set before setStream so the WALLPAPER_CHANGED
                                            // broadcast that follows finds it true and shows the
                                            // success toast.
                                            wallpaperChangePending = true;
                                            InputStream inputStream = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                            return;
                                        } catch (IOException ioException) {
                                            // Reset on failure so a later, unrelated wallpaper
                                            // change shows no success toast.
                                            wallpaperChangePending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                    return;
                                } catch (NullPointerException npe) {
                                    return;
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Reached on releases before Gingerbread when no chooser is requested: the asset
            // stream goes straight to WallpaperManager, with the same flag handling as the
            // fallback above.
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    wallpaperChangePending = true;
                    InputStream inputStream = getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperChangePending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 2 is the storage request made for setting a wallpaper. The position was
        // saved in selectedPosition before asking, and a denial does nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(selectedPosition);
        }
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // If the detail class cannot be found, the tap does nothing.
            Intent intent = new Intent(this, Class.forName("com.dralerio.hdwallpaperanime.Gallery212738_Content"));
            // CLEAR_TOP reuses an instance of the detail screen already in the back stack instead
            // of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped grid position under "index_position".
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    private int lastIndex = -1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before the UI is built and removed in onDestroy; the receiver only reacts
        // while wallpaperChangePending is true.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(changeReceiver, intentFilter);
        if (themeResId == -1) {
            themeResId = AppConfig.getThemeResId(this);
        }
        setToolbarTitle(R.string.Gallery212738_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Column count and square cell size come from the display. For 1000×2000: min(333,
            // 666) = 333, 1000/333 = 3, and 3 < 3.003 raises it to 4, so cells are 1000/4 = 250.
            // For 1080×1920: min(360, 640) = 360 gives 3 columns of exactly 360, with no rounding
            // up.
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            spanCount = defaultDisplay.getWidth() / thumbnailSize;
            if (spanCount < (double) defaultDisplay.getWidth() / thumbnailSize) {
                spanCount++;
            }
            // Dividing the width again makes the columns fill it with no leftover strip.
            thumbnailSize = defaultDisplay.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // The 4.0 spacing decoration is only used by the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // Loads the ad into the content ad container; onDelayedAdLoad repeats this when the base
        // class triggers a later load.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(changeReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The view holder adds each menu entry with the grid position as its item id, so itemId is
        // the photo position; RecyclerView.NO_POSITION (-1) goes to the superclass.
        int itemId = menuItem.getItemId();
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        Intent chooser;
        String photoPath;
        // Group 1 is set-as-wallpaper and group 3 is share, matching onCreateContextMenu; any
        // other group is handled by the superclass.
        switch (menuItem.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    permissionRequestCode = 2;
                    selectedPosition = itemId;
                    // With storage permission already granted the wallpaper is applied now;
                    // otherwise a rationale dialog or a direct request follows, and
                    // onRequestPermissionsResult applies selectedPosition once permission is
                    // granted.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        applyWallpaper(selectedPosition);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String message = getString(R.string.file_save_permission_request);
                        // One listener serves both buttons, and only the positive button
                        // requests the permission.
                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery212738.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                }
                            }
                        };
                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                    } else {
                        // Uses 2 directly, the same value stored in permissionRequestCode above
                        // and checked in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                    }
                    return true;
                }
                break;
            case 2:
                // The view holder never adds group 2, so this case only consumes the selection.
                break;
            case 3:
                if (canShare) {
                    if (canShare) {
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("image/jpeg");
                        photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            // The shared stream is a content uri made of the app's
                            // FileAssetProvider authority followed by the asset path, so no file
                            // copy is needed for sharing.
                            shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/" + photoPath));
                            chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            chooser = null;
                        }
                    } else {
                        chooser = null;
                    }
                    if (chooser != null) {
                        startActivity(chooser);
                        return true;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    /**
     * Binds one square thumbnail per entry of the photo index array and forwards taps to the
     * activity's ItemClickListener. Thumbnails come from a different string array than
     * getPhotoPath, so the same position must refer to the same photo in both arrays.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        int photoFilesArrayId = R.array.Gallery212738_photo_index_files;
        private final LayoutInflater inflater;
        private ItemClickListener itemClickListener;
        String[] photoFiles;
        Resources resources;
        private int thumbnailSize;

        /**
         * Holds one grid cell: a tap reports the cell's adapter position, and a long press builds
         * the wallpaper/share menu when either action is available.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition gives the cell's current position in the adapter, which
                    // is the value sent to onItemClick.
                    listener.onItemClick(getAdapterPosition());
                }
            }

            public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener itemClickListener) {
                super(view);
                listener = itemClickListener;
                view.setOnClickListener(this);
                // Without either action the cell gets no context menu, so a long press shows
                // nothing.
                if (Gallery212738.canSetWallpaper || Gallery212738.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a thumbnailSize square, the cell size the activity
                    // computed from the display width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery212738.canSetWallpaper) {
                    // Group ids 1 and 3 and the position as item id are what onContextItemSelected
                    // decodes; changing one side requires changing the other.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery212738.canShare) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Uses the same folder prefix as getPhotoPath, but takes file names from the index
                // array.
                String assetPath = "Gallery212738/gallery_1019239_796455_212738/" + photoFiles[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, assetPath);
                // The tag is set to the path before loading and cleared only when loadDrawable
                // returns a drawable at once, so a view that still carries a tag is one whose
                // image was not returned synchronously.
                photoViewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, imageLoadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every cell is inflated without attaching it to the parent, and gets the shared size
            // and click listener held by the adapter.
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), thumbnailSize, itemClickListener);
        }
    }
}
