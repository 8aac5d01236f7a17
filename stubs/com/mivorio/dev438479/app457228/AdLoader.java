package com.mivorio.dev438479.app457228;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev438479.app457228.ads.AdPlacement;

/**
 * Stand-in for the ad service, which is not part of this project: it loads no ad and leaves the
 * ad area empty.
 */
public final class AdLoader
{
	private AdLoader()
	{
	}

	public static void loadAd(Activity activity, LinearLayout layout)
	{
		load(activity, layout, AdPlacement.CONTENT);
	}

	public static void load(Activity activity, LinearLayout layout, AdPlacement placement)
	{
		// No ad service here: nothing is loaded.
	}
}
