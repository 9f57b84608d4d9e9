/*
 * Loads one thumbnail: ThumbnailLoader starts it with itself as the only parameter, and the pool
 * thread decodes and caches through that loader. The main thread shows the result only while the
 * view's tag still equals the asset path, so callers must tag the view with the path.
 */
package com.garvevik.fish;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Decodes one thumbnail and shows it on its view, unless the view has since
 * been bound to another asset
 */
public class ThumbnailLoadTask extends AsyncTask<ThumbnailLoader, Void, BitmapDrawable> {

	private final ImageView view;
	private final String assetPath;

	public ThumbnailLoadTask ( ImageView view, String assetPath ) {
		this.view = view;
		this.assetPath = assetPath;
	} // end constructor ThumbnailLoadTask( ImageView, String )

	@Override
	protected BitmapDrawable doInBackground ( ThumbnailLoader... loaders ) {
		try {
			// Only the first loader is read; a decoding failure yields null, which onPostExecute
			// ignores.
			return loaders[0].decode( assetPath );
		} catch ( IOException ioEx ) {
			ioEx.printStackTrace();
			return null;
		} // end try/catch
	} // end method doInBackground

	@Override
	protected void onPostExecute ( BitmapDrawable drawable ) {
		// Calling equals on the path makes an untagged view a mismatch.
		if ( ( drawable != null ) && assetPath.equals( view.getTag() ) ) {
			view.setImageDrawable( drawable );
		} // end if
	} // end method onPostExecute( BitmapDrawable )
}
