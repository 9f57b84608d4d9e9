/*
 * Robolectric tests that drive the gallery and its detail screen through the UI. They cover launch
 * and grid layout, tapping to the detail screen, the long-press menu, sharing through
 * FileAssetProvider, wallpaper export under the storage permission, direct wallpaper setting, and
 * ThumbnailLoader's tag check. Each test starts a fresh gallery with startGallery and idles the
 * main looper after actions whose effects are posted. Thumbnail checks also wait on real pool
 * threads, since decoding runs off the main looper.
 */
package com.garvevik.fish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Gallery37470Test {

	/**
	 * The asset folder the app reads photos from; photo_1.jpg to photo_3.jpg are grid positions 0
	 * to 2.
	 */
	private static final String PHOTOS = "Gallery37470/gallery_352723_377952_37470/";
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private final Application application = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs the activity up to resumed and visible, and idling then runs the layout and
	 * other work posted to the main looper.
	 */
	private static Gallery37470 startGallery() {
		Gallery37470 activity = Robolectric.buildActivity(Gallery37470.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Child index equals position only because all three cells fit on screen.
	 */
	private static ImageView thumbnail(RecyclerView grid, int position) {
		return grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	/** Waits for the background decode and the main thread's delivery of it. */
	private static void awaitDrawable(ImageView view) throws InterruptedException {
		// Polls up to 500 times 10 ms, about five seconds. Sleeping lets the pool thread finish,
		// and idling delivers onPostExecute. A timeout returns quietly, and pixel then throws on
		// the null drawable.
		for (int tries = 0; tries < 500 && view.getDrawable() == null; tries++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Samples the centre pixel, away from any edge artefacts of the JPEG.
	 */
	private static int pixel(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static void assertColour(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			// Compares blue, green and red (shifts 0, 8, 16), ignoring alpha, each within 8 for
			// JPEG error. For 0xD32F2F, 0xD8342A passes (diffs of 5) while 0xDC2F2F fails (red off
			// by 9).
			assertTrue(Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) <= 8);
		}
	}

	/**
	 * Raw bytes, so shared and exported files can be checked byte for byte against the asset.
	 */
	private byte[] asset(String path) throws Exception {
		try (InputStream in = application.getAssets().open(path)) {
			return in.readAllBytes();
		}
	}

	private static File wallpaperFile(String name) {
		return new File(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "Fish Wallpapers"), name);
	}

	/** Long-presses a grid cell; returns the context menu's dialog. */
	private static AlertDialog longPress(Gallery37470 activity, int position) {
		RecyclerView grid = activity.findViewById(R.id.recycler);
		assertTrue(grid.getChildAt(position).performLongClick());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Long-presses a grid cell and picks the context menu item at index (0: wallpaper, 1: share). */
	private static void pick(Gallery37470 activity, int position, int index) {
		// Idling runs the work that the menu handler posts.
		shadowOf(longPress(activity, position)).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Consumes the next started activity, which must be a chooser, and returns the intent it
	 * wraps.
	 */
	private Intent startedChooserTarget(Gallery37470 activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void startShowsTitleAndGridOfThumbnails() throws Exception {
		Gallery37470 activity = startGallery();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals("Fish Gallery", bar.getTitle().toString());
		// No parent screen, so no Up
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertNotNull(activity.findViewById(R.id.contentAdLayout));

		RecyclerView grid = activity.findViewById(R.id.recycler);
		// 320x470 px: a third of the shorter side is 106 px, rounded up to 4 columns of 80 px
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		// Three photos give three cells.
		assertEquals(3, grid.getChildCount());
		// getLeft and getRight exclude decoration insets, so the gap is 2 px of cell 0's right
		// inset plus 2 px of cell 1's left inset.
		assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());

		awaitDrawable(thumbnail(grid, 0));
		awaitDrawable(thumbnail(grid, 2));
		// Position 0 is red and position 2 blue.
		assertColour(0xD32F2F, pixel(thumbnail(grid, 0)));
		assertColour(0x1976D2, pixel(thumbnail(grid, 2)));
	}

	@Test
	public void tapOpensDetailScreenOfThatPhoto() throws Exception {
		Gallery37470 activity = startGallery();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		grid.getChildAt(1).performClick();

		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery37470_Content.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("index_position", -1));

		// Built from the captured intent, so the detail screen reads the same extra.
		Gallery37470_Content content =
				Robolectric.buildActivity(Gallery37470_Content.class, detail).setup().get();
		assertColour(0x388E3C, pixel(content.findViewById(R.id.photo)));
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
				content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// Up leads back to the gallery.
		assertEquals(Gallery37470.class.getName(),
				content.getSupportParentActivityIntent().getComponent().getClassName());
	}

	@Test
	public void longPressShowsWallpaperAndShareForThatCell() {
		AlertDialog menu = longPress(startGallery(), 2);
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		ListAdapter items = menu.getListView().getAdapter();
		assertEquals(2, items.getCount());
		MenuItem wallpaper = (MenuItem) items.getItem(0);
		MenuItem share = (MenuItem) items.getItem(1);
		assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
		assertEquals("Share", share.getTitle().toString());
		// Both items carry id 2, so pick selects by list index instead.
		assertEquals(2, wallpaper.getItemId());
		assertEquals(2, share.getItemId());
	}

	@Test
	public void shareHandsOutPhotoThroughProvider() throws Exception {
		Gallery37470 activity = startGallery();
		pick(activity, 1, 1);

		Intent send = startedChooserTarget(activity);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The authority followed by the asset path; the provider strips the leading slash.
		assertEquals("content://com.garvevik.fish.provider.FileAssetProvider/" + PHOTOS + "photo_2.jpg",
				stream.toString());
		// Resolves through FileAssetProvider.getType.
		assertEquals("image/jpeg", application.getContentResolver().getType(stream));
		// openInputStream reaches openAssetFile, so the bytes must equal the asset.
		try (InputStream in = application.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(asset(PHOTOS + "photo_2.jpg"), in.readAllBytes());
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void providerRefusesPathWithNoAsset() throws Exception {
		// openFd fails for missing.jpg, and the provider turns that into FileNotFoundException.
		application.getContentResolver().openInputStream(Uri.parse(
				"content://com.garvevik.fish.provider.FileAssetProvider/" + PHOTOS + "missing.jpg"));
	}

	@Test
	public void wallpaperWithPermissionExportsPhotoAndOffersChooser() throws Exception {
		// Granted before launch, so the export runs with no permission dialog.
		shadowOf(application).grantPermissions(STORAGE);
		Gallery37470 activity = startGallery();
		pick(activity, 0, 0);

		Intent attach = startedChooserTarget(activity);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The MediaStore row handed to the chooser holds the photo
		try (InputStream row = application.getContentResolver().openInputStream(attach.getData())) {
			assertArrayEquals(asset(PHOTOS + "photo_1.jpg"), row.readAllBytes());
		}
		// The same photo is also written under Pictures/Fish Wallpapers.
		assertArrayEquals(asset(PHOTOS + "photo_1.jpg"),
				Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));

		// A second export is written as wallpaper1.jpg, not wallpaper.jpg.
		pick(activity, 2, 0);
		assertArrayEquals(asset(PHOTOS + "photo_3.jpg"),
				Files.readAllBytes(wallpaperFile("wallpaper1.jpg").toPath()));
	}

	@Test
	public void wallpaperAsksForPermissionAfterRationale() throws Exception {
		// With the permission not granted and the rationale forced, choosing wallpaper first shows
		// an explanation dialog.
		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Gallery37470 activity = startGallery();
		pick(activity, 1, 0);

		// Unlike the menu, the rationale is an AppCompat dialog, so it is fetched through
		// ShadowDialog.
		android.support.v7.app.AlertDialog rationale =
				(android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Declining requests nothing.
		assertNull(shadowOf(activity).getLastRequestedPermission());

		pick(activity, 1, 0);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting requests the permission with code 2.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

		// Empty results, as from a cancelled request, and a denial both write no file.
		activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[0]);
		activity.onRequestPermissionsResult(2, new String[] {STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertFalse(wallpaperFile("wallpaper.jpg").exists());

		shadowOf(application).grantPermissions(STORAGE);
		// Once granted, the result exports the photo chosen before the request, cell 1's
		// photo_2.jpg.
		activity.onRequestPermissionsResult(2, new String[] {STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertArrayEquals(asset(PHOTOS + "photo_2.jpg"),
				Files.readAllBytes(wallpaperFile("wallpaper.jpg").toPath()));
	}

	@Test
	public void wallpaperSetDirectlyWhenNoAppTakesIt() throws Exception {
		shadowOf(application).grantPermissions(STORAGE);
		// startActivity now throws when no activity resolves the intent, so ATTACH_DATA finds no
		// taker and the app sets the wallpaper itself.
		shadowOf(application).checkActivities(true);
		Gallery37470 activity = startGallery();
		pick(activity, 2, 0);

		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(application))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		// The system wallpaper holds cell 2's blue photo.
		assertColour(0x1976D2, wallpaper.getPixel(10, 10));
		assertNull(ShadowToast.getLatestToast());

		// The toast waits for the first WALLPAPER_CHANGED broadcast after the direct set.
		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

		// A later change made by another app shows nothing
		ShadowToast.reset();
		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void thumbnailGoesOnlyToViewStillWaitingForIt() throws Exception {
		// The singleton; its cache may already hold photos decoded by earlier tests in this
		// process.
		ThumbnailLoader loader = ThumbnailLoader.getInstance(application);
		String path = PHOTOS + "photo_3.jpg";
		ImageView view = new ImageView(application);
		// The view has been bound to another asset since it asked for this one
		view.setTag(PHOTOS + "thumb_1.jpg");
		// A miss returns null and starts a background decode.
		BitmapDrawable cached = loader.loadDrawable(path, new ThumbnailLoadTask(view, path));
		assertNull(cached);
		// Polls the cache by asking again; each miss starts another task, until one decode has
		// stored the bitmap.
		for (int tries = 0; tries < 500 && cached == null; tries++) {
			Thread.sleep(10);
			cached = loader.loadDrawable(path, new ThumbnailLoadTask(view, path));
		}
		// Delivers the pending onPostExecute calls, which skip the view because its tag names
		// another asset.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());
		// Cell 2's photo is blue, and the cached copy proves the decode ran.
		assertColour(0x1976D2, cached.getBitmap().getPixel(1, 1));
	}
}
