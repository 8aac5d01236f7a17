/*
 * Read-only content provider that maps a URI path, with the leading slash removed, to an app
 * asset. The open methods return the AssetManager's descriptor, and query returns a one-row cursor
 * with name, optional size, type and data columns. Insert, update and delete change nothing, and
 * every type is reported as image/jpeg. assetManager is set in onCreate, which must run before any
 * open or query.
 */
package com.mivorio.dev438479.app457228;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This provider takes a path to an asset and returns the asset's contents as if it was a file.
 */
public class FileAssetProvider extends ContentProvider
{
	private AssetManager assetManager;

	/**
	 * Formats the app's string resource with the URI as its argument.
	 */
	private static String getOpenErrorMessage(Uri uri)
	{
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
	    return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
	{
		// Drops the leading slash, e.g. "/img/a.jpg" becomes "img/a.jpg", the form AssetManager
		// expects.
		final String path = uri.getPath().substring(1);

		if (path == null)
			throw new FileNotFoundException(getOpenErrorMessage(uri));

		try
		{
			// openFd gives a descriptor only for assets stored uncompressed in the package; others
			// raise an IOException here.
			return assetManager.openFd(path);
		}
		catch (IOException e)
		{
			// Any IO failure becomes a FileNotFoundException, the only checked exception the
			// override may throw.
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        // Reads are served by the openAssetFile override, which does not call this method.
        return null;
    }

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
		throws FileNotFoundException
	{
		// The MIME filter and options are ignored, so this behaves like openAssetFile.
		final String path = uri.getPath().substring(1);

		if (path == null)
			throw new FileNotFoundException(getOpenErrorMessage(uri));

		try
		{
			return assetManager.openFd(path);
		}
		catch (IOException e)
		{
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Stays 0 when the asset can't be opened or is empty; projection, selection and sort order
        // are ignored.
        long length = 0;
	    final String path = uri.getPath().substring(1);

	    if (path != null)
	    {
		    try
		    {
			    final AssetFileDescriptor afd = assetManager.openFd(path);

			    if (afd != null)
			    {
				    try
				    {
					    length = afd.getLength();
				    	// The descriptor is only needed for its length, so it is closed at once.
				    	afd.close();
				    }
				    catch (IOException e)
				    {
				    }
			    }
		    }
		    catch (IOException e)
		    {
		    }
	    }

        String[] fields;
        Object[] values;

        // With length 0 the SIZE column is left out instead of being reported as 0.
        if (length == 0)
        {
            fields = new String[]
                {
                    MediaStore.MediaColumns.DISPLAY_NAME,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
                };
            // DATA holds the last path segment, the same as the display name, not a file system
            // path.
            values = new Object[]
                {
                    uri.getLastPathSegment(),
					"image/jpeg",
					uri.getLastPathSegment()
                };
        }
        else
        {
            fields = new String[]
                {
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE,
					MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA
                };
            // E.g. a 2048-byte asset at "/img/a.jpg" gives the row a.jpg, 2048, image/jpeg, a.jpg.
            values = new Object[]
                {
                    uri.getLastPathSegment(),
                    length,
					"image/jpeg",
					uri.getLastPathSegment()
                };
        }

        final MatrixCursor cursor = new MatrixCursor(fields);

        cursor.addRow(values);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
