/*
 * Gives every screen the actions it shares: the gallery and share intents it starts, the device
 * and network checks made before them, and the arithmetic used when a chosen picture is decoded.
 * getPath, checkIfImageIsURL, checkRotationAngle and calculateInSampleSize carry a picked picture
 * from its Uri to a path, to a check that the path is local, and then to its turn and its decode
 * scale. The ad callbacks do nothing here, so a subclass overrides the ones it needs.
 */
package com.mimenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.URLUtil;

import com.kovacnicaCmsLibrary.CMSMain;
import com.mimenia.helper.Helper;

import java.io.IOException;

/**
 * What Home and Editor share: the gallery, camera, network and share-target checks, the picture
 * helpers, and the ad library, which is started here and answers through onCMSReady and
 * onInterstitialClose.
 */
public class BaseActivity extends Activity implements CMSMain.CMSListener {
	Context context;
	/**
	 * The request code of the last activity started for a result that onResume must know of.
	 */
	int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CMSMain.start(this);
	}

	/**
	 * Opens the image picker; its pick comes back with request code 1.
	 */
	public void openGallery(Context c) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The pick intent rides inside the chooser as EXTRA_INTENT, and only the chooser's result
		// comes back; c is used just for the title.
		startActivityForResult(Intent.createChooser(intent, c.getString(R.string.choosePicture)), 1);
	}

	public boolean hasCamera(Context c) {
		// FEATURE_CAMERA covers only a camera facing away from the screen, so a device with only a
		// front camera reports false.
		return c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	public boolean isOnline(Context c) {
		// A null active network means there is no default network, and a network that is still
		// connecting is not connected; both count as offline.
		NetworkInfo network = ((ConnectivityManager) c.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * A file Uri gives its path; a content Uri gives MediaStore's DATA column, or null when the
	 * provider has none.
	 */
	public String getPath(Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// query gives null when no provider answers for the Uri, and an empty cursor gives null
		// below, so callers must handle a null path.
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			// Closed in finally so the cursor is released even when reading the column throws.
			cursor.close();
		}
	}

	public boolean checkIfImageIsURL(String path) {
		// True only for http and https addresses, which tells a gallery entry that points at the
		// web apart from a local file.
		return URLUtil.isNetworkUrl(path);
	}

	/**
	 * The degrees that the picture's EXIF orientation turns it by: 90, 180, 270, else 0.
	 */
	public int checkRotationAngle(String path) {
		try {
			// A missing tag reads as ORIENTATION_NORMAL. That value, the mirrored and transposed
			// values, and a file ExifInterface cannot read all end at 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * The ratio of the picture's bounds to the requested size, the smaller of height and width,
	 * rounded; 1 when the picture fits.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Math.round turns 1.5 into 2, so the decode can come out a little under the requested
		// size. Example: 4000x3000 against 1000x1000 gives round(3.0) = 3 and round(4.0) = 4, so
		// 3. A 100x100 picture against 470x470 gives 0, which is raised to 1.
		return Math.max(1, Math.min(Math.round((float) options.outHeight / reqHeight), Math.round((float) options.outWidth / reqWidth)));
	}

	public boolean isPowerOfTwo(int n) {
		// n & (n - 1) clears the lowest set bit, so the result is zero only when exactly one bit
		// is set: 4 & 3 = 0, but 3 & 2 = 2. The n > 0 test rules out 0 and negative numbers.
		return n > 0 && (n & (n - 1)) == 0;
	}

	public boolean IsTwitterInstalled() {
		return Helper.installed(this, "com.twitter.android");
	}

	/**
	 * Whether Instagram is installed.
	 */
	public boolean appInstalledOrNot() {
		return Helper.installed(this, "com.instagram.android");
	}

	public void shareInstagram(Uri uri) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		// setPackage limits the send to that one app, so startActivity throws
		// ActivityNotFoundException when it is absent; check appInstalledOrNot first.
		share.setPackage("com.instagram.android");
		startActivity(share);
	}

	/**
	 * Tells that the app to share with is not installed: 1 Twitter, 2 Instagram.
	 */
	public void Info(int app) {
		// Any value other than 1 gives the Instagram message. The OK button has no listener and
		// only closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage(app == 1 ? R.string.twitterNotInstalled : R.string.instagramNotInstalled)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	public void onCMSReady(boolean succes) {
	}

	@Override
	public void onInterstitialClose(String actionId, boolean isVideoAd) {
	}
}
