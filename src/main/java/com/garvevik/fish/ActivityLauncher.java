/*
 * Starts the given intent from the given activity by calling its startActivity directly.
 */
package com.garvevik.fish;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
	public static void launch ( Activity activity, Intent intent ) {
		activity.startActivity( intent );
	} // end method launch( Activity, Intent )
}
