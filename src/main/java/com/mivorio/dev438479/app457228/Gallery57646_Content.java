/*
 * Displays bundled asset photos in a swipeable pager and lets the user share the current photo or
 * set it as wallpaper. Each entry of the photo-files string array becomes one PhotoViewerFragment.
 * Sharing copies the asset into app-private storage and hands it out as a file-provider URI.
 * Wallpaper goes through a storage-permission check, copies the asset into a Pictures subfolder,
 * finds or inserts its media-store row and opens an attach-data chooser, with direct
 * WallpaperManager streaming as a fallback. The activity keeps the caption-visibility flag, saves
 * it across restarts and pushes it into fragments as pages scroll or the menu toggle fires.
 */
package com.mivorio.dev438479.app457228;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev438479.app457228.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery57646_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so every instance of this screen shares one helper; it is used only by
     * isParentReachable.
     */
    private static final MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult matches that same literal
     * 2, so the two values must change together.
     */
    private int permissionRequestCode;

    int currentIndex = -1;

    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once per instance; it gates the wallpaper menu items and is checked again at the
     * top of applyAsWallpaper.
     */
    private boolean wallpaperAllowed = !DeviceRestrictions.isWallpaperRestricted();
    private boolean shareAllowed = true;
    /**
     * Besides hiding the captions option, this is the starting caption state for a fresh launch
     * with no saved bundle.
     */
    private boolean captionsAllowed = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so the success toast appears only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializers run top to bottom, so captionsAllowed is already assigned when this copy
     * is taken.
     */
    private boolean captionsShown = captionsAllowed;
    /**
     * Assigned in onCreate before the adapter is attached, so getItem hands each new fragment the
     * loaded settings.
     */
    private ViewerSettings viewerSettings = null;

    private Uri saveToPictures(int index, boolean asWallpaper) {
        Uri result = null;
        File imageFile = null;
        String assetPath = getPhotoAssetPath(index);
        if (assetPath != "") {
            Uri inputUri = Uri.parse(assetPath);
            if(inputUri != null) {
                String filename = inputUri.getLastPathSegment();
                // The extension keeps its dot, for example "sunset.png" gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));

                // check to see if this is for wallpaper
                if(asWallpaper) {
                    // In wallpaper mode only the asset's extension survives. "sunset.png" is saved
                    // as "wallpaper" + ".png", and buildUniqueFileUri then numbers repeats.
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                }
                else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File storagePath;
                // FROYO and later ask for the public Pictures directory. Older builds build the
                // same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Motivation Quotes Wallpapers");
                } else {
                    storagePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Motivation Quotes Wallpapers");
                }

                // mkdirs also creates missing parents. If it cannot create the folder, opening the
                // output stream throws, and the IOException handler below deals with it.
                if (!storagePath.exists()) {
                    storagePath.mkdirs();
                }

                String filePath = storagePath.getAbsolutePath();
                if (filePath != null) {
                    // now let's check to make sure it doesn't already exist, increment if it does
                    filePath = buildUniqueFileUri(filePath, filename, extension);
                }

                if (filePath != null) {
                    result = Uri.parse(filePath);
                    if(result != null) {
                        imageFile = new File(result.getPath());
                    }
                }

                if (imageFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which the catch below handles.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetFd, imageFile);
                        // The scan broadcast lets gallery apps, and the media-store query in
                        // applyAsWallpaper, find the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file, so a failed copy leaves no file behind.
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return result;
    }

    private static String buildUniqueFileUri(String path, String filename, String extension) {
        int fileNameCount = 0;
        String candidate = filename + extension;
        File testFile = new File(path, candidate);
        while (testFile.exists()) {
            fileNameCount++;
            candidate = filename + fileNameCount + extension;
            testFile = new File(path, candidate);
        }
        return "file://" + path + File.separator + candidate;
    }

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED. It clears the pending flag after the
     * toast, so later wallpaper changes from other apps stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * When write access is already granted, it applies the current page as wallpaper at once.
     * Otherwise it shows a rationale dialog if the system asks for one, or requests the permission
     * directly. In either case the flow resumes in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {

        permissionRequestCode = 2;

        // First we need to check if the app has permission to write to the device storage
        // if the user hasn't granted us permission to external storage, tell them why
        // if we *HAVE* been granted permission, resume processing the file

        if (
                android.support.v4.content.ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String permissionRequestMessage = getString(R.string.file_save_permission_request);

                //Show an explanation to the user *asynchronously* -- don't block
                //this thread waiting for the user's response! After the user
                //sees the explanation, try again to request the permission.
                DialogInterface.OnClickListener permissionRequestResponseListener =
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both buttons share this listener, but only the positive one
                                // requests the permission; cancel ends the flow with no wallpaper.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Gallery57646_Content.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        };

                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(permissionRequestMessage)
                        .setPositiveButton(android.R.string.ok, permissionRequestResponseListener)
                        .setNegativeButton(android.R.string.cancel, permissionRequestResponseListener)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } else {
            applyAsWallpaper(photoPager.getCurrentItem());
        }
    }

    /**
     * instantiateItem returns the fragment already held for the position or builds one through
     * getItem. Indices outside the adapter range are ignored, so onPageScrolled can pass position
     * + 1 on the last page.
     */
    private void updateFragmentCaptions(int index, boolean show, boolean animate) {
        if(index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment activeFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, index);
            if (activeFragment != null) {
                activeFragment.setCaptionsShown(show, animate);
            }
        }
    }

    /**
     * Streams the asset into outputFile in 8 KB chunks until read returns -1. Errors are logged
     * and rethrown so saveToPictures can delete the file; both streams are closed in the finally
     * block.
     */
    private static void copyAssetToFile(AssetFileDescriptor input, File outputFile) throws IOException {
        InputStream inFile = null;
        OutputStream outFile = null;
        try {
            byte[] buffer = new byte[8192];
            inFile = new BufferedInputStream(input.createInputStream());
            outFile = new BufferedOutputStream(new FileOutputStream(outputFile));
            int read;
            while ((read = inFile.read(buffer)) != -1) {
                outFile.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(inFile != null) {
                    inFile.close();
                }
                if(outFile != null) {
                    outFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the asset into the app's files directory, named with the current millisecond count
     * plus the asset's extension. It then exposes the copy through a content URI with a read
     * grant. Returns null when sharing is off, the index has no asset, or any step of the copy or
     * URI lookup throws.
     */
    private Intent createShareIntent(int index) {
        Intent intent = null;
        Uri shareUri;
        File imageFile;

        if(shareAllowed) {

            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            // isolate the asset filename extension
            String assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));

                String imageInternalFileName = System.currentTimeMillis() + extension;
                imageFile = new File(getFilesDir(), imageInternalFileName);

                InputStream in;
                try {
                    in = getAssets().open(assetPath);

                    byte[] buff = new byte[1024];
                    int read;
                    FileOutputStream fout = new FileOutputStream(imageFile);
                    // The buffer is 1 KB and the loop stops at the first read that returns 0 or
                    // less, which marks end of stream.
                    while ((read = in.read(buff, 0, buff.length)) > 0) {
                        fout.write(buff, 0, read);
                    }

                    fout.close();
                    in.close();

                    // The authority is the package name plus ".provider". With the read-grant flag
                    // below, the receiving app can open a file that otherwise lives in private
                    // storage.
                    shareUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imageFile);

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                } catch (Exception e) {
                    // a null intent is returned on failure
                    intent = null;
                }
            } else {
                intent = null;
            }
        }
        return intent;
    }

    /**
     * Wraps the share intent in the system chooser. A null from createShareIntent passes through,
     * so callers skip startActivity.
     */
    private Intent createShareChooser(int index) {
        Intent result = null;
        if(shareAllowed) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Maps a pager index to an asset path under a fixed folder. For example, entry "a.jpg" gives
     * "Gallery57646/gallery_457228_438479_57646/a.jpg". Returns "" for an out-of-range index or a
     * blank entry, and callers test for that empty result.
     */
    private String getPhotoAssetPath(int index) {
        String result = "";
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery57646_photo_files);
        if(index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {

            // Build the asset file path and name
            result = "Gallery57646" + "/" + "gallery_457228_438479_57646" + "/" + photoFiles[index];
        }
        return result;
    }

    /**
     * Uses one of two paths. Before GINGERBREAD, without attach-data support, it streams the asset
     * straight into WallpaperManager. Otherwise it saves a copy to Pictures, finds or creates the
     * media-store row for it, and offers an ACTION_ATTACH_DATA chooser. If no activity can handle
     * the chooser, it shows a fallback prompt or streams directly.
     */
    private void applyAsWallpaper(int index) {
        String assetPath;

        if(!wallpaperAllowed) {
            return;
        }

        // fall back on the old method on API levels 8 or lower, unless wallpaper support has been enabled

        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.isAttachDataAvailable()) {
            assetPath = getPhotoAssetPath(index);
            if (assetPath != "") {
                try {
                    // Set before setStream because the change broadcast can reach the receiver as
                    // soon as the wallpaper is written.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        // The inner finally closes the asset stream even when setStream throws.
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        // otherwise use the newer wallpaper using an intent to the system method
        else {
            if (wallpaperAllowed) {
                assetPath = getPhotoAssetPath(index);
                if (assetPath != "") {
                    Intent wallpaperIntent;

                    // so before we try to use an intent to apply the wallpaper, let's
                    // save the file to android device pictures storage

                    Uri result = saveToPictures(index, wallpaperAllowed);

                    File wallpaperFile = new File(result.getPath());
                    String imagePath = wallpaperFile.getAbsolutePath();

                    ContentResolver cr = getContentResolver();
                    // Matches the row by absolute path in the DATA column; a hit means the scanner
                    // has already indexed the file.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                            new String[]{imagePath}, null);

                    Uri contentUri = null;

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        // The content URI is the images collection URI with the row id appended,
                        // for example id 42 gives ".../images/media/42".
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                    } else {
                        // saveToPictures deletes a copy that failed, so no row is inserted for it
                        // and contentUri stays null.
                        if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imagePath);
                            contentUri = cr
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    try {
                        // With no row URL nothing is started; a failed copy has shown its toast already.
                        if (contentUri != null) {
                            wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(contentUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");

                            // Grants the chosen handler read and write access to the media-store
                            // URI.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent =
                                    Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK makes the chooser start in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            startActivity(chooserIntent);
                        }
                    } catch (ActivityNotFoundException e) {

                        // Reached when starting the chooser finds no handler.
                        if (WallpaperSupport.hasFallback()) {
                            // no activity found for this intent
                            // check to see if we should prompt the user to enable wallpaper support
                            WallpaperSupport.showFallback(this);
                        } else {
                            // otherwise give it one last try using the old method of setting wallpaper
                            try {
                                assetPath = getPhotoAssetPath(index);
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ed) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException exc) {
                                // ignore
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {

    }

    /**
     * During a swipe both the current and the next page are visible, so both get the current
     * caption state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
        updateFragmentCaptions(position, captionsShown, false);
        updateFragmentCaptions(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position)
    {
        updateFragmentCaptions(position, captionsShown, false);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery57646_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart; any other style id is returned
     * unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Group ids match those added in onCreateContextMenu: 1 is wallpaper, going through the
     * permission check, and 3 is share. Group 2 is consumed without any action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int index = photoPager.getCurrentItem();
        if(index == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            default:
                return super.onContextItemSelected(item);

            case 1:
                if(wallpaperAllowed) {
                    requestStoragePermission();
                }
                return true;

            case 2:
                return true;

            case 3:
                if(shareAllowed) {
                    Intent chooser = createShareChooser(index);
                    if(chooser != null) {
                        startActivity(chooser);
                    }
                }
                return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery57646_activity_title);
        // A restored bundle defaults to true when the key is missing; a fresh launch uses
        // captionsAllowed.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;
        viewerSettings = ViewerSettings.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay together.
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        photoPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, for example 32 px at density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        photoPager.setPageMargin(margin);

        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);
        // -1 means no index was given, and the pager stays on its first page.
        int intentIndex = -1;
        if(useIntentIndex) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                intentIndex = bundle.getInt("index_position", -1);
            }
            if (intentIndex != -1) {
                photoPager.setCurrentItem(intentIndex, false);
            }
        }

        // Loads the content ad here, and onDelayedAdLoad repeats the same call.
        AdLoader.load(this, findViewById(R.id.contentAdLayout),
                AdPlacement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        // Item id 0 is used for both entries; only the group id tells them apart in
        // onContextItemSelected.
        if(shareAllowed) {menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The inflated menu is pruned by the flags. Share is added in code with R.id.share, so
        // onOptionsItemSelected can route it.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null)
        {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareAllowed) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.load(this, findViewById(R.id.contentAdLayout),
                AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The captions item flips the shared flag, animates the current fragment, and updates every
     * other tracked fragment without animation. Wallpaper goes through the permission check, and
     * share opens the chooser for the current page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id != R.id.captions) {
            switch(id) {
                case R.id.set_as_wallpaper:
                    requestStoragePermission();
                    return true;
                case R.id.share:
                    Intent chooser = createShareChooser(photoPager.getCurrentItem());
                    if (chooser != null)
                        startActivity(chooser);
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }

        captionsShown = !captionsShown;
        int index = photoPager.getCurrentItem();
        updateFragmentCaptions(index, captionsShown, true);
        for(int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment trackedFragment = null;
            // The map is keyed by position; a missing entry or a reference cleared by destroyItem
            // or garbage collection yields null and is skipped.
            WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
            if (ref != null) {
                trackedFragment = ref.get();
            }
            PhotoViewerFragment fragment = (PhotoViewerFragment) trackedFragment;
            if ((i != index) && (fragment != null)) {
                fragment.setCaptionsShown(captionsShown, false);
            }
        }
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // 2 is the value requestStoragePermission stores in permissionRequestCode.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The wallpaper is applied to whatever page is current when the result
                    // arrives, which may differ from the page shown when the request started.
                    applyAsWallpaper(photoPager.getCurrentItem());
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        if(savedInstanceState != null) {
            // Runs after onCreate and reads the same key with the same default, so it agrees with
            // the value set there.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // onCreate and onRestoreInstanceState read this key back.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }


    /**
     * Builds one PhotoViewerFragment per photo-files entry. The state adapter destroys off-screen
     * fragments and keeps only their saved state. fragmentRefs holds weak references to the live
     * ones so the caption toggle can reach pages other than the current one.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // pager fragment memory cleanup
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only the reference is cleared; the map entry stays until instantiateItem replaces it
            // for that position.
            super.destroyItem(container, position, object);

            // pager fragment memory cleanup
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // The count is read from resources on every call and matches the array
            // getPhotoAssetPath checks against.
            return getResources().getStringArray(R.array.Gallery57646_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery57646_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery57646_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery57646_photo_captions);
                // All three arrays are indexed by position, so titles and captions need at least
                // as many entries as files, or an ArrayIndexOutOfBoundsException follows.
                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {

                    // Build the asset file path and name
                    String fileName = "Gallery57646" + "/" + "gallery_457228_438479_57646" + "/" + photoFiles[position];
                    // captionsShown is read at creation, so a newly built page matches the current
                    // toggle state.
                    return PhotoViewerFragment.newInstance(fileName, photoTitles[position], photoCaptions[position], captionsShown, viewerSettings);
                }
            }

            return null;
        }

        // pager fragment memory cleanup
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Returns the fragment already attached for this position, or builds a new one through
            // getItem.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                // track fragment references
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null)
                    ref.clear();

                // Replaces any earlier reference so the map always points at the latest fragment
                // for the position.
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

    }
}
