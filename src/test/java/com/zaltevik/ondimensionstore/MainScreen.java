package com.zaltevik.ondimensionstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen as a user meets it, on a 640x360 landscape display: started as Android starts
 * it, touched with one or two fingers, and the screens it starts run and answered as Android does.
 */
class MainScreen {
	//Centres of CustomView's buttons on a 640x360 screen
	static final int[] CAPTURE = {527, 319}, FLASH = {450, 319}, FOCUS = {373, 319};
	static final int[] MENU = {530, 38}, SEND = {462, 38};
	static final int[] LENGTH = {40, 320}, ANGLE = {105, 320}, TEXT = {170, 320};
	static final int PHOTO_COLOR = 0xFF3366CC;

	final ONDimensionStoreActivity activity;
	final CameraSurfaceView surface;
	final CustomView view;
	//the welcome or rating screen that the start showed over the main screen, or null
	final Intent shownAtStart;
	private Intent lastStarted;
	private boolean covered;

	MainScreen() {
		activity = Robolectric.buildActivity(ONDimensionStoreActivity.class).setup().get();
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		surface = (CameraSurfaceView) frame.getChildAt(0);
		view = (CustomView) frame.getChildAt(1);
		shownAtStart = shadowOf(activity).getNextStartedActivity();
	}

	//Robolectric's next camera lists no preview size, so it cannot be set up
	static void breakCamera() {
		Camera broken = Camera.open();
		Camera.Parameters parameters = broken.getParameters();
		shadowOf(parameters).initSupportedPreviewSizes();
		broken.setParameters(parameters);
		broken.release();
	}

	static File appFolder() {
		return new File(Environment.getExternalStorageDirectory(), "ON-DimensionStore");
	}

	MainScreen surfaceCreated() {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return this;
	}

	void surfaceDestroyed() {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	Camera camera() {
		return ReflectionHelpers.getField(surface, "mCamera");
	}

	void tap(int[] at) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0], at[1], 0));
	}

	//Puts one finger on first, a second on second, and lifts both
	void twoFingers(int[] first, int[] second) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = first[0];
		at[0].y = first[1];
		at[1].x = second[0];
		at[1].y = second[1];
		int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first[0], first[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | pointer1, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | pointer1, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, first[0], first[1], 0));
	}

	static byte[] jpeg() {
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO_COLOR);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * A tap on the capture button. With autofocus the camera holds the shot until it has focused;
	 * Robolectric's camera would then hand over no bytes, so the photo is handed over here.
	 */
	MainScreen takePhoto() {
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
		Camera camera = camera();
		tap(CAPTURE);
		surface.jpegCallback.onPictureTaken(jpeg(), camera);
		return this;
	}

	static MainScreen withPhoto() {
		return new MainScreen().surfaceCreated().takePhoto();
	}

	Bitmap draw() {
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}

	//The next activity the main screen started, or null
	Intent started() {
		lastStarted = shadowOf(activity).getNextStartedActivity();
		return lastStarted;
	}

	/**
	 * Runs the next screen the main screen started, as Android would: a screen that is not a
	 * floating dialog hides the main screen, whose camera surface goes with it.
	 */
	<T extends Activity> T run(Class<T> screen) {
		return run(screen, started());
	}

	<T extends Activity> T runShownAtStart(Class<T> screen) {
		lastStarted = shownAtStart;
		return run(screen, shownAtStart);
	}

	private <T extends Activity> T run(Class<T> screen, Intent intent) {
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError(screen.getSimpleName() + " not started: " + intent);
		}
		T running = Robolectric.buildActivity(screen, intent).setup().get();
		covered = !running.getWindow().isFloating();
		if (covered) {
			surfaceDestroyed();
		}
		return running;
	}

	//Hands a finished screen's result back to the main screen, which then shows again
	void answer(Activity screen) {
		shadowOf(activity).receiveResult(lastStarted, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		if (covered) {
			surfaceCreated();
		}
		lastStarted = null;
	}

	static void press(Activity screen, String label) {
		Button button = find(screen.getWindow().getDecorView(), label);
		if (button == null) {
			throw new AssertionError("no button " + label);
		}
		button.performClick();
	}

	private static Button find(View view, String label) {
		if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
