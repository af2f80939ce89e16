/*
 * Drives Editor under Robolectric the way a user would, through clicks, multi-finger touches and
 * dialog buttons. It checks the results on the shown bitmap, on the overlay's private fields read
 * by reflection, and on the intents, dialogs and toasts left behind. Each test starts from setUp,
 * which registers MediaStoreProvider under the MediaStore authority so content Uris resolve, and
 * opens Editor on a fresh 200x100 picture. open() replaces the activity whenever other extras are
 * needed. The helpers take the overlay as the first child of WatermarkLayout.
 */
package com.mimenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Native graphics makes bitmaps, JPEG encoding and text measuring real, which the pixel counts and
 * typeface width checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
	ActivityController<Editor> controller;
	Editor editor;

	/**
	 * A blue JPEG of that size with that EXIF orientation, at the path.
	 */
	static String picture(String path, int width, int height, int orientation) throws Exception {
		// The pixels stay unturned; only the EXIF tag written below says how the picture should be
		// turned.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return path;
	}

	static String picture(int width, int height, int orientation) throws Exception {
		// createTempFile gives each call its own file, so a picture from an earlier open is never
		// overwritten.
		return picture(File.createTempFile("picture", ".jpg").getPath(), width, height, orientation);
	}

	private void open(Intent intent) {
		// setup runs create, start and resume and makes the activity visible, so layout sizes are
		// ready for the assertions.
		controller = Robolectric.buildActivity(Editor.class, intent).setup();
		editor = controller.get();
	}

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// Request code 0 is the camera path. The picture is landscape and unturned, which is the
		// base case for the size checks.
		open(new Intent().putExtra("requestCode", 0).putExtra("selectedImagePath", picture(200, 100, ExifInterface.ORIENTATION_NORMAL)));
	}

	private <T extends View> T find(int id) {
		return editor.findViewById(id);
	}

	private void click(int id) {
		find(id).performClick();
	}

	private View overlay() {
		return ((ViewGroup) find(R.id.WatermarkLayout)).getChildAt(0);
	}

	private <T> T overlay(String field) {
		// Reads private fields such as _TextX or _Fill from the overlay, so renaming them there
		// breaks these tests.
		return ReflectionHelpers.getField(overlay(), field);
	}

	private Bitmap shown() {
		return ((BitmapDrawable) ((ImageView) find(R.id.image)).getDrawable()).getBitmap();
	}

	private static void touch(View view, int action, float... xy) {
		// xy holds x,y pairs, one per pointer, and each pointer id equals its index, which the
		// pointer-index shift used by callers relies on.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void picturesOpenTurnedAndScaledWithTheOverlaySizedToThem() throws Exception {
		// 200x100 on a 320x470 screen fits 85% of the width: 272x136
		assertEquals(272, shown().getWidth());
		assertEquals(136, shown().getHeight());
		assertEquals(272, overlay().getWidth());
		assertEquals(136, overlay().getHeight());
		// Turned 90 degrees, the 200x100 picture stands 100x200. Fitting its height to the
		// screen's 470 gives 235x470, and the overlay follows.
		String turned = picture(200, 100, ExifInterface.ORIENTATION_ROTATE_90);
		open(new Intent().putExtra("selectedImagePath", turned).putExtra("imageUri", Uri.fromFile(new File(turned))));
		assertEquals(235, shown().getWidth());
		assertEquals(470, shown().getHeight());
		assertEquals(470, overlay().getHeight());
		// A web address from a gallery pick (request code 1) shows the failure toast and loads
		// nothing.
		open(new Intent().putExtra("requestCode", 1).putExtra("selectedImagePath", "http://example.com/a.jpg"));
		assertEquals(editor.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) find(R.id.image)).getDrawable());
		open(new Intent().putExtra("requestCode", 0).putExtra("selectedImagePath", "/missing.jpg"));
		assertNull(((ImageView) find(R.id.image)).getDrawable());
		BitmapFactory.Options big = new BitmapFactory.Options();
		big.outWidth = 2000;
		big.outHeight = 1500;
		// 1500/470 rounds to 3 and 2000/272 to 7, and the smaller one wins. Against its own size,
		// each ratio is 1.
		assertEquals(3, editor.calculateInSampleSize(big, 272, 470));
		assertEquals(1, editor.calculateInSampleSize(big, 2000, 1500));
		assertFalse(editor.isPowerOfTwo(3));
		assertTrue(editor.isPowerOfTwo(4));
	}

	@Test
	public void swapLetsThePictureMoveZoomAndTurnByTouch() {
		// The background switches between picture_swap and text_swap; after one click, touches
		// move the picture instead of the text.
		View swap = find(R.id.swapImageTextButton);
		assertEquals(R.drawable.picture_swap, shadowOf(swap.getBackground()).getCreatedFromResId());
		swap.performClick();
		assertEquals(R.drawable.text_swap, shadowOf(swap.getBackground()).getCreatedFromResId());
		ImageView image = find(R.id.image);
		// A one-finger drag from (10, 10) to (30, 50) must move the matrix by (20, 40), so the
		// picture's origin lands there.
		touch(image, MotionEvent.ACTION_DOWN, 10, 10);
		touch(image, MotionEvent.ACTION_MOVE, 30, 50);
		float[] point = { 0, 0 };
		image.getImageMatrix().mapPoints(point);
		assertEquals(20, point[0], 0.01);
		assertEquals(40, point[1], 0.01);
		// The second finger goes down as pointer index 1, 100 px from the first. That spacing and
		// the flat angle are where the gesture starts.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100);
		// Spreading the fingers to 200 px apart on the same line scales by 200/100 = 2 without
		// turning, so (1, 0) maps to (2, 0).
		touch(image, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		float[] vector = { 1, 0 };
		image.getImageMatrix().mapVectors(vector);
		assertEquals(2, vector[0], 0.01);
		// The fingers, now 100 px apart, stand vertically. The scale goes back to 1 and the angle
		// goes from 180 to -90 degrees, a 90-degree turn that maps (1, 0) to (0, 1).
		touch(image, MotionEvent.ACTION_MOVE, 150, 50, 150, 150);
		vector = new float[] { 1, 0 };
		image.getImageMatrix().mapVectors(vector);
		assertEquals(0, vector[0], 0.01);
		assertEquals(1, vector[1], 0.01);
		swap.performClick();
		assertEquals(R.drawable.picture_swap, shadowOf(swap.getBackground()).getCreatedFromResId());
	}

	@Test
	public void textMovesByDragOnlyWhileTouchIsOnText() {
		// The text starts at the overlay's centre. Dragging from (50, 50) to (70, 60) shifts it by
		// exactly the finger's (20, 10), wherever the finger began.
		float x = this.<Float>overlay("_TextX"), y = this.<Float>overlay("_TextY");
		touch(overlay(), MotionEvent.ACTION_DOWN, 50, 50);
		touch(overlay(), MotionEvent.ACTION_MOVE, 70, 60);
		assertEquals(x + 20, this.<Float>overlay("_TextX"), 0.01);
		assertEquals(y + 10, this.<Float>overlay("_TextY"), 0.01);
		// Once the swap hands touches to the picture, the same drag leaves _TextX where it was.
		click(R.id.swapImageTextButton);
		touch(overlay(), MotionEvent.ACTION_DOWN, 70, 60);
		touch(overlay(), MotionEvent.ACTION_MOVE, 0, 0);
		assertEquals(x + 20, this.<Float>overlay("_TextX"), 0.01);
	}

	@Test
	public void panelsToggleAndEachSubmenuReturnsToTheMenu() {
		View menu = find(R.id.EditLayout), openSave = find(R.id.OpenSaveLayout);
		click(R.id.Editor);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Each row is the button that opens a submenu, the submenu's layout and its back button.
		// Opening a submenu hides the main menu, and going back restores it.
		int[][] submenus = { { R.id.EditorEditTextButton, R.id.EditTextOptionsLayout, R.id.BackToEditorButton },
				{ R.id.EditorTextFontButton, R.id.EditFontPickerLayout, R.id.BackToEditorFromFontPickerButton },
				{ R.id.EditorOutlineButton, R.id.EditOutlineOptionsLayout, R.id.BackToEditorFromOutlineButton },
				{ R.id.EditorFillButton, R.id.EditFillOptionsLayout, R.id.BackToEditorFromFillButton },
				{ R.id.EditorShadowButton, R.id.EditShadowOptionsLayout, R.id.BackToEditorFromShadowButton },
				{ R.id.EditorOpacityButton, R.id.EditOpacityOptionsLayout, R.id.BackToEditorFromOpacityButton } };
		for (int[] submenu : submenus) {
			click(submenu[0]);
			assertEquals(View.VISIBLE, find(submenu[1]).getVisibility());
			assertEquals(View.INVISIBLE, menu.getVisibility());
			click(submenu[2]);
			assertEquals(View.INVISIBLE, find(submenu[1]).getVisibility());
			assertEquals(View.VISIBLE, menu.getVisibility());
		}
		// An open submenu is hidden when the open-save panel opens, instead of staying behind it.
		click(R.id.EditorShadowButton);
		click(R.id.OpenSave);
		assertEquals(View.VISIBLE, openSave.getVisibility());
		assertEquals(View.INVISIBLE, find(R.id.EditShadowOptionsLayout).getVisibility());
		// The Editor button closes the open-save panel, and pressing it again leaves the main menu
		// hidden.
		click(R.id.Editor);
		assertEquals(View.INVISIBLE, openSave.getVisibility());
		click(R.id.Editor);
		assertEquals(View.INVISIBLE, menu.getVisibility());
		click(R.id.OpenSave);
		click(R.id.BackFromOpenSaveButton);
		assertEquals(View.INVISIBLE, openSave.getVisibility());
	}

	private EditText editText() {
		click(R.id.EditTextOptionButton);
		// The text dialog's custom view is the EditText itself, filled in with the overlay's
		// current text.
		return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	@Test
	public void textIsEditedOrSetToTheDate() {
		EditText input = editText();
		assertEquals(editor.getString(R.string.defoultText), input.getText().toString());
		input.setText("Hello");
		// OK copies the edited text to the overlay; Cancel, below, throws the edit away.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Hello", overlay("_Text"));
		input = editText();
		assertEquals("Hello", input.getText().toString());
		input.setText("Bye");
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Hello", overlay("_Text"));
		// The date button writes the current time as a four-digit year, then month, day, hour and
		// minute.
		click(R.id.EditTextOptionDateButton);
		assertTrue(overlay("_Text").toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
	}

	private float width(Typeface font) {
		// A copy of the overlay's fill keeps its text size, so only the typeface changes the
		// measured width. createFromAsset returns a new Typeface each time, so widths are compared
		// instead of identity.
		Paint paint = new Paint(this.<Paint>overlay("_Fill"));
		paint.setTypeface(font);
		return paint.measureText("Your text");
	}

	@Test
	public void aTappedFontIconLoadsItsFontAndADragPicksNone() {
		// traka holds the 30 font icons. The icon with view id 11 is expected to load font11.ttf
		// from the assets.
		assertEquals(30, ((ViewGroup) find(R.id.traka)).getChildCount());
		Paint fill = overlay("_Fill");
		Typeface first = fill.getTypeface();
		View icon = find(11);
		// Moving between down and up counts as a drag, so the typeface object stays the same.
		touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
		touch(icon, MotionEvent.ACTION_MOVE, 20, 20);
		touch(icon, MotionEvent.ACTION_UP, 20, 20);
		assertSame(first, fill.getTypeface());
		// A tap without movement loads the font, which must measure differently from the first
		// one.
		touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
		touch(icon, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(width(Typeface.createFromAsset(editor.getAssets(), "font11.ttf")), width(fill.getTypeface()), 0.01);
		assertNotEquals(width(first), width(fill.getTypeface()), 0.01);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the click posted, such as the dialog's dismissal,
		// before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View picker() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	private int bar(View picker, int id) {
		return ((SeekBar) picker.findViewById(id)).getProgress();
	}

	@Test
	public void outlineIsSetAndItsWidthCycles() {
		Paint outline = overlay("_Outline");
		click(R.id.EditOutlineOptionsWhiteButton);
		assertTrue(overlay("_OutlineOn"));
		assertEquals(Color.WHITE, outline.getColor());
		click(R.id.EditOutlineOptionsBlackButton);
		assertEquals(Color.BLACK, outline.getColor());
		click(R.id.EditOutlineOptionsNoneButton);
		assertFalse(overlay("_OutlineOn"));
		float density = editor.getResources().getDisplayMetrics().density;
		// The constructor set width 1, so each press steps to the next of 2, 3 and 4 and wraps
		// from 4 back to 1. The stroke is width × 2 × density.
		for (int width : new int[] { 2, 3, 4, 1, 2 }) {
			click(R.id.EditOutlineOptionsButton);
			assertEquals(width * 2 * density, outline.getStrokeWidth(), 0.01);
		}
		// Red 255 giving exactly Color.RED means green and blue start at 0 here, as the black
		// outline set above would give.
		click(R.id.EditOutlineOptionsColorButton);
		assertTrue(overlay("_OutlineOn"));
		((SeekBar) picker().findViewById(R.id.colorPickerSeekBarR)).setProgress(255);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.RED, outline.getColor());
	}

	@Test
	public void fillIsSetAndNoneRestoresThePlainFill() {
		Paint fill = overlay("_Fill");
		click(R.id.EditFillOptionsWhiteButton);
		assertEquals(Color.WHITE, fill.getColor());
		click(R.id.EditFillOptionsWBlackButton);
		assertEquals(Color.BLACK, fill.getColor());
		click(R.id.EditOutlineOptionsWhiteButton);
		// With the outline on, None must turn it off as well as reset the fill's style and colour.
		click(R.id.EditFillOptionsNoneButton);
		assertFalse(overlay("_OutlineOn"));
		assertEquals(Paint.Style.FILL, fill.getStyle());
		assertEquals(Color.parseColor(editor.getString(R.color.colorBgUnderPhoto)), fill.getColor());
		click(R.id.EditFillColorPickerButton);
		// The picker opens on the current fill colour, here the plain one, whose green is 0xEB.
		assertEquals(0xEB, bar(picker(), R.id.colorPickerSeekBarG));
	}

	@Test
	public void colorPickerBarsAndPaletteGiveTheColorOnOk() {
		click(R.id.EditFillColorPickerButton);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View picker = picker();
		assertEquals(0xFF, bar(picker, R.id.colorPickerSeekBarR));
		assertEquals(0x3B, bar(picker, R.id.colorPickerSeekBarB));
		((SeekBar) picker.findViewById(R.id.colorPickerSeekBarB)).setProgress(0x10);
		// The viewer shows the bars live: blue 0x10 with the unchanged red and green gives
		// 0xFFFFEB10.
		View viewer = picker.findViewById(R.id.colorPickerViewer);
		assertEquals(0xFFFFEB10, ((ColorDrawable) viewer.getBackground()).getColor());
		viewer.performClick();
		Dialog palette = ShadowDialog.getLatestDialog();
		GridView grid = palette.findViewById(R.id.colorSelectGridView);
		// Palette position 38 yields opaque blue. Choosing it closes the palette and sets both the
		// viewer and the bars, so red drops to 0 and blue rises to 0xFF.
		grid.performItemClick(null, 38, 38);
		assertFalse(palette.isShowing());
		assertEquals(0xFF0000FF, ((ColorDrawable) viewer.getBackground()).getColor());
		assertEquals(0, bar(picker, R.id.colorPickerSeekBarR));
		assertEquals(0xFF, bar(picker, R.id.colorPickerSeekBarB));
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.BLUE, this.<Paint>overlay("_Fill").getColor());
		// The palette dialog is built once and shown again on later clicks.
		viewer.performClick();
		assertSame(palette, ShadowDialog.getLatestDialog());
	}

	@Test
	public void shadowAndOpacityBarsReachTheText() {
		((SeekBar) find(R.id.set_x_bar)).setProgress(3);
		((SeekBar) find(R.id.set_y_bar)).setProgress(4);
		((SeekBar) find(R.id.set_r_bar)).setProgress(5);
		// Bar values reach the paint unscaled: progress 3, 4 and 5 become dx, dy and radius in
		// pixels.
		Paint fill = overlay("_Fill");
		assertEquals(3, fill.getShadowLayerDx(), 0.01);
		assertEquals(4, fill.getShadowLayerDy(), 0.01);
		assertEquals(5, fill.getShadowLayerRadius(), 0.01);
		((SeekBar) find(R.id.opacity_bar)).setProgress(100);
		// Opacity progress is stored as the 0 to 255 alpha that the draw applies.
		assertEquals(100, (int) overlay("_Opacity"));
	}

	private File[] album() {
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), editor.getString(R.string.albumName)).listFiles();
		// listFiles gives null when the album folder was never created, which counts as empty.
		return saved == null ? new File[0] : saved;
	}

	@Test
	public void saveWritesThePictureWithItsText() throws Exception {
		// Only one file exists after a single save, so album()[0] is that file.
		click(R.id.EditorSave);
		assertEquals("Image saved!", ShadowToast.getTextOfLatestToast());
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(album()[0]));
		// A corner pixel away from the text must still be the picture's blue, allowing for JPEG
		// loss.
		assertTrue(Color.blue(saved.getPixel(5, 5)) > 200 && Color.red(saved.getPixel(5, 5)) < 60);
		// Text pixels are told apart from the blue picture by high red and low blue, which the
		// plain fill colour has. JPEG blurs edges, so a count above 50 in the 272x136 save is
		// enough.
		int text = 0;
		for (int x = 0; x < 272; x++)
			for (int y = 0; y < 136; y++)
				if (Color.red(saved.getPixel(x, y)) > 200 && Color.blue(saved.getPixel(x, y)) < 120)
					text++;
		assertTrue(text > 50);
	}

	private void install(String packageName) throws Exception {
		ComponentName share = new ComponentName(packageName, packageName + ".Share");
		shadowOf(editor.getPackageManager()).addActivityIfNotPresent(share);
		shadowOf(editor.getPackageManager()).addIntentFilterForActivity(share, new IntentFilter(Intent.ACTION_SEND, "image/*"));
	}

	private Dialog share(int target) {
		click(R.id.Share);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(target).performClick();
		return dialog;
	}

	@Test
	public void shareSendsThroughInstalledAppsOrTellsTheyAreMissing() throws Exception {
		// With no apps installed, the Facebook choice still closes the dialog, while the Twitter
		// choice keeps it open and shows the missing-app alert.
		assertFalse(share(R.id.facebook).isShowing());
		assertTrue(share(R.id.twitter).isShowing());
		assertEquals(editor.getString(R.string.twitterNotInstalled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		share(R.id.instagram);
		assertEquals(editor.getString(R.string.instagramNotInstalled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// None of the missing-app choices starts an activity.
		assertNull(shadowOf(editor).getNextStartedActivity());
		for (String app : new String[] { "com.facebook.katana", "com.twitter.android", "com.instagram.android" })
			install(app);
		// Once installed, Facebook and Twitter go through a chooser with request code 3 that
		// carries a saved file as the stream. A pause and resume must then reset requestCode to 0.
		for (int target : new int[] { R.id.facebook, R.id.twitter }) {
			assertFalse(share(target).isShowing());
			IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
			assertEquals(3, chooser.requestCode);
			Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			assertTrue(new File(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).exists());
			controller.pause().resume();
			assertEquals(0, editor.requestCode);
		}
		shadowOf(editor).clearNextStartedActivities();
		share(R.id.instagram);
		assertEquals("com.instagram.android", shadowOf(editor).getNextStartedActivity().getPackage());
		// Instagram is started directly with its package set. The album then holds three files,
		// one for each share to an installed app, so the attempts made while the apps were missing
		// saved nothing.
		assertEquals(3, album().length);
	}

	@Test
	public void cameraAndGalleryReplaceThePictureAndTheOverlay() throws Exception {
		shadowOf(editor.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View first = overlay();
		click(R.id.EditorCameraButton);
		IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(0, camera.requestCode);
		picture(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath(), 100, 100, ExifInterface.ORIENTATION_NORMAL);
		shadowOf(editor).receiveResult(camera.intent, Editor.RESULT_OK, null);
		// The 100x100 capture is shown 470 wide, a new overlay replaces the old one, and _Width
		// follows the shown size.
		assertEquals(470, shown().getWidth());
		assertNotSame(first, overlay());
		assertEquals(470, editor._Width);
		click(R.id.EditorGalleryButton);
		IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(1, gallery.requestCode);
		MediaStoreProvider.data = picture(300, 100, 1);
		// A gallery result resolves through the provider to its data path. The 300x100 picture is
		// shown 272 wide, and the old overlay is removed, leaving one child.
		shadowOf(editor).receiveResult(gallery.intent, Editor.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));
		assertEquals(272, shown().getWidth());
		assertEquals(272, editor._Width);
		assertEquals(1, ((ViewGroup) find(R.id.WatermarkLayout)).getChildCount());
		Bitmap kept = shown();
		View text = overlay();
		// A web address from the provider shows the failure toast and keeps both the picture and
		// the overlay.
		MediaStoreProvider.data = "https://example.com/a.jpg";
		shadowOf(editor).receiveResult(gallery.intent, Editor.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(editor.getString(R.string.read_from_gallery_failed), ShadowToast.getTextOfLatestToast());
		assertSame(kept, shown());
		assertSame(text, overlay());
		assertEquals(1, ((ViewGroup) find(R.id.WatermarkLayout)).getChildCount());
		// A file Uri that points to a missing file is dropped as well, and the picture stays
		// unchanged.
		shadowOf(editor).receiveResult(gallery.intent, Editor.RESULT_OK, new Intent().setData(Uri.parse("file:///missing.jpg")));
		assertSame(kept, shown());
		assertEquals(1, ((ViewGroup) find(R.id.WatermarkLayout)).getChildCount());
		click(R.id.EditorCameraButton);
		camera = shadowOf(editor).getNextStartedActivityForResult();
		picture(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath(), 100, 100, ExifInterface.ORIENTATION_NORMAL);
		// Recreating the activity between starting the capture and receiving its result checks
		// that the output path survives into the new instance.
		editor = controller.recreate().get();
		shadowOf(editor).receiveResult(camera.intent, Editor.RESULT_OK, null);
		assertEquals(470, shown().getWidth());
	}

	@Test
	public void backAsksBeforeLeavingAndTheBannerIsShown() {
		// The banner container has one child once Editor is set up.
		assertEquals(1, ((ViewGroup) find(R.id.bannerR)).getChildCount());
		// Back only opens a confirmation dialog: Cancel closes it and keeps the activity, and OK
		// finishes it.
		editor.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.CancelButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.OkButton).performClick();
		assertTrue(editor.isFinishing());
	}
}
