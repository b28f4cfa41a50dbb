/*
 * Checks which activity MainScreen shows at each start, counting starts through the activity's
 * stored count. The first start opens the welcome screen, and later starts open the rating prompt
 * until Never is chosen or a camera error occurs.
 */
package com.zaltevik.ondimensionstore;

import static com.zaltevik.ondimensionstore.MainScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class StartScreensTest {

	//Starts the app until its n-th start, which it returns
	private static MainScreen startUntil(int n) {
		MainScreen screen = new MainScreen();
		// At least one start is always made, and the loop returns the first screen whose count
		// reaches n.
		while (screen.activity.count < n) {
			screen = new MainScreen();
		}
		return screen;
	}

	private static String shownAtStart(MainScreen screen) {
		// Null when no screen was opened at this start.
		return screen.shownAtStart == null ? null : screen.shownAtStart.getComponent().getClassName();
	}

	@Test
	public void theFirstStartShowsTheWelcomeScreenAndTheSecondDoesNot() {
		MainScreen first = new MainScreen();
		assertEquals(WelcomeActivity.class.getName(), shownAtStart(first));
		WelcomeActivity welcome = first.runShownAtStart(WelcomeActivity.class);
		press(welcome, "ON Ruler");
		assertEquals(Uri.parse("market://details?id=com.zaltevik.onruler"), shadowOf(welcome).getNextStartedActivity().getData());
		//a device with no store app
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		press(welcome, "ON Ruler");
		assertEquals(welcome.getString(R.string.launch_market_fail_string), ShadowToast.getTextOfLatestToast());
		welcome.findViewById(R.id.btn_welcome_ok).performClick();
		assertTrue(welcome.isFinishing());

		assertNull(shownAtStart(new MainScreen()));
	}

	@Test
	public void theRatingPromptShowsAtItsStartUntilNeverIsChosen() {
		// The fourth start shows nothing, and the fifth shows the rating prompt.
		assertNull(shownAtStart(startUntil(4)));
		MainScreen fifth = new MainScreen();
		assertEquals(RatingActivity.class.getName(), shownAtStart(fifth));
		RatingActivity rating = fifth.runShownAtStart(RatingActivity.class);
		// Later keeps the prompt coming back, as the tenth start shows.
		press(rating, "Later");
		MainScreen tenth = startUntil(10);
		assertEquals(RatingActivity.class.getName(), shownAtStart(tenth));

		press(tenth.runShownAtStart(RatingActivity.class), "Never");
		// After Never, no prompt comes up by the fifteenth start.
		assertNull(shownAtStart(startUntil(15)));
	}

	@Test
	public void aCameraErrorStopsTheRatingPrompt() {
		MainScreen fourth = startUntil(4);
		breakCamera();
		// A camera failure during the fourth start keeps the fifth start from showing the prompt.
		fourth.surfaceCreated();

		assertNull(shownAtStart(new MainScreen()));
	}
}
