/*
 * Content provider that hands out asset files. openAssetFile maps a URI's path to an asset and
 * opens it with AssetManager.openFd, turning any IOException into FileNotFoundException. Every URI
 * reports image/jpeg. The query, insert, delete and update calls change nothing and return null or
 * 0.
 */
package com.garvevik.fish.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets read-only to other apps:
 * content://com.garvevik.fish.provider.FileAssetProvider/&lt;asset path&gt;
 */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// No setup is needed; assets are reached per request through getContext().
		return true;
	} // end method onCreate

	@Override
	public AssetFileDescriptor openAssetFile ( Uri uri, String mode )
			throws FileNotFoundException {
		try {
			// Drops the path's leading slash, so /Gallery37470/.../photo_2.jpg opens the asset
			// Gallery37470/.../photo_2.jpg. openFd works only on assets stored uncompressed in the
			// package.
			return getContext().getAssets().openFd( uri.getPath().substring( 1 ) );
		} catch ( IOException ioEx ) {
			throw new FileNotFoundException( ioEx.getMessage() );
		} // end try/catch
	} // end method openAssetFile( Uri, String )

	@Override
	public String getType ( Uri uri ) {
		return "image/jpeg";
	} // end method getType( Uri )

	@Override
	public Cursor query ( Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder ) {
		return null;
	} // end method query

	@Override
	public Uri insert ( Uri uri, ContentValues values ) {
		return null;
	} // end method insert

	@Override
	public int delete ( Uri uri, String selection, String[] selectionArgs ) {
		return 0;
	} // end method delete

	@Override
	public int update ( Uri uri, ContentValues values, String selection,
			String[] selectionArgs ) {
		return 0;
	} // end method update
}
