package com.dralerio.hdwallpaperanime;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * This screen shows the gallery's asset photos in a grid. A tap opens the detail screen at that
 * position, and a long press offers set-as-wallpaper and share.
 */
public class Gallery212738 extends AndromoActivity implements ItemClickListener {
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;

    int permissionRequestCode;
    private int selectedPosition;

    /**
     * This is evaluated once, when the class loads, and is shared by all instances.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperUnsupported();
    private static boolean canShare = true;
    private boolean wallpaperChangePending = false;

    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    private static AndromoActivity.NavigationHelper parentChecker = new AndromoActivity.NavigationHelper();

    // Shows a confirmation once the wallpaper set by this screen has been applied.
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change started by this screen's setStream call shows the toast. Clearing the
            // flag keeps later wallpaper changes made by other apps silent.
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, 1).show();
                wallpaperChangePending = false;
            }
        }
    }

    private final BroadcastReceiver changeReceiver = new WallpaperChangeReceiver();

    private Uri copyPhotoToPictures(int i, boolean z) {
        Uri uri = null;
        File fileExternalStoragePublicDirectory;
        File file = null;
        String photoPath = getPhotoPath(i);
        if (photoPath != "") {
            Uri parse = Uri.parse(photoPath);
            if (parse != null) {
                String lastPathSegment = parse.getLastPathSegment();
                String substring = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String str;
                if (z) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        str = "wallpaper";
                        substring = ".jpg";
                    } else {
                        substring = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        str = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    str = "image";
                    substring = ".jpg";
                } else {
                    str = lastPathSegment;
                }
                // getExternalStoragePublicDirectory exists only from API 8. Earlier versions build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= 8) {
                    fileExternalStoragePublicDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper 4K/HD");
                } else {
                    fileExternalStoragePublicDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper 4K/HD");
                }
                if (!fileExternalStoragePublicDirectory.exists()) {
                    fileExternalStoragePublicDirectory.mkdirs();
                }
                String buildUniqueFileUri = fileExternalStoragePublicDirectory.getAbsolutePath();
                if (buildUniqueFileUri != null) {
                    buildUniqueFileUri = buildUniqueFileUri(buildUniqueFileUri, str, substring);
                } else {
                    buildUniqueFileUri = null;
                }
                Uri parse2 = buildUniqueFileUri != null ? Uri.parse(buildUniqueFileUri) : null;
                if (parse2 != null) {
                    file = new File(parse2.getPath());
                }
                // An IOException from the copy removes the partial file and shows the failure
                // toast, and the uri is still returned. applyWallpaper therefore checks
                // file.exists() before inserting a MediaStore row.
                if (file != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                        // The scan makes the copy appear in galleries and gives it the MediaStore
                        // row that applyWallpaper queries.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", parse2));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                    }
                    uri = parse2;
                } else {
                    return parse2;
                }
            }
        }
        return uri;
    }

    private static String buildUniqueFileUri(String str, String str2, String str3) {
        String str4 = str2 + str3;
        File file = new File(str, str4);
        int i = 0;
        while (file.exists()) {
            i++;
            str4 = str2 + i + str3;
            file = new File(str, str4);
        }
        return "file://" + str + File.separator + str4;
    }

    /**
     * The asset is streamed through an 8 KB buffer, and both streams are closed in finally. Read,
     * write and close errors are logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] bArr = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                outputStream.write(bArr, 0, read);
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
                    outputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    int configValue = -1;

    /**
     * This maps a position to its asset path under the gallery folder. An empty array entry gives
     * "", which callers treat as "no photo".
     */
    private String getPhotoPath(int i) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery212738_photo_files);
        return !"".equals(stringArray[i]) ? "Gallery212738/gallery_1019239_796455_212738/" + stringArray[i] : "";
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
     * With SDK 9 or later, or when a chooser is used, the photo is copied to Pictures and offered
     * through ATTACH_DATA. The system then lets the user choose the app that sets it. If no such
     * app exists, the fallback runs or the asset is written straight to WallpaperManager. Older
     * SDKs always take the direct path.
     */
    private void applyWallpaper(int i) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= 9 || WallpaperSupport.useChooser()) {
                if (canSetWallpaper) {
                    String photoPath = getPhotoPath(i);
                    if (photoPath != "") {
                        Uri copyPhotoToPictures = copyPhotoToPictures(i, canSetWallpaper);
                        File file = new File(copyPhotoToPictures.getPath());
                        String absolutePath = file.getAbsolutePath();
                        // The chooser is given a MediaStore content uri, not the file uri. The
                        // file is looked up by its path, and a row is inserted if the scanner has
                        // not indexed it yet.
                        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                        if (query != null && query.moveToFirst()) {
                            int i2 = query.getInt(query.getColumnIndex("_id"));
                            copyPhotoToPictures = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i2));
                        } else if (file.exists()) {
                            ContentValues obj = new ContentValues();
                            obj.put("_data", absolutePath);
                            copyPhotoToPictures = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, obj);
                        } else {
                            copyPhotoToPictures = null;
                        }
                        if (query != null) {
                            query.close();
                        }
                        if (copyPhotoToPictures != null) {
                            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                            intent.setDataAndType(copyPhotoToPictures, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // 3 is FLAG_GRANT_READ_URI_PERMISSION |
                            // FLAG_GRANT_WRITE_URI_PERMISSION, so the receiving app can open the
                            // uri.
                            intent.addFlags(3);
                            Intent createChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                            createChooser.addFlags(268435456);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(createChooser);
                                return;
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.showFallback(this);
                                    return;
                                }
                                try {
                                    if (photoPath != "") {
                                        try {
                                            // The flag is raised before setStream because the
                                            // WALLPAPER_CHANGED broadcast this triggers is what
                                            // shows the success toast. It is lowered again on
                                            // failure.
                                            wallpaperChangePending = true;
                                            InputStream open = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(open);
                                            } finally {
                                                open.close();
                                            }
                                            getActivityTitleForAnalytics();
                                            return;
                                        } catch (IOException e2) {
                                            wallpaperChangePending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                                            return;
                                        }
                                    }
                                    return;
                                } catch (NullPointerException e3) {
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
            String photoPath2 = getPhotoPath(i);
            if (photoPath2 != "") {
                try {
                    wallpaperChangePending = true;
                    InputStream open2 = getResources().getAssets().open(photoPath2);
                    try {
                        WallpaperManager.getInstance(this).setStream(open2);
                    } finally {
                        open2.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e4) {
                    wallpaperChangePending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Request code 2 is the storage request made for setting a wallpaper. The position was
        // saved in selectedPosition before asking. A result of 0 is PERMISSION_GRANTED, and a
        // denial does nothing.
        if (i != 2) {
            super.onRequestPermissionsResult(i, strArr, iArr);
        } else if (iArr.length > 0 && iArr[0] == 0) {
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
    public final void onItemClick(int i) {
        try {
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP. If the detail class cannot be found, the tap
            // does nothing.
            Intent intent = new Intent(this, Class.forName("com.dralerio.hdwallpaperanime.Gallery212738_Content"));
            intent.addFlags(67108864);
            intent.putExtra("index_position", i);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    private int lastIndex = -1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // The receiver is registered in onCreate and unregistered in onDestroy; the two must stay
        // paired.
        registerReceiver(changeReceiver, intentFilter);
        if (configValue == -1) {
            configValue = AppConfig.getThemeResId(this);
        }
        setToolbarTitle(R.string.Gallery212738_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Thumbnail size starts at a third of the shorter screen side; the column count is
            // rounded up so no cell is wider than that, then the size is stretched to fill the
            // width. At 1920x1080: min(640, 360) = 360, 1920/360 = 5 is below 5.33 so it becomes
            // 6, and the size becomes 1920/6 = 320.
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            thumbnailSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            spanCount = defaultDisplay.getWidth() / thumbnailSize;
            if (((double) spanCount) < ((double) defaultDisplay.getWidth()) / ((double) thumbnailSize)) {
                spanCount++;
            }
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
            // Spacing is added only for the grid layout, which is the layout while layoutType
            // stays 1.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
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
        int itemId = menuItem.getItemId();
        if (itemId == -1) {
            return super.onContextItemSelected(menuItem);
        }
        Intent createChooser;
        String photoPath;
        switch (menuItem.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    permissionRequestCode = 2;
                    selectedPosition = itemId;
                    // Write permission is needed because applyWallpaper copies the photo into
                    // public external storage first.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                        applyWallpaper(selectedPosition);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        String string = getString(R.string.file_save_permission_request);
                        // One listener serves both buttons, and only the positive button (-1)
                        // requests the permission.
                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                if (i == -1) {
                                    ActivityCompat.requestPermissions(Gallery212738.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                }
                            }
                        };
                        new AlertDialog.Builder(this).setMessage(string).setPositiveButton(android.R.string.ok, dialogListener).setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                    }
                    return true;
                }
                break;
            case 2:
                break;
            case 3:
                if (canShare) {
                    if (canShare) {
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("image/jpeg");
                        photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            // Sharing hands out a content uri built from the asset path, so no
                            // copy is written and no storage permission is asked for. The MIME
                            // type is always image/jpeg.
                            shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/" + photoPath));
                            createChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            createChooser = null;
                        }
                    } else {
                        createChooser = null;
                    }
                    if (createChooser != null) {
                        startActivity(createChooser);
                        return true;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        /**
         * Thumbnails come from photo_index_files, while full images come from photo_files through
         * getPhotoPath. Adapter positions are used as indexes into both arrays, so the two must
         * stay the same length and order.
         */
        int photoFilesArrayId = R.array.Gallery212738_photo_index_files;
        private final LayoutInflater inflater;
        private ItemClickListener itemClickListener;
        String[] photoFiles;
        Resources resources;
        private int thumbnailSize;

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener listener;
            ImageView thumbnail = null;

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            }

            public PhotoViewHolder(View view, int i, ItemClickListener itemClickListener) {
                super(view);
                listener = itemClickListener;
                view.setOnClickListener(this);
                // A long-press menu is attached only when at least one action is enabled.
                if (Gallery212738.canSetWallpaper || Gallery212738.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(i, i));
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // A holder with no adapter position yields -1 as the menu item id.
                // onContextItemSelected hands an id of -1 to super.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery212738.canSetWallpaper) {
                    // The group id carries the action (1 = wallpaper, 3 = share) and the item id
                    // carries the position. onContextItemSelected switches on the same pair.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery212738.canShare) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int i, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            thumbnailSize = i;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String str = "Gallery212738/gallery_1019239_796455_212738/" + photoFiles[i];
                ImageLoadTask imageLoadTask = new ImageLoadTask(photoViewHolder.thumbnail, str);
                // The tag records the path this view is waiting for. It is cleared when a drawable
                // is returned at once, because nothing remains pending.
                photoViewHolder.thumbnail.setTag(str);
                BitmapDrawable drawable = imageLoader.loadDrawable(str, imageLoadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), thumbnailSize, itemClickListener);
        }
    }
}
