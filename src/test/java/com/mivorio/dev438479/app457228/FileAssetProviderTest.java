/*
 * Robolectric tests that reach the app's asset content provider only through the application's
 * ContentResolver, using the content URI form that sharing sends. One test checks the metadata
 * row, and that the plain and the typed descriptor both return the exact asset bytes. The other
 * checks how a missing asset is reported by query and by both open calls.
 */
package com.mivorio.dev438479.app457228;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The asset provider, reached through a ContentResolver with the URI that sharing hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest
{
	/**
	 * Base content URI; the asset's path relative to the assets folder is appended after the final
	 * slash.
	 */
	private static final String AUTHORITY = "content://com.mivorio.dev438479.app457228.provider.FileAssetProvider/";

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void givesTheAssetsDetailsAndBytes() throws Exception
	{
		Uri uri = Uri.parse(AUTHORITY + TestSupport.PHOTO_FOLDER + "ocean.jpg");
		// Expected bytes come from the photo file itself, so size and content are compared against
		// the real asset.
		byte[] photo = TestSupport.photoBytes("ocean.jpg");

		Cursor cursor = resolver.query(uri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("ocean.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
		assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
		assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		// The DATA column is expected to hold the bare file name, not a filesystem path.
		assertEquals("ocean.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
		cursor.close();

		assertArrayEquals(photo, TestSupport.read(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
		assertArrayEquals(photo, TestSupport.read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
	}

	@Test
	public void aMissingAssetIsNotFoundAndHasNoSize() throws Exception
	{
		Uri uri = Uri.parse(AUTHORITY + TestSupport.PHOTO_FOLDER + "missing.jpg");

		Cursor cursor = resolver.query(uri, null, null, null, null);
		// A missing asset still gives a cursor, but one without a SIZE column, so getColumnIndex
		// returns -1.
		assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
		cursor.close();
		// Checks the same expectation against the untyped and the typed open call.
		for (boolean typed : new boolean[] { false, true })
		{
			try
			{
				if (typed)
					resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
				else
					resolver.openAssetFileDescriptor(uri, "r");
				// Reached only when the open call did not throw.
				fail("opened a missing asset");
			}
			catch (FileNotFoundException e)
			{
				// The message must be the app string formatted with the full URI, so it names
				// which file failed to open.
				assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
			}
		}
	}
}
