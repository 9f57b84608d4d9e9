package com.garvevik.fish;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery37470
	extends AndromoActivity
	implements PhotoClickListener {

	private static boolean canShare = true;
	/**
	 * Evaluated once when the class loads, and shared by every instance and view holder.
	 */
	private static boolean canSetWallpaper =
			!DeviceCapabilities.isWallpaperDisabled();
	private static AndromoActivity.ParentChecker parentChecker
			= new AndromoActivity.ParentChecker();

	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	int storageRequestCode;

    private int pendingPhotoIndex;
	int customWindowColor = Color.WHITE;
	private int selectedIndex = -1;
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver =
			new WallpaperChangeReceiver();

	private int thumbnailSize = 0;
	private int columnCount = 0;

	private int layoutType = 1;

	/**
	 * Exports a photo asset to a public directory in "Pictures"
	 *
	 * @param photoIndexNum the photo index entry to retrieve the asset based
	 *                      on
	 * @param isWallpaper if true, the exported photo's filename will be based
	 *                    on the string value "wallpaper"
	 * @return a Uri to the File location at which the exported image is
	 * saved, or null if the asset path is empty
	 */
	private Uri exportPhotoToPictures ( int photoIndexNum, boolean isWallpaper ) {
		final String assetPath = getPhotoAssetPath( photoIndexNum );
		File dstFile = null;
		if ( assetPath != "" ) {
			Uri assetUriInput = Uri.parse( assetPath );
			if (assetUriInput != null) {

				// Build the target path name
				final String lastSegment = assetUriInput.getLastPathSegment();
				String extension = lastSegment.substring( lastSegment.lastIndexOf( "." ));
				String outputName;
				if ( isWallpaper ) {
					if ((lastSegment != null) && !"".equals( lastSegment )) {
						extension = lastSegment.substring( lastSegment.lastIndexOf( "." ));
						outputName = "wallpaper";
					} else {
						outputName = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if ((lastSegment == null) || "".equals( lastSegment )) {
						outputName = "image";
						extension = ".jpg";
					} else {
						outputName = lastSegment;
					} // end if
				} // end if

				File publicDir;
				if (Build.VERSION.SDK_INT >=
						Build.VERSION_CODES.FROYO) {
					// Before FROYO there is no public-directory lookup, so the Pictures path is
					// built by hand under the external storage root. Both branches end in "Fish
					// Wallpapers".
					publicDir =
							new File ( Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES ),
									File.separator + "Fish Wallpapers" );
				} else {
					publicDir =
							new File ( Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures"
									+ File.separator + "Fish Wallpapers" );
				} // end if
				if ( !publicDir.exists() ) {
					publicDir.mkdirs();
				}

				String targetPath = publicDir.getAbsolutePath();
				if ( targetPath != null ) {
					targetPath =
							uniqueFilePath( targetPath, outputName, extension );
				} // end if

				Uri targetUri;
				if ( targetPath != null ) {
					targetUri = Uri.parse( targetPath );
					if ( targetUri != null ) {
						dstFile = new File( targetUri.getPath() );
					} // end if
				} else {
					targetUri = null;
				} // end if

				// Save the file
				if ( dstFile != null ) {
					try {
						copyAssetToFile(
								this.getResources().getAssets().openFd( assetPath ),
								dstFile );
						// Asks the media scanner to index the new file so gallery apps can list
						// it.
						sendBroadcast( new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri) );
						return targetUri;
					} catch ( IOException ioEx ) {
						ioEx.printStackTrace();
						// The target Uri is returned even when the copy fails, so the partial
						// file is deleted. The caller therefore checks that the file exists
						// before inserting it into MediaStore.
						dstFile.delete();
						return targetUri;
					} // end try/catch
				} // end if
				return targetUri;
			} // end if
		} // end if
		return null;
	} // end method exportPhotoToPictures( int, boolean )

	/**
	 * This method returns a unique file path for a specified filename range
	 *
	 * <p>
	 * If the base filename given does not exist in the specified directory,
	 * then that filename will be used.  Otherwise, a number will be appended
	 * between the basename and the extension, and it will be incremented
	 * until an uncollated filename is generated.
	 *
	 * @param directory the full path to the directory in which the file
	 *                  should be saved
	 * @param basename the basename of the filename.  If a file already
	 *                 exists with this base name and extension, then an
	 *                 incremented number will be appended to the name
	 * @param extension the extension of the filename
	 * @return a string representing the unique (by filename) full path,
	 * including a URI "file://" prefix, by which the file can be written
	 */
	private static String uniqueFilePath(
			final String directory,
			final String basename,
			final String extension) {
		// Numbers are appended until no file of that name exists, e.g. wallpaper.jpg, then
		// wallpaper1.jpg, then wallpaper2.jpg.
		String fullFilename = basename + extension;
		File file = new File( directory, fullFilename );
		int number = 0;
		while ( file.exists() ) {
			fullFilename = basename + ( ++number ) + extension;
			file = new File( directory, fullFilename );
		} // end while
		return "file://" + directory + File.separator + fullFilename;
	} // end method uniqueFilePath( String, String, String )

	/**
	 * This method copies an asset file descriptor to a writable file
	 *
	 * @param asset the asset to be copied to the specified File location
	 * @param target the File to which the asset will be copied
	 * @throws IOException if an exception occurs while copying the asset to
	 * the File
	 */
	private static void copyAssetToFile(
			AssetFileDescriptor asset, File target ) throws IOException {
		InputStream assetInput = null;
		BufferedInputStream bufferedAssetInput = null;
		OutputStream targetOutput = null;
		BufferedOutputStream bufferedTargetOutput = null;
		try {
			// read() may return fewer bytes than the 8192-byte buffer, so only bytesRead bytes are
			// written each time. A return of -1 marks the end.
			final byte[] buffer = new byte[8192];
			assetInput = asset.createInputStream();
			bufferedAssetInput = new BufferedInputStream( assetInput );
			targetOutput = new FileOutputStream( target );
			bufferedTargetOutput = new BufferedOutputStream( targetOutput );
			int bytesRead;
			while ( ( bytesRead = bufferedAssetInput.read( buffer ) ) != -1 ) {
				bufferedTargetOutput.write( buffer, 0, bytesRead );
			} // end while
		} catch ( IOException ioEx ) {
			ioEx.printStackTrace();
			throw ioEx;
		} finally {
			// Closing the buffered output flushes its last bytes, so a failure here is rethrown
			// rather than ignored. Any exception thrown here replaces one from the copy above.
			try {
				if ( bufferedAssetInput != null ) {
					bufferedAssetInput.close();
				} // end if
				if ( bufferedTargetOutput != null ) {
					bufferedTargetOutput.close();
				} // end if
			} catch ( IOException finIoEx ) {
				finIoEx.printStackTrace();
				throw finIoEx;
			} // end try/catch
		} // end try/catch
	} // end method copyAssetToFile(AssetFileDescriptor, File)

	/**
	 * Retrieves the Asset path to a photo, given its photo index number
	 * @param photoIndexNum the photo index number to retrieve the asset for
	 * @return the path to the given photo index's asset, or an empty String
	 * if an asset could not be found for that index position
	 */
	private String getPhotoAssetPath ( int photoIndexNum ) {
		// This prefix must match the one in PhotoAdapter.onBindViewHolder, and
		// Gallery37470_photo_files must keep the same order and length as
		// Gallery37470_photo_index_files. Otherwise a grid position would act on a different photo
		// than its thumbnail shows.
		final String outputStringPrefix =
				"Gallery37470/gallery_352723_377952_37470/";
		// photoIndexNum must be a valid index into this array; nothing here checks the bounds.
		final String[] photoFileArray =
				this.getResources().getStringArray(
						R.array.Gallery37470_photo_files );
		final String assetPath;
		if ( photoFileArray[photoIndexNum] != "" ) {
			assetPath = outputStringPrefix + photoFileArray[photoIndexNum];
		} else {
			assetPath = "";
		} // end if
		return assetPath;
	} // end method getPhotoAssetPath( int )

	/**
	 * Sets the wallpaper for the assets as described
	 *
	 * @param photoIndexNum the index number of the photo to set as wallpaper
	 */
	@SuppressLint("NewApi")
	private void setPhotoAsWallpaper( int photoIndexNum ) {
		if ( !canSetWallpaper ) {
			return;
		} // end if
		
		// Below API level 9, unless a chooser is preferred, the wallpaper is set directly without
		// asking the user.
		if ( ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ) 
				&& !WallpaperHelper.isChooserPreferred() ) {
			// On old system builds, set the wallpaper without prompting
			final String assetPath = getPhotoAssetPath( photoIndexNum );
			if ( assetPath != "" ) {
				// The flag is set before setStream so the wallpaper-changed broadcast that
				// call triggers shows the success toast. It is cleared on failure so an
				// unrelated later change shows nothing.
				wallpaperPending = true;
				try ( InputStream assetInput =
							this.getResources().getAssets().open( assetPath ) ) {
					WallpaperManager.getInstance( this )
							.setStream( assetInput );
					this.getActivityTitleForAnalytics();
				} catch ( IOException ioEx ) {
					wallpaperPending = false;
					Toast.makeText(
							this,
							R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG ).show();
				} // end try/catch
			} // end if
		} else if ( canSetWallpaper ) {

			// Retrieve the asset path of the image being handled,
			// if it is valid.
			final String assetPath = getPhotoAssetPath( photoIndexNum );
			if ( assetPath != "" ) {
				Uri wallpaperUri;
				final File exportFile;
				// canSetWallpaper is true on this branch, so the export is always named
				// "wallpaper" plus the asset's extension.
				final Uri exportUri = exportPhotoToPictures( photoIndexNum, canSetWallpaper );
				exportFile = new File( exportUri.getPath() );
				final String exportFilePath = exportFile.getAbsolutePath();
				// If MediaStore already has a row for this exact path, its id is reused. Otherwise
				// a row is inserted below. Either way the chooser receives a content Uri rather
				// than a file path.
				final Cursor cur = this.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.ImageColumns._ID},
						MediaStore.Images.ImageColumns.DATA + "=? ",
						new String[] {exportFilePath},
						null );
				if ((cur != null) && cur.moveToFirst() ) {
					int imageId = cur.getInt(
							cur.getColumnIndex( MediaStore.MediaColumns._ID ));
					wallpaperUri = Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf( imageId ));
				}  else if ( exportFile.exists() ) {

					ContentValues values = new ContentValues();
					if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ) {
						values.put( MediaStore.Images.ImageColumns.DATA, exportFilePath );  //file full path
					} else {
						// From Android 10 MediaStore refuses _data and names the row's file
						// itself, so the exported photo is copied into the row below.
						values.put( MediaStore.Images.ImageColumns.DISPLAY_NAME, exportFile.getName() );
						values.put( MediaStore.Images.ImageColumns.RELATIVE_PATH,
								Environment.DIRECTORY_PICTURES + File.separator + "Fish Wallpapers" );
					} // end if

					wallpaperUri = this.getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values );
					if ( ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) && ( wallpaperUri != null ) ) {
						try ( OutputStream rowOutput =
								this.getContentResolver().openOutputStream( wallpaperUri ) ) {
							java.nio.file.Files.copy( exportFile.toPath(), rowOutput );
						} catch ( IOException ioEx ) {
							this.getContentResolver().delete( wallpaperUri, null, null );
							wallpaperUri = null;
						} // end try/catch
					} // end if
				} else {
					wallpaperUri = null;
				} // end if
				if ( cur != null ) {
					cur.close();
				} // end if
				if ( wallpaperUri != null ) {
					final Intent intent =
							new Intent( Intent.ACTION_ATTACH_DATA );
					intent.setDataAndType(
							wallpaperUri, "image/*" );
					intent.putExtra (
							"mimeType", "image/*" );
					intent.addFlags(
							Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
					);
					final Intent chooser =
							Intent.createChooser( intent,
									this.getString(
											R.string.set_as_chooser_title));
					// Needed because the chooser is started with a flag set that may launch it
					// outside this activity's task.
					chooser.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
					this.getActivityTitleForAnalytics();
					try {
						startActivity( chooser );
					} catch ( ActivityNotFoundException actvNFEx ) {
						// Used when no app handles ACTION_ATTACH_DATA. A helper fallback is
						// preferred; otherwise the wallpaper is set directly.
						if ( WallpaperHelper.hasFallback() ) {
							WallpaperHelper.applyFallback( this );
						} else {
							try {
								if ( assetPath != "" ) {
									wallpaperPending = true;
									try ( InputStream assetInput =
												this.getResources().getAssets()
														.open( assetPath ) ) {
										WallpaperManager.getInstance(
												this )
												.setStream( assetInput );
										this.getActivityTitleForAnalytics();
									} catch ( IOException ioEx ) {
										wallpaperPending = false;
										Toast.makeText(
												this, R.string
														.failed_to_set_wallpaper,
												Toast.LENGTH_LONG ).show();
									} // end try/catch
								} // end if
							} catch ( NullPointerException nPEx ) {
								// Ignored; the wallpaper is simply not set
							} // end try/catch
						} // end if
					} // end try/catch
				} // end if
			} // end if
		} // end if
	} // end method setPhotoAsWallpaper( int )

	@Override
	public final void openPhotoDetail ( int position ) {
		try {
			// The detail activity is looked up by name. If the class cannot be found, tapping a
			// thumbnail does nothing.
			final Class<?> detailActivityClass = 
        		Class.forName( "com.garvevik.fish.Gallery37470_Content" );
			final Intent detailIntent = new Intent(
					this,
					detailActivityClass );
			// CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
			// one.
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailIntent.putExtra(
					"index_position",
					position );
			ActivityLauncher.launch(
					this,
					detailIntent );
		} catch (ClassNotFoundException cNFEx) {
			// The detail activity is not available
		} // end try/catch
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString( R.string.Gallery37470_activity_title );
	} // end method getActivityTitleForAnalytics

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	} // end method getHandleCustomWindowColor

	@Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(
				R.array.activity_000_classes );
	} // end method getParentClassNamesArray

	@Override
	protected boolean isDetailActivity() {
		return false;
	} // end method isDetailActivity

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable ( this, "material" );
	} // end method isParentReachable

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	} // end method isToolbarEnabled

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	} // end method onBackPressed

	@Override
	public boolean onContextItemSelected ( MenuItem item ) {
		// The item id carries the adapter position set in PhotoViewHolder.onCreateContextMenu.
		// NO_POSITION means the holder had no position, so the item is handed to the superclass.
		final int position = item.getItemId();
		if ( position == RecyclerView.NO_POSITION ) {
			return super.onContextItemSelected( item );
		} // end if

		// Group 1 is "set as wallpaper" and group 3 is "share", matching the groups used in
		// onCreateContextMenu.
		switch ( item.getGroupId() ) {
			case 1: {
				if ( !canSetWallpaper ) {
					break;
				} // end if
				// Request code 2 must match the case in onRequestPermissionsResult. The position
				// is kept in a field because that callback arrives later without it.
				storageRequestCode = 2;
				pendingPhotoIndex = position;
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Show an explanation to the user; the permission is
						// requested again once the positive button is pressed.
						final String message =
								this.getString(
										R.string.file_save_permission_request );
						DialogInterface.OnClickListener onClickListener =
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Any button other than the positive one dismisses the
										// dialog without requesting the permission.
										if (which != DialogInterface.BUTTON_POSITIVE) {
											return;
										} // end if
										ActivityCompat.requestPermissions(
												Gallery37470.this,
												new String[] {
														Manifest.permission.WRITE_EXTERNAL_STORAGE
												},
												storageRequestCode );
									} // end method onClick
								};
						new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, onClickListener)
								.setNegativeButton(android.R.string.cancel, onClickListener)
								.create()
								.show();
					} else {

						// No explanation needed, we can request the permission.
						ActivityCompat.requestPermissions(this,
								new String[] {
										Manifest.permission.WRITE_EXTERNAL_STORAGE },
								storageRequestCode );
						break;
					} // end if
				} else {
					setPhotoAsWallpaper( pendingPhotoIndex );
				} // end if
			} break;
			case 2:
				break;
			case 3: {
				Intent shareIntent = null;
				if ( !canShare ) {
					break;
				} // end if

				if ( canShare ) {
					shareIntent = new Intent( Intent.ACTION_SEND );
					shareIntent.setType( "image/jpeg" );

					final String assetPath = getPhotoAssetPath( position );
					if ( assetPath != "" ) {
						// The asset is shared through a content Uri naming this app's provider
						// authority, with the asset path as the Uri path. No file is exported for
						// sharing.
						final Uri assetUri = Uri.parse(
								"content://com.garvevik.fish.provider.FileAssetProvider/"
										+ assetPath );
						shareIntent.putExtra(
								Intent.EXTRA_STREAM, assetUri );
						shareIntent = Intent.createChooser( shareIntent,
								this.getString(
										R.string.share_using )
						);
					} else {
						shareIntent = null;
					} // end if
				} // end if
				if ( shareIntent != null ) {
					startActivity( shareIntent );
				} // end if
			} break;
			default: {
				return super.onContextItemSelected( item );
			} // end case
		} // end switch
		return true;
	} // end method onContextItemSelected( MenuItem )

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        final IntentFilter filter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
        this.registerReceiver(wallpaperChangedReceiver, filter);

		// The colour is resolved only while it still holds its white default.
		if ( customWindowColor == Color.WHITE ) {
			customWindowColor = WindowColorResolver.resolveColor ( this );
		} // end if
		this.setToolbarTitle( R.string.Gallery37470_activity_title );

		recyclerView = this.findViewById( R.id.recycler );

		if (recyclerView != null) {
			final WindowManager windowManager =
					(WindowManager) getSystemService( Context.WINDOW_SERVICE );
			final Display display =
					windowManager.getDefaultDisplay();
            // Thumbnails start at a third of the shorter screen side, then the column count is
            // rounded up and the size recomputed so the columns fill the width exactly. For
            // 1000x1400: min(333, 466) = 333, 1000 / 333 = 3, and 3 < 3.003 gives 4 columns of
            // 1000 / 4 = 250 px. For 1080x1920: 360 px, exactly 3 columns, so no rounding up.
            thumbnailSize =
                    Math.min(display.getWidth()/ 3,
                    display.getHeight()/ 3
			);
        	columnCount = display.getWidth()
					/ thumbnailSize;
			if ( columnCount <
					((double) display.getWidth()
							/ thumbnailSize) ) {
				columnCount++;
			} // end if
			thumbnailSize = ( display.getWidth()
					/ columnCount );
			recyclerView.setHasFixedSize( true );

			// Layout type 1 is a grid with columnCount columns. Type 0 and any other value give a
			// vertical list.
			switch ( layoutType ) {
				case 0: {
					layoutManager =
							new LinearLayoutManager( this );
				} break;
				case 1: {
					layoutManager =
							new GridLayoutManager( this, columnCount );
				} break;
				default: {
					layoutManager =
							new LinearLayoutManager( this );
				} break;
			} // end switch
			recyclerView.setLayoutManager( layoutManager );

			adapter = new PhotoAdapter(
					this, thumbnailSize, this );
			// The spacing decoration is only meaningful for the grid layout.
			if ( layoutType == 1 ) {
				recyclerView.addItemDecoration( new GridSpacingDecoration(
						this, 4.0f ));
			} // end if
			recyclerView.setAdapter( adapter );
		} // end if

		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd( this, adLayout );
	} // end method onCreate( Bundle )

	@Override
	public boolean onCreateOptionsMenu ( Menu menu ) {
		return super.onCreateOptionsMenu ( menu );
	} // end method onCreateOptionsMenu( Menu )

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd( this, adLayout );
	} // end method onDelayedAdLoad

	@Override
	public void onDestroy() {
		super.onDestroy();
        this.unregisterReceiver(wallpaperChangedReceiver);
	} // end method onDestroy

	@Override
	public boolean onOptionsItemSelected ( MenuItem item ) {
		return super.onOptionsItemSelected ( item );
	} // end method onOptionsItemSelected( item )

	@Override
	protected void onPause() {
		super.onPause();
	} // end method onPause

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading the first result.
                if((grantResults.length > 0)
						&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setPhotoAsWallpaper(pendingPhotoIndex);
                }
            } // end case
            break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            } // end case
        } // end switch
    } // end method onRequestPermissionsResult

	@Override
	protected void onResume() {
		super.onResume();
	} // end method onResume

	@Override
	protected void onStart() {
		super.onStart();
	} // end method onStart

	@Override
	protected void onStop() {
		super.onStop();
	} // end method onStop

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_index_main);
	} // end method setContentView

	/**
	 * This class implements the thumbnail-index RecyclerView's adapter
	 */
	public static final class PhotoAdapter
			extends RecyclerView.Adapter {

		private ThumbnailLoader imageLoader =
				null;
		int photoFilesRes = R.array.Gallery37470_photo_index_files
				;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;

		private int thumbnailSize;
		private PhotoClickListener clickListener;

		public PhotoAdapter(
				Context context,
				int thumbnailSize,
				PhotoClickListener clickListener ) {
			inflater = LayoutInflater.from( context );
			imageLoader = ThumbnailLoader.getInstance( context );
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesRes);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		} // end constructor PhotoAdapter( Context, int, PhotoClickListener )

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		} // end method getItemCount

		@Override
		public final void onBindViewHolder(
				final RecyclerView.ViewHolder holder, final int position ) {
			final PhotoViewHolder thumbnailHolder = (PhotoViewHolder) holder;

			if ( thumbnailHolder != null ) {
				if (thumbnailHolder.thumbnail != null) {
					final String assetPath =
							"Gallery37470/gallery_352723_377952_37470/"
									+ photoFiles[position];

					// Load this thumbnail's ImageView
					ThumbnailLoadTask thumbnailLoadTask =
							new ThumbnailLoadTask(
									thumbnailHolder.thumbnail, assetPath );
					// The tag records which asset the view is waiting for. It is set before the
					// loader is asked and is cleared below only when a cached drawable is shown at
					// once.
					thumbnailHolder.thumbnail.setTag( assetPath );
					final BitmapDrawable cachedDrawable =
							imageLoader.loadDrawable ( assetPath, thumbnailLoadTask );
					if ( cachedDrawable != null ) {
						thumbnailHolder.thumbnail.setImageDrawable( cachedDrawable );

						// The drawable is already shown, so the view no
						// longer waits for this asset
						thumbnailHolder.thumbnail.setTag( null );
					} // end if
				} // end if
			} // end if
		} // end method onBindViewHolder( VH, int )

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				final ViewGroup viewGroup, int viewType ) {
			// Create a new PhotoViewHolder for a view to represent an item
			final View view = LayoutInflater.from( viewGroup.getContext() )
					.inflate( R.layout.index_grid_entry, viewGroup, false );
			return new PhotoViewHolder( view, thumbnailSize, clickListener );
		} // end method onCreateViewHolder(VG, int)

		/**
		 * This class holds a thumbnail view for the RecyclerView in a grid
		 * orientation
		 */
		public static final class PhotoViewHolder
				extends RecyclerView.ViewHolder
				implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private PhotoClickListener listener;

			public PhotoViewHolder (
					final View view, int thumbnailSize,
					PhotoClickListener listener ) {
				super( view );
				this.listener = listener;
				view.setOnClickListener( this );

				// The share and wallpaper flags are static, so whether a context menu exists is
				// fixed when each holder is created.
				if ( Gallery37470.canSetWallpaper
						|| Gallery37470.canShare ) {
					view.setOnCreateContextMenuListener( this );
				} // end if

				thumbnail =
						view.findViewById( R.id.thumbnail );
				if (thumbnail != null) {
					thumbnail.setLayoutParams(
							new LinearLayout.LayoutParams(
									thumbnailSize,
									thumbnailSize
							));
				} // end if
			} // end constructor PhotoViewHolder( View, int, PhotoClickListener )

			@Override
			public final void onClick( View view ) {
				if (listener != null) {
					// getAdapterPosition() can be -1 when the item is not bound to a position.
					// That value is passed on unchanged.
					final int position = getAdapterPosition();
					listener.openPhotoDetail( position );
				} // end if
			} // end method onClick( View )

			@Override
			public final void onCreateContextMenu(
					ContextMenu menu, View view,
					ContextMenu.ContextMenuInfo menuInfo ) {
				final int position = getAdapterPosition();
				menu.setHeaderTitle( R.string.photo_context_menu_title );
				// Each item is added with the adapter position as its item id, which
				// onContextItemSelected reads back.
				if ( Gallery37470.canSetWallpaper ) {
					menu.add( 1, position, Menu.NONE,
							R.string.photo_context_menu_wallpaper );
				} // end if
				if ( Gallery37470.canShare ) {
					menu.add( 3, position, Menu.NONE,
							R.string.photo_context_menu_share );
				} // end if
			} // end method onCreateContextMenu( ContextMenu, View,
			//                                  ContextMenuInfo )
		} // end class PhotoViewHolder
	} // end class PhotoAdapter

	/**
	 * Shows a confirmation once a wallpaper set by this activity has been
	 * applied.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive( Context context, Intent intent ) {
            // Only a wallpaper change started by this activity shows the toast. Clearing the flag
            // keeps later changes made by other apps silent.
            if (wallpaperPending ) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG ).show();
                wallpaperPending = false;
            } // end if
        } // end method onReceive
    } // end class WallpaperChangeReceiver
}
