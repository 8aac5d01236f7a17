/*
 * Asks the package manager, through the application instance, whether wallpaper intents have a
 * handler, and opens a chooser for the system set-wallpaper action.
 */
package com.mivorio.dev438479.app457228;

import android.app.Activity;
import android.content.Intent;

/**
 * Which installed activities can set a wallpaper for the app.
 */
public final class WallpaperSupport
{
	private WallpaperSupport()
	{
	}

	private static boolean isHandled(Intent intent)
	{
		// Flags of 0 apply no filtering such as MATCH_DEFAULT_ONLY, so any matching activity
		// counts.
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * True when an installed activity takes ACTION_ATTACH_DATA for images.
	 */
	public static boolean isAttachDataAvailable()
	{
		return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * True when an installed activity takes ACTION_SET_WALLPAPER.
	 */
	public static boolean hasFallback()
	{
		return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void showFallback(Activity activity)
	{
		// Wrapped in a chooser titled from the app's strings, so the user picks among the handlers
		// that hasFallback looks for.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
			activity.getString(R.string.set_as_chooser_title)));
	}
}
