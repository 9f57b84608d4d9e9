/*
 * Process-wide thumbnail cache. getInstance creates one loader bound to the application context.
 * loadDrawable answers a hit from a map keyed by asset path; on a miss it starts the caller's
 * ThumbnailLoadTask, whose background decode fills that map. Entries are never removed, so decoded
 * thumbnails stay in memory.
 */
package com.garvevik.fish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decodes thumbnail assets off the main thread and keeps them for the rest
 * of the process
 */
public final class ThumbnailLoader {

	private static ThumbnailLoader instance;

	private final Context context;
	/**
	 * Concurrent because decode writes on pool threads while loadDrawable reads on the main
	 * thread.
	 */
	private final Map<String, Bitmap> cache = new ConcurrentHashMap<>();

	private ThumbnailLoader ( Context context ) {
		this.context = context;
	} // end constructor ThumbnailLoader( Context )

	/**
	 * Only the first caller's context counts, and only its application context is kept, so the
	 * singleton holds no activity.
	 */
	public static synchronized ThumbnailLoader getInstance ( Context context ) {
		if ( instance == null ) {
			instance = new ThumbnailLoader( context.getApplicationContext() );
		} // end if
		return instance;
	} // end method getInstance( Context )

	/**
	 * @return the asset's drawable when it is cached; otherwise null, and the
	 * task decodes it in the background
	 */
	public BitmapDrawable loadDrawable ( String assetPath, ThumbnailLoadTask task ) {
		// A hit wraps the shared bitmap in a new drawable and leaves the task unstarted; since an
		// AsyncTask runs only once, each call needs a fresh task.
		final Bitmap cached = cache.get( assetPath );
		if ( cached != null ) {
			return new BitmapDrawable( context.getResources(), cached );
		} // end if
		task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, this );
		return null;
	} // end method loadDrawable( String, ThumbnailLoadTask )

	BitmapDrawable decode ( String assetPath ) throws IOException {
		try ( InputStream assetInput = context.getAssets().open( assetPath ) ) {
			final Bitmap bitmap = BitmapFactory.decodeStream( assetInput );
			cache.put( assetPath, bitmap );
			return new BitmapDrawable( context.getResources(), bitmap );
		} // end try
	} // end method decode( String )
}
