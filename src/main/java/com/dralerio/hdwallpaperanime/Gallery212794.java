/*
 * Shows the gallery's bundled asset images as a grid of square thumbnails, and lets the user open
 * one, set it as wallpaper or share it from a long-press menu. PhotoAdapter reads thumbnail file
 * names from a string array. Its view holders send taps to onItemClick and build the context menu
 * whose group and item ids come back in onContextItemSelected. Setting a wallpaper first secures
 * write-storage permission, keeping the position in pendingPosition for
 * onRequestPermissionsResult. It then either streams the asset to WallpaperManager or copies it to
 * a Pictures folder, registers it with MediaStore and offers an attach-data chooser. The
 * wallpaperPending flag links direct wallpaper writes to the WallpaperChangeReceiver, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.dralerio.hdwallpaperanime;

import android.Manifest;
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

public class Gallery212794 extends AndromoActivity implements ItemClickListener {

    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    /**
     * Both flags are static so the static nested PhotoViewHolder can read them when deciding
     * whether to attach a context menu and which entries to add.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

    /**
     * One helper is shared by every instance of this activity; isParentReachable asks it whether
     * the parent screen can be reached.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * -1 means no theme chosen yet; onCreate replaces it with the configured theme only in that
     * case.
     */
    int themeResId = -1;
    private int selectedIndex = -1;

    /**
     * Set just before the app writes the wallpaper itself, so the next wallpaper-changed broadcast
     * can be reported as this app's success; cleared again on failure or once the toast is shown.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Request code used for the storage-permission request; onContextItemSelected sets it to 2,
     * matching the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Position of the photo that asked for wallpaper while permission was pending, so the
     * permission callback knows which image to use.
     */
    private int pendingPosition;

    /**
     * Both are derived from the screen size in onCreate; thumbnailSize is the square edge, in
     * pixels, given to each holder.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1; // 0: List, 1: Grid

    private Uri createWallpaperUri(int index, boolean fixedName) {
        Uri wallpaperUri = null;
        String assetPath = getAssetPath(index);

        if (assetPath != "") {
            Uri fileUri = Uri.parse(assetPath);
            if (fileUri != null) {
                String baseName = fileUri.getLastPathSegment();

                String extension = baseName.substring(baseName.lastIndexOf("."));

                if (fixedName) {
                    if ((baseName != null) && !("".equals(baseName))) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        extension = ".jpg";
                        baseName = "wallpaper";
                    }
                } else if ((baseName == null) || ("".equals(baseName))) {
                    extension = ".jpg";
                    baseName = "image";
                }

                File dest;
                // API 8 added getExternalStoragePublicDirectory; older devices build the same
                // Pictures path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dest = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Anime Wallpaper 4K/HD");
                } else {
                    dest = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Anime Wallpaper 4K/HD");
                }

                // mkdirs also creates any missing parent folders, such as Pictures itself on a
                // fresh device.
                if (!dest.exists()) {
                    dest.mkdirs();
                }

                String destPath = dest.getAbsolutePath();
                if (destPath != null) {
                    destPath = uniqueFilePath(destPath, baseName, extension);
                    if (destPath != null) {
                        wallpaperUri = Uri.parse(destPath);
                        if (wallpaperUri != null) {
                            // The File is rebuilt from the URI path so it points at the unique
                            // name chosen above, not at the folder.
                            dest = new File(wallpaperUri.getPath());
                            if (dest != null) {
                                try {
                                    AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                                    copyAsset(assetFileDescriptor, dest);

                                    // Asks the media scanner to index the copy so it appears in
                                    // the MediaStore, which setAsThroughChooser queries by file
                                    // path.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                                    sendBroadcast(intent);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A failed copy is removed so a half-written image is not left
                                    // behind.
                                    dest.delete();
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            }
        }
        return wallpaperUri;
    }

    private static String uniqueFilePath(String basePath, String baseName, String extension) {
        String candidateName = baseName + extension;
        File candidateFile = new File(basePath, candidateName);
        int collisionCount = 0;
        while (candidateFile.exists()) {
            collisionCount++;
            candidateName = baseName + collisionCount + extension;
            candidateFile = new File(basePath, candidateName);
        }
        return "file://" + basePath + File.separator + candidateName;
    }

    /**
     * Streams the asset into dest through an 8 KiB buffer until read returns -1. Any IOException
     * is printed and rethrown, so the caller can delete the partial file and report the failure.
     */
    private static void copyAsset(AssetFileDescriptor src, final File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final int bufferSize = 8 * 1024;
            byte[] buf = new byte[bufferSize];

            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            int length;
            while ((length = in.read(buf)) != -1) {
                out.write(buf, 0, length);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a photo position to its path inside the APK assets, using the full-size file list; an
     * empty entry in the array gives an empty string, which every caller treats as "no image".
     * Positions come from the adapter, which reads a separate thumbnail list with the same folder
     * prefix.
     */
    private String getAssetPath(int index) {
        String assetPath = "";
        // URI asset path is: file:///android_asset/Gallery212794/gallery_1019239_796455_212794/filename.jpg
        String[] photoFileNames = getResources().getStringArray(R.array.Gallery212794_photo_files);

        if (!"".equals(photoFileNames[index])) {
            assetPath = "Gallery212794/gallery_1019239_796455_212794/"
                    + photoFileNames[index];
        }
        return assetPath;
    }

    /**
     * Chooses how to apply the wallpaper: API 9 and above, or any device where WallpaperSupport
     * asks for the chooser, go through setAsThroughChooser; older devices write the stream
     * directly.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.useChooser()) {
                if (wallpaperEnabled) {
                    setAsThroughChooser(position);
                }
            } else {
                setAsPreV9(position);
            }
        }
    }

    /** Sets the asset directly as wallpaper (API levels below 9). */
    private void setAsPreV9(final int position) {
        final String assetPath = getAssetPath(position);
        if (assetPath != "") {
            try {
                // The flag is raised before setStream because the wallpaper-changed broadcast may
                // arrive as soon as the wallpaper is replaced.
                wallpaperPending = true;
                InputStream inputStream = getResources().getAssets().open(assetPath);
                WallpaperManager manager = WallpaperManager.getInstance(this);
                try {
                    manager.setStream(inputStream);
                } finally {
                    // Closed in finally so the asset stream is released even if setStream throws.
                    inputStream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /** Copies the asset to the pictures folder and offers it through a "set as" chooser. */
    private void setAsThroughChooser(final int position) {
        final String assetPath = getAssetPath(position);
        if (assetPath != "") {
            // wallpaperEnabled is passed as fixedName, so while wallpapers are enabled the copy is
            // named wallpaper, wallpaper1, wallpaper2 and so on.
            final Uri wallpaperUri = createWallpaperUri(position, wallpaperEnabled);
            Uri contentUri = null;
            File newWallpaper = new File(wallpaperUri.getPath());
            String filePath = newWallpaper.getAbsolutePath();
            // Looks up the MediaStore row whose DATA column equals the copy's absolute path, so an
            // already indexed image is reused instead of inserted twice.
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else if (newWallpaper.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // The cursor is closed once the id has been read, whichever branch ran.
            if (cursor != null) {
                cursor.close();
            }

            if (contentUri != null) {
                // ACTION_ATTACH_DATA with an image type asks other apps to use the image, for
                // example as wallpaper or contact photo; the read and write grants let the chosen
                // app open the content URI.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // The chooser is started in a new task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException exception) {
                    // With no app able to handle the chooser, a configured fallback is shown if
                    // there is one; otherwise the asset is written straight to WallpaperManager,
                    // as setAsPreV9 does, with the same pending flag and failure toast.
                    if (WallpaperSupport.hasFallback()) {
                        WallpaperSupport.showFallback(this);
                    } else {
                        try {
                            if (assetPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets().open(assetPath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    try {
                                        manager.setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }

                                    getActivityTitleForAnalytics();

                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        } catch (NullPointerException npe) {
                            // A NullPointerException in the direct-write path ends the attempt
                            // without a message.
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
	public final void onItemClick(int position) {
		try {
			// The detail activity is looked up by name at run time; if that class is absent the
			// catch below leaves the tap without effect.
			final Class<?> itemClass = Class.forName("com.dralerio.hdwallpaperanime.Gallery212794_Content");
      	final Intent intent = new Intent(Gallery212794.this, itemClass);

			// CLEAR_TOP brings back an existing instance of the detail activity, closing
			// activities above it, instead of stacking a new one; index_position tells it which
			// photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			ActivityLauncher.launch(Gallery212794.this, intent);

		} catch (ClassNotFoundException cnfe) {
			// No content activity: the click does nothing.
		}
	}

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery212794_activity_title);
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

    /**
     * @return the isDetailActivity
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Parent reachability is decided by the shared helper for this activity, with the
        // "material" style argument.
        return navigationHelper.isReachable(Gallery212794.this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The item id holds the adapter position set in PhotoViewHolder.onCreateContextMenu;
        // NO_POSITION means the row was no longer bound, so the menu item is passed on to the
        // superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            int groupId = item.getGroupId();

            // Group ids match those added in onCreateContextMenu: 1 is wallpaper, 3 is share;
            // group 2 is accepted but does nothing.
            switch (groupId) {
                case 1: // Wallpaper
                    if (wallpaperEnabled) {
                        // The position is stored before any permission request because the result
                        // arrives later in onRequestPermissionsResult, which reads
                        // pendingPosition.
                        permissionRequestCode = 2;
                        pendingPosition = itemId;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String explanation = getString(R.string.file_save_permission_request);

                                // The same listener serves both buttons: OK requests the
                                // permission, Cancel or any other button just closes the dialog.
                                DialogInterface.OnClickListener explanationListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery212794.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                            default:
                                                return;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this).setMessage(explanation)
                                        .setPositiveButton(android.R.string.ok, explanationListener)
                                        .setNegativeButton(android.R.string.cancel, explanationListener)
                                        .create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                            // Returns at once while the request or explanation is pending;
                            // setWallpaper runs later from the permission callback.
                            return true;
                        } else {
                            // Permission is already available, set wallpaper

                            setWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2: // Save
                    break;
                case 3: // Share
                    if (shareEnabled) {
                        Intent shareIntent = null;

                        if (shareEnabled) {
                            // The share sends a content URI served by the app's asset provider, so
                            // the receiving app can read the image straight from the APK assets.
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            String assetPath = getAssetPath(itemId);
                            if (assetPath != "") {
                                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                        Uri.parse("content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/" + assetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                // An entry with no asset leaves shareIntent null, so nothing is
                                // started.
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            // Groups 1, 2 and 3 all count as handled, even when the feature is turned off.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

        if (themeResId == -1) {
            themeResId = AppConfig.getThemeResId(this);
        }

        setToolbarTitle(R.string.Gallery212794_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // The smaller of a third of the width and a third of the height becomes the target
            // cell size, and spanCount is width divided by it, rounded up. Example: 1080x1920
            // gives min 360, span 3, thumbnail 360; 1920x1080 gives min 360, 1920/360 = 5 but 5 <
            // 5.33 so span 6, thumbnail 320.
            int min = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / min;
            if (spanCount < ((double) display.getWidth()) / min) {
                spanCount = spanCount + 1;
            }
            // Integer division keeps span times thumbnail size within the display width.
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is 1, so a grid with spanCount columns is used; 0 or any other value
            // falls back to a vertical list.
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

            photoAdapter = new PhotoAdapter(this,
                    thumbnailSize,
                    this);

            // Spacing is added only for the grid; the list layout gets none.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        // An ad is loaded into the content ad area on creation and loaded again when the
        // superclass signals a delayed ad load.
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

        // Matches the registration in onCreate; leaving it out would leak the receiver after the
        // activity is gone.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Case 2 matches the request code used for the storage permission. A denied or
            // cancelled request leaves the wallpaper unset without a message.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted: set the wallpaper
                    setWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        super.setContentView(R.layout.photo_index_main);
    }

    /**
     * Reacts to system wallpaper-changed broadcasts, but only toasts when this app set the
     * wallpaper directly; clearing the flag stops later changes by other apps from showing the
     * message. The chooser path itself does not raise the flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Declare the RecyclerView photo adapter class.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        /**
         * Square edge in pixels for every thumbnail, passed on to each view holder.
         */
        private int thumbSize;
        private ItemClickListener clickListener;

        /**
         * The adapter reads the thumbnail file list, while getAssetPath reads the full-size list;
         * both are indexed by the same position.
         */
        int fileListResId = R.array.Gallery212794_photo_index_files;
        String[] photoFiles;

        Resources resources;
        private ImageLoader imageCache = null;

        private final LayoutInflater inflater;

        public PhotoAdapter(Context context,
                            int thumbSize,
                            ItemClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileListResId);

            this.thumbSize = thumbSize;

            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // One row per entry in the thumbnail list, empty entries included.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(PhotoViewHolder holder, int position) {
            if ((holder != null) && (holder.thumbnail != null)) {
                // The path uses the same asset folder prefix as getAssetPath.
                final String assetPath = "Gallery212794/gallery_1019239_796455_212794/" + photoFiles[position];

                final ImageLoadTask task = new ImageLoadTask(holder.thumbnail, assetPath);

                // The tag records which asset this recycled view is waiting for. When loadDrawable
                // returns a drawable it is shown at once and the tag is cleared; otherwise the
                // view keeps the tag, and the task built for this view and path is what was handed
                // to ImageLoader.
                holder.thumbnail.setTag(assetPath);
                final BitmapDrawable thumbnail = imageCache.loadDrawable(assetPath, task);

                if (thumbnail != null) {
                    holder.thumbnail.setImageDrawable(thumbnail);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Each holder gets the thumbnail size and the activity as click listener.
            return new PhotoViewHolder(itemView, this.thumbSize, this.clickListener);
        }

        /**
         * Holds one grid cell's thumbnail and turns taps and long presses on it into activity
         * callbacks carrying the adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView,
                                   int thumbSize,
                                   ItemClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                // The context menu is attached only when at least one of its entries, wallpaper or
                // share, is enabled; otherwise a long press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The thumbnail is forced to a thumbSize square, so every cell has the same
                    // size whatever the image's aspect.
                    final LinearLayout.LayoutParams thumbParams =
                            new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(thumbParams);
                }
            }

            @Override
            public final void onClick(View v) {
                // The position is read at click time, so it stays correct after items move; it can
                // be NO_POSITION if the row is being removed.
                if (clickListener != null) {
                    // Use getAdapterPosition() to obtain the position of this row.
                    clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // Use getAdapterPosition() to obtain the position of this row.
                int position = getAdapterPosition();

                // Group ids 1 and 3 tell onContextItemSelected which action was picked, and the
                // item id carries the position of the pressed photo.
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
