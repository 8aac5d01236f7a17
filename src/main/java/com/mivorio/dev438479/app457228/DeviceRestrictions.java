/*
 * Decides from the platform's WallpaperManager whether the app may set a wallpaper, asking only
 * what each API level can answer.
 */
package com.mivorio.dev438479.app457228;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceRestrictions
{
	private DeviceRestrictions()
	{
	}

	/**
	 * True when this device does not let the app set a wallpaper.
	 */
	public static boolean isWallpaperRestricted()
	{
		// Before API 23 there is no support query, so the device counts as unrestricted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return false;

		// Uses the application instance, so MivorioApplication.onCreate must have run before this
		// is called.
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());

		if (!manager.isWallpaperSupported())
			return true;

		// isSetWallpaperAllowed exists only from API 24, so on API 23 a device that supports
		// wallpapers is never restricted.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
	}
}
