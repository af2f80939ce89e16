/*
 * Static helpers with no state. They give where pictures are kept, render a view and save it as a
 * JPEG that the gallery sees, tell whether a package is installed, and measure the spacing,
 * midpoint and angle of a two-finger gesture for pinch and turn handling.
 */
package com.mimenia.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Helper {

	/**
	 * A new .jpg in the public Pictures folder, for the camera to write to.
	 */
	public static File createImageFile() {
		File folder = createFileForSaving();
		folder.mkdirs();
		// The name comes from the millisecond clock, so two calls in the same millisecond give the
		// same file. mkdirs returning false because the folder already exists does no harm.
		return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * The folder that the album is saved under.
	 */
	public static File createFileForSaving() {
		// Only looks the folder up; callers create it.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	/**
	 * Renders the view into a new JPEG in the folder, created if missing, tells the media
	 * scanner of it and returns its path.
	 */
	public static String SavePic(String folder, View view, Context context) {
		File dir = new File(folder);
		dir.mkdirs();
		File file = new File(dir, "Image_" + System.currentTimeMillis() + ".jpg");
		// The bitmap takes the view's laid-out size. A view not yet laid out has size 0, and
		// createBitmap throws for that.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			// A failed write is only printed; the scan broadcast and the returned path still
			// follow.
			e.printStackTrace();
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file.getAbsolutePath();
	}

	public static boolean facebookInstalledOrNot(Context context) {
		return installed(context, "com.facebook.katana");
	}

	public static boolean installed(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The distance between the first two fingers.
	 */
	public static float spacing(MotionEvent event) {
		// Needs two pointers down. Fingers at (100, 100) and (200, 100) give 100.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public static void midPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
	}

	/**
	 * The angle of the line from the second finger to the first, in degrees.
	 */
	public static float rotation(MotionEvent event) {
		// atan2 gives a value from -180 to 180. (150, 50) measured from (150, 150) gives -90, and
		// (100, 100) measured from (200, 100) gives 180.
		return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
	}
}
