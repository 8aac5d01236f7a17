package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods,
 * and the SDK 35 runtime lacks it, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription
{
}
