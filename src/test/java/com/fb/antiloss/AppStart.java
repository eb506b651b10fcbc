/*
 * Launches the app under Robolectric with native graphics and lays its window out at a fixed 480
 * by 800 pixels. It saves a PNG of what the window draws and prints every visible text view, so
 * the start screen can be inspected without a device.
 */
package com.fb.antiloss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: Android's part played by Robolectric. Run by the README's start command, left out of the test run. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
	@Test
	public void start() throws Exception {
		View root = startApp().getWindow().getDecorView();
		// Measure and then layout must both run before draw. With EXACTLY specs the decor view
		// takes the bitmap's exact size, so the drawing fills all 480x800 pixels.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory. The target folder must already
		// exist, or the stream constructor throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		print(root);
		System.out.println("screenshot: target/start.png");
	}

	private static void print(View view) {
		// The recursion visits the whole tree depth first. isShown skips text views hidden by
		// themselves or by any ancestor.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("on screen: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
