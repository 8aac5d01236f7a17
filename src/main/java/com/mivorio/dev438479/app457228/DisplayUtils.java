/*
 * Reads the current display metrics to tell grids whether the screen is in landscape and how wide
 * it is when held upright. Both methods read fresh metrics on every call, so their answers follow
 * rotation.
 */
package com.mivorio.dev438479.app457228;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils
{
	private DisplayUtils()
	{
	}

	/**
	 * True when the display is wider than its reference width (landscape), so that grids add
	 * columns to keep their width.
	 */
	public static boolean hasAdaptiveColumns(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The comparison is strict, so a square display does not add columns.
		return metrics.widthPixels > metrics.heightPixels;
	}

	/**
	 * The display's shorter side in pixels: its width when held upright.
	 */
	public static int getReferenceWidth(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, a 1000x600 landscape display gives 600, the same result as the upright
		// 600x1000 display.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
