/*
 * Lazily created single instance that wraps an LruCache of thumbnails. On a miss, getThumbnail
 * starts the caller's ThumbnailLoaderTask, which later fills the entry through putThumbnail.
 */
package com.mivorio.dev438479.app457228;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The app's single holder of decoded thumbnails, kept in a memory cache keyed by asset path.
 */
public final class ViewerSettings
{
	private static ViewerSettings instance;

	private final LruCache<String, BitmapDrawable> thumbnails;

	private ViewerSettings()
	{
		// An eighth of the heap, counted in kilobytes
		thumbnails = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 1024 / 8))
		{
			@Override
			protected int sizeOf(String key, BitmapDrawable value)
			{
				// Weighs each entry in kilobytes to match the unit of the capacity; for example,
				// an 80x80 ARGB_8888 bitmap is 25600 bytes and counts as 25.
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	/**
	 * synchronized because ThumbnailLoaderTask also calls this from background threads, so
	 * concurrent first calls still create only one instance.
	 */
	public static synchronized ViewerSettings getInstance(Context context)
	{
		if (instance == null)
			instance = new ViewerSettings();

		return instance;
	}

	/**
	 * The cached thumbnail, or null after starting the task that decodes and caches it.
	 */
	public BitmapDrawable getThumbnail(String assetPath, ThumbnailLoaderTask task)
	{
		BitmapDrawable drawable = thumbnails.get(assetPath);

		if (drawable == null)
			task.execute();

		return drawable;
	}

	void putThumbnail(String assetPath, BitmapDrawable drawable)
	{
		// Replaces any drawable already stored for the path, and may evict the least recently used
		// entries to stay within capacity.
		thumbnails.put(assetPath, drawable);
	}
}
