package android.app.wallpaper;

/**
 * Test stand-in, no part of the app: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36
 * class in its methods, so on SDK 35 WallpaperManager fails to load without it. None of its members
 * is used.
 */
public final class WallpaperDescription {
}
