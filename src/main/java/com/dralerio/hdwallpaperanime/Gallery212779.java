/*
 * Shows the app's bundled photo assets as a grid of thumbnails, opens a detail screen on tap, and
 * offers "set as wallpaper" and "share" from a long-press context menu. The wallpaper path runs
 * from onContextItemSelected through a storage-permission check (possibly a rationale dialog, then
 * onRequestPermissionsResult with code 2) into setAsWallpaper. setAsWallpaper copies the asset to
 * public storage with copyPhotoToStorage, resolves a MediaStore content Uri and launches an
 * attach-data chooser, falling back to WallpaperManager when no activity can handle it. The
 * wallpaperPending flag is shared with WallpaperChangeReceiver, which onCreate registers and
 * onDestroy unregisters, so a success toast appears only for wallpaper changes this screen
 * started. The adapter reads the photo_index_files array while getPhotoPath reads photo_files, and
 * both are indexed by the same position.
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

public class Gallery212779 extends AndromoActivity implements ItemClickListener{
	/**
	 * -1 means the theme is not resolved yet; onCreate fills it from AppConfig only while it still
	 * holds -1.
	 */
	int themeResId = -1;

	/*
	 * PhotoIndexActivity Settings
	 */
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter adapter;
	/**
	 * Derived from the display size in onCreate together with columnCount, and handed to the
	 * adapter for square thumbnails.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	private static final int USE_GRID_LAYOUT = 1;

	private int detailRequestCode = -1;

	/**
	 * Chooses between a GridLayoutManager with spacing decoration and a plain LinearLayoutManager
	 * when onCreate builds the list.
	 */
	private int layoutType = USE_GRID_LAYOUT;

	// Context menu feature flags
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();
	/**
	 * These flags are static so the static nested ThumbnailViewHolder can read them when it
	 * decides whether to attach a context menu and which entries to add.
	 */
	private static boolean shareEnabled = true;

	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	/**
	 * Set to 2 just before a permission request; onRequestPermissionsResult matches that value.
	 * selectedPosition keeps the chosen photo across the permission prompt.
	 */
	int permissionRequestCode;
	private int selectedPosition;
	/**
	 * Set to true right before WallpaperManager.setStream and reset on failure or by the receiver
	 * once it has shown its toast.
	 */
	private boolean wallpaperPending = false;
	private final WallpaperChangeReceiver wallpaperChangeReceiver = new Gallery212779.WallpaperChangeReceiver();

	private Uri copyPhotoToStorage(int pos , boolean wallpaper) {
		// Get resource path
		String assetFile = getPhotoPath(pos);
		if (assetFile == "") {
			return null;
		}

		Uri assetUri = null;
		File outFile = null;
		Uri outputUri = null;

		assetUri = Uri.parse(assetFile);
		// get destination file
		if (assetUri == null) {
			return null;
		}

		String fileName = assetUri.getLastPathSegment();
		// The extension is taken from the last dot onward, dot included, e.g. "cat.jpg" gives
		// ".jpg".
		String fileExtension = fileName.substring(fileName.lastIndexOf("."));
		File outputDirectory = null;
		String outputUriPath = null;

		if (wallpaper) {
			if (fileName != null && !"".equals(fileName)) {
				fileExtension = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			} else {
				fileName = "wallpaper";
				fileExtension = ".jpg";
			}
		} else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				fileExtension = ".jpg";
			}
		}
		// getExternalStoragePublicDirectory exists only from Froyo on, so older versions build the
		// same Pictures path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			outputDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper 4K/HD");
		} else {
			outputDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper 4K/HD");
		}

		// Creates the folder and any missing parents before the first copy into it.
		if(!outputDirectory.exists()){
			outputDirectory.mkdirs();
		}
		outputUriPath = outputDirectory.getAbsolutePath();

		if (outputUriPath != null) {
			outputUriPath = buildUniqueFileUri(outputUriPath, fileName, fileExtension);
		}

		if (outputUriPath != null) {
			outputUri = Uri.parse(outputUriPath);
		}

		if (outputUri != null) {
			outFile = new File(outputUri.getPath());
		}

		if (outFile != null) {
			try {
				// Any IOException from opening the asset descriptor or copying it lands in the
				// catch below, which removes the incomplete output file.
				final AssetFileDescriptor afdInput = getResources().getAssets().openFd(assetFile);
				copyStream(afdInput, outFile);
				// Having the scanner index the new file is what later lets setAsWallpaper find it
				// through a MediaStore query on its path.
				Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
				sendBroadcast(mediaScannerIntent);
			} catch (IOException e) {
				e.printStackTrace();
				outFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
		return outputUri;
	}

	private static String buildUniqueFileUri(String directoryUri, String filename, String extension) {
		// Create uri for new file.  If file already exists, append a number to the file name.
		int index = 0;
		String baseName = filename;
		String newName = baseName + extension;
		File newFile = new File(directoryUri, newName);
		while (newFile.exists()) {
			index++;
			newName = baseName + index + extension;
			newFile = new File(directoryUri, newName);
		}
		return "file://" + directoryUri + File.separator + newName;
	}

	/**
	 * Copies the asset in 8 KB chunks through buffered streams and closes both streams in the
	 * finally block. An IOException from copying or closing is printed and rethrown, so
	 * copyPhotoToStorage can clean up.
	 */
	private static void copyStream(AssetFileDescriptor afdInput, File outFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(afdInput.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
			int l;
			// read returns -1 at end of stream; writing only l bytes matters because the last
			// chunk is usually shorter than the buffer.
			while ((l = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, l);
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
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a list position to an asset path by prefixing the gallery asset folder to the entry in
	 * photo_files. An empty entry gives "". pos must lie within the array or the lookup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int pos) {
		// Retrieve the photo file names
		String[] photoIndex = getResources().getStringArray(R.array.Gallery212779_photo_files);

		// Get the photo path for the given position
		String assetPath = photoIndex[(pos)];
		if (!"".equals(assetPath)) {
			assetPath = "Gallery212779/gallery_1019239_796455_212779" + "/" + assetPath;
			return assetPath;
		}

		return "";
	}

	/**
	 * From Gingerbread on, or when WallpaperSupport asks for a chooser, the photo is copied to
	 * storage, given a MediaStore content Uri and offered to other apps through an
	 * ACTION_ATTACH_DATA chooser. Older devices stream the asset straight into WallpaperManager.
	 */
	private void setAsWallpaper(int pos) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
				if (wallpaperEnabled) {
					String assetUri = getPhotoPath(pos);
					if (assetUri == "") {
						return;
					}
					Uri imageUri = copyPhotoToStorage(pos, wallpaperEnabled);
					File imageFile = new File(imageUri.getPath());

					String filePath = imageFile.getAbsolutePath();
					ContentResolver cr = getContentResolver();
					Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.Images.Media._ID},
						MediaStore.Images.Media.DATA + "=? ",
						new String[]{filePath}, null);
					if (cur != null && cur.moveToFirst()) {
						int id = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
						imageUri = Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(id));
					} else if (imageFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					} else {
						imageUri = null;
					}
					if (cur != null) {
						cur.close();
					}
					if (imageUri != null) {
						Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
						attach.setDataAndType(imageUri, "image/*");
						attach.putExtra("mimeType", "image/*");
						// The receiving app needs these grants to open the content Uri, which
						// belongs to this app's MediaStore entry.
						attach.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(attach, Gallery212779.this.getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chosen app start in its own task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							if (WallpaperSupport.hasFallback()) {
								WallpaperSupport.showFallback(this);
							} else {
								// fall back to API wallpaper manager
								try {
									if (assetUri != "") {
										try {
											// The flag is set before setStream so that the
											// ACTION_WALLPAPER_CHANGED broadcast this triggers
											// finds it true and shows the success toast.
											wallpaperPending = true;
											InputStream is = getResources().getAssets().open(assetUri);
											try {
												WallpaperManager.getInstance(this).setStream(is);
											} finally {
												is.close();
											}
											getActivityTitleForAnalytics();
										} catch (IOException ex) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
									// do nothing
								}
							}
						}
					}
				}
			} else {
				// This path skips the storage copy and MediaStore and sets the wallpaper directly
				// from the asset stream.
				String assetUri = getPhotoPath(pos);
				if (assetUri == "") {
					return;
				}
				try {
					wallpaperPending = true;
					InputStream is = getResources().getAssets().open(assetUri);
					try {
						WallpaperManager.getInstance(this).setStream(is);
					} finally {
						is.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * @return True if the toolbar is enabled
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * @return True if the parent icon should be enabled
	 */
	@Override
	protected boolean isParentReachable() {
		return Gallery212779.navigationHelper.isReachable(this, "material");
	}

	/**
	 * @return Array of strings which contains the qualified name of parent classes
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * @return Whether this activity handles the custom window color
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Opens the detail activity for the given index position.
	 * @param position index of the selected photo
	 */
	@Override
	public final void onItemClick(int position) {
		try {
			// The detail class is resolved by name at run time; if it cannot be found, a tap does
			// nothing.
			Class<?> detailActivity =  Class.forName(
			"com.dralerio.hdwallpaperanime.Gallery212779_Content");
			Intent detailIntent = new Intent(this, detailActivity);
			// If the detail activity is already in the task, CLEAR_TOP finishes the activities
			// above it instead of stacking another copy.
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The detail screen reads the tapped position from the "index_position" extra.
			detailIntent.putExtra("index_position", position);

			ActivityLauncher.launch(this, detailIntent);
		} catch (ClassNotFoundException ex) {
			// Detail activity not available
		}
}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Wallpaper changed?
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver must stay registered for the activity's lifetime because onDestroy
		// unregisters it; unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		registerReceiver(wallpaperChangeReceiver, intentFilter);

		// Resolve the theme
		if (themeResId == -1) {
			themeResId = AppConfig.getThemeResId(this);
		}

		// Set toolbar title dynamically
		setToolbarTitle(R.string.Gallery212779_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// build layout
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The thumbnail side starts as a third of the shorter screen side. Example with a
			// 1000x1920 display: min(333, 640) = 333, 1000 / 333 = 3 columns, 3 < 3.003 bumps this
			// to 4, and the final size is 1000 / 4 = 250. With a 1080-wide display this gives 3
			// columns of 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			// Rounds the column count up when the width is not an exact multiple, so the columns
			// never leave a gap wider than one thumbnail.
			if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
				columnCount++;
			}
			// Recomputes the size so columnCount thumbnails fill the width, short of
			// integer-division remainder.
			thumbnailSize = display.getWidth() / columnCount;

			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			// choose the layout manager
			switch (layoutType) {
				case USE_GRID_LAYOUT:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter and provide a reference to the Adapter.
			adapter = new ThumbnailAdapter(this, thumbnailSize, this);
			if (layoutType == USE_GRID_LAYOUT) {
				int spacing = 4;
				RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, spacing);
				recyclerView.addItemDecoration(itemDecoration);
			}
			recyclerView.setAdapter(adapter);
		}

		// onDelayedAdLoad makes the same call into the same contentAdLayout view.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void onStart() {
		super.onStart();	}

	@Override
	protected void onResume() {
		super.onResume();	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected void onPause() {
		super.onPause();	}

	@Override
	protected void onStop() {
		super.onStop();	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery212779_activity_title);
	}

	// Shows a confirmation when a requested wallpaper change is broadcast
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Wallpaper changes this activity did not start leave wallpaperPending false and get
			// no toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;

			// Code 2 is the value onContextItemSelected stores in permissionRequestCode. On grant
			// the wallpaper flow is retried for the saved selectedPosition; denial or an empty
			// result does nothing.
			case 2:
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}
				break;
		}
	}


	/*
	 * Toolbar menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	/**
	 * Supplies one cell per entry of photo_index_files. Each bind asks the shared ImageLoader for
	 * the thumbnail at its asset path, and the holder sizes each cell to the thumbnailSize
	 * computed by the activity.
	 */
	public static final class ThumbnailAdapter extends RecyclerView.Adapter {
		int photoFilesResId = R.array.Gallery212779_photo_index_files;
		String[] photoFiles;
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private ItemClickListener clickListener;
		Resources resources;
		private ImageLoader imageLoader = null;

		public ThumbnailAdapter(Context context, int thumbnailSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesResId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
			if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null) {
				String fileUri = "Gallery212779/gallery_1019239_796455_212779" + "/" + photoFiles[position];
				ImageLoadTask task = new ImageLoadTask(thumbnailViewHolder.thumbnail, fileUri);
				// The view's tag holds the requested path before loading and is cleared only when
				// loadDrawable returns a drawable at once. A non-null tag therefore marks a load
				// that was handed to the task.
				thumbnailViewHolder.thumbnail.setTag(fileUri);
				BitmapDrawable drawable = imageLoader.loadDrawable(fileUri, task);
				if (drawable != null) {
					thumbnailViewHolder.thumbnail.setImageDrawable(drawable);
					thumbnailViewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Makes each cell a square of thumbnailSize, forwards taps to the listener with the
		 * adapter position, and builds the context menu when either feature flag is on.
		 */
		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public ThumbnailViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail =itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(lp);
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					clickListener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// Each menu entry carries the photo position as its item id and the action as its
				// group id (1 wallpaper, 3 share); onContextItemSelected decodes both.
				int pos = getAdapterPosition();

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

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by onCreateContextMenu;
		// RecyclerView.NO_POSITION means the holder had no position and is passed to the
		// superclass.
		int pos = item.getItemId();
		if (pos != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						// Both values are stored before any permission prompt so
						// onRequestPermissionsResult can resume with the same position and code.
						permissionRequestCode = 2;
						selectedPosition = pos;
						// check if permission is required
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// provide rationale if appropriate
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								// Only the positive button requests the permission, with the same
								// request code; cancel just closes the dialog.
								DialogInterface.OnClickListener listener  = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										switch(which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery212779.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
										}
									}
								};
								AlertDialog alertDialog = new AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener).create();
								alertDialog.show();
							} else {
								// no explanation, just request permission
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							}
						} else {
							setAsWallpaper(pos);
						}
					}
					return true;

				// Group 2 is consumed without any action.
				case 2:
					return true;

				case 3:
					if (shareEnabled) {
						Intent shareIntent = null;
						if (shareEnabled) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String assetUri = getPhotoPath(pos);
							if (assetUri != "") {
								// Sharing needs no copy: the asset path is appended to the content
								// Uri of the app's FileAssetProvider, and the send intent is
								// wrapped in a chooser.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/" + assetUri));
								shareIntent = Intent.createChooser(shareIntent, Gallery212779.this.getString(R.string.share_using));
							} else {
								shareIntent = null;
							}
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
							return true;
						}
					}
					return true;

				default:
					return super.onContextItemSelected(item);
			}
		}

		return super.onContextItemSelected(item);
	}
}
