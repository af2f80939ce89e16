/*
 * Resolves the app's own launch intent, builds and sets up that activity, collects every view with
 * a click listener from its decor view, then prints the result, saves a rendering of the screen,
 * and fails only if no clickable view was found.
 */
package com.mimenia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start command: opens the activity that the manifest marks as the launcher's, as a
 * launcher would, prints it and its buttons, and writes its screen to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Test
	public void start() throws Exception {
		String name = RuntimeEnvironment.getApplication().getPackageName();
		// Gives null when the manifest declares no launcher activity, and the next line then fails
		// with a NullPointerException.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(name);
		// setup() takes the activity through create, start, resume and visible, which lays out the
		// decor view; without it the width and height below would be zero and createBitmap would
		// throw.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		StringBuilder buttons = new StringBuilder();
		listButtons(screen, buttons);
		System.out.println("Opened " + activity.getClass().getName() + " with buttons:" + buttons);
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target folder must already exist
		// or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The screenshot is written before this check, so it is kept even when no button is found.
		assertTrue(buttons.length() > 0);
	}

	/**
	 * Each clickable view by its id, with the words that its frame shows.
	 */
	private static void listButtons(View view, StringBuilder out) {
		if (view.hasOnClickListeners()) {
			// A clickable view without an id makes getResourceEntryName throw, which fails the
			// test.
			out.append("\n  ").append(view.getResources().getResourceEntryName(view.getId())).append(':');
			// Labels come from every TextView among the view's siblings, the view itself included
			// if it is one, so an icon beside a TextView reading Save appends its id followed by
			// Save.
			ViewGroup frame = (ViewGroup) view.getParent();
			for (int i = 0; i < frame.getChildCount(); i++)
				if (frame.getChildAt(i) instanceof TextView)
					out.append(' ').append(((TextView) frame.getChildAt(i)).getText());
		}
		// Recursion goes on below clickable groups too, so nested clickable views are listed as
		// well.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				listButtons(((ViewGroup) view).getChildAt(i), out);
	}
}
