/*
 * Launches the home screen with a faked installed version name and checks the update prompt. An
 * older version gets the version popup, whose confirm button starts a view intent for the download
 * address. The current version starts no activity at all.
 */
package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.setting.CheckVersionPopupWindowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launch-time update prompt: the server compares the app_version the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

	@Before
	public void serverUp() {
		Screens.awaitServer();
	}

	/**
	 * Overwrites the versionName in Robolectric's package info for the app before the activity is
	 * built, so anything HomeActivity reads during setup() sees the faked value.
	 */
	private HomeActivity launchAs(String versionName) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.versionName = versionName;
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void anOldVersionIsOfferedTheNewOneInTheBrowser() {
		Activity home = launchAs("0.9");
		Screens.settle();
		CheckVersionPopupWindowActivity prompt = Screens.next(home, CheckVersionPopupWindowActivity.class);
		prompt.findViewById(R.id.but_now).performClick();
		Intent browser = shadowOf(prompt).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://gateway.example:18080/download/kaicheba-1.0.apk", browser.getDataString());
	}

	@Test
	public void theCurrentVersionIsNotPrompted() {
		Activity home = launchAs("1.0");
		Screens.settle();
		// getNextStartedActivity gives null when nothing was started, so neither the prompt nor
		// any other activity was launched.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
