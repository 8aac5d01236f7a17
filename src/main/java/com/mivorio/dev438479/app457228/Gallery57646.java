/*
 * Shows a grid of photo thumbnails packaged as app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes
 * square thumbnails from the display and hands them to PhotoAdapter, whose view holders report
 * taps back through openContent and build context menus that onContextItemSelected decodes.
 * Setting a wallpaper first needs write-external-storage permission, so the chosen position waits
 * in selectedPosition across the permission request. setWallpaper then copies the asset to public
 * storage, registers it with the media store and launches an attach-data chooser. A receiver
 * registered in onCreate and unregistered in onDestroy confirms direct wallpaper sets.
 */
package com.mivorio.dev438479.app457228;

import android.annotation.SuppressLint;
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

public class Gallery57646 extends MivorioActivity implements ContentOpenListener {
	
	private static boolean canShare = true;
	/**
	 * Evaluated once when the class loads; when false, holders add no wallpaper menu item and
	 * setWallpaper returns at once.
	 */
	private static boolean canSetWallpaper = !DeviceRestrictions.isWallpaperRestricted();
	private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
	
	/**
	 * Binds photo file names from a string resource array into square thumbnails; image loading
	 * goes through the ViewerSettings cache, which is given a ThumbnailLoaderTask for uncached
	 * entries.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ViewerSettings imageLoader = null;
		/**
		 * Positions from this grid are also used to index R.array.Gallery57646_photo_files in
		 * getPhotoPath, so the two arrays must line up entry by entry.
		 */
		int photoFilesArrayId = R.array.Gallery57646_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
        String[] photoFiles;
		private int thumbnailSize = 0;
		private ContentOpenListener itemClickListener;

		public PhotoAdapter(Context context, int thumbnailSize, ContentOpenListener itemClickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ViewerSettings.getInstance(context);
			this.resources = context.getResources();
            // Read once at construction, so the item count stays fixed for the adapter's lifetime.
            this.photoFiles = resources.getStringArray(photoFilesArrayId);
			this.thumbnailSize = thumbnailSize;
			this.itemClickListener = itemClickListener;
		}
		
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null && photoHolder.thumbnail != null) {
				// The asset path is the gallery folder plus the entry name, e.g. an entry "p1.jpg"
				// gives "Gallery57646/gallery_457228_438479_57646/p1.jpg".
				String assetPath = "Gallery57646/gallery_457228_438479_57646/" + photoFiles[position];
				ThumbnailLoaderTask task = new ThumbnailLoaderTask(photoHolder.thumbnail, assetPath);
				// The tag records which asset the view is waiting for; when the cache already
				// holds the drawable it is shown at once and the tag cleared, otherwise the tag
				// stays and the loading is left to the task.
				photoHolder.thumbnail.setTag(assetPath);
				BitmapDrawable drawable = imageLoader.getThumbnail(assetPath, task);
				if (drawable != null) {
					photoHolder.thumbnail.setImageDrawable(drawable);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	        View v = inflater.inflate(R.layout.index_grid_entry, parent, false);
			// Each holder gets the square size computed in onCreate and the activity as its click
			// listener.
			return new PhotoViewHolder(v, thumbnailSize, itemClickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ContentOpenListener clickListener;
			

			public PhotoViewHolder(View view, int thumbnailSize, ContentOpenListener clickListener) {
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);
				// The context menu is attached only when at least one action is available, so a
				// menu holding only a title is never built.
				if (canSetWallpaper || canShare) view.setOnCreateContextMenuListener(this);
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces each thumbnail to a thumbnailSize by thumbnailSize square.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					clickListener.openContent(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position captured here becomes the menu item id and is read back in
				// onContextItemSelected, which ignores NO_POSITION.
				int position = this.getAdapterPosition();
				// the group id selects the action, the item id carries the photo position
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Group 1 means set as wallpaper and group 3 means share; onContextItemSelected
				// switches on these numbers.
				if (canSetWallpaper) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (canShare) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}
	}
	
	/**
	 * Filled from ParentIndexHelper in onCreate only while it still holds -1.
	 */
	int parentIndex = -1;
	private int savedParentIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by
	 * WallpaperReceiver after it shows its toast.
	 */
	private boolean wallpaperSetInProgress = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Written in onContextItemSelected before asking for permission so onRequestPermissionsResult
     * can act on the same photo.
     */
    private int selectedPosition; // position of the photo chosen to be set as wallpaper
    

    private Uri prepareWallpaperUri(int position, boolean isWallpaper) {
		String assetPath = getPhotoPath(position);
    	Uri extUrl = null;
    	// copy the file to external storage
    	if (assetPath != "") {
    		Uri url = Uri.parse(assetPath);
    		if (url != null) {
    			File extFile = null;
    			String localFileName = url.getLastPathSegment();
    			String localExt = localFileName.substring(localFileName.lastIndexOf("."));
    			// Wallpaper copies are renamed "wallpaper" plus the original extension, e.g.
    			// "p1.jpg" becomes "wallpaper.jpg"; share copies keep the asset's own name.
    			String extFileName = isWallpaper ? "wallpaper" : localFileName;
    			if (isWallpaper) {
    				if (localFileName != null && !"".equals(localFileName)) {
    					localExt = localFileName.substring(localFileName.lastIndexOf("."));
    				}
    				else {
    					extFileName = "wallpaper";
        				localExt = ".jpg";
    				}
    			}
    			else {
    				if (localFileName == null || "".equals(localFileName)) {
        				extFileName = "image";
        				localExt = ".jpg";
    				}
    			}
    			
    	 		File extDir = null;
    			// From FROYO on the platform's public Pictures directory is used; older builds
    			// assemble the same folder under the external storage root by hand.
    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
    				extDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Motivation Quotes Wallpapers");
    			}
    			else {
    				extDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Motivation Quotes Wallpapers");
    			}
    			// The folder is created on first use.
    			if (!extDir.exists()) {
    				extDir.mkdirs();
    			}
    			String extDirPath = extDir.getAbsolutePath();
    			if (extDirPath != null) {
    				String extUrlStr = buildUniqueFileUrl(extDirPath, extFileName, localExt);
    				if (extUrlStr != null) {
    					extUrl = Uri.parse(extUrlStr);
    					if (extUrl != null) {
    						extFile = new File(extUrl.getPath());
    					}
    				}
    			}
				if (extFile != null) {
					try {
						AssetFileDescriptor localAssetFd = getResources().getAssets().openFd(assetPath);
						copyAsset(localAssetFd, extFile);
						// Asks the media scanner to index the new file so it shows up in the media
						// store.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, extUrl));
					} catch (IOException e) {
						e.printStackTrace();
						extFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
    		}
    	}
    	return extUrl;
    }
    
	private static String buildUniqueFileUrl(String dirPath, String filePrefix, String fileSuffix) {
		String filename = filePrefix + fileSuffix;
		int filenameCounter = 0;
		File newFile = new File(dirPath, filename);
		while (newFile.exists()) {
			filenameCounter++;
			filename = filePrefix + filenameCounter + fileSuffix;
			newFile = new File(dirPath, filename);
		}
		return "file://" + dirPath + File.separator + filename;
	}
	
	/**
	 * Streams the asset into destFile in 8 KB chunks and closes both streams in finally. Errors
	 * are logged and rethrown so the caller can delete the partial file.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buf = new byte[8192];

			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			int len;
			// read returns -1 at the end and may fill less than the buffer, so only len bytes are
			// written each time.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw(e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw(e);
			}
		}
	}

	/**
	 * Maps a grid position to its asset path, or "" when the array entry is empty; callers skip
	 * such positions. A position outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery57646_photo_files);
		return "".equals(photoFiles[position]) ? "" : "Gallery57646/gallery_457228_438479_57646/" + photoFiles[position];
	}
	
	/**
	 * From GINGERBREAD on, or when WallpaperSupport reports attach-data support, the photo is
	 * exposed through the media store and offered in a "set as" chooser. Older devices get the
	 * asset written straight to WallpaperManager.
	 */
	@SuppressLint("NewApi")
	private void setWallpaper(int position) {
		if (!canSetWallpaper) return;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isAttachDataAvailable()) {
			if (canSetWallpaper) {
				String assetPath = getPhotoPath(position); 
				if (assetPath != "") {
					// canSetWallpaper is true here, so the copy is named as a wallpaper file.
					Uri wallpaperUri = prepareWallpaperUri(position, canSetWallpaper);
					File file = new File(wallpaperUri.getPath());

					String filePath = file.getAbsolutePath();
					Uri contentUri = null;
					// Find existing image
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{ filePath }, null );
				    if (cursor != null && cursor.moveToFirst()) {
					        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					        // The id is appended to the images collection URI, e.g. id 42 gives
					        // EXTERNAL_CONTENT_URI + "/42".
					        contentUri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( id ) );
				    }
				    else if (file.exists()) {
			            ContentValues values = new ContentValues();
			            values.put(MediaStore.Images.Media.DATA, filePath);
			            contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				    }
				    if (cursor != null) {
				    	cursor.close();
				    }
		            if (contentUri != null) {
						final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The handling app gets read and write access to the content URI.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			        	final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			        	chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	getActivityTitleForAnalytics();
						try {
				        	startActivity(chooserIntent);
						}
						catch (ActivityNotFoundException e) {
							if (WallpaperSupport.hasFallback()) {
								WallpaperSupport.showFallback(this);
							}
							else {
								try {
									if (assetPath != "") {
										try {
											// The flag is raised before setStream so the
											// wallpaper-changed broadcast that follows produces
											// the success toast; an IOException lowers it again.
											wallpaperSetInProgress = true;
											InputStream is = getResources().getAssets().open(assetPath);
											try {
												WallpaperManager.getInstance(this).setStream(is);
											} finally {
												// The asset stream is closed even if setStream
												// throws.
												is.close();
											}
											getActivityTitleForAnalytics();
										} catch (IOException e1) {
											wallpaperSetInProgress = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e2) {
								}
							}
						}
				    }
				}
			}
		}
		else {
			String assetPath = getPhotoPath(position); 
			if (assetPath != "") {
				try {
					// Same direct path as the chooser fallback: raise the flag, stream the asset
					// into WallpaperManager, lower the flag and toast on failure.
					wallpaperSetInProgress = true;
					InputStream is = getResources().getAssets().open(assetPath);
					try {
						WallpaperManager.getInstance(this).setStream(is);
					} finally {
						is.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e1) {
					wallpaperSetInProgress = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public final void openContent(int index) {
		Class<?> contentClass;
		try {
			contentClass = Class.forName("com.mivorio.dev438479.app457228.Gallery57646_Content");		
			Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
	    	IntentLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
	
	/**
	 * Set to 2 before requesting permission and matched in onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	/**
	 * Toasts only while wallpaperSetInProgress is set, so wallpaper changes made outside this
	 * screen's direct path show nothing.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetInProgress) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetInProgress = false;
			}
		}
	}

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid of columnCount columns with spacing; 0 or any other value gives a plain
     * vertical list.
     */
    private int layoutType = 1;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery57646_activity_title);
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
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isParentReachable() {
		// Uses the static helper shared by all instances of this screen.
		return navigationHelper.isParentReachable(this, "material");
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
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
		int id = item.getItemId();
		// An item id of NO_POSITION means the holder had no adapter position when the menu was
		// built, so there is no photo to act on.
		if (id == RecyclerView.NO_POSITION) return super.onContextItemSelected(item);
		switch (item.getGroupId()) {
			case 1: {
				if (canSetWallpaper) {
					permissionRequestCode = 2;
					selectedPosition = id;
					// Without storage permission the request is made, after an explanation dialog
					// when the system says one is due, and the wallpaper is set later from
					// onRequestPermissionsResult.
					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// Permission is not granted
						// If the permission request has been denied previously, explain why it is needed
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show an explanation to the user; the permission is requested again from the dialog.

							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							String permissionDialogMessage = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == AlertDialog.BUTTON_POSITIVE) {
										// Only OK repeats the request; Cancel closes the dialog
										// and nothing happens.
										ActivityCompat.requestPermissions(Gallery57646.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
									}
								}
							};
							AlertDialog alert = builder.setMessage(permissionDialogMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
							alert.show();
						}
						else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);						
						}
						return true;
					}
					else {
						// Permission already held, so the wallpaper is set at once.
						setWallpaper(selectedPosition);
						return true;
					}
				}
				else {
					return true;
				}
			}
			case 3: {
				// Opens a share chooser when shareEntry builds one; an empty photo entry gives
				// null and nothing is started.
				Intent intent = canShare ? shareEntry(id) : null;
				if (intent != null)	{
					startActivity(intent);
					return true;
				}
				else return true;
			}
			// No menu item in group 2 is created here; the event is just consumed.
			case 2:
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Builds a chooser for an ACTION_SEND of the photo, whose stream URI is the app's provider
	 * authority followed by the asset path. The type is always image/jpeg, and null is returned
	 * when sharing is off or the entry is empty.
	 */
	private Intent shareEntry(int position)
	{
		if (canShare) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String assetPath = getPhotoPath(position); 
			if (assetPath != "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev438479.app457228.provider.FileAssetProvider/" + assetPath));
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		
    	return null;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver leaks.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
		if (parentIndex == -1) parentIndex = ParentIndexHelper.getParentIndex(this);
	   	setToolbarTitle(R.string.Gallery57646_activity_title);
	   	
	   	this.recyclerView = findViewById(R.id.recycler);
	    if(this.recyclerView!=null){
	    	WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    	Display defaultDisplay = windowManager.getDefaultDisplay();
	    	// Picks square cells at most a third of the shorter side, rounds the column count up,
	    	// then widens cells to fill the width. For 1000x1800: min(333, 600)=333, 1000/333=3, 3
	    	// < 3.003 so 4 columns, size 1000/4=250. For 1080x1920 the count stays 3 and the size
	    	// 360.
	    	thumbnailSize = Math.min(defaultDisplay.getWidth()/3, defaultDisplay.getHeight()/3);
	    	columnCount = defaultDisplay.getWidth()/thumbnailSize;
	    	if (columnCount < ((double) defaultDisplay.getWidth()) / thumbnailSize) ++columnCount;
	    	thumbnailSize = defaultDisplay.getWidth()/columnCount;
	    	
	        //to enable optimization of recyclerview
	        this.recyclerView.setHasFixedSize(true);
	        switch (layoutType) {
				case 0: {
			        this.layoutManager = new LinearLayoutManager(this);
			        break;
				}
				case 1: {
			        this.layoutManager = new GridLayoutManager(this, columnCount);
			        break;
				}
				default: {
			        this.layoutManager = new LinearLayoutManager(this);
				}
	        }
	        this.recyclerView.setLayoutManager(this.layoutManager);

	        adapter = new PhotoAdapter(this, thumbnailSize, this);
	        // Spacing applies only to the grid layout.
	        if (layoutType == 1) this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 4.0f)); 
	        this.recyclerView.setAdapter(adapter);
	    }
		
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// The ad is loaded here and loaded again in onDelayedAdLoad.
		AdLoader.loadAd(this, adLayout);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
    protected void onStart() {
        super.onStart();
    }
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
    protected void onStop() {
        super.onStop();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	      // Pairs with the registration in onCreate.
	      unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			
			case 2: // Set wallpaper
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted, set the chosen wallpaper
					setWallpaper(selectedPosition);
				}
				return;
			}
			
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
}
