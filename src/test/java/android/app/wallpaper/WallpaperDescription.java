package android.app.wallpaper;

/**
 * For the test host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type
 * in its methods, and the SDK 35 runtime lacks it, so WallpaperManager could not load at all.
 */
public final class WallpaperDescription {
}
