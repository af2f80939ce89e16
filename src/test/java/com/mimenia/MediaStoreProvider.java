/*
 * Serves the test's media requests from one static path: call turns its argument into a file Uri,
 * query returns that path as a single DATA row, and openFile opens it read-only, but only for
 * image media uris.
 */
package com.mimenia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Plays the device's media provider, which Robolectric lacks: a scanned file keeps its file Uri,
 * and a picked item's DATA column is the path that a test gives it, which is also what its stream
 * reads. Other uris have no file, so that ExifInterface reads the path itself.
 */
public class MediaStoreProvider extends ContentProvider {
	/**
	 * Shared by every instance and every call, so a test must set it first: a null path gives a
	 * null row and makes openFile throw.
	 */
	static String data;

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// The method name and extras are ignored, so any call returns its argument as a file Uri.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Projection, selection and sort order are ignored, so every query sees exactly one row.
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { data });
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (!uri.getPath().contains("/images/media/"))
			throw new FileNotFoundException(uri.toString());
		return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	public boolean onCreate() { return true; }
	public String getType(Uri uri) { return null; }
	/**
	 * Inserts store nothing and return no Uri, and deletes and updates report zero rows.
	 */
	public Uri insert(Uri uri, ContentValues values) { return null; }
	public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
