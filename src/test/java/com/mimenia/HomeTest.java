/*
 * Runs Home under Robolectric with storage mounted and a camera present. It presses Home's buttons
 * and feeds results back through receiveResult, then checks which intents, dialogs and toasts
 * follow. Camera captures use request code 0 and gallery picks use 1. A good result of either kind
 * starts Editor with the picture's path, and Home is recreated mid-capture to check that the
 * output path survives.
 */
package com.mimenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	ActivityController<Home> controller;
	Home home;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Set on the application's package manager before Home is built, so the activity sees the
		// camera from the start.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		controller = Robolectric.buildActivity(Home.class).setup();
		home = controller.get();
	}

	/**
	 * Returns the activity the click started for a result, or null when there was none. It clears
	 * the queue so the next check sees only new starts.
	 */
	private IntentForResult click(int id) {
		home.findViewById(id).performClick();
		IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).clearNextStartedActivities();
		return started;
	}

	/**
	 * Starts the matching request first so the result has a pending intent to answer, then returns
	 * what Home started in reply: Editor, or nothing.
	 */
	private Intent result(int code, Intent data) {
		shadowOf(home).receiveResult(click(code == 0 ? R.id.Camera : R.id.Gallery).intent, Home.RESULT_OK, data);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void launcherOpensHomeAndBroughtToFrontFinishes() {
		Intent launch = home.getPackageManager().getLaunchIntentForPackage(home.getPackageName());
		assertEquals(Home.class.getName(), launch.getComponent().getClassName());
		for (int id : new int[] { R.id.Gallery, R.id.Camera, R.id.Apps })
			assertTrue(home.findViewById(id).isShown());
		assertFalse(home.isFinishing());
		// A launch that only brings an existing task forward makes the new Home finish at once.
		launch.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		assertTrue(Robolectric.buildActivity(Home.class, launch).setup().get().isFinishing());
	}

	@Test
	public void galleryOpensThePickerOrTellsTheStorageState() {
		IntentForResult picker = click(R.id.Gallery);
		assertEquals(1, picker.requestCode);
		// The pick action travels inside the chooser as its EXTRA_INTENT.
		assertEquals(Intent.ACTION_PICK, picker.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, no picker starts, and the alert shows the storage state after the
		// message text.
		assertNull(click(R.id.Gallery));
		assertEquals(home.getString(R.string.external_storage_message) + Environment.MEDIA_REMOVED,
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void cameraCapturesIntoANewPictureFileOrToastsWithoutOne() {
		IntentForResult capture = click(R.id.Camera);
		assertEquals(0, capture.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The capture writes to a new .jpg in the public Pictures folder, passed as EXTRA_OUTPUT.
		Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(out.getPath().endsWith(".jpg"));
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), new File(out.getPath()).getParentFile());
		shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		// Without a camera nothing starts, and a toast explains why.
		assertNull(click(R.id.Camera));
		assertEquals(home.getString(R.string.noCamera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreAppsOpensTheStoreOnlyOnline() {
		// Opens the store's publisher search. With no active network, nothing starts and a toast
		// says so.
		home.findViewById(R.id.Apps).performClick();
		assertEquals("market://search?q=pub:" + home.getString(R.string.moreAppsNalog), shadowOf(home).getNextStartedActivity().getDataString());
		shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		home.findViewById(R.id.Apps).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(home.getString(R.string.noNetwork), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraResultIsScannedAndOpenedInEditor() {
		// A cancelled capture starts nothing.
		shadowOf(home).receiveResult(click(R.id.Camera).intent, Home.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());
		// A camera result carries no data, because the picture is already at the output path. Home
		// announces the save, broadcasts a media scan of that path, and opens Editor with request
		// code 0.
		Intent editor = result(0, null);
		assertEquals(home.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
		String path = editor.getStringExtra("selectedImagePath");
		assertTrue(path.endsWith(".jpg"));
		assertEquals(0, editor.getIntExtra("requestCode", -1));
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(path, scan.getData().getPath());
		IntentForResult capture = click(R.id.Camera);
		// The capture is started on one instance and answered on its recreation, yet Editor still
		// gets the output path.
		home = controller.recreate().get();
		shadowOf(home).receiveResult(capture.intent, Home.RESULT_OK, null);
		assertEquals(capture.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath(), shadowOf(home).getNextStartedActivity().getStringExtra("selectedImagePath"));
	}

	@Test
	public void galleryResultOpensEditorUnlessThePathIsAUrl() {
		// A file Uri passes its own path, and the Uri itself and request code 1 go along to
		// Editor.
		Uri picked = Uri.parse("file:///sdcard/a.jpg");
		Intent editor = result(1, new Intent().setData(picked));
		assertEquals(Editor.class.getName(), editor.getComponent().getClassName());
		assertEquals("/sdcard/a.jpg", editor.getStringExtra("selectedImagePath"));
		assertEquals(picked, editor.getParcelableExtra("imageUri"));
		assertEquals(1, editor.getIntExtra("requestCode", -1));
		// A content Uri whose data column holds a web address is refused with a toast instead of
		// opening Editor.
		MediaStoreProvider.data = "https://example.com/a.jpg";
		assertNull(result(1, new Intent().setData(Uri.parse("content://media/external/images/media/7"))));
		assertEquals(home.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pressTintsTheButtonAndTheClickStillArrives() {
		View gallery = home.findViewById(R.id.Gallery);
		long now = SystemClock.uptimeMillis();
		// Pressing tints the button with colorHomeOne, and lifting clears it to transparent 0. The
		// click is posted on lift, so the looper is idled before the gallery request appears.
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(Color.parseColor(home.getString(R.color.colorHomeOne)), ((ColorDrawable) gallery.getBackground()).getColor());
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(0, ((ColorDrawable) gallery.getBackground()).getColor());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(home).getNextStartedActivityForResult().requestCode);
	}

	private Dialog back() {
		home.onBackPressed();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void backAsksBeforeLeaving() {
		// Cancel keeps Home running and OK finishes it. A dialog still open when Home stops is
		// dismissed.
		Dialog dialog = back();
		dialog.findViewById(R.id.CancelButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		dialog = back();
		dialog.findViewById(R.id.OkButton).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(home.isFinishing());
		dialog = back();
		controller.pause().stop();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void startAdIsPolledAndTheExitAdClosingFinishes() {
		assertTrue(home.appStart);
		// Eight seconds of main-looper time do not clear appStart.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertTrue(home.appStart);
		// Closing the start ad keeps Home open, while closing the exit ad finishes it even when
		// its id is upper-cased, so ids are compared ignoring case.
		home.onInterstitialClose(home.getString(R.string.cms_appStart), false);
		assertFalse(home.isFinishing());
		home.onInterstitialClose(home.getString(R.string.CMSActionIdExitApp).toUpperCase(), false);
		assertTrue(home.isFinishing());
	}
}
