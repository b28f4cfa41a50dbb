/*
 * Drives ONDimensionStoreActivity under Robolectric through the MainScreen helper, checking the
 * activity's fields, the camera shadow, the stored preferences and the drawn pixels. Each test
 * builds its own MainScreen: surfaceCreated turns the camera on, and withPhoto gives a screen that
 * already has a photo. Taps and two-finger gestures on the photo open an input activity, which the
 * test runs, fills in by pressing its buttons and hands back with answer. Tapping a shape's middle
 * twice then opens its input screen again, so the returned Intent shows which values the shape
 * kept.
 */
package com.zaltevik.ondimensionstore;

import static com.zaltevik.ondimensionstore.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ONDimensionStoreActivityTest {

	/**
	 * Default preferences of the test application, where the activity stores its start count,
	 * camera sizes and rating choice.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * A button is an {x, y} pair; the pixel is read 25 pixels left of and above that point.
	 */
	private static int at(Bitmap screen, int[] button) {
		//a little off the centre, clear of the button's word
		return screen.getPixel(button[0] - 25, button[1] - 25);
	}

	@Test
	public void startShowsTheButtonsOverThePreviewingCamera() {
		MainScreen screen = new MainScreen();
		// A new screen has no camera until its surface is created.
		assertFalse(screen.activity.cameraOn);
		screen.surfaceCreated();

		assertTrue(screen.activity.cameraOn);
		assertTrue(shadowOf(screen.camera()).isPreviewing());
		//Robolectric's camera offers 320x240 first; no later size is nearer the screen's ratio
		Camera.Parameters parameters = screen.camera().getParameters();
		// Both the chosen picture size and the chosen preview size are written to the preferences,
		// which is what the next test reads back.
		assertEquals(320, parameters.getPictureSize().width);
		assertEquals(240, parameters.getPreviewSize().height);
		assertEquals(320, prefs().getInt("PICTURE_SIZE_WIDTH_PREF", 0));
		assertEquals(240, prefs().getInt("PREVIEW_SIZE_HEIGHT_PREF", 0));
		Bitmap drawn = screen.draw();
		// The colours are compared as exact ARGB values, so a change of button colour or shape
		// breaks these checks.
		assertEquals(0xFFE53935, at(drawn, CAPTURE));
		assertEquals(0xFF455A64, at(drawn, FLASH));
		assertEquals(0xFF455A64, at(drawn, FOCUS));
		assertEquals(0xFF37474F, at(drawn, MENU));
	}

	@Test
	public void aStartIsCountedAndTheRecordedSizesAreReadBack() {
		new MainScreen().surfaceCreated();
		// Preferences persist within one test, so this second construction is counted as the
		// second start and reads the sizes the first start stored.
		ONDimensionStoreActivity second = new MainScreen().activity;

		assertEquals(2, second.count);
		assertEquals(320, second.pictureSizeWidth);
		assertEquals(240, second.pictureSizeHeight);
		assertEquals(320, second.previewSizeWidth);
		assertEquals(240, second.previewSizeHeight);
	}

	@Test
	public void captureMakesThePhotoTheBackgroundAndStartsDrawing() {
		MainScreen screen = new MainScreen().surfaceCreated();
		// The reference is taken before the photo, since the camera is released by it and is then
		// checked through this reference.
		Camera camera = screen.camera();
		screen.takePhoto();

		assertTrue(new File(appFolder(), "TempImage.jpg").length() > 0);
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(screen.activity.cameraOn);
		assertTrue(screen.activity.imageReady);
		assertTrue(screen.activity.modified);
		assertTrue(screen.view.drawing);
		assertTrue(screen.view.getBackground() instanceof BitmapDrawable);
		Bitmap drawn = screen.draw();
		assertEquals(0xFF2E7D32, at(drawn, SEND));
		// The centre of the 640x360 screen shows the photo; the 0x0A0A0A tolerance bounds the
		// difference between the two packed colour numbers, allowing small loss in the saved
		// image.
		assertEquals(PHOTO_COLOR, drawn.getPixel(320, 180), 0x0A0A0A);
		//the camera buttons are gone with the camera
		assertNotEquals(0xFFE53935, at(drawn, CAPTURE));
	}

	@Test
	public void flashSwitchesTheTorchOnAndOffAndFocusAsksTheCamera() {
		MainScreen screen = new MainScreen().surfaceCreated();

		// Each tap on FLASH toggles the torch, and the button's colour follows the state.
		screen.tap(FLASH);
		assertTrue(screen.activity.cameraFlashOn);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, screen.camera().getParameters().getFlashMode());
		assertEquals(0xFFFFD600, at(screen.draw(), FLASH));
		screen.tap(FLASH);
		assertFalse(screen.activity.cameraFlashOn);
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, screen.camera().getParameters().getFlashMode());
		assertEquals(0xFF455A64, at(screen.draw(), FLASH));

		screen.tap(FOCUS);
		assertTrue(shadowOf(screen.camera()).hasRequestedAutoFocus());
	}

	//Taps the middle of a line twice: its input screen opens again with its values
	private static Intent reopen(MainScreen screen, int[] middle) {
		// The first tap alone does not open the input screen; the second one does.
		screen.tap(middle);
		screen.tap(middle);
		// The Intent of the activity most recently started from the screen.
		return screen.started();
	}

	@Test
	public void twoFingersInLengthModeAddALineThatTakesTheInputValues() {
		MainScreen screen = MainScreen.withPhoto();
		screen.twoFingers(new int[] {100, 150}, new int[] {300, 150});

		LengthInputActivity input = screen.run(LengthInputActivity.class);
		// A new line starts with an empty dimension and millimetres as its unit.
		assertEquals("", input.getIntent().getStringExtra(ONDimensionStoreActivity.DIMENSION_TEXT));
		assertEquals("mm", input.getIntent().getStringExtra(ONDimensionStoreActivity.UNIT_USED));
		press(input, "1");
		press(input, "2");
		press(input, "5");
		// Backspace removes the 5, so the line keeps "12".
		press(input, "backspace");
		press(input, "arrow_3");
		press(input, "cm");
		press(input, "red");
		press(input, "OK");
		// Passes the input activity's result back to the main screen, which stores it on the new
		// line.
		screen.answer(input);

		// (200,150) is the midpoint of the line drawn from (100,150) to (300,150).
		Intent values = reopen(screen, new int[] {200, 150});
		assertEquals(LengthInputActivity.class.getName(), values.getComponent().getClassName());
		assertEquals("12", values.getStringExtra(ONDimensionStoreActivity.DIMENSION_TEXT));
		assertEquals("arrow_3", values.getStringExtra(ONDimensionStoreActivity.ARROW_USED));
		assertEquals("cm", values.getStringExtra(ONDimensionStoreActivity.UNIT_USED));
		assertEquals("red", values.getStringExtra(ONDimensionStoreActivity.COLOR_USED));
	}

	@Test
	public void twoFingersInAngleModeAddAnAngleThatTakesTheInputValues() {
		MainScreen screen = MainScreen.withPhoto();
		screen.tap(ANGLE);
		screen.twoFingers(new int[] {200, 100}, new int[] {200, 200});

		AngleInputActivity input = screen.run(AngleInputActivity.class);
		assertEquals("deg", input.getIntent().getStringExtra(ONDimensionStoreActivity.UNIT_USED));
		press(input, "4");
		press(input, "5");
		press(input, "rad");
		press(input, "blue");
		press(input, "OK");
		screen.answer(input);

		//the angle's first arm runs from (200,100) to (150,150)
		Intent values = reopen(screen, new int[] {175, 125});
		assertEquals(AngleInputActivity.class.getName(), values.getComponent().getClassName());
		assertEquals("45", values.getStringExtra(ONDimensionStoreActivity.DIMENSION_TEXT));
		assertEquals("rad", values.getStringExtra(ONDimensionStoreActivity.UNIT_USED));
		assertEquals("blue", values.getStringExtra(ONDimensionStoreActivity.COLOR_USED));
	}

	@Test
	public void twoFingersInTextModeAddANoteThatTakesTheInputText() {
		MainScreen screen = MainScreen.withPhoto();
		screen.tap(TEXT);
		//the box is 20 pixels high inside; a line at the screen's text size of 18 is a little higher
		screen.twoFingers(new int[] {100, 60}, new int[] {300, 95});

		TextInputActivity input = screen.run(TextInputActivity.class);
		((EditText) input.findViewById(R.id.et_note_text)).setText("Door");
		press(input, "purple");
		press(input, "OK");
		screen.answer(input);

		//the text shrinks only until it fits
		List<Float> sizes = ReflectionHelpers.getField(screen.view, "noteSizeList");
		// The first note's text size went down from 18 to 16.
		assertEquals(16f, sizes.get(0), 0f);

		// The box spans x 100 to 300 and y 60 to 95, so its middle is (200, 77).
		Intent values = reopen(screen, new int[] {200, 77});
		assertEquals(TextInputActivity.class.getName(), values.getComponent().getClassName());
		assertEquals("Door", values.getStringExtra(ONDimensionStoreActivity.NOTE_TEXT));
		assertEquals("purple", values.getStringExtra(ONDimensionStoreActivity.COLOR_USED));
	}

	@Test
	public void backOnAnInputScreenChangesNothing() {
		MainScreen screen = MainScreen.withPhoto();
		screen.twoFingers(new int[] {100, 150}, new int[] {300, 150});
		LengthInputActivity input = screen.run(LengthInputActivity.class);
		press(input, "7");
		// Back is pressed instead of OK, yet the result is still handed over, to show that it is
		// ignored.
		input.onBackPressed();
		screen.answer(input);

		Intent values = reopen(screen, new int[] {200, 150});
		assertEquals("", values.getStringExtra(ONDimensionStoreActivity.DIMENSION_TEXT));
		// The line keeps its starting values: an empty dimension and green.
		assertEquals("green", values.getStringExtra(ONDimensionStoreActivity.COLOR_USED));
	}

	@Test
	public void sendSharesTheSnapshot() {
		MainScreen screen = MainScreen.withPhoto();
		screen.tap(SEND);

		Intent share = screen.started();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		// The snapshot is written as SendImage.png in the app folder and shared as a file Uri.
		assertEquals(Uri.fromFile(new File(appFolder(), "SendImage.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new File(appFolder(), "SendImage.png").length() > 0);
	}

	@Test
	public void sendWithoutANetworkOnlySaysSo() {
		MainScreen screen = MainScreen.withPhoto();
		ConnectivityManager connectivity = (ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the default network inactive, SEND shows a toast and starts no activity.
		shadowOf(connectivity).setDefaultNetworkActive(false);
		screen.tap(SEND);

		assertNull(screen.started());
		assertEquals(screen.activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCameraThatFailsSaysSoAndStopsTheRatingPrompt() {
		// The camera is broken before the surface is created, so opening it fails.
		breakCamera();
		MainScreen screen = new MainScreen().surfaceCreated();

		assertFalse(screen.activity.cameraOn);
		assertNull(screen.camera());
		assertEquals(screen.activity.getString(R.string.fail_to_connect_to_camera), ShadowToast.getTextOfLatestToast());
		// The failure also sets the never-rating preference, so the rating prompt no longer
		// appears.
		assertTrue(prefs().getBoolean(ONDimensionStoreActivity.NEVER_RATING_PREF, false));
	}
}
