/*
 * Finds where an activity's declared parent sits among the class names that the activity lists;
 * MivorioActivity.NavigationHelper turns the result into the Up decision.
 */
package com.mivorio.dev438479.app457228;

import android.support.v4.app.NavUtils;

import java.util.Arrays;

public final class ParentIndexHelper
{
	private ParentIndexHelper()
	{
	}

	/**
	 * The position of the activity's parent screen (its manifest parentActivityName) in
	 * getParentClassNamesArray(), or -1 when it has none.
	 */
	public static int getParentIndex(MivorioActivity activity)
	{
		String parent = NavUtils.getParentActivityName(activity);
		// indexOf also gives -1 when a parent is declared but absent from the array, so callers
		// cannot tell that case from having no parent.
		return parent == null ? -1 : Arrays.asList(activity.getParentClassNamesArray()).indexOf(parent);
	}
}
