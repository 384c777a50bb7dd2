/*
 * Shows the photos bundled as app assets in a grid sized to the display, and lets the user open
 * one in a detail screen, set it as wallpaper, or share it from a long-press menu. onCreate
 * computes the cell size and column count, builds a PhotoAdapter that gets thumbnails through
 * ImageLoader, and registers a receiver for wallpaper-change broadcasts. The context menu stores
 * the adapter position as the menu item id and the action as the group id, and
 * onContextItemSelected reads both back. Setting a wallpaper may wait on a storage permission
 * request, with the position kept in pendingPosition. waitingForWallpaper is shared with the
 * receiver so it can confirm a wallpaper this screen applied.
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

public class Gallery212843 extends AndromoActivity implements ItemClickListener {
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	/**
	 * Evaluated once when the class loads. It controls both whether the wallpaper menu entry is
	 * added and whether setWallpaper does anything.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

	/**
	 * Nothing in this class reassigns it, so the share entry is always offered.
	 */
	private static boolean shareEnabled = true;

	/**
	 * Position saved before a permission request, so onRequestPermissionsResult can call
	 * setWallpaper with it once the user answers.
	 */
	private int pendingPosition;
	/**
	 * Set to 2 before requesting the permission; it must match the case 2 branch in
	 * onRequestPermissionsResult, or a grant is ignored.
	 */
	int permissionRequestCode;

	/**
	 * -1 means not loaded yet; onCreate fills it from AppConfig.
	 */
	int themeResId = -1;
	private int selectedIndex = -1;
	/**
	 * Set true just before a wallpaper stream is applied directly and cleared on failure or by
	 * WallpaperChangedReceiver, so only wallpapers set from here produce the success toast.
	 */
	private boolean waitingForWallpaper = false;

	// Helper used to decide whether the parent activity can be reached
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired for the
	 * activity's lifetime.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	/**
	 * Both stay 0 until onCreate finds the recycler and computes them from the display size.
	 */
	private int itemSize = 0;
	private int columnCount = 0;
	private static final int GRID_LAYOUT = 1;
	private static final int LIST_LAYOUT = 0;
	/**
	 * Chooses the layout manager in onCreate and whether the grid spacing decoration is added.
	 */
	private static final int LAYOUT_TYPE = GRID_LAYOUT;

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered early so the receiver is in place before any wallpaper action can run.
		registerReceiver(wallpaperReceiver, filter);

		// -1 marks the theme id as not yet loaded.
		if (themeResId == -1)
			themeResId = AppConfig.getThemeResId(this);

		setToolbarTitle(R.string.Gallery212843_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			/**
			 * The colums are automatically put by size of the display.
			 * The itemSize must be calculated thus:
			 * 1, find the smallest side (width/height) of the display and divide that by a number to get the base size of items.
			 * 2, divide the display's width by the base of items to get the perfect column length.
			 * 3, if column length is smaller than display size / base item size, add by 1.
			 * 4, recalculate the base size of items by dividing !this time! display's width by the perfect column length
			 */
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Example for a 1000x1800 display: min(333, 600) gives 333; 1000/333 is 3 columns, but
			// 1000/333.0 is about 3.003, so the count rises to 4 and itemSize becomes 1000/4 =
			// 250. For 1080x1920 the division is exact: 3 columns of 360.
			itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth() / itemSize;
			// The cast makes this a floating-point division, so any remainder left by the integer
			// division adds one column.
			if(columnCount < (double) display.getWidth() / itemSize) columnCount += 1;
			// Recomputed from the final column count so the columns fill the width, up to integer
			// rounding.
			itemSize = display.getWidth() / columnCount;

			// Valid because the item count comes from a fixed resource array and never changes
			// while the screen is shown.
			recyclerView.setHasFixedSize(true);

			switch (LAYOUT_TYPE) {
				case LIST_LAYOUT:
					layoutManager = new LinearLayoutManager(this);
					break;
				case GRID_LAYOUT:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// The activity itself is the click listener, so item taps arrive at onItemClick.
			adapter = new PhotoAdapter(this, itemSize, this);
			if (LAYOUT_TYPE == GRID_LAYOUT)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			recyclerView.setAdapter(adapter);
		}

		// onDelayedAdLoad repeats this same call into the same container.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }
	@Override
	protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery212843_activity_title); }
	@Override
	protected String getActivityTypeForAnalytics() { return "Photo Index"; }

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	protected boolean isDetailActivity() { return false; }

	@Override
	protected boolean isParentReachable() {
		// Reachability of the parent screen is decided by the shared static helper with a fixed
		// key.
		return navigationHelper.isReachable(this, "material");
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
	protected void onPause() {
		super.onPause();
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

	/**
	 * One item per entry of the photo index array; each cell is a square thumbnail of
	 * thumbnailSize pixels.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private ItemClickListener clickListener;

		private ImageLoader imageLoader = null;
		int photoFilesResId = R.array.Gallery212843_photo_index_files;
		Resources resources;
		String[] photoNames;

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener clickListener)
        {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);

			resources = context.getResources();
			// Read once here; getItemCount and onBindViewHolder both index this array.
			photoNames = resources.getStringArray(photoFilesResId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;

				itemView.setOnClickListener(this);

				// The context menu listener is attached only when at least one of its two actions
				// is enabled, so an empty menu is never built.
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// May be RecyclerView.NO_POSITION (-1) while the item is being changed; it is
					// forwarded as is.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null && holder.thumbnail != null) {
				// The asset path is a fixed folder under assets plus the file name at this
				// position.
				String assetName = "Gallery212843/gallery_1019239_796455_212843" + "/" + photoNames[position];
				ImageLoadTask task = new ImageLoadTask(holder.thumbnail, assetName);
				// The tag records which asset the view is waiting for; it is cleared below when
				// the drawable is already available.
				holder.thumbnail.setTag(assetName);
				BitmapDrawable image = imageLoader.loadDrawable(assetName, task);

				// When loadDrawable returns null nothing is set here and the image is left to the
				// task passed in.
				if (image != null) {
					holder.thumbnail.setImageDrawable(image);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}
	}

	@Override
	public final void onItemClick(int index) {
		try {
			// Look up the detail activity's class by name
			Class c = Class.forName("com.dralerio.hdwallpaperanime.Gallery212843_Content");

			// Start the detail view
			Intent i = new Intent(this, c);
        	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", index);
			ActivityLauncher.launch(this, i);
		} catch (ClassNotFoundException e) {
			// Detail activity missing; nothing to open
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Copies the asset at imageIndex into a fixed subfolder of the public Pictures directory under
	 * a name that does not clash, asks the media scanner to index it, and returns its file Uri.
	 * The base name is wallpaper when forWallpaper is set, otherwise the asset's own file name; an
	 * empty asset path gives null.
	 */
	private Uri prepareWallpaperUri(int imageIndex, boolean forWallpaper) {
		String assetName = getPhotoPath(imageIndex);
		String lastSegment;
		Uri internalUri = null;

		if (assetName != "") {
			internalUri = Uri.parse(assetName);
			if (internalUri != null) {
				String fileExtension = "";
				String baseName = "";
				lastSegment = internalUri.getLastPathSegment();
				// The extension keeps its dot, for example ".png" from "a.png".
				fileExtension = lastSegment.substring(lastSegment.lastIndexOf("."));

				if (forWallpaper) {
					baseName = "wallpaper";
					if (lastSegment == null || "".equals(lastSegment)) {
						baseName = "wallpaper";
						fileExtension = ".jpg";
					} else {
						baseName = "wallpaper";
						fileExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
					}
				} else {
					baseName = "image";
					if (lastSegment == null || "".equals(lastSegment)) {
						baseName = "image";
						fileExtension = ".jpg";
					} else {
						baseName = lastSegment;
					}
				}

				// Save to public external storage directory
				File externalDir;
				// Uses the public Pictures directory call where the API level provides it, and
				// builds the same path by hand on older versions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					externalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anime Wallpaper 4K/HD");
				} else {
					externalDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anime Wallpaper 4K/HD");
				}
				// mkdirs also creates any missing parent folders.
				if (!externalDir.exists()) {
					externalDir.mkdirs();
				}

				String directoryPath = externalDir.getAbsolutePath();
				String uri = null;
				if (directoryPath != null) {
					uri = uniqueFileUri(directoryPath, baseName, fileExtension);
				}
				Uri externalUri = null;
				File externalFile = null;
				if (uri != null) {
					externalUri = Uri.parse(uri);
					if (externalUri != null){
						externalFile = new File(externalUri.getPath());
					}
				}

				if (externalFile != null) {
					try {
						// openFd throws an IOException for assets stored compressed, which ends in
						// the catch below.
						AssetFileDescriptor fd = getResources().getAssets().openFd(assetName);
						copyAssetToFile(fd, externalFile);

						// Let the media scanner know to index the file
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, externalUri);
						// Without this broadcast the copy would not appear in MediaStore, which
						// setWallpaper queries next.
						sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						externalFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return externalUri;
			}
		}

		return null;
	}

	/**
	 * Appends a counter until no file with the name exists. Example: if wallpaper.jpg and
	 * wallpaper1.jpg both exist, the result ends in wallpaper2.jpg.
	 */
	private static String uniqueFileUri(String directoryPath, String baseName, String fileExtension) {
		String fileName = baseName + fileExtension;
		int fileIndex = 0;

		// Find a unique name
		File uniqueFile = new File(directoryPath, fileName);
		while (uniqueFile.exists()) {
			fileIndex++;
			fileName = baseName + fileIndex + fileExtension;
			uniqueFile = new File(directoryPath, fileName);
		}

		return "file://" + directoryPath + File.separator + fileName;
	}

	/**
	 * Copies in 8 KiB chunks until read returns -1. Both streams are closed in finally, and copy
	 * or close failures are printed and rethrown so the caller can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File externalFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8 * 1024];
			int length;
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(externalFile));

			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null )
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	private String getPhotoPath(int index) {
		// This reads a different array than the adapter, yet it is indexed by adapter positions,
		// so both arrays must list the same photos in the same order; an index past the end
		// throws.
		int photoFilesResId = R.array.Gallery212843_photo_files;
		Resources resources;
		String photoDirectory = "";
		String[] photoNames;

		resources = this.getResources();
		photoDirectory = "Gallery212843/gallery_1019239_796455_212843";
		photoNames = resources.getStringArray(photoFilesResId);
		// An empty entry gives "", which every caller treats as no photo.
		if (!"".equals(photoNames[index]))
			return photoDirectory + "/" + photoNames[index];
		else
			return "";
	}

	/**
	 * Takes one of two paths. Before Gingerbread, unless WallpaperSupport demands the chooser, it
	 * streams the asset straight into WallpaperManager. Otherwise it copies the asset to public
	 * storage, finds or creates its MediaStore row and offers a Set as chooser, falling back to a
	 * direct stream when no app handles it.
	 */
	private void setWallpaper(int position) {
		if (wallpaperEnabled)
		{
			String assetName;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useChooser()) {
				assetName = getPhotoPath(position);
				if (assetName != "") {
					try {
						// Set before setStream so that the broadcast the system sends afterwards
						// is recognised by the receiver.
						waitingForWallpaper = true;
						InputStream is = getResources().getAssets().open(assetName);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						waitingForWallpaper = false;
						Toast.makeText(Gallery212843.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				if (wallpaperEnabled) {
					String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						// wallpaperEnabled is true on this path, so the copy is named as a
						// wallpaper file.
						Uri imageUri = prepareWallpaperUri(position, wallpaperEnabled);
						File targetFile = new File(imageUri.getPath());
						Uri mediaImageUri = null;
						Cursor cursor = null;
						String mediaFilePath = targetFile.getAbsolutePath();
						// Looks for an existing MediaStore row by file path, so the same file is
						// not inserted twice.
						String where = MediaStore.Images.Media.DATA + "=? ";
						String[] params = new String[]{mediaFilePath};
						cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, where, params, null);
						if (cursor != null && cursor.moveToFirst()) {
							int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
							// Example: row id 42 gives the content Uri of the external images
							// table with 42 appended.
							mediaImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (targetFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.MediaColumns.DATA, mediaFilePath);
							mediaImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}

						if (mediaImageUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(mediaImageUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The grant flags let the app chosen by the user open the content Uri.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();

							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e1) {
								// No activity can handle the attach request
								if (WallpaperSupport.hasFallback()) {
									WallpaperSupport.showFallback(Gallery212843.this);
								} else {
									// Try setting the stream directly
									if (photoPath != "") {
										try {
											waitingForWallpaper = true;
											InputStream is = getResources().getAssets().open(photoPath);
											WallpaperManager wm = WallpaperManager.getInstance(this);
											try {
												wm.setStream(is);
											} finally {
												is.close();
											}
											getActivityTitleForAnalytics();
										} catch (IOException e) {
											waitingForWallpaper = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										} catch (java.lang.NullPointerException npe) {
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The chooser path never sets waitingForWallpaper, so only the direct streaming paths lead to
	 * this toast; the flag is cleared so one change gives one toast.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// System says that the wallpaper was changed. Notify the user if it was us:
			if (waitingForWallpaper) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				waitingForWallpaper = false;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// If request is cancelled, the result arrays are empty.
		switch (requestCode) {
			case 2: {
				// An empty grant array means the request was cancelled; denial and cancellation
				// both leave the wallpaper unset.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id holds the adapter position placed there by onCreateContextMenu.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);

		String photoPath;
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// Request code and position are stored before any request, because the answer
					// arrives later in onRequestPermissionsResult.
					permissionRequestCode = 2;
					pendingPosition = position;
					// Check for WRITE_EXTERNAL_STORAGE permission
					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// The permission is not already granted.
						// If the user has denied the permission previously, let them know why we need this permission.
						if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery212843.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String rationale = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// If OK, then request the permission.
									if (which == DialogInterface.BUTTON_POSITIVE)
										ActivityCompat.requestPermissions(Gallery212843.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								}
							};
							// Both buttons share one listener, and only the positive button
							// triggers the request.
							new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
							// Returns now; the wallpaper is set later from
							// onRequestPermissionsResult if permission is granted.
							return true;
						} else {
							// Otherwise, request the permission.
							ActivityCompat.requestPermissions(Gallery212843.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							return true;
						}
					}

					// Reached only when the permission is already granted.
					setWallpaper(pendingPosition);
				}
				return true;
			// No entry built in this class uses group 2; it is consumed without any action.
			case 2:
				return true;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = null;
					photoPath = "";
					if (shareEnabled) {
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						photoPath = getPhotoPath(position);
						if (photoPath != "") {
							// Shares through a content Uri built from the asset path, so no copy
							// in external storage is needed for this action.
							Uri imageUri = Uri.parse("content://com.dralerio.hdwallpaperanime.provider.FileAssetProvider/" + photoPath);
							shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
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
		}

		// Items from other groups go to the base class.
		return super.onContextItemSelected(item);
	}

}
