/*
 * Subclasses supply the layout and the flags through the abstract hooks, and onCreate calls them
 * in a fixed order: theme style, super.onCreate, content view, then toolbar. The Up decision goes
 * through ParentIndexHelper, which looks for the manifest parent in getParentClassNamesArray.
 */
package com.mivorio.dev438479.app457228;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the detail theme overrides, sets the content view and makes
 * the layout's Toolbar the action bar, with the Up arrow when the parent screen is reachable.
 * Up itself is handled by AppCompatActivity through the manifest's parentActivityName.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	public static final class NavigationHelper
	{
		/**
		 * True when the activity has a parent screen to go Up to.
		 */
		public boolean isParentReachable(MivorioActivity activity, String style)
		{
			// The parent counts as reachable only when the manifest parent appears in the
			// activity's getParentClassNamesArray; a declared parent missing from that array also
			// gives -1.
			return ParentIndexHelper.getParentIndex(activity) != -1;
		}
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	public abstract String[] getParentClassNamesArray();

	protected abstract void setContentView();

	/**
	 * Style resource that detail screens apply over their theme; subclasses override this method
	 * to choose another set of overrides.
	 */
	protected int getDetailOverridesResId()
	{
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The style must be applied before super.onCreate so that views inflated afterwards pick
		// up the overridden attributes.
		if (isDetailActivity())
			getTheme().applyStyle(getDetailOverridesResId(), true);

		super.onCreate(savedInstanceState);
		// Must come before the toolbar lookup, because R.id.toolbar exists only once the layout is
		// set.
		setContentView();

		if (isToolbarEnabled())
		{
			// Screens that return true from isToolbarEnabled need R.id.toolbar in their layout;
			// once it is set as the support action bar, the next line can use getSupportActionBar.
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int resId)
	{
		// Guards screens whose toolbar is disabled, where onCreate set no support action bar.
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle(resId);
	}

	/**
	 * Called when ads may be loaded again; screens with an ad area load theirs.
	 */
	public void onDelayedAdLoad()
	{
	}
}
