/*
 * Shows a grid of photos bundled as assets, opens a detail screen when one is tapped, and offers a
 * long-press menu to set a photo as wallpaper or share it. onCreate sizes square thumbnails from
 * the display and gives them to PhotoAdapter, whose holders report taps through onItemClick and
 * build the menu that onContextItemSelected handles by group id. A wallpaper request first checks
 * the storage-write permission; once it is granted, directly or through
 * onRequestPermissionsResult, setAsWallpaper either streams the asset into WallpaperManager or
 * copies it to public Pictures storage, registers it with MediaStore and offers a chooser. The
 * wallpaperPending flag connects those direct writes to WallpaperReceiver, which is registered in
 * onCreate and unregistered in onDestroy.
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

public class Gallery212771 extends AndromoActivity implements ItemClickListener {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * The value -1 means the theme id has not been looked up yet; onCreate fills it in.
     */
    int themeResId = -1;
    private int lastIndex = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by
     * WallpaperReceiver, so only changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Request code that the rationale dialog passes on; it is set to 2, the value
     * onRequestPermissionsResult matches.
     */
    int pendingRequestCode;
    /**
     * Adapter position saved when the wallpaper action is picked, so setAsWallpaper can still run
     * after the asynchronous permission result arrives.
     */
    private int pendingPosition;
    private final WallpaperReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Static so ThumbnailHolder, a static nested class, can read it when deciding which menu items
     * to add.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once, when the class loads, from DeviceCapabilities; when false, every wallpaper
     * path in this class does nothing.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * The value 1 selects a grid with spacing decoration; any other value gives a single-column
     * list.
     */
    private int layoutType = 1;
    /**
     * Shared by all instances; only isParentReachable uses it.
     */
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    private Uri exportPhotoToUri(int position, boolean forWallpaper) {
        Uri result;
        String path;
        String[] extension;
        String photoPath = getPhotoPath(position);
        result = null;
        if (photoPath != "") {
            Uri photoFileUri = Uri.parse(photoPath);
            File targetFile = null;
            if (photoFileUri != null) {
                String fileName = photoFileUri.getLastPathSegment();
                // Slot 0 holds the suffix from the last dot, slot 1 the base name that
                // uniqueFilePath numbers; for the wallpaper case "pic.png" becomes {".png",
                // "wallpaper"}, giving wallpaper.png.
                extension = new String[]{fileName.substring(fileName.lastIndexOf(".")), fileName};
                if (forWallpaper) {
                    // An empty last segment falls back to a .jpg suffix with a fixed base name.
                    if (fileName == null || "".equals(fileName)) {
                        extension = new String[]{".jpg", "wallpaper"};
                    } else {
                        extension = new String[]{fileName.substring(fileName.lastIndexOf(".")), "wallpaper"};
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    extension = new String[]{".jpg", "image"};
                }
                File targetDir = null;
                // API 8 and later ask for the public Pictures directory; older builds assemble the
                // same path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper 4K/HD");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper 4K/HD");
                }
                // The folder and any missing parents must exist before uniqueFilePath checks names
                // inside it.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                path = targetDir.getAbsolutePath();
                if (path != null) {
                    path = uniqueFilePath(path, extension[1], extension[0]);
                }
                if (path != null) {
                    result = Uri.parse(path);
                    if (result != null) {
                        targetFile = new File(result.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is handled below.
                        copyStream(getResources().getAssets().openFd(photoPath), targetFile);

                        // The scan runs asynchronously, which is why setAsWallpaper also inserts a
                        // MediaStore row itself when its query finds none.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException ex) {
                        ex.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return result;
    }

    // Appends a counter to the name until no file with that name exists yet.
    private static String uniqueFilePath(String basePath, String name, String extension) {
        // For name "wallpaper" and ".jpg" the loop tries wallpaper.jpg, then wallpaper1.jpg,
        // wallpaper2.jpg and so on until one is free.
        String fileName = name + extension;
        for (int i = 0; new File(basePath, fileName).exists(); i++) {
            fileName = name + (i + 1) + extension;
        }
        return "file://" + basePath + File.separator + fileName;
    }

    /**
     * Copies the descriptor's bytes into targetFile in 8 KB chunks, then closes both streams. On
     * any failure both streams are closed and the original error is rethrown, unless closing
     * itself fails, in which case that close error is thrown instead.
     */
    private static void copyStream(AssetFileDescriptor sourceDesc, File targetFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            byte[] buffer = new byte[8192];
            inStream = new BufferedInputStream(sourceDesc.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            while (true) {
                int len = inStream.read(buffer);
                // read returns -1 only at end of stream; each earlier read writes exactly the len
                // bytes it filled.
                if (len == -1) {
                    break;
                }
                outStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }
            throw e;
        } catch (Throwable th) {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }
            throw th;
        }
        // On success, closing the buffered output flushes its last partial chunk; without this the
        // end of the file would be lost.
        try {
            inStream.close();
            outStream.close();
        } catch (IOException ex2) {
            ex2.printStackTrace();
            throw ex2;
        }
    }

    /**
     * Maps a grid position to an asset path by reading the photo-file array on each call; an empty
     * entry gives "", which callers treat as no photo. The adapter shows a different array, so
     * both arrays must list photos in the same order for a position to mean the same photo.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery212771_photo_files);
        String assetRoot = "Gallery212771/gallery_1019239_796455_212771/";
        if (!"".equals(photoFiles[position])) {
            return assetRoot + photoFiles[position];
        }
        return "";
    }

    /**
     * Does nothing unless wallpaper is enabled and the path is non-empty. Before API 9, unless
     * WallpaperSupport.useChooser() says otherwise, the asset is streamed straight into
     * WallpaperManager. Otherwise a copy is exported, matched to or added as a MediaStore row, and
     * offered through an ATTACH_DATA chooser; if no app can take it, WallpaperSupport's fallback
     * is used, or else a direct stream.
     */
    private void setAsWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useChooser()) {
                String photoPath = getPhotoPath(photoIndex);
                if (photoPath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast that follows
                        // finds it set.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            // The asset stream is closed even if setStream throws.
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            if (wallpaperEnabled) {
                String photoPath2 = getPhotoPath(photoIndex);
                if (photoPath2 != "") {
                    // wallpaperEnabled is true on this path, so the copy gets the "wallpaper" base
                    // name.
                    Uri uri = exportPhotoToUri(photoIndex, wallpaperEnabled);
                    File newFile = new File(uri.getPath());
                    String newFilePath = newFile.getAbsolutePath();
                    Uri contentUri = null;
                    // Looks for an existing MediaStore row whose _data column equals the copy's
                    // absolute path.
                    Cursor mediaCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{newFilePath}, null);
                    if (mediaCursor != null && mediaCursor.moveToFirst()) {
                        int imageId = mediaCursor.getInt(mediaCursor.getColumnIndex("_id"));
                        // For row id 42 this gives EXTERNAL_CONTENT_URI with "/42" appended.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else if (newFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", newFilePath);
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // The cursor is closed on every path once the lookup is done, whether a row
                    // was found or not.
                    if (mediaCursor != null) {
                        mediaCursor.close();
                    }
                    if (contentUri != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grants let the chosen app open the MediaStore row.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // Adds FLAG_ACTIVITY_NEW_TASK to the chooser so the chosen app starts in a
                        // new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                            return;
                        } catch (ActivityNotFoundException e2) {
                            // Reached only when no app handles ATTACH_DATA; the fallback here
                            // repeats the direct WallpaperManager write.
                            if (WallpaperSupport.hasFallback()) {
                                WallpaperSupport.showFallback(this);
                                return;
                            }
                            try {
                                if (photoPath2 != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream2 = getResources().getAssets().open(photoPath2);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inputStream2);
                                        } finally {
                                            inputStream2.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e3) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            } catch (NullPointerException e4) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int selectedPhotoIndex) {
        try {
            Class cls = Class.forName("com.dralerio.hdwallpaperanime.Gallery212771_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing detail screen above this one rather than stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", selectedPhotoIndex);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery212771_activity_title);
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
        // The parent class names come from a resource array rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared navigation helper, passing this activity and a fixed key.
        return navigationHelper.isReachable(this, "material");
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
        int position = item.getItemId();
        // NO_POSITION (-1) appears when the holder had no adapter position while the menu was
        // built.
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Code and position are recorded before any permission prompt so that
                        // either the dialog or the permission callback can resume with them.
                        this.pendingRequestCode = 2;
                        pendingPosition = position;
                        // The export writes to public storage, so WRITE_EXTERNAL_STORAGE is
                        // checked first.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the OK button requests the permission; Cancel
                                        // leaves the pending code and position as they are, with
                                        // no request made.
                                        if (which != DialogInterface.BUTTON_POSITIVE) {
                                            return;
                                        }
                                        ActivityCompat.requestPermissions(Gallery212771.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, pendingRequestCode);
                                    }
                                };
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener).create().show();
                                return true;
                            }
                            // Requests the permission with code 2 directly, with no explanation
                            // shown first.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            return true;
                        }
                        setAsWallpaper(pendingPosition);
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareChooser;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                // The stream is a content Uri whose path after the provider
                                // authority is the asset path; the type is always image/jpeg,
                                // whatever the file's suffix.
                                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/" + photoPath));
                                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareChooser = null;
                            }
                        } else {
                            shareChooser = null;
                        }
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                            return true;
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle icicle) {
        Display display;

        super.onCreate(icicle);

        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Listens for wallpaper changes so WallpaperReceiver can confirm a direct write; onDestroy
        // undoes this registration.
        registerReceiver(this.wallpaperReceiver, intentFilter);

        // The theme id is fetched only once per activity instance.
        if (themeResId == -1) {
            themeResId = AppConfig.getThemeResId(this);
        }

        setToolbarTitle(R.string.Gallery212771_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            display = wm.getDefaultDisplay();

            // Integer division: for 1080x1920 this gives min(360, 640) = 360, then 3 columns with
            // no rounding up, and 360 px thumbnails.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
                columnCount++;
            }

            thumbnailSize = display.getWidth() / columnCount;

            // Tells RecyclerView that adapter changes never resize the view itself, so layout
            // passes can be skipped.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // This activity is the click listener, so a holder tap ends in onItemClick.
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // Spacing goes only between grid cells; the list layout gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        // The ad goes into contentAdLayout; onDelayedAdLoad loads it again into the same view.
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
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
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

            case 2:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                setAsWallpaper(pendingPosition);
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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
     * Binds one square thumbnail per entry of the index-file array and reports clicks to the
     * listener. Images come through the shared ImageLoader, with holders built at the fixed size
     * computed by the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        String[] photoFiles;
        private ItemClickListener clickListener;
        /**
         * The thumbnail array; getPhotoPath reads a separate array at the same positions.
         */
        int photoFilesResId = R.array.Gallery212771_photo_index_files;
        private final LayoutInflater inflater;
        private ImageLoader imageCache = null;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {

                // Uses the same asset folder that getPhotoPath prefixes.
                String photoPath = "Gallery212771/gallery_1019239_796455_212771/" + this.photoFiles[position];

                ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, photoPath);

                // The tag records which path this view is waiting for. On a cache hit the drawable
                // is applied at once and the tag cleared; on a miss the tag stays and the task
                // goes to loadDrawable.
                thumbnailHolder.thumbnail.setTag(photoPath);

                BitmapDrawable img = this.imageCache.loadDrawable(photoPath, task);

                if (img != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(img);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, as RecyclerView attaches the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Forces each thumbnail to the computed square size, forwards taps with the adapter
         * position, and builds the long-press menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener clickListener) {
                super(view);
                this.listener = clickListener;

                view.setOnClickListener(this);
                // The menu listener is installed only when at least one action is enabled, so
                // long-press does nothing otherwise.
                if (Gallery212771.wallpaperEnabled || Gallery212771.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);

                if (this.thumbnail != null) {
                    // The params type assumes the thumbnail's parent in index_grid_entry is a
                    // LinearLayout.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // May be NO_POSITION (-1) while layout is changing; it is passed to
                    // onItemClick unchanged.
                    int position = getAdapterPosition();
                    this.listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery212771.wallpaperEnabled) {
                    // The item id is the position and group 1 or 3 picks the action;
                    // onContextItemSelected decodes both.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery212771.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner, non-static class, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Changes not started through a direct write here leave the flag false and produce no
            // toast.
            if (Gallery212771.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery212771.this.wallpaperPending = false;
            }
        }
    }
}
