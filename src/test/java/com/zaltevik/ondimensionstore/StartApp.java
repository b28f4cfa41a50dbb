package com.zaltevik.ondimensionstore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: Robolectric hosts it and its camera stands in for the device's.
 * Starts ONDimensionStoreActivity as Android does, lets the camera preview come up and saves the
 * screen as target/screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		//MainScreen builds the activity with Robolectric.buildActivity(...).setup()
		MainScreen screen = new MainScreen().surfaceCreated();
		// Setup has laid the window out, so its size is not zero, which createBitmap would reject.
		View content = screen.activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(shot));
		// The path is relative to the working directory, the project root under Maven; target must
		// exist, or the stream throws.
		File file = new File("target", "screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("ON-DimensionStore started, camera on: " + screen.activity.cameraOn
			+ "; screen saved to " + file.getAbsolutePath());
	}
}
