/*
 * Detail screen that reads the int extra index_position, picks that entry of
 * R.array.Gallery37470_photo_files under the gallery's asset folder and decodes it into
 * R.id.photo. The base class's onCreate has already set photo_detail_main and the toolbar, so the
 * title and photo lookup follow super.onCreate. Up is offered when a class named in
 * activity_001_classes loads.
 */
package com.garvevik.fish;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The detail screen: the full photo at the grid position given by the
 * extra index_position
 */
public class Gallery37470_Content extends AndromoActivity {

	/**
	 * One checker serves every instance, since it keeps no state.
	 */
	private static AndromoActivity.ParentChecker parentChecker
			= new AndromoActivity.ParentChecker();

	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		this.setToolbarTitle( R.string.Gallery37470_Content_activity_title );

		// A missing extra gives 0, the first photo; the value must index the photo array. Position
		// 1 gives photo_2.jpg, the green photo that the tap test checks.
		final int position = getIntent().getIntExtra( "index_position", 0 );
		// The same prefix and array as Gallery37470.getPhotoAssetPath
		final String assetPath = "Gallery37470/gallery_352723_377952_37470/"
				+ getResources().getStringArray(
						R.array.Gallery37470_photo_files )[position];
		// The stream closes after decoding; a missing asset only prints its stack trace and leaves
		// R.id.photo as the layout set it.
		try ( InputStream assetInput = getAssets().open( assetPath ) ) {
			( (ImageView) findViewById( R.id.photo ) ).setImageBitmap(
					BitmapFactory.decodeStream( assetInput ) );
		} catch ( IOException ioEx ) {
			ioEx.printStackTrace();
		} // end try/catch
	} // end method onCreate( Bundle )

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString( R.string.Gallery37470_Content_activity_title );
	} // end method getActivityTitleForAnalytics

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	} // end method getActivityTypeForAnalytics

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	} // end method getHandleCustomWindowColor

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(
				R.array.activity_001_classes );
	} // end method getParentClassNamesArray

	@Override
	protected boolean isDetailActivity() {
		return true;
	} // end method isDetailActivity

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable( this, "material" );
	} // end method isParentReachable

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	} // end method isToolbarEnabled

	@Override
	protected void setContentView() {
		this.setContentView( R.layout.photo_detail_main );
	} // end method setContentView
}
