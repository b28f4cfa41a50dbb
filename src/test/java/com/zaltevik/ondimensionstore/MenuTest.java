package com.zaltevik.ondimensionstore;

import static com.zaltevik.ondimensionstore.MainScreen.*;
import static com.zaltevik.ondimensionstore.ONDimensionStoreActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {
	private static final int[] LINE_START = {100, 150}, LINE_END = {300, 150}, LINE_MIDDLE = {200, 150};
	private static final int LINE_COLOR = 0xFFB2FF2B;

	//Whether a line shows on the row of the line drawn by drawLine
	private static boolean lineShows(MainScreen screen) {
		Bitmap drawn = screen.draw();
		for (int x = LINE_START[0]; x < LINE_END[0]; x++) {
			if (drawn.getPixel(x, LINE_START[1]) == LINE_COLOR) {
				return true;
			}
		}
		return false;
	}

	private static void pick(MainScreen screen, int item) {
		assertTrue(shadowOf(screen.activity).clickMenuItem(item));
	}

	private static void answerDialog(Dialog dialog, int which) {
		((AlertDialog) dialog).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	//A length line with the value typed in its input screen
	private static void drawLine(MainScreen screen, String value) {
		screen.twoFingers(LINE_START, LINE_END);
		LengthInputActivity input = screen.run(LengthInputActivity.class);
		press(input, value);
		press(input, "OK");
		screen.answer(input);
	}

	private static void saveAs(MainScreen screen, String name) {
		pick(screen, MENU_SAVE_AS);
		SaveAsActivity save = screen.run(SaveAsActivity.class);
		((EditText) save.findViewById(R.id.et_savefile_name)).setText(name);
		press(save, "OK");
		screen.answer(save);
	}

	private static File exportFolder() {
		return new File(Environment.getExternalStorageDirectory(), "DCIM/ON-DimensionStore Export");
	}

	@Test
	public void theMenuButtonOpensTheOptionsMenu() {
		MainScreen screen = new MainScreen().surfaceCreated();
		screen.tap(MENU);
		shadowOf(Looper.getMainLooper()).idle();

		Menu menu = shadowOf(screen.activity).getOptionsMenu();
		assertNotNull(menu);
		assertEquals(10, menu.size());
		assertEquals("Erase", menu.findItem(MENU_ERASE).getTitle().toString());
		assertFalse(menu.findItem(MENU_ERASE).isEnabled());
	}

	@Test
	public void newDropsTheDrawingOnceConfirmedAndPreviewsAgain() {
		MainScreen screen = MainScreen.withPhoto();
		drawLine(screen, "5");
		assertTrue(lineShows(screen));
		pick(screen, MENU_NEW);
		answerDialog(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

		assertFalse(screen.activity.imageReady);
		assertFalse(screen.view.drawing);
		assertTrue(screen.activity.cameraOn);
		assertTrue(shadowOf(screen.camera()).isPreviewing());
		assertEquals("ON-DimensionStore 1", screen.view.title);
		assertFalse(screen.view.getBackground() instanceof BitmapDrawable);
		assertFalse(lineShows(screen));
	}

	@Test
	public void unsavedChangesAreDroppedOnlyWhenTheUserAgrees() {
		MainScreen screen = MainScreen.withPhoto();
		pick(screen, MENU_OPEN);
		answerDialog(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(screen.started());
		pick(screen, MENU_NEW);
		answerDialog(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(screen.activity.imageReady);
		assertFalse(screen.activity.cameraOn);

		//once saved, nothing is asked
		saveAs(screen, "Garden");
		Dialog asked = ShadowAlertDialog.getLatestAlertDialog();
		pick(screen, MENU_OPEN);
		assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
		screen.run(OpenActivity.class);
	}

	@Test
	public void saveAsWritesTheDrawingUnderTheChosenName() {
		MainScreen screen = MainScreen.withPhoto();
		pick(screen, MENU_SAVE);
		SaveAsActivity save = screen.run(SaveAsActivity.class);
		EditText name = (EditText) save.findViewById(R.id.et_savefile_name);
		assertEquals("ON-DimensionStore 1", name.getText().toString());
		name.setText("Kitchen");
		press(save, "OK");
		screen.answer(save);

		File saved = new File(appFolder(), "Kitchen");
		assertTrue(new File(saved, "ThumbnailImage.jpg").length() > 0);
		assertTrue(new File(saved, "OriginalImage.jpg").length() > 0);
		assertTrue(new File(saved, "lengthPointList_1_x.txt").exists());
		assertEquals("Kitchen", screen.view.title);
		assertFalse(screen.activity.modified);
		assertTrue(screen.activity.savingBefore);
	}

	@Test
	public void saveOfASavedDrawingWritesItAgainWithoutAsking() throws Exception {
		MainScreen screen = MainScreen.withPhoto();
		saveAs(screen, "Kitchen");
		drawLine(screen, "9");
		assertTrue(screen.activity.modified);
		pick(screen, MENU_SAVE);

		assertNull(screen.started());
		assertFalse(screen.activity.modified);
		try (ObjectInputStream saved = new ObjectInputStream(new FileInputStream(new File(appFolder(), "Kitchen/lengthDimensionList.txt")))) {
			assertEquals(Arrays.asList("9"), saved.readObject());
		}
	}

	@Test
	public void saveAsOfAnExistingNameAsksBeforeReplacing() {
		new File(appFolder(), "Kitchen").mkdirs();
		new File(appFolder(), "Garden").mkdirs();
		Intent intent = new Intent().putExtra(TITLE_NAME, "Kitchen");

		SaveAsActivity kept = Robolectric.buildActivity(SaveAsActivity.class, intent).setup().get();
		press(kept, "OK");
		assertFalse(kept.isFinishing());
		answerDialog(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(kept).getResultCode());

		//back leaves the question; another taken name is asked about by its own name
		SaveAsActivity replaced = Robolectric.buildActivity(SaveAsActivity.class, intent).setup().get();
		press(replaced, "OK");
		ShadowDialog.getLatestDialog().cancel();
		((EditText) replaced.findViewById(R.id.et_savefile_name)).setText("Garden");
		press(replaced, "OK");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Garden"));
		answerDialog(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(replaced).getResultCode());
		assertEquals("Garden", shadowOf(replaced).getResultIntent().getStringExtra(SAVE_FILE_NAME));
	}

	private static void select(OpenActivity open, int index) {
		ViewGroup rows = (ViewGroup) open.findViewById(R.id.ll_images);
		ViewGroup row = (ViewGroup) rows.getChildAt(index / 3);
		((LinearLayout) row.getChildAt(index % 3)).getChildAt(0).performClick();
	}

	@Test
	public void openShowsASavedDrawingWithItsPhotoAndTheCameraOff() {
		MainScreen screen = MainScreen.withPhoto();
		drawLine(screen, "7");
		saveAs(screen, "Kitchen");
		pick(screen, MENU_NEW);
		assertTrue(screen.activity.cameraOn);

		pick(screen, MENU_OPEN);
		OpenActivity open = screen.run(OpenActivity.class);
		select(open, 0);
		press(open, "OK");
		screen.answer(open);

		assertEquals("Kitchen", screen.view.title);
		assertTrue(screen.activity.imageReady);
		assertTrue(screen.view.drawing);
		assertFalse(screen.activity.cameraOn);
		assertFalse(screen.activity.modified);
		assertTrue(screen.view.getBackground() instanceof BitmapDrawable);
		assertEquals(PHOTO_COLOR, screen.draw().getPixel(320, 300), 0x0A0A0A);
		assertTrue(lineShows(screen));
	}

	@Test
	public void openOfADamagedDrawingSaysSoAndLoadsNoPartOfIt() throws Exception {
		MainScreen screen = MainScreen.withPhoto();
		drawLine(screen, "7");
		saveAs(screen, "Kitchen");
		saveAs(screen, "Garden");
		new File(appFolder(), "Kitchen/lengthUnitList.txt").delete();
		//a list of what a drawing never saves
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(appFolder(), "Garden/lengthDimensionList.txt")))) {
			out.writeObject(new ArrayList<Object>(Arrays.asList(new Date(0))));
		}

		for (int index = 0; index < 2; index++) {
			pick(screen, MENU_NEW);
			pick(screen, MENU_OPEN);
			OpenActivity open = screen.run(OpenActivity.class);
			select(open, index);
			press(open, "OK");
			screen.answer(open);

			assertEquals(screen.activity.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());
			assertEquals("ON-DimensionStore 1", screen.view.title);
			assertFalse(screen.view.drawing);
			assertFalse(lineShows(screen));
		}
	}

	@Test
	public void openAsksForASelectionAndDeletesOnlyOnceConfirmed() {
		MainScreen screen = MainScreen.withPhoto();
		saveAs(screen, "Kitchen");
		//a folder with no thumbnail is no drawing to list
		new File(appFolder(), "Unfinished").mkdirs();
		OpenActivity open = Robolectric.buildActivity(OpenActivity.class).setup().get();
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) open.findViewById(R.id.ll_images)).getChildAt(0);
		assertEquals(0, ((ViewGroup) firstRow.getChildAt(1)).getChildCount());
		press(open, "OK");
		assertEquals(open.getString(R.string.please_select_item_to_open), ShadowToast.getTextOfLatestToast());
		press(open, "Delete");
		assertEquals(open.getString(R.string.please_select_item_to_delete), ShadowToast.getTextOfLatestToast());
		assertFalse(open.isFinishing());

		select(open, 0);
		press(open, "Delete");
		answerDialog(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(appFolder(), "Kitchen").exists());
		press(open, "Delete");
		answerDialog(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(appFolder(), "Kitchen").exists());
	}

	@Test
	public void exportWritesAPngOfTheDrawing() {
		MainScreen screen = MainScreen.withPhoto();
		pick(screen, MENU_EXPORT);
		ExportActivity export = screen.run(ExportActivity.class);
		assertEquals("ON-DimensionStore 1", ((EditText) export.findViewById(R.id.et_export_file_name)).getText().toString());
		press(export, "OK");
		screen.answer(export);

		assertTrue(new File(exportFolder(), "ON-DimensionStore 1.png").length() > 0);
		assertEquals(screen.activity.getString(R.string.successfully_exported), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportOfAnExistingNameAsksBeforeReplacing() throws Exception {
		exportFolder().mkdirs();
		new File(exportFolder(), "Kitchen.png").createNewFile();
		new File(exportFolder(), "Garden.png").createNewFile();
		ExportActivity export = Robolectric.buildActivity(ExportActivity.class, new Intent().putExtra(TITLE_NAME, "Kitchen")).setup().get();
		press(export, "OK");
		assertFalse(export.isFinishing());
		//back leaves the question; another taken name is asked about by its own name
		ShadowDialog.getLatestDialog().cancel();
		((EditText) export.findViewById(R.id.et_export_file_name)).setText("Garden");
		press(export, "OK");

		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Garden"));
		answerDialog(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(export.isFinishing());
		assertEquals("Garden", shadowOf(export).getResultIntent().getStringExtra(EXPORT_FILE_NAME));
	}

	@Test
	public void eraseModeDeletesADimensionOnlyAfterOk() {
		MainScreen screen = MainScreen.withPhoto();
		drawLine(screen, "3");
		pick(screen, MENU_ERASE);
		assertTrue(screen.view.erasing);
		assertFalse(screen.view.drawing);

		screen.tap(LINE_MIDDLE);
		assertEquals(Integer.valueOf(DELETE_LENGTH_DIALOG_CODE), shadowOf(screen.activity).getLastShownDialogId());
		Dialog delete = ShadowDialog.getLatestDialog();
		answerDialog(delete, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(lineShows(screen));
		screen.tap(LINE_MIDDLE);
		assertTrue(delete.isShowing());
		answerDialog(delete, DialogInterface.BUTTON_POSITIVE);
		assertFalse(lineShows(screen));
		screen.tap(LINE_MIDDLE);
		assertFalse(delete.isShowing());

		pick(screen, MENU_ERASE);
		assertFalse(screen.view.erasing);
		assertTrue(screen.view.drawing);
	}

	@Test
	public void resolutionSetsRecordsAndAppliesThePictureSize() {
		MainScreen screen = new MainScreen().surfaceCreated();
		pick(screen, MENU_RESOLUTION);
		ShadowAlertDialog sizes = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("800x600", sizes.getItems()[2].toString());
		sizes.clickOnItem(2);

		assertEquals(800, screen.activity.pictureSizeWidth);
		assertEquals(600, screen.activity.pictureSizeHeight);
		assertEquals(800, PreferenceManager.getDefaultSharedPreferences(screen.activity).getInt("PICTURE_SIZE_WIDTH_PREF", 0));
		assertEquals(600, screen.camera().getParameters().getPictureSize().height);
	}

	@Test
	public void settingsAreAppliedOnReturn() {
		MainScreen screen = MainScreen.withPhoto();
		assertEquals(0xFF2E7D32, screen.draw().getPixel(SEND[0] - 25, SEND[1] - 25));
		pick(screen, MENU_SETTINGS);
		ONDSPreferenceActivity settings = screen.run(ONDSPreferenceActivity.class);
		((CheckBoxPreference) settings.findPreference("ShowSendPref")).setChecked(false);
		settings.onBackPressed();
		screen.answer(settings);

		assertNotEquals(0xFF2E7D32, screen.draw().getPixel(SEND[0] - 25, SEND[1] - 25));
	}

	@Test
	public void theUserGuideAndTheRecommendedAppsOpenAndClose() {
		MainScreen screen = new MainScreen();
		pick(screen, MENU_USER_GUIDE);
		UserGuideActivity guide = screen.run(UserGuideActivity.class);
		assertEquals(5, ((android.widget.ListView) guide.findViewById(R.id.app_list)).getAdapter().getCount());

		pick(screen, MENU_RECOMMENDED);
		RecommendedActivity apps = screen.run(RecommendedActivity.class);
		apps.findViewById(R.id.btn_welcome_ok).performClick();
		assertTrue(apps.isFinishing());
	}
}
