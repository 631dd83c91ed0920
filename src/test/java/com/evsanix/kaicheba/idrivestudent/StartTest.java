/*
 * Robolectric tests of start-up and the home screen: a first launch goes through a four-page guide
 * to home and a later one straight home, back on a main page needs two presses, and the Learning
 * and Mine tabs ask for a login until a student is logged in.
 */
package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.course.TimeLineActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.FoundActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.GuideActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.LauncherActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.LoginActivity;
import com.evsanix.kaicheba.idrivestudent.activity.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launcher, guide, home and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsTheGuideThenHomeAndLaterLaunchesGoHome() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// The launcher finishes at once; on a first launch its next screen is the guide.
		assertTrue(launcher.isFinishing());
		GuideActivity guide = Screens.next(launcher, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Moving to the last of the four pages, index 3, before tapping its image is what leads
		// home.
		pager.setCurrentItem(3);
		guide.findViewById(R.id.leadimg3).performClick();
		HomeActivity home = Screens.next(guide, HomeActivity.class);
		// Home opens with four tabs and the Found tab current.
		assertEquals(4, home.tabHost.getTabWidget().getTabCount());
		assertTrue(home.getCurrentActivity() instanceof FoundActivity);

		// A second launch in the same test goes straight home, so passing the guide was
		// remembered.
		LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		Screens.next(again, HomeActivity.class);
	}

	@Test
	public void backTwiceLeavesFromAMainPage() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		FoundActivity found = (FoundActivity) home.getCurrentActivity();
		found.onBackPressed();
		// The first press only hints, with exactly one toast shown.
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		// the second press within two seconds leaves (Android's own back) instead of hinting again
		found.onBackPressed();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void tabsOpenTheirScreensAndTheLearningAndMineTabsNeedALogin() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TabHost tabs = home.tabHost;
		// Tab index 1 needs no login and becomes current as tab2; tabs 2 and 3 each start
		// LoginActivity while tab2 stays current.
		tabs.getTabWidget().getChildAt(1).performClick();
		assertEquals("tab2", tabs.getCurrentTabTag());
		tabs.getTabWidget().getChildAt(2).performClick();
		Screens.next(home, LoginActivity.class);
		tabs.getTabWidget().getChildAt(3).performClick();
		Screens.next(home, LoginActivity.class);
		assertEquals("tab2", tabs.getCurrentTabTag());

		// With the server up and a student logged in, tab 2 starts the timeline and tab 3 shows
		// Mine.
		Screens.awaitServer();
		Student.loggedIn();
		tabs.getTabWidget().getChildAt(2).performClick();
		Screens.next(home, TimeLineActivity.class);
		tabs.getTabWidget().getChildAt(3).performClick();
		assertTrue(home.getCurrentActivity() instanceof MineActivity);
		Screens.settle(); // the profile request it sends is answered within this test
	}
}
