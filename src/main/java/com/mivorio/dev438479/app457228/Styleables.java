package com.mivorio.dev438479.app457228;

/**
 * The app's styleable attribute arrays, declared in res/values/attrs.xml.
 */
public final class Styleables
{
	private Styleables()
	{
	}

	public static final class Attrs
	{
		/**
		 * 0 dimension flags, 1 height ratio, 2 parent view id, 3 width ratio.
		 */
		public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

		private Attrs()
		{
		}
	}
}
