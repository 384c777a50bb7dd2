/*
 * Shows the photos bundled in the app's assets as a grid of square thumbnails and lets the user
 * open one full screen, set it as the wallpaper or share it. A tap goes from PhotoViewHolder to
 * onItemClick, which starts a detail activity for that position. A long press builds a context
 * menu whose item id is the adapter position and whose group id picks the action in
 * onContextItemSelected. Setting a wallpaper first needs write-storage permission, so the position
 * is kept in wallpaperPosition until setAsWallpaper runs. setAsWallpaper either streams the asset
 * into WallpaperManager or exports it to public storage and offers an attach-data chooser. The
 * wallpaperPending flag is shared between those paths and a broadcast receiver, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.dralerio.hdwallpaperanime;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Passes itself to PhotoAdapter as the ItemClickListener, so thumbnail taps arrive in onItemClick.
 */
public class Gallery212798 extends AndromoActivity implements ItemClickListener {
    /**
     * The request code that onRequestPermissionsResult matches on. permissionRequestCode is set to
     * the same value, so both permission-request routes end in the same case.
     */
    private static final int MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * These flags are static so the static nested PhotoViewHolder can read them when it decides
     * which context-menu entries to offer. wallpaperEnabled is computed once, when the class
     * loads.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private static AndromoActivity.NavigationHelper parentNavigation = new AndromoActivity.NavigationHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    int themeResId;
    int permissionRequestCode;
    /**
     * Holds the chosen photo's position across the asynchronous permission request, because the
     * result callback receives only the request code.
     */
    private int wallpaperPosition;
    private int selectedPosition = -1;
    /**
     * Set just before this activity changes the wallpaper and cleared on failure or when the
     * change broadcast arrives. This lets the receiver toast only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are computed from the display size in onCreate. The starting zeros are never
     * used for layout.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    // 0 - list, 1 - grid
    private int layoutType = 1;

    public Gallery212798() {
        themeResId = -1;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Exports photo with index {@param position} from resources to folder with public images on external storage.
     * Returns {@link android.net.Uri} to exported file i.e.
     * file:///.../Pictures/Anime Wallpaper 4K/HD/wallpaper.jpg
     * Returns null if the photo has no asset path.
     */
    private Uri exportPhoto(int position, boolean wallpaper) {

        // An empty path means the photo's array entry was blank. In that case the method returns
        // null without touching storage.
        String assetPath = assetPath(position);
        if (assetPath != "") {
            //Path to asset is assumed to be relative to /assets directory
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                /* If uri is not null, then we assume that path is Uri to asset. We'll copy it to
                 * Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) and
                 * return Uri of this file.
                 */
                String assetName = uri.getLastPathSegment();
                // The extension keeps its leading dot. For example, an asset named sky.png gives
                // ".png".
                String imageExtension = assetName.substring(assetName.lastIndexOf("."));
                String imageFileName;
                // Wallpaper exports always use the base name "wallpaper", so repeated exports
                // become wallpaper.png, wallpaper1.png and so on through uniqueFilePath.
                if (wallpaper) {
                    /* If file was imported to set it as wallpapers, then we will name the file accordingly.
                     */
                    if ((assetName != null) && !"".equals(assetName)) {
                        imageFileName = "wallpaper";
                        imageExtension = assetName.substring(assetName.lastIndexOf("."));
                    } else {
                        imageFileName = "wallpaper";
                        imageExtension = ".jpg";
                    }
                } else {
                    if ((assetName != null) && !"".equals(assetName)) {
                        imageFileName = assetName;
                    } else {
                        imageFileName = "image";
                        imageExtension = ".jpg";
                    }
                }

                // Imported files are locates in External Storage, Public Pictures directory.
                File pictureDirectory;
                // getExternalStoragePublicDirectory exists only from API 8 (FROYO). On older
                // devices the same Pictures subfolder is built by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Anime Wallpaper 4K/HD");
                } else {
                    pictureDirectory = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Anime Wallpaper 4K/HD");
                }
                // mkdirs creates every missing parent. Its result is not checked, so a directory
                // that could not be created shows up later as the IOException when the output file
                // is opened.
                if (!pictureDirectory.exists()) {
                    pictureDirectory.mkdirs();
                }

                String imagePath = pictureDirectory.getAbsolutePath();
                String imageSrcPath = null;
                if (imagePath != null) {
                    imageSrcPath = uniqueFilePath(imagePath, imageFileName, imageExtension);
                }
                Uri imageSrcUri = null;
                File imageSrcFile = null;
                if (imageSrcPath != null) {
                    imageSrcUri = Uri.parse(imageSrcPath);
                    if (imageSrcUri != null) {
                        imageSrcFile = new File(imageSrcUri.getPath());
                    }
                }

                if (imageSrcFile != null) {
                    // Copy file to local storage
                    try {
                        // AssetManager.openFd throws FileNotFoundException, which is an
                        // IOException, for assets that were stored compressed in the package. That
                        // case ends in the catch below.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
                        copyStream(fd, imageSrcFile);
                        // Instruct MediaScanner to pick up just created file:
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageSrcUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy removes the partly written file. The Uri is still
                        // returned, so callers must check that the file exists.
                        imageSrcFile.delete();
                        android.widget.Toast.makeText(Gallery212798.this, R.string.failed_to_set_wallpaper,
                                android.widget.Toast.LENGTH_LONG).show();
                    }
                }
                return imageSrcUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String path, final String name, final String extension) {
        int count = 0;
        String imageFileName = name + extension;
        File imageSrcFile = new File(path, imageFileName);
        while (imageSrcFile.exists()) {
            count++;
            imageFileName = name + count + extension;
            imageSrcFile = new File(path, imageFileName);
        }
        return ("file://" + path + File.separator + imageFileName);
    }

    /**
     * Copies the asset's bytes in 8 KB chunks and closes the input and then the output. Any
     * IOException is printed and then rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor afd, File target) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(target));
            // read returns the number of bytes actually filled, so only that many are written. It
            // returns -1 at the end of the stream.
            for (int read = 0; (read = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the BufferedOutputStream flushes its buffer. Without the close, up
                    // to the last 8 KB of the image would never reach the file.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Returns path in assets to photo number {@param position}, e.g.
     * Gallery212798/gallery_1019239_796455_212798/&lt;file name&gt;, or an empty string
     */
    private String assetPath(int position) {
        // The index must lie within this array, or an ArrayIndexOutOfBoundsException is thrown.
        // PhotoAdapter draws thumbnails from a separate array, Gallery212798_photo_index_files, so
        // positions are expected to line up across the two arrays.
        String[] files = getResources().getStringArray(R.array.Gallery212798_photo_files);
        String assetPath = "";
        // A blank entry leaves the result as "", which every caller treats as having no photo.
        if (!"".equals(files[position])) {
            assetPath = "Gallery212798" + "/" + "gallery_1019239_796455_212798" + "/" + files[position];
        }
        return assetPath;
    }

    private void setAsWallpaper(int position) {
        // When wallpaper support is off, the call does nothing, and the context menu never offers
        // the action.
        if (wallpaperEnabled) {
            // Below API 9 (GINGERBREAD), and when the chooser is not requested, the asset is
            // streamed straight into WallpaperManager without writing any file.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useChooser()) {
                String realPath = assetPath(position);
                if (realPath != "") {
                    try {
                        // The flag is raised before setStream because setting the wallpaper
                        // triggers the WALLPAPER_CHANGED broadcast, which shows the success toast.
                        // It is lowered again if reading the asset fails.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(realPath);
                        WallpaperManager manager = WallpaperManager.getInstance(Gallery212798.this);
                        try {
                            manager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        wallpaperPending = false;
                        android.widget.Toast.makeText(Gallery212798.this, R.string.failed_to_set_wallpaper,
                                android.widget.Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                File file;
                String realPath = assetPath(position);

                if (realPath != "") {

                    // wallpaperEnabled is true on this path, so the export is named wallpaper<n>
                    // plus the asset's extension.
                    Uri imgUri = exportPhoto(position, wallpaperEnabled);
                    // Get the path to the file
                    file = new File(imgUri.getPath());

                    // Get the absolute path to the file
                    String filePath = file.getAbsolutePath();
                    Uri contentUri = null;
                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // file's absolute path. For example, a row with _ID 57 gives the content URI
                    // EXTERNAL_CONTENT_URI/57.
                    Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);
                    if (imageCursor != null && imageCursor.moveToFirst()) {
                        int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (imageCursor != null) {
                        imageCursor.close();
                    }

                    if (contentUri != null) {
                        Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        setWallpaperIntent.setDataAndType(contentUri, "image/*");
                        setWallpaperIntent.putExtra("mimeType", "image/*");
                        // These flags let the app the user picks read and write the content URI
                        // without holding storage permission itself.
                        setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(setWallpaperIntent,
                                getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // No activity handles the chooser: use the fallback or set the wallpaper directly
                            if (WallpaperSupport.hasFallback()) {
                                WallpaperSupport.showFallback(Gallery212798.this);
                            } else {
                                try {
                                    if (realPath != "") {
                                        try {
                                            wallpaperPending = true;
                                            InputStream inputStream = getResources().getAssets().open(realPath);
                                            WallpaperManager manager = WallpaperManager.getInstance(Gallery212798.this);
                                            try {
                                                manager.setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }

                                            getActivityTitleForAnalytics();
                                        } catch (IOException ee) {
                                            wallpaperPending = false;
                                            android.widget.Toast.makeText(Gallery212798.this, R.string.failed_to_set_wallpaper,
                                                    android.widget.Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException nullPointerException) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens full-screen image gallery
     */
    @Override
    public final void onItemClick(int position) {
        // The detail activity is looked up by name at run time. If the class cannot be found, the
        // tap does nothing.
        String className = "com.dralerio.hdwallpaperanime.Gallery212798_Content";
        try {
            Class<?> activityClass = Class.forName(className);
            Intent detailIntent = new Intent(this, activityClass);
            // CLEAR_TOP reuses a detail activity already on the back stack and finishes any
            // activities above it, instead of stacking another copy.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position is passed under the key index_position, so the detail screen
            // opens on the same photo.
            detailIntent.putExtra("index_position", position);
            ActivityLauncher.launch(Gallery212798.this, detailIntent);
        } catch (ClassNotFoundException e) {
            //Ignore exception
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery212798_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentNavigation.isReachable(Gallery212798.this, "material");
    }

    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    // Context menu in photo index
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu. NO_POSITION (-1)
        // means the holder no longer maps to an item, and the event goes to the base class.
        int idx = item.getItemId();
        if (idx == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        // Group ids 1 (wallpaper) and 3 (share) match the entries added in onCreateContextMenu.
        // Group 2 is accepted but does nothing.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE;
                    // The position is stored before any permission request, because
                    // onRequestPermissionsResult reads it later to finish the job.
                    wallpaperPosition = idx;
                    int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(Gallery212798.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // The wallpaper file is written to external storage, which needs permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery212798.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously*
                            String message = getString(R.string.file_save_permission_request);
                            // Only the positive button requests the permission. Cancel leaves the
                            // wallpaper unset, and nothing is retried.
                            android.content.DialogInterface.OnClickListener listener = new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(android.content.DialogInterface dialog, int which) {
                                    switch (which) {
                                        case android.content.DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery212798.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        case android.content.DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(Gallery212798.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(Gallery212798.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    } else {
                        // With the permission already granted, the wallpaper is set at once on
                        // this thread.
                        setAsWallpaper(idx);
                    }
                }
                break;

            case 2:
                break;

            case 3:
                if (shareEnabled) {
                    Intent shareImageIntent = null;
                    if (shareEnabled) {
                        // The shared stream is a content URI made of the provider authority
                        // followed by the asset path, for example
                        // .../Gallery212798/gallery_1019239_796455_212798/sky.jpg.
                        shareImageIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareImageIntent.setType("image/jpeg");
                        String assetPath = assetPath(idx);
                        if (assetPath != "") {
                            shareImageIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/" + assetPath));
                            shareImageIntent = Intent.createChooser(shareImageIntent, getString(R.string.share_using));
                        } else {
                            // A blank array entry means there is nothing to share, so no activity
                            // is started.
                            shareImageIntent = null;
                        }
                    }
                    if (shareImageIntent != null) {
                        startActivity(shareImageIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Returning true marks the menu event as handled, so the base class does not see it.
        return true;

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This registration must stay paired with unregisterReceiver in onDestroy. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        IntentFilter fltr = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, fltr);

        // The -1 set in the constructor marks the theme id as not yet resolved, so it is looked up
        // only once.
        if (themeResId == -1) {
            themeResId = AppConfig.getThemeResId(Gallery212798.this);
        }

        setToolbarTitle(R.string.Gallery212798_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) Gallery212798.this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Each thumbnail starts at a third of the shorter screen side, and the column count is
            // then rounded up. For 1920x1080 in landscape: min(640, 360) = 360, and 1920/360 = 5,
            // which is below 5.33, so there are 6 columns.
            thumbSize = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);


            columnCount = display.getWidth() / thumbSize;
            if (columnCount < (double) display.getWidth() / thumbSize) {
                columnCount++;
            }
            // The size is then recomputed so the columns fill the width exactly. In the example
            // above, 1920/6 gives 320-pixel thumbnails. For 1080x1920 in portrait, there are 3
            // columns of 360.
            thumbSize = display.getWidth() / columnCount;

            // Adapter changes never resize the RecyclerView itself, so it can skip re-measuring
            // when items change.
            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1, so the grid manager is the one used. The column count
            // passed to it comes from the calculation above.
            switch (layoutType) {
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

            adapter = new PhotoAdapter(this, thumbSize, Gallery212798.this);

            if (layoutType == 1) {
                // Spacing is added only for the grid, because the list layout places items in a
                // single column.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Load ad after main content view has been rendered
        AdLoader.loadAd(Gallery212798.this, findViewById(R.id.contentAdLayout));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super

                .onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load into the same container when the base class signals a delayed load.
        AdLoader.loadAd(Gallery212798.this, findViewById(R.id.contentAdLayout));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super

                .onOptionsItemSelected(item);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // grantResults is empty when the request was interrupted, so a check on length
                // alone would not mean the permission was granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper job with the position saved in onContextItemSelected.
                    setAsWallpaper(wallpaperPosition);
                }
                // This request code is handled here, so it is not passed on to the base class.
                return;
            }
        }
        // other 'switch' lines to check for other
        // permissions this app might request
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private final class WallpaperReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            // Only changes this activity started produce the toast. Clearing the flag keeps later
            // wallpaper changes by other apps silent.
            if (wallpaperPending) {
                android.widget.Toast.makeText(context, R.string.wallpaper_set_successfully,
                        android.widget.Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

        private WallpaperReceiver() {
        }
    }

    /**
     * Static, so the adapter keeps no hidden reference to the activity, only the context it is
     * given and the click listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        /**
         * This is a different array from the one assetPath reads, so thumbnails and full photos
         * come from separately listed file names.
         */
        int photoFilesResId = R.array.Gallery212798_photo_index_files;
        private int thumbSize;
        private ItemClickListener clickListener;

        /**
         * Create a new adapter that provides views for the gallery thumbnails
         *
         * @param context  context to create new views within
         * @param thumbSize size (width and height) for individual thumbnails
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // The array is read once here, so the item count stays fixed for the adapter's
            // lifetime.
            this.photoFiles = resources.getStringArray(this.photoFilesResId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Binds a ViewHolder representing a new item to be displayed. A cached thumbnail is shown
         * right away, otherwise the load task fills in the image.
         *
         * @param viewHolder the view holder to utilize
         * @param position   the position of the item that is about to be displayed
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) viewHolder;
            if ((photoHolder != null) && (photoHolder.thumbnail != null)) {
                // This builds the same folder prefix that assetPath uses. Unlike assetPath, it
                // does not check for a blank entry.
                String path = "Gallery212798" + '/' + "gallery_1019239_796455_212798" + '/' +
                        photoFiles[position];

                ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, path);
                // The tag records which path this recycled ImageView is now meant to show. It is
                // replaced on every bind and cleared as soon as a cached drawable is applied.
                photoHolder.thumbnail.setTag(path);

                final BitmapDrawable cachedDrawable = imageLoader.loadDrawable(path, task);
                if (cachedDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(cachedDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Create and return a new ViewHolder that includes a recycleable ImageView
         */
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds item views itself. The parent is
            // passed only so the layout params are resolved correctly.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbSize, this.clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                // Without either action, no context-menu listener is set, so a long press opens no
                // menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(com.dralerio.hdwallpaperanime.R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Makes each thumbnail a square of thumbSize pixels. These params take effect
                    // only if the thumbnail's parent in the entry layout is a LinearLayout.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }


            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) between a data change and the
                    // next layout pass.
                    int position = this.getAdapterPosition();
                    this.clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(android.view.ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id of every entry, and the group ids (1 wallpaper,
                // 3 share) pick the branch in onContextItemSelected.
                int pos = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }

        }
    }
}
