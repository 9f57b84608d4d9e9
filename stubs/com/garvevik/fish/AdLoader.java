// Stand-in for the app's ad service, which is not rebuilt here: it loads no
// ad and leaves the ad slot empty.
package com.garvevik.fish;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
	public static void loadAd ( Activity activity, LinearLayout adLayout ) {
	} // end method loadAd( Activity, LinearLayout )
}
