/*
 * Gives fixed answers: isChooserPreferred and hasFallback always return false, and applyFallback
 * starts the system's ACTION_SET_WALLPAPER screen from the given activity.
 */
package com.garvevik.fish;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's choices for setting a wallpaper: on old systems it is set
 * without a chooser, and when no app takes ACTION_ATTACH_DATA the activity
 * sets it directly rather than through the fallback.
 */
public final class WallpaperHelper {
	public static boolean isChooserPreferred() {
		return false;
	} // end method isChooserPreferred

	public static boolean hasFallback() {
		return false;
	} // end method hasFallback

	/**
	 * Opens the system's wallpaper picker
	 */
	public static void applyFallback ( Activity activity ) {
		activity.startActivity( new Intent( Intent.ACTION_SET_WALLPAPER ) );
	} // end method applyFallback( Activity )
}
