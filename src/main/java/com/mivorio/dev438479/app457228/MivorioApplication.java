/*
 * Keeps a static reference to the running Application so that static helpers, such as
 * DeviceRestrictions and WallpaperSupport, can reach a context.
 */
package com.mivorio.dev438479.app457228;

import android.app.Application;

/**
 * The manifest's application; keeps the running instance for code that has no context of its own.
 */
public class MivorioApplication extends Application
{
	private static MivorioApplication instance;

	public static MivorioApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// This is the only assignment, so getInstance returns null until onCreate has run.
		instance = this;
	}
}
