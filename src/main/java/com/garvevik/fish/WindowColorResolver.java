/*
 * Resolves the theme's windowBackground with references followed and keeps it only when it ends as
 * a colour value. A drawable background or a missing attribute gives Color.WHITE.
 */
package com.garvevik.fish;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public final class WindowColorResolver {
	/**
	 * @return the window background colour of the context's theme, or white
	 * where the theme gives no colour
	 */
	public static int resolveColor ( Context context ) {
		final TypedValue value = new TypedValue();
		if ( context.getTheme().resolveAttribute(
				android.R.attr.windowBackground, value, true )
				&& ( value.type >= TypedValue.TYPE_FIRST_COLOR_INT )
				&& ( value.type <= TypedValue.TYPE_LAST_COLOR_INT ) ) {
			return value.data;
		} // end if
		return Color.WHITE;
	} // end method resolveColor( Context )
}
