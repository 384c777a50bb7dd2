/*
 * Shows a grid of square photo thumbnails whose file names come from a string-array resource, and
 * acts on each photo. Tapping a cell opens the detail activity at that position. Long-pressing
 * offers set-as-wallpaper and share, depending on two static flags. The wallpaper path runs from a
 * storage-permission check through copying the asset into the public Pictures folder and finding
 * or adding its MediaStore row. It then launches a "set as" chooser, falling back to
 * WallpaperManager.setStream. The wallpaperPending flag is shared with a broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, which toasts success when the wallpaper
 * changes.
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

public class Gallery212824 extends AndromoActivity implements ItemClickListener {
    /**
     * Shared navigation helper, used only by isParentReachable.
     */
    private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();
    /**
     * Read by ThumbnailHolder to decide whether to register a context menu and whether to add the
     * share item, and by getShareIntent.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads; every wallpaper entry point returns early when this is
     * false.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    PhotoIndexAdapter adapter;
    /**
     * Grid column count and thumbnail edge in pixels, both computed in onCreate from the display
     * size before the adapter is built.
     */
    private int columnCount = 0;
    private int itemSize = 0;
    /**
     * Binds one thumbnail per entry of the photo index string array; positions here are the same
     * indexes the activity later uses with its own photo file array.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private ItemClickListener clickListener;
        private int itemSize;

        /**
         * Holds a single thumbnail cell and forwards taps and long-presses to the activity using
         * the holder's current adapter position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Forces the thumbnail to a square itemSize by itemSize; the context menu listener is
             * attached only when at least one of wallpaper or share is enabled, so otherwise a
             * long-press shows no menu.
             */
            public ThumbnailHolder(View itemView, int itemSize, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                if (Gallery212824.wallpaperEnabled || Gallery212824.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            /**
             * getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder is no longer
             * bound; the value is passed to the listener unchanged.
             */
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    int itemPosition = getAdapterPosition();
                    this.clickListener.onItemClick(itemPosition);
                }
            }

            /**
             * The group id encodes the action (1 wallpaper, 3 share) and the item id carries the
             * adapter position; onContextItemSelected decodes both from the selected MenuItem.
             */
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int itemPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery212824.wallpaperEnabled) {
                    menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery212824.shareEnabled) {
                    menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        Resources resources;
        /**
         * Resource array of photo file names relative to the gallery asset folder; read once in
         * the constructor.
         */
        int photoFilesResId = R.array.Gallery212824_photo_index_files;
        String[] photoFiles;

        public PhotoIndexAdapter(Context context, int itemSize, ItemClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesResId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        /**
         * One cell per array entry, including any empty entries.
         */
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        /**
         * The view's tag records the asset uri it is waiting for; when loadDrawable returns a
         * drawable immediately, the image is set at once and the tag is cleared.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Builds the asset-relative path, e.g. entry "a.jpg" becomes
                // "Gallery212824/gallery_1019239_796455_212824/a.jpg".
                String imageUri = "Gallery212824/gallery_1019239_796455_212824/" + photoFiles[position];

                ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, imageUri);
                thumbnailHolder.thumbnail.setTag(imageUri);

                BitmapDrawable bitmap = imageLoader.loadDrawable(imageUri, imageLoadTask);
                if (bitmap != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmap);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Inflates the grid entry layout from the parent's context; every holder gets the same
         * itemSize and click listener.
         */
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), itemSize, clickListener);
        }
    }

    /**
     * Set to 2 before any permission request so that the rationale dialog's request uses the code
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    private int selectedIndex = -1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Position remembered across the asynchronous permission request so setAsWallpaper can be
     * called once permission is granted.
     */
    private int pendingPosition;

    /**
     * True between starting a WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast; cleared again if setStream fails with an IOException.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * -1 means "not yet loaded"; onCreate fills it from AppConfig.
     */
    int themeResId = -1;

    /**
     * 1 selects a grid layout with spacing decoration; any other value selects a vertical list.
     */
    private int layoutMode = 1;

    /**
     * Registers the wallpaper receiver before anything else; it is paired with the
     * unregisterReceiver call in onDestroy.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // The theme id is fetched only while it still has the -1 default.
        if (this.themeResId == -1) {
            this.themeResId = AppConfig.getThemeResId(this);
        }

        setToolbarTitle(R.string.Gallery212824_activity_title);

        this.recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Aims for at least three cells across the shorter side. For 1920x1080: min(640, 360)
            // = 360, 1920 / 360 = 5 in integer division.
            this.itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.itemSize;
            // Rounds the column count up when the division left a remainder: 5 < 5.33, so there
            // are 6 columns. For 1080x1920 the division 1080 / 360 = 3 is exact and stays 3.
            if (this.columnCount < (double) display.getWidth() / this.itemSize) {
                this.columnCount++;
            }
            // Recomputes the edge so the columns span the full width: 1920 / 6 = 320 pixels per
            // cell.
            this.itemSize = display.getWidth() / this.columnCount;

            // Cell sizes never depend on content, so RecyclerView may skip re-measuring the list
            // itself when items change.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoIndexAdapter(this, itemSize, this);
            // Spacing is added only in grid mode; the list layout gets none.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(
                        new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);

        }
        // Loads the content ad into the ad container once the grid is set up.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void onItemClick(int position) {
        // The detail activity is resolved by name; if it cannot be found, the exception is
        // swallowed and the tap does nothing. CLEAR_TOP and the "index_position" extra tell it
        // which photo to show.
        try {
            Class<?> detailActClass = Class.forName("com.dralerio.hdwallpaperanime.Gallery212824_Content");
            Intent detailIntent = new Intent(this, detailActClass);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, detailIntent);
        } catch (ClassNotFoundException e){};
    }




    /**
     * Returns null when the asset path is empty. On a copy failure it removes the partial file,
     * shows the failure toast and still returns the target uri.
     */
    private Uri copyPhotoToStorage(int position, boolean asWallpaper) {
        // The path comes from the activity's photo file array, not the adapter's index array, at
        // the same position.
        String assetPath = getPhotoPath(position);
        Uri photoUri = null;
        File photoFile = null;

        if (assetPath != "") {
            Uri fileUri = Uri.parse(assetPath);
            if (fileUri != null) {
                String filename = fileUri.getLastPathSegment();
                String mediaFilePrefix = filename;
                // The postfix keeps the dot, e.g. "sakura.png" gives ".png", and the unique name
                // search keeps this extension.
                String mediaFilePostfix = filename.substring(filename.lastIndexOf("."));

                // Override file prefix and postfix if saving as wallpaper.

                if (asWallpaper) {
                    // For wallpapers the file is named "wallpaper" plus the original extension, so
                    // copies accumulate as wallpaper.png, wallpaper1.png and so on.
                    if (filename !=null && !"".equals(filename)) {
                        mediaFilePrefix = "wallpaper";
                        mediaFilePostfix = filename.substring(filename.lastIndexOf("."));
                    } else {
                        mediaFilePrefix = "wallpaper";
                        mediaFilePostfix = ".jpg";
                    }
                } else {
                    if (filename ==null || "".equals(filename)) {
                        mediaFilePrefix = "image";
                        mediaFilePostfix = ".jpg";
                    }
                }

                File file ;
                // Copies go into an "Anime Wallpaper 4K/HD" subfolder of the public Pictures
                // directory, using the dedicated API where it exists and a path built from
                // external storage otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper 4K/HD");
                else
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper 4K/HD");

                // The folder is created on first use; later copies reuse it.
                if (!file.exists()) {
                    file.mkdirs();
                }

                String targetSdCardDir = file.getAbsolutePath();
                String mediaFileUri = null;

                // Picks a name that does not collide with an existing file, so earlier copies are
                // never overwritten.
                if (targetSdCardDir != null)
                    mediaFileUri = uniqueFileUri(targetSdCardDir, mediaFilePrefix, mediaFilePostfix);

                if (mediaFileUri != null) {
                    photoUri = Uri.parse(mediaFileUri);
                    if (photoUri != null) {
                        photoFile = new File(photoUri.getPath());
                    }
                }

                if (photoFile != null) {
                    try {
                        // openFd returns a descriptor for the asset, which copyAsset streams into
                        // photoFile.
                        copyAsset(getResources().getAssets().openFd(assetPath), photoFile);

                        // Make newly copied file appear in Gallery and MediaStore
                        // applications.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException ioEx) {
                        ioEx.printStackTrace();
                        photoFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return photoUri;
    }

    private static String uniqueFileUri(String targetDir, String prefix, String postfix) {
        int fileNameCounter = 0;
        String fileName = prefix + postfix;

        File fileIterator = new File(targetDir, fileName);
        while (fileIterator.exists()) {
            fileName = prefix + (++fileNameCounter) + postfix;
            fileIterator = new File(targetDir, fileName);

        }

        return "file://" + targetDir + File.separator + fileName;
    }


    /**
     * Copies the asset in 8 KB chunks; read returns -1 at end of stream. Closing the buffered
     * output stream flushes its last bytes, and any IOException from the copy or the close is
     * printed and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFd, File targetFile) throws IOException {
        byte[] tmpBuf = new byte[8192];
        int numRead;
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            while ((numRead = in.read(tmpBuf)) != -1) {
                out.write(tmpBuf, 0, numRead);
            }
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            throw ioEx;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
                throw ioEx;
            }
        }
    }


    /**
     * Empty array entries map to "", which every caller treats as "no photo at this position" and
     * then skips the action.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery212824_photo_files);
        String assetPath = "";

        if (!"".equals(photoFiles[position])) {
            assetPath = "Gallery212824/gallery_1019239_796455_212824/" + photoFiles[position];
        }

        return assetPath;
    }

    /**
     * Either copies the photo into shared storage and offers it through a "set as" chooser, or
     * writes the asset straight to WallpaperManager on older devices when no chooser is requested.
     */
    private void setAsWallpaper(int position) {

        // Check availability before proceeding.
        if (!wallpaperEnabled) {
            return;
        }

        // Older devices set the wallpaper stream directly; the rest go through the "set as" chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
            // Proceed only if wallpapers are enabled.
            if (!wallpaperEnabled) {
                return;
            }

            // wallpaperEnabled is true by this point, so the copy is always named with the
            // wallpaper prefix.
            String photoAssetPath = getPhotoPath(position);
            Uri photoFileUri = null;

            // Copy asset form asset to sdcard
            if (photoAssetPath != "") {
                photoFileUri = copyPhotoToStorage(position, wallpaperEnabled);
            }

            if (photoAssetPath == "") {
                return;
            }

            File photoFile = new File(photoFileUri.getPath());
            String photoFilePath = photoFile.getAbsolutePath();

            // Looks for an existing MediaStore row whose _data column equals the copied file's
            // absolute path, so a photo already known to MediaStore reuses its id.
            Cursor photoCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{photoFilePath}, null);

            Uri contentUri = null;

            // Found: the content uri is the images collection uri with the row id appended. Not
            // found but the file exists: a new row is inserted with just its DATA path.
            if (photoCursor != null && photoCursor.moveToFirst()) {
                int idIdx = photoCursor.getColumnIndex(MediaStore.Images.Media._ID);
                int _id = photoCursor.getInt(idIdx);
                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(_id));
            } else if (photoFile.exists()) {
                ContentValues mediaInsertValues = new ContentValues();
                mediaInsertValues.put(MediaStore.Images.Media.DATA, photoFilePath);

                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaInsertValues);
            }
            if (photoCursor != null) {
                photoCursor.close();
            }

            // Without a content uri there is nothing to hand to the chooser, so the action ends
            // here. A failed copy has already shown its toast.
            if (contentUri == null) {
                return;
            } else {
                // ATTACH_DATA with an image type lets apps that accept images (wallpaper pickers,
                // contact photos) handle it; the grant flags let the chosen app read and write the
                // content uri.
                Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                setAsIntent.setDataAndType(contentUri, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    // Set as intent failed.
                    if (WallpaperSupport.hasFallback()) {
                        WallpaperSupport.showFallback(this);
                    } else {
                        try {
                            // Try the standard wallpaper API as a last ditch effort.
                            if (photoAssetPath != "") {
                                // Set before setStream so that the wallpaper-changed broadcast
                                // triggered by it produces the success toast.
                                wallpaperPending = true;
                                InputStream photoStream = getResources().getAssets().open(photoAssetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(photoStream);
                                } finally {
                                    photoStream.close();
                                }
                                getActivityTitleForAnalytics();
                            }
                        } catch (IOException e2) {
                            wallpaperPending = false;
                            // .. if this failed too, we're out of options, and tell that to user.
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        } else {

            // For legacy devices, we use wallpaperPending flag to check if the set wallpaper
            // succeeds.
            String photoAssetPath = getPhotoPath(position);
            // Legacy path: no copy and no MediaStore row; the asset stream goes straight to
            // WallpaperManager, and success is reported only through the receiver and
            // wallpaperPending.
            if (photoAssetPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream photoStream = getResources().getAssets().open(photoAssetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(photoStream);
                    } finally {
                        photoStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The item id is the adapter position stored by onCreateContextMenu, so NO_POSITION is handed
     * to the superclass. Group 1 sets the wallpaper, group 3 shares, and group 2 is consumed
     * without doing anything.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: // Wallpaper
                setAsWallpaperWithPermission(position);
                return true;
            case 2:
                return true;
            case 3: // Share
                Intent shareIntent = getShareIntent(position);
                // getShareIntent returns null when sharing is disabled or the photo entry is
                // empty; the item is still reported as handled.
                if (shareIntent != null) {
                    startActivity(shareIntent);
                    return true;
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Writing the copy into public storage needs WRITE_EXTERNAL_STORAGE. If it is already granted
     * the wallpaper is set at once; otherwise either a rationale dialog or the system prompt is
     * shown, and the result arrives in onRequestPermissionsResult.
     */
    private void setAsWallpaperWithPermission(int position){
        if (wallpaperEnabled){
            permissionRequestCode = 2;
            pendingPosition=position;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    String message = this.getString(R.string.file_save_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which){
                            // OK and Cancel share this listener; only the positive button goes on
                            // to request the permission, so cancelling drops the pending action.
                            if (which != DialogInterface.BUTTON_POSITIVE)
                                return;
                            ActivityCompat.requestPermissions(
                                    Gallery212824.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode
                            );
                        }
                    };
                    new AlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton(android.R.string.ok,listener)
                    .setNegativeButton(android.R.string.cancel,listener)
                    .create().show();
                }
                else{
                    // Uses the literal code 2, the same value stored in permissionRequestCode and
                    // matched in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2
                    );
                }
            }
            else{
                setAsWallpaper(pendingPosition);

            }

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String [] permissions, int[]grantResults){
        switch (requestCode){
            case 2:
                // Only one permission is requested, so the first grant result decides; the stored
                // pendingPosition is used because the request callback carries no position.
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Returns a share chooser whose stream points at the file asset provider authority followed by
     * the asset path. The type is always image/jpeg, whatever the file's extension.
     */
    private Intent getShareIntent(int position) {
        if (!shareEnabled) {
            return null;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        Intent chooserIntent = null;

        String photoAssetPath = getPhotoPath(position);
        if (photoAssetPath != "") {

            shareIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/" + photoAssetPath));
            chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return chooserIntent;
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {
        }


        /**
         * Any wallpaper change raises this broadcast, but the toast appears only while a setStream
         * call from this activity is pending, and the flag is reset so it shows once.
         */
        public final void onReceive(Context context, Intent intent) {
            if (Gallery212824.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery212824.this.wallpaperPending = false;
            }

        }

    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        unregisterReceiver(wallpaperReceiver);
    }

    protected void setContentView() {
        // Supplies the grid layout, which must contain the recycler and contentAdLayout views that
        // onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected String getActivityTitleForAnalytics() {
        // Also used as the toolbar title in onCreate.
        return getString(R.string.Gallery212824_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public String[] getParentClassNamesArray() {
        // Parent activity class names for navigation, read from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isParentReachable() {
        // Delegates to the shared helper with the "material" key.
        return helper.isReachable(this, "material");
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Retries loading the content ad into the same container when a delayed ad load is
        // triggered.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }
}
