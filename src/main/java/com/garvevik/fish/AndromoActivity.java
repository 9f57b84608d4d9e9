/*
 * Base activity whose onCreate applies the subclass's layout hook and, when isToolbarEnabled is
 * true, installs R.id.toolbar as the support action bar, showing Up only if isParentReachable says
 * so. Subclasses answer the other hooks with fixed values or resources. ParentChecker turns a
 * screen's list of parent class names into that Up decision.
 */
package com.garvevik.fish;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens: sets the layout, the toolbar and its Up
 * button, and leaves the per-screen details to the hooks below.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Tells whether any of an activity's parent screens is part of this app
	 */
	public static class ParentChecker {
		/**
		 * Returns true at the first fully qualified name in the activity's array that
		 * Class.forName can load, which also initialises that class; an empty array, or one whose
		 * names all fail to load, gives false.
		 */
		public boolean isParentReachable ( AndromoActivity activity, String style ) {
			for ( String className : activity.getParentClassNamesArray() ) {
				try {
					Class.forName( className );
					return true;
				} catch ( ClassNotFoundException cNFEx ) {
					// Not in this app; try the next one
				} // end try/catch
			} // end for
			return false;
		} // end method isParentReachable( AndromoActivity, String )
	} // end class ParentChecker

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// The layout must be set before the toolbar lookup below, since findViewById searches the
		// content view; an enabled toolbar needs R.id.toolbar in that layout.
		this.setContentView();
		if ( isToolbarEnabled() ) {
			setSupportActionBar( findViewById( R.id.toolbar ) );
			getSupportActionBar().setDisplayHomeAsUpEnabled( isParentReachable() );
		} // end if
	} // end method onCreate( Bundle )

	/**
	 * Goes through Activity.setTitle, whose title AppCompat shows on the support action bar
	 * installed in onCreate.
	 */
	protected void setToolbarTitle ( int titleResId ) {
		this.setTitle( titleResId );
	} // end method setToolbarTitle( int )

	public void onDelayedAdLoad() {
	} // end method onDelayedAdLoad
}
