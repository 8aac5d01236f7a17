/*
 * Robolectric tests that start the photo index the way the launcher does and drive it through its
 * grid: column count and cell size, thumbnail loading and caching, tapping to open the pager, and
 * the long-press menu with its wallpaper and share actions. The wallpaper tests follow the chain
 * from the storage permission, through copying the asset into the public Pictures folder, the
 * media scan broadcast and the MediaStore row, to the ATTACH_DATA chooser. They also cover the
 * WallpaperManager stream used when no handler exists. Each test launches its own activity.
 */
package com.mivorio.dev438479.app457228;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo index, started from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest
{
	/**
	 * Robolectric's application, used for resources, shadows, the content resolver and the package
	 * manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private Gallery57646 launch()
	{
		// Builds the activity with the intent the launcher would send; setup() then takes it
		// through creation to the resumed, visible state.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(Gallery57646.class, launcher).setup().get();
	}

	private static RecyclerView grid(Gallery57646 activity)
	{
		// The index grid is the view with id recycler in the activity's layout.
		return (RecyclerView)activity.findViewById(R.id.recycler);
	}

	/** Long-presses a cell and gives the context menu's dialog. */
	private static AlertDialog longPress(Gallery57646 activity, int position)
	{
		// The long click must report that it was handled, or the assertion fails; the context menu
		// then appears as Robolectric's latest AlertDialog.
		assertTrue(grid(activity).getChildAt(position).performLongClick());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private File wallpaperFile(String name)
	{
		// Where the wallpaper tests expect the copied photo to land: a subfolder of the public
		// Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			"Motivation Quotes Wallpapers/" + name);
	}

	@Test
	public void launcherOpensTheIndexGrid()
	{
		Gallery57646 activity = launch();
		ActionBar bar = activity.getSupportActionBar();
		RecyclerView grid = grid(activity);
		GridLayoutManager layout = (GridLayoutManager)grid.getLayoutManager();

		assertEquals(app.getString(R.string.Gallery57646_activity_title), bar.getTitle());
		// Masking isolates the Up bit; 0 means Up is off, because the index has no reachable
		// parent.
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertTrue(grid instanceof DetachingRecyclerView);
		// The default display is 320x470: a third of 320 is 106, which fits 3.02 times, so 4
		// columns of 80
		assertEquals(4, layout.getSpanCount());
		// There is one adapter item for each entry in the index file array.
		assertEquals(app.getResources().getStringArray(R.array.Gallery57646_photo_index_files).length,
			grid.getAdapter().getItemCount());
		// Only three cells are laid out; the later tests treat them, in order, as the sunrise,
		// forest and ocean photos.
		assertEquals(3, grid.getChildCount());
		View cell = grid.getChildAt(0);
		// The thumbnail's layout size equals the column width, which is also the target size that
		// ThumbnailLoaderTask reads.
		assertEquals(80, cell.findViewById(R.id.thumbnail).getLayoutParams().width);
		assertEquals(80, cell.findViewById(R.id.thumbnail).getLayoutParams().height);
		// 4dp at mdpi, half on each side of a cell
		assertEquals(4, layout.getLeftDecorationWidth(cell) + layout.getRightDecorationWidth(cell));
		// The layout carries an ad container, which must be a LinearLayout.
		assertTrue(activity.findViewById(R.id.contentAdLayout) instanceof LinearLayout);
		// Printed only to show the start-up state in the test output.
		System.out.println("Gallery57646 started: title '" + bar.getTitle() + "', " + grid.getChildCount()
			+ " thumbnail cells");
	}

	@Test
	public void everyCellShowsItsOwnThumbnail() throws Exception
	{
		Gallery57646 activity = launch();
		final RecyclerView grid = grid(activity);
		// Thumbnails decode on background tasks, so the test waits until every visible cell has a
		// drawable before checking sizes.
		TestSupport.waitFor("thumbnails", () -> {
			for (int i = 0; i < grid.getChildCount(); i++)
				if (((ImageView)grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null)
					return false;
			return true;
		});
		// Each photo has its own size; the 160x160 one is scaled down to the 80px cell
		int[][] sizes = { { 160, 120 }, { 120, 160 }, { 80, 80 } };
		// 160x120 and 120x160 keep sample size 1, because half of their short side falls under 80;
		// only the 160x160 photo halves, to 80x80.
		for (int i = 0; i < 3; i++)
		{
			ImageView thumbnail = (ImageView)grid.getChildAt(i).findViewById(R.id.thumbnail);
			BitmapDrawable drawable = (BitmapDrawable)thumbnail.getDrawable();
			assertArrayEquals(sizes[i], new int[] { drawable.getBitmap().getWidth(), drawable.getBitmap().getHeight() });
			// A null tag shows that the task itself set the drawable and cleared the tag.
			assertNull(thumbnail.getTag());
		}

		// A second bind of the same path comes from the cache at once
		RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(0));
		ImageView thumbnail = (ImageView)holder.itemView.findViewById(R.id.thumbnail);
		Object cached = thumbnail.getDrawable();
		// Clearing the drawable first makes the check meaningful: only an immediate cache hit
		// during the bind can restore it.
		thumbnail.setImageDrawable(null);
		// Binding the same position again looks up the same asset path in ViewerSettings.
		grid.getAdapter().onBindViewHolder(holder, 0);
		// assertSame proves the very same drawable object came back, not a new decode.
		assertSame(cached, thumbnail.getDrawable());

		// A view tagged with another path before the task ends keeps its picture
		ImageView rebound = new ImageView(activity);
		// The 80px layout width gives the task its target size.
		rebound.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
		// The tag names a different path, as though the view had been rebound while the task was
		// running.
		rebound.setTag(TestSupport.PHOTO_FOLDER + "forest.jpg");
		ThumbnailLoaderTask task = new ThumbnailLoaderTask(rebound, TestSupport.PHOTO_FOLDER + "ocean.jpg");
		task.execute();
		// Waits until the task has finished, which includes onPostExecute, so the mismatched tag
		// must have kept the drawable unset.
		TestSupport.waitFor("stale task", () -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
		assertNull(rebound.getDrawable());
	}

	@Test
	public void tappingACellOpensThePagerAtThatPosition()
	{
		Gallery57646 activity = launch();
		// Taps the third cell, position 2.
		grid(activity).getChildAt(2).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery57646_Content.class.getName(), started.getComponent().getClassName());
		// The pager receives the tapped position in the index_position extra; the default of -1
		// makes a missing extra fail the check.
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressOffersWallpaperAndShare()
	{
		AlertDialog menu = longPress(launch(), 1);

		// Checks the menu title and the item order: wallpaper first, share second, which the later
		// tests rely on when they click items 0 and 1.
		assertEquals(app.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
		assertEquals(Arrays.asList(app.getString(R.string.photo_context_menu_wallpaper),
			app.getString(R.string.photo_context_menu_share)), titles(menu));
	}

	/**
	 * Collects the item labels from the dialog's adapter in display order.
	 */
	private static List<String> titles(AlertDialog menu)
	{
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < shadowOf(menu).getAdapter().getCount(); i++)
			titles.add(shadowOf(menu).getAdapter().getItem(i).toString());
		return titles;
	}

	@Test
	public void setWallpaperCopiesThePhotoAndOffersAttachData() throws Exception
	{
		// Granted up front, so the wallpaper action goes straight to copying without a permission
		// request.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery57646 activity = launch();

		// No MediaStore row yet: one is inserted with the copy's path
		shadowOf(longPress(activity, 0)).clickOnItem(0);
		// Position 0 is the sunrise photo; the first copy is named wallpaper.jpg.
		File copy = wallpaperFile("wallpaper.jpg");
		// The copy must match the asset byte for byte.
		assertArrayEquals(TestSupport.photoBytes("sunrise.jpg"), TestSupport.read(new FileInputStream(copy)));
		// The first broadcast asks the media scanner to index the copied file by its absolute
		// path.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
		// The shadow resolver has no existing row, so the app inserts one whose DATA column is the
		// copy's path.
		assertEquals(copy.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
			.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The attached URI is the row the insert returned, the first id under external images in
		// the shadow resolver.
		assertEquals("content://media/external/images/media/1", attach.getData().toString());

		// The next copy gets a number, and a row that MediaStore already has is used
		shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor()
		{
			// Minimal cursor: a first row exists and every column reads as 7, so the app finds an
			// existing MediaStore id of 7 instead of inserting a row.
			@Override
			public boolean moveToFirst()
			{
				return true;
			}

			@Override
			public int getColumnIndex(String column)
			{
				return 0;
			}

			@Override
			public int getInt(int column)
			{
				return 7;
			}

			// The cursor holds nothing, so close has nothing to release.
			@Override
			public void close()
			{
			}
		});
		// Position 2 is the ocean photo; wallpaper.jpg already exists, so this copy becomes
		// wallpaper1.jpg.
		shadowOf(longPress(activity, 2)).clickOnItem(0);
		assertArrayEquals(TestSupport.photoBytes("ocean.jpg"), TestSupport.read(new FileInputStream(wallpaperFile("wallpaper1.jpg"))));
		attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The attached URI is built from the id 7 that the cursor reported.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), attach.getData());
		// Still only one insert in total: the existing row was reused.
		assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
	}

	@Test
	public void setWallpaperAsksForStoragePermissionFirst()
	{
		Gallery57646 activity = launch();
		// Without the permission, the wallpaper item requests it instead of copying.
		shadowOf(longPress(activity, 0)).clickOnItem(0);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// The test feeds results back to onRequestPermissionsResult under this same request code,
		// 2.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

		// Refused: nothing is copied or started, past the permission request itself
		shadowOf(activity).getNextStartedActivity();
		// A denial under the same code must copy nothing and start nothing; the started-activity
		// queue was emptied on the line before so this can be checked.
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertFalse(wallpaperFile("wallpaper.jpg").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// When Android asks for a rationale, the dialog's positive button requests again
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		// With a rationale due, choosing wallpaper shows the explanation dialog instead of
		// requesting at once.
		shadowOf(longPress(activity, 1)).clickOnItem(0);
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog)org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(rationale.isShowing());
		// The last request is kept so the check below can tell whether a new request was made.
		request = shadowOf(activity).getLastRequestedPermission();
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the work triggered by the button click completes.
		shadowOf(Looper.getMainLooper()).idle();
		// A different request object means the positive button requested the permission again.
		assertTrue(request != shadowOf(activity).getLastRequestedPermission());

		// Granted: the photo chosen last is set
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The granted result acts on the photo from the last long press, position 1, so the first
		// copy is made and the chooser starts.
		activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(wallpaperFile("wallpaper.jpg").exists());
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withoutAnAttachDataActivityThePhotoIsStreamedToWallpaperManager() throws Exception
	{
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checking on, starting an activity that has no declared handler would fail
		// the test, so this test goes down the app's WallpaperManager path.
		shadowOf(app).checkActivities(true);
		Gallery57646 activity = launch();

		// A wallpaper change that the app did not start shows nothing
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Delivers the queued broadcast on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());

		shadowOf(longPress(activity, 1)).clickOnItem(0);
		// Position 1, the forest photo, is 120 wide, so a 120 wide system wallpaper shows the
		// asset was streamed without scaling.
		assertEquals(120, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// After the app's own set, the same broadcast now produces the success toast.
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheAssetProviderUri()
	{
		Gallery57646 activity = launch();
		// Item 1 is share, used on position 1, the forest photo.
		shadowOf(longPress(activity, 1)).clickOnItem(1);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// EXTRA_STREAM carries the provider's URI for the asset, not a copied file.
		assertEquals(Uri.parse("content://com.mivorio.dev438479.app457228.provider.FileAssetProvider/"
			+ TestSupport.PHOTO_FOLDER + "forest.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void restrictedDeviceAndLostPositionsOfferNothing() throws Exception
	{
		Gallery57646 activity = launch();

		// An item id of -1: the holder had no position, so nothing happens
		RoboMenuItem lost = new RoboMenuItem(-1);
		// The selection is reported as not handled, and no permission request starts.
		assertFalse(activity.onContextItemSelected(lost));
		assertNull(shadowOf(activity).getLastRequestedPermission());

		// canSetWallpaper is read from DeviceRestrictions when the class loads
		Field canSetWallpaper = Gallery57646.class.getDeclaredField("canSetWallpaper");
		canSetWallpaper.setAccessible(true);
		canSetWallpaper.setBoolean(null, false);
		try
		{
			AlertDialog menu = longPress(activity, 0);
			// With wallpaper disallowed, share is the only item left in the menu.
			assertEquals(Arrays.asList(app.getString(R.string.photo_context_menu_share)), titles(menu));
		}
		finally
		{
			canSetWallpaper.setBoolean(null, true);
		}
	}
}
