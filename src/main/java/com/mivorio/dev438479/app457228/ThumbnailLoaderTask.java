/*
 * Reads each asset in two decode passes: the first reads only its bounds to pick a sample size,
 * the second reads the pixels. The ImageView's tag is the handshake with whoever binds the view: a
 * rebound view carries another path, so a late result is dropped, and a successful set clears the
 * tag. The decoded drawable goes into the cache even when it is not shown.
 */
package com.mivorio.dev438479.app457228;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset in the background, scaled down to the view's size, caches it in ViewerSettings
 * and sets it on the view only while the view is still tagged with the asset's path.
 */
public class ThumbnailLoaderTask extends AsyncTask<Void, Void, BitmapDrawable>
{
	private final ImageView imageView;
	private final String assetPath;
	private final int size;

	public ThumbnailLoaderTask(ImageView imageView, String assetPath)
	{
		this.imageView = imageView;
		this.assetPath = assetPath;
		// Takes the layout width at construction. A missing or non-positive width, such as
		// MATCH_PARENT's -1, becomes 1, and the sample loop then halves for as long as both sides
		// stay at least 1px.
		this.size = Math.max(imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0, 1);
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params)
	{
		Resources resources = imageView.getResources();

		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, the decoder returns no bitmap and only fills outWidth
			// and outHeight.
			decode(resources, options);

			// The largest power of two that keeps both sides at least the view's size
			options.inSampleSize = 1;
			// Example for an 80px view: for a 160x120 asset, 160/2=80 passes but 120/2=60 is under
			// 80, so the sample size stays 1 and the full 160x120 is decoded. For a 160x160 asset
			// the loop passes once, giving 2 and an 80x80 bitmap.
			while (options.outWidth / (options.inSampleSize * 2) >= size
				&& options.outHeight / (options.inSampleSize * 2) >= size)
				options.inSampleSize *= 2;

			options.inJustDecodeBounds = false;
			// The second pass reopens the asset, because the first pass read and closed its own
			// stream.
			Bitmap bitmap = decode(resources, options);

			// A stream the decoder cannot read gives null, and nothing is cached.
			if (bitmap == null)
				return null;

			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			// Cached before returning, so later binds of this path hit the cache even if this view
			// has since been reused.
			ViewerSettings.getInstance(imageView.getContext()).putThumbnail(assetPath, drawable);
			return drawable;
		}
		catch (IOException e)
		{
			// A missing or unreadable asset yields no drawable, and onPostExecute then leaves the
			// view as it is.
			return null;
		}
	}

	private Bitmap decode(Resources resources, BitmapFactory.Options options) throws IOException
	{
		InputStream in = resources.getAssets().open(assetPath);

		try
		{
			return BitmapFactory.decodeStream(in, null, options);
		}
		finally
		{
			// Closed in finally, so each pass releases its stream even when decoding throws.
			in.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable)
	{
		// The tag check drops the result when the view now carries another path or has already
		// been filled.
		if (drawable != null && assetPath.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as done, so another task for the same path will not
			// set it again.
			imageView.setTag(null);
		}
	}
}
