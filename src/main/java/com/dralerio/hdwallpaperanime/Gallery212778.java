/*
 * Shows a grid of photo thumbnails read from bundled assets and lets the user open a photo, set it
 * as the wallpaper, or share it from a long-press menu. onCreate sizes square thumbnails from the
 * display and hands them to PhotoAdapter, which builds asset paths from a string array and loads
 * them through ImageLoader. Each menu item carries the adapter position as its item id, and its
 * group id picks the action. The wallpaper action may first ask for storage permission and resume
 * in onRequestPermissionsResult through selectedPosition. setAsWallpaper either streams the asset
 * into WallpaperManager or exports a copy, registers it with MediaStore and offers an "attach
 * data" chooser, while a broadcast receiver reports success when wallpaperPending is set.
 */
package com.dralerio.hdwallpaperanime;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery212778 extends AndromoActivity implements ItemClickListener
{

    /**
     * Feature switches shared by every instance and the static view holder; they gate both which
     * menu entries appear and whether the handlers act.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads, so a change in device capability is not seen until the
     * process restarts.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
    /**
     * Shared across instances; used only to decide whether the "material" parent screen can be
     * navigated to.
     */
    private static AndromoActivity.NavigationHelper parentHelper = new AndromoActivity.NavigationHelper();

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery212778_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    /**
     * Feeds thumbnails to the RecyclerView: one item per entry of the index file array, each bound
     * to an ImageView sized to a fixed square.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private ImageLoader imageCache = null;
        /**
         * This array drives the thumbnails, while assetPath in the activity reads a different
         * array for export and sharing; the same position is used as an index into both.
         */
        int fileArrayId = R.array.Gallery212778_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private ItemClickListener clickListener;

        /**
         * thumbSize is the side length in pixels applied to every thumbnail, and clickListener
         * receives plain taps from each holder.
         */
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayId);

            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(root, thumbSize, clickListener);
        }

        /**
         * Builds the asset path for the position and asks the image cache for it; a cached
         * drawable is shown at once, otherwise the ImageLoadTask is handed over to fill the view
         * later.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            PhotoViewHolder photoViewHolder = null;

            if (holder == null)
                return;

            photoViewHolder = (PhotoViewHolder)holder;

            if (photoViewHolder == null || photoViewHolder.thumbnail == null)
                return;

            // Asset paths are relative to the assets root, so "x.jpg" becomes the gallery folder,
            // then the sub-folder, then "x.jpg".
            String photoFile = "Gallery212778/" + "gallery_1019239_796455_212778/" + photoFiles[position];
            ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, photoFile);

            // The path is set as the view's tag before the cache lookup and cleared only when a
            // cached drawable is applied on the spot, so a view still tagged has its image coming
            // from the task.
            photoViewHolder.thumbnail.setTag(photoFile);

            BitmapDrawable d = imageCache.loadDrawable(photoFile, task);
            if (d != null)
            {
                photoViewHolder.thumbnail.setImageDrawable(d);
                photoViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public int getItemCount()
        {
            return photoFiles.length;
        }

        /**
         * Holds the thumbnail view and turns taps into onItemClick calls and long presses into the
         * wallpaper and share context menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbSize, ItemClickListener clickListener) 
            {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                // With both features off no context menu listener is attached, so a long press
                // shows nothing.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                // When the layout has no thumbnail view, the holder stays unsized and
                // onBindViewHolder skips it.
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            }

            /**
             * The menu is built here but handled by the activity's onContextItemSelected, so the
             * position must travel in the menu item itself.
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
            {
                // The adapter position is stored as each item's id; group 1 means wallpaper and
                // group 3 means share, matching the switch in onContextItemSelected.
                final int adapterPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
            }

            /**
             * A tap forwards the current adapter position, which may be RecyclerView.NO_POSITION
             * if the item is being removed; onItemClick passes it on unchanged.
             */
            @Override
            public void onClick(View view)
            {
                if (clickListener != null)
                {
                    final int pos = getAdapterPosition();
                    clickListener.onItemClick(pos);
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

	@Override
	protected boolean isParentReachable()
	{
		// Reachability is delegated to the shared helper with the fixed "material" key.
		return parentHelper.isReachable(this, "material");
	}
    
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

 
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;

    int themeResId = -1;

    /**
     * Registers the wallpaper receiver, loads the theme id once, then sizes and attaches the photo
     * grid and loads an ad into the content layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy; the receiver stays active for the whole life of
        // the activity, not only while it is in the foreground.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperChangedReceiver, intentFilter);

        // -1 means the theme id has not been loaded yet.
        if (themeResId == -1)
        {
            themeResId = AppConfig.getThemeResId(this);
        }

		setToolbarTitle(R.string.Gallery212778_activity_title);	


        // Stays 0 when the layout has no recycler, in which case no adapter is created.
        int cols = 0;
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Thumbnails are a third of the shorter display side; for example, 1920x1080 gives
            // min(640, 360) = 360.
            int thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            cols = display.getWidth() / thumbSize;
            // Rounds the column count up, so the row is always filled. For example, 1920 / 360 is
            // 5 in integer maths but 5.33 as a double, so cols becomes 6; at 1080 / 360 = 3
            // exactly it stays 3.
            if (cols < (double)display.getWidth() / thumbSize)
                cols++;

            // Each cell is the width split evenly over the columns, for example 1920 / 6 = 320,
            // which is used as the thumbnail size rather than the 360 computed above.
            itemSize = display.getWidth() / cols;

            recyclerView.setHasFixedSize(true);

            // layoutMode is fixed at LAYOUT_MODE_GRID by its initializer, so the list branches are
            // taken only if that field is changed.
            switch (layoutMode)
            {
                case LAYOUT_MODE_LIST:
                {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case LAYOUT_MODE_GRID:
                {
                    layoutManager = new GridLayoutManager(this, cols);
                    break;
                }
                default:
                {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
             
            // Only the grid manager uses cols; the list layout ignores it.
            spanCount = cols;

		    photoAdapter = new PhotoAdapter(this, itemSize, this);

            // Spacing is added only for the grid layout, matching the manager chosen above.
            if (layoutMode == LAYOUT_MODE_GRID)
            {
                GridSpacingDecoration itemDecoration = new GridSpacingDecoration(this, 4.0f);
                recyclerView.addItemDecoration(itemDecoration);
            }
            
            recyclerView.setAdapter(photoAdapter);
        }


        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout);
    }

    /**
     * Created with the instance so it exists before onCreate registers it.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a wallpaper is written directly, so the receiver can tell this screen's
     * change from one made elsewhere; reset when the write fails or a success toast is shown.
     */
    private boolean wallpaperPending = false;

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Wallpaper changes that this screen did not start produce no toast, and the flag is
            // cleared so a later change is not reported twice.
            if (wallpaperPending)
            {
                Toast.makeText(context,  R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Must balance the registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
    }

    private int itemSize = 0;

    private int spanCount = 0;
    /**
     * Grid is the default; the two constants below select the layout manager and whether spacing
     * is added.
     */
    private int layoutMode = LAYOUT_MODE_GRID;
    private static final int LAYOUT_MODE_GRID = 1;
    private static final int LAYOUT_MODE_LIST = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Copies the asset at position into a public Pictures sub-folder under a name no existing file
     * uses, asks the media scanner to index it, and returns a file Uri for it. It returns null
     * when the position has no asset.
     */
    private Uri exportPhoto(int position, boolean wallpaper)
    {
        String sourceFile = assetPath(position);
        if (sourceFile == "")
            return null;

        Uri u = Uri.parse(sourceFile);
        if (u == null)
            return null;

        // For a wallpaper export the base name is replaced by "wallpaper" and only the asset's
        // extension is kept, so "sky.png" is saved as wallpaper.png, or wallpaper1.png if that
        // already exists.
        String fileName = u.getLastPathSegment();
        String name = fileName;
        String extension = ".jpg";

        int index = fileName.lastIndexOf(".");
        extension = fileName.substring(index);

        if (wallpaper)
        {
            if (fileName == null || "".equals(fileName))
            {
                name = "wallpaper";
                extension = ".jpg";
            }
            else
            {
                name = "wallpaper";
                index = fileName.lastIndexOf(".");
                extension = fileName.substring(index);
            }
        }
        else
        {
            if (fileName == null || "".equals(fileName))
            {
                name = "image";
                extension = ".jpg";
            }
        }
        
        // The public Pictures directory API is used from API 8 up; older systems build the same
        // folder path under the root of external storage.
        File externalStorageDirectory = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)   
            externalStorageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper 4K/HD");
        else
            externalStorageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper 4K/HD");

        // mkdirs creates any missing parent folders; its result is not checked, so a failure only
        // shows up later, when the copy fails.
        if (!externalStorageDirectory.exists())
            externalStorageDirectory.mkdirs();

        String directoryPath = externalStorageDirectory.getAbsolutePath();
        String imageUriString = null;
        // uniqueFileUri picks the first free name, so earlier exports are never overwritten.
        if (directoryPath != null)
            imageUriString = uniqueFileUri(directoryPath, name, extension);

        Uri exportedUri = (imageUriString != null) ? Uri.parse(imageUriString) : null;
        File exportedFile = (exportedUri != null) ? new File(exportedUri.getPath()) : null;

        // The scan broadcast is sent only after a successful copy, so the file shows up in
        // galleries.
        if (exportedFile != null)
        {
            AssetFileDescriptor assetFD = null;
            try
            {
				assetFD = getResources().getAssets().openFd(sourceFile);
                copyAssetToFile(assetFD, exportedFile);
                
                //Notify the MediaScanner service. 
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedUri));
            }
            catch (IOException ex)
            {
                // On failure the partial file is deleted and a toast is shown, but the Uri is
                // still returned to the caller.
                ex.printStackTrace();
                exportedFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        return exportedUri;
    }

    private static String uniqueFileUri(String basePath, String name, String extension)
    {
        int index = 0;
        String fileName = name + extension;
        String uri = null;

        File candidateFile = new File(basePath, fileName);

        while (candidateFile.exists() == true)
        {
            ++index;
            fileName = name + index + extension;
            candidateFile = new File(basePath, fileName);
        }

        if (candidateFile != null)
            uri = "file://" +  basePath + File.separator + fileName;

        return uri;
    }

    /**
     * Streams the asset into the file in 8 KB chunks; any read, write or close error is printed
     * and rethrown so that exportPhoto can clean up.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFD, File exportedFile) throws IOException 
    {
        InputStream is = null;
        OutputStream os = null;
        try
        {
            byte[] buffer = new byte[8192];
            int bytesRead;
            is = new BufferedInputStream(assetFD.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(exportedFile));

            while((bytesRead = is.read(buffer)) != -1) 
            {
                os.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            // Closing the output stream flushes its buffer, so a write error can first appear here
            // and is rethrown like the others.
            try
            {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a grid position to the asset path used for export and sharing; an empty array entry
     * yields an empty string, which every caller checks before use.
     */
    private String assetPath(int position)
    {
        Resources resources = getResources();
        String[] filenameArray;

        String file = "";
        String assetBase = "Gallery212778/";

        filenameArray = resources.getStringArray(R.array.Gallery212778_photo_files);

        String path = (!"".equals(filenameArray[position])) ? "gallery_1019239_796455_212778/" + filenameArray[position] : "";
        if (path != "")
        {
            file = assetBase + path;
        }

        return file;
    }

    /**
     * Sets the photo at position as the wallpaper. On pre-Gingerbread systems without chooser
     * support it writes the asset straight into WallpaperManager; otherwise it exports a copy and
     * lets the user pick a "set as" app.
     */
    private void setAsWallpaper(int position)
    {
        if (!wallpaperEnabled)
            return;

        String path = null;

        // The direct-write path below runs only when the API level is below 9 and
        // WallpaperSupport.useChooser() is false; every other case continues to the chooser code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser())
        {
            if (!wallpaperEnabled)
                return;
        }
        else
        {
            path = assetPath(position);
            if (path != "")
            {
                try
                {
                    // Raised before the write so that the ACTION_WALLPAPER_CHANGED broadcast the
                    // write triggers finds it set.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(path);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try
                    {
                        wallpaperManager.setStream(is);
                    }
                    finally
                    {
                        is.close();
                    }

                    getActivityTitleForAnalytics();

                    return;
                }
                catch (IOException ex)
                {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            return;
        }

        if (wallpaperEnabled)
        {
            path = assetPath(position);
            if (path != "")
            {
                // wallpaperEnabled is always true here, so the export is named "wallpaper" with
                // the asset's extension.
                Uri exportedUri = exportPhoto(position, wallpaperEnabled);
                final File file = new File(exportedUri.getPath());
                String filePath = file.getAbsolutePath();
                ContentResolver cr = getContentResolver();
                Uri mediaUri = null;
                // Looks up an existing MediaStore row whose DATA column equals the exported path;
                // a hit reuses its id, so repeated exports of the same file share one content Uri.
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
                if (cursor != null && cursor.moveToFirst())
                {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    mediaUri = Uri.withAppendedPath(baseUri, "" + id);
                }
                else
                {
                    // When the scanner has not indexed the file yet, a row is inserted by hand so
                    // that a content Uri can still be handed out.
                    if (file.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        mediaUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                if (cursor != null)
                    cursor.close();

                if (mediaUri != null)
                {
                    // ACTION_ATTACH_DATA with an image type lets the user pick any app that can
                    // use the image, such as the system wallpaper setter; the grant flags allow
                    // that app to open the content Uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started with NEW_TASK, so the picked app opens outside this
                    // activity's task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try
                    {
                        this.startActivity(chooser);
                        return;
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        // No app handles "set as"; fall back to the cropper or set the wallpaper directly
                        if (WallpaperSupport.hasFallback())
                        {
                            // When no app handles the intent, WallpaperSupport's fallback is
                            // preferred over writing the asset directly.
                            WallpaperSupport.showFallback(this);
                            return;
                        }

                        try
                        {
                            if (path != "")
                            {
                                try
                                {
                                    // Same direct write as the pre-Gingerbread branch, used only
                                    // when neither a chooser target nor a fallback exists.
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(path);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    try
                                    {
                                        wallpaperManager.setStream(is);
                                    }
                                    finally
                                    {
                                        is.close();
                                    }

                                    getActivityTitleForAnalytics();

                                    return;
                                }
                                catch (IOException ioEx)
                                {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                        catch (NullPointerException npe)
                        {
                            //noop
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code for the storage permission needed by the wallpaper export;
     * onRequestPermissionsResult matches on it.
     */
    private static final int PERMISSION_REQUEST_WALLPAPER = 2;

    /**
     * Set before showing the rationale dialog, because the dialog's click listener reads it later,
     * when the request is made.
     */
    int requestCode;
    /**
     * The position waiting on the permission result; only one request is remembered at a time, so
     * a newer request replaces it.
     */
    private int selectedPosition;

    /**
     * Resumes a pending wallpaper request after the user answers the storage prompt; a denial or
     * an empty result simply drops it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_WALLPAPER:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(selectedPosition);
                }
            }
            break;

            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Handles the context menu built by PhotoViewHolder: the item id is the grid position and the
     * group id chooses wallpaper (1), no action (2) or share (3).
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        final int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION)
        {
            switch (item.getGroupId())
            {
                case 1:
                {
                    if (wallpaperEnabled)
                    {
                        requestCode = PERMISSION_REQUEST_WALLPAPER;
                        selectedPosition = position;
                        // The wallpaper path writes a copy to shared storage, so write permission
                        // is checked first; when it is already granted the wallpaper is set at
                        // once.
                        int permissionCheckExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheckExternal != PackageManager.PERMISSION_GRANTED)
                        {
                            // When the system wants a rationale, the request is made only if the
                            // user accepts the explanation dialog; cancel leaves the request
                            // unsent.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int buttonId)
                                    {
                                        switch (buttonId)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                            {
                                                ActivityCompat.requestPermissions(Gallery212778.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                                break;
                                            }
                                            case DialogInterface.BUTTON_NEGATIVE:
                                            {
                                                break;
                                            }
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, buttonClickListener).setNegativeButton(android.R.string.cancel, buttonClickListener).create().show();
                                return true;
                            }
                            else
                            {
                                // Without a rationale the request goes out at once, and the result
                                // arrives in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(Gallery212778.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WALLPAPER);

                                return true;
                            }
                        }
                        else
                        {
                            setAsWallpaper(position);
                        }
                    }
                    return true;
                }

                // Group 2 is not added by the menu builder and is consumed without action.
                case 2:
                {
                    return true;
                }

                // Shares the raw asset through a content Uri built from the file provider
                // authority and the asset path, without copying it to storage first; an empty path
                // shares nothing.
                case 3:
                {
                    Intent intent = null;
				    if (shareEnabled)
				    {
				        intent = new Intent(Intent.ACTION_SEND);
				        // The MIME type is always image/jpeg, whatever the asset's extension.
				        intent.setType("image/jpeg");
				        String path = assetPath(position);
				        if (path != "")
				        {
				            Uri uri = Uri.parse("content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/" + path);
				            intent.putExtra(Intent.EXTRA_STREAM, uri);
				            CharSequence title = getString(R.string.share_using);
				            intent = Intent.createChooser(intent, title);
				        }
				        else
				        {
				            intent = null;
				        }
				    }
				    else
				    {
				        intent = null;
				    }

				    if (intent != null)
				    {
				        startActivity(intent);
				        return true;
				    }
                    return true;
                }

                default:
                {
                    return super.onContextItemSelected(item);
                }
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Opens the detail screen for the tapped photo, passing its position as "index_position".
     */
    @Override
    public void onItemClick(int position)
    {
        Intent activityIntent = null;

        try
        {
            // The target class is looked up by name at run time, so if it is absent the click is
            // silently ignored instead of failing.
            Class<?> targetClass = Class.forName("com.dralerio.hdwallpaperanime.Gallery212778_Content");
            if (targetClass != null)
            {
                activityIntent = new Intent(this, targetClass);

                // CLEAR_TOP removes any activities above an existing instance of the detail
                // screen, so repeated taps do not stack copies of it.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    
                activityIntent.putExtra("index_position", position); 

                ActivityLauncher.launch(this, activityIntent);
            }
        }
        catch (ClassNotFoundException ex)
        {
            // content activity not available; ignore the click
        }
    }
}
