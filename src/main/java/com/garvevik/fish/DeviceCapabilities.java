/*
 * Reports whether the system is older than API level 5 (Eclair), where wallpaper setting counts as
 * disabled.
 */
package com.garvevik.fish;

import android.os.Build;

public final class DeviceCapabilities {
	/**
	 * @return true where the system has no WallpaperManager (before Eclair)
	 */
	public static boolean isWallpaperDisabled() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	} // end method isWallpaperDisabled
}
