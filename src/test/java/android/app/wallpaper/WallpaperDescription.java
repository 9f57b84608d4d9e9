// Stand-in for the SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
// method signatures; SDK 35 lacks it, and WallpaperManager can't load there without it.
package android.app.wallpaper;

/**
 * Declares no members; only its name has to resolve.
 */
public final class WallpaperDescription {
}
