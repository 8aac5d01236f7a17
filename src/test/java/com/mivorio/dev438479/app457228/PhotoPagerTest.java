/*
 * Robolectric tests that drive the photo viewer Gallery57646_Content through its pager. Each test
 * builds the activity with an optional start index and reaches a page's fragment and views through
 * the adapter. It then checks the title and caption, the share and wallpaper actions, and the
 * caption toggle. Results are read from Robolectric shadows: started activities, the options menu,
 * requested permissions and the latest dialog.
 */
package com.mivorio.dev438479.app457228;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo pager.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs the activity up to resumed and visible, so the pager, its pages and the options
	 * menu exist when the tests look at them. A null position leaves the extra out, so the
	 * activity's default page applies.
	 */
	private static ActivityController<Gallery57646_Content> open(Integer position)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery57646_Content.class);
		if (position != null)
			intent.putExtra("index_position", position);
		return Robolectric.buildActivity(Gallery57646_Content.class, intent).setup();
	}

	private static PhotoViewerFragment page(Gallery57646_Content activity, int position)
	{
		// The cast assumes every page is a PhotoViewerFragment. getView() only has a value for a
		// page whose view has been created, so callers ask for the current page or a neighbour.
		return (PhotoViewerFragment)activity.pagerAdapter.instantiateItem(activity.photoPager, position);
	}

	private static View captions(Gallery57646_Content activity, int position)
	{
		// caption_panel is the view whose visibility the caption toggle drives.
		return page(activity, position).getView().findViewById(R.id.caption_panel);
	}

	@Test
	public void opensOnTheGivenPageWithPhotoTitleAndCaption() throws Exception
	{
		Gallery57646_Content activity = open(2).get();
		ActionBar bar = activity.getSupportActionBar();

		assertEquals(app.getString(R.string.Gallery57646_activity_title), bar.getTitle());
		// The mask checks only the up flag, so other display options may vary.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertEquals(2, activity.photoPager.getCurrentItem());
		assertEquals(3, activity.pagerAdapter.getCount());
		assertEquals(16, activity.photoPager.getPageMargin());

		View view = page(activity, 2).getView();
		assertEquals("Ocean", ((TextView)view.findViewById(R.id.title)).getText().toString());
		// The caption is the string array entry at the page's own index, 2.
		assertEquals(app.getResources().getStringArray(R.array.Gallery57646_photo_captions)[2],
			((TextView)view.findViewById(R.id.caption)).getText().toString());
		final ImageView photo = (ImageView)view.findViewById(R.id.photo);
		assertTrue(photo instanceof AspectRatioImageView);
		// Glide decodes off the main thread, so waitFor keeps idling the main looper until the
		// drawable arrives. getCurrent() looks through a wrapping drawable to the one actually
		// shown.
		TestSupport.waitFor("Glide's photo", () -> photo.getDrawable() != null
			&& photo.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
		Bitmap bitmap = ((GlideBitmapDrawable)photo.getDrawable().getCurrent()).getBitmap();
		// GlideConfiguration asks for ARGB_8888 where Glide 3 would take RGB_565
		assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());

		// Up is taken, towards the index
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		// Up leads to the index activity Gallery57646.
		assertEquals(Gallery57646.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());

		// Without the extra the first page shows
		assertEquals(0, open(null).get().photoPager.getCurrentItem());
	}

	@Test
	public void shareCopiesThePhotoAndGrantsItsUri() throws Exception
	{
		Gallery57646_Content activity = open(1).get();
		// The share item must be in the options menu and carry an icon.
		MenuItem share = shadowOf(activity).getOptionsMenu().findItem(R.id.share);
		assertNotNull(share.getIcon());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));

		// The started activity wraps the real intent in EXTRA_INTENT, as a chooser does, so the
		// ACTION_SEND intent is read from there.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream is a content URI under the app's own provider authority, not a file path, so
		// it needs the read grant checked next.
		assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Page 1 is forest.jpg, and the shared copy must match the asset byte for byte.
		assertArrayEquals(TestSupport.photoBytes("forest.jpg"), TestSupport.read(app.getContentResolver().openInputStream(uri)));

		// When the copy can't be written nothing is started
		File files = activity.getFilesDir();
		// The files directory is emptied and removed, and a plain file takes its name, so the copy
		// has nowhere to be written.
		for (File file : files.listFiles())
			file.delete();
		files.delete();
		new FileOutputStream(files).close();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void setWallpaperFromTheMenuAfterThePermission()
	{
		Gallery57646_Content activity = open(0).get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
		// Request code 2 is the one the permission results below must carry.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// This drains anything the click started, so the following null check sees only what the
		// denied result starts.
		shadowOf(activity).getNextStartedActivity();

		activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
			new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The shadow grant is needed too, so that a permission check inside the activity passes
		// along with the granted result.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
			new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			"Motivation Quotes Wallpapers/wallpaper.jpg").exists());
		// The attach intent also comes wrapped in a chooser and carries the media URI of the saved
		// file.
		Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("content://media/external/images/media/1", attach.getData().toString());
	}

	@Test
	public void captionsFollowTheToggleAcrossPagesAndRecreation() throws Exception
	{
		ActivityController<Gallery57646_Content> controller = open(0);
		Gallery57646_Content activity = controller.get();
		Menu menu = shadowOf(activity).getOptionsMenu();
		// The captions item is not in the options menu, so the toggle is driven by calling
		// onOptionsItemSelected with a fake item.
		assertNull(menu.findItem(R.id.captions));
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertEquals(View.GONE, captions(activity, 0).getVisibility());

		// The toggle shows the current page's captions with a fade and the other live page's at once
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, captions(activity, 0).getVisibility());
		// Only the current page fades in; the live neighbour is switched with no animation.
		assertNotNull(captions(activity, 0).getAnimation());
		assertEquals(View.VISIBLE, captions(activity, 1).getVisibility());
		assertNull(captions(activity, 1).getAnimation());

		// Selecting a page brings it back in step
		page(activity, 1).setCaptionsShown(false, false);
		// Selecting without smooth scrolling switches pages at once, and the selection alone must
		// show page 1's captions again.
		activity.photoPager.setCurrentItem(1, false);
		assertEquals(View.VISIBLE, captions(activity, 1).getVisibility());

		// The state survives recreation
		Bundle state = new Bundle();
		activity.onSaveInstanceState(state);
		// The toggle is saved as the boolean "CaptionState", and recreate() passes it through save
		// and restore.
		assertTrue(state.getBoolean("CaptionState"));
		activity = controller.recreate().get();
		assertEquals(View.VISIBLE, captions(activity, activity.photoPager.getCurrentItem()).getVisibility());
	}

	@Test
	public void longPressOnThePhotoOpensTheActivitysMenu() throws Exception
	{
		Gallery57646_Content activity = open(2).get();
		// true means the long press was handled and opened the dialog.
		assertTrue(page(activity, 2).getView().findViewById(R.id.photo).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, shadowOf(menu).getAdapter().getCount());
		assertEquals(app.getString(R.string.photo_context_menu_wallpaper), shadowOf(menu).getAdapter().getItem(0).toString());
		assertEquals(app.getString(R.string.photo_context_menu_share), shadowOf(menu).getAdapter().getItem(1).toString());

		// The items act on the current page
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The permission is already granted, so item 0 writes the wallpaper file right away from
		// the current page, 2, whose asset is ocean.jpg.
		shadowOf(menu).clickOnItem(0);
		assertArrayEquals(TestSupport.photoBytes("ocean.jpg"), TestSupport.read(new FileInputStream(
			new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Motivation Quotes Wallpapers/wallpaper.jpg"))));
	}

	@Test
	public void restrictedDeviceOffersNoWallpaper()
	{
		WallpaperManager manager = WallpaperManager.getInstance(app);
		// When wallpaper is not allowed, the menu item is left out and the long-press dialog keeps
		// only share.
		shadowOf(manager).setIsSetWallpaperAllowed(false);
		Gallery57646_Content activity = open(0).get();
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		assertTrue(page(activity, 0).getView().findViewById(R.id.photo).performLongClick());
		assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter().getCount());

		shadowOf(manager).setIsSetWallpaperAllowed(true);
		shadowOf(manager).setIsWallpaperSupported(false);
		// Unsupported wallpaper also hides the item; a new activity is opened because the menu
		// checked here is the one that activity built.
		assertNull(shadowOf(open(0).get()).getOptionsMenu().findItem(R.id.set_as_wallpaper));
	}
}
