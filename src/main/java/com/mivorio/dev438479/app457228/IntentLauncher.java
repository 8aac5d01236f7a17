/*
 * Single place that starts an activity from the given Activity; it adds no flags or checks of its
 * own.
 */
package com.mivorio.dev438479.app457228;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher
{
	private IntentLauncher()
	{
	}

	public static void launch(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
