/*
 * Helpers for the photo tests: a polling wait that lets the main looper run posted work, and
 * readers that turn a stream or a bundled photo asset into bytes.
 */
package com.mivorio.dev438479.app457228;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for background work that posts to the main looper, and reads the photos' bytes.
 */
final class TestSupport
{
	static final String PHOTO_FOLDER = "Gallery57646/gallery_457228_438479_57646/";

	private TestSupport()
	{
	}

	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException
	{
		// The loop runs at most 500 rounds of 10 ms, about 5 seconds, and idles the main looper
		// each round so callbacks posted from background threads run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The final check fails with the given description if the condition never became true.
		assertTrue(what, condition.getAsBoolean());
	}

	static byte[] read(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; )
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
		finally
		{
			// The stream is closed even when reading throws, so callers hand over ownership of it.
			in.close();
		}
	}

	static byte[] photoBytes(String fileName) throws IOException
	{
		// The photos are read from the app's assets under PHOTO_FOLDER.
		return read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_FOLDER + fileName));
	}
}
