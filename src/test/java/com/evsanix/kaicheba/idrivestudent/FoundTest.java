/*
 * Exercises the Found tab under Robolectric with native graphics, so bitmaps carry real pixels
 * that the colour helpers can read. Setup waits for the server, builds the home screen, settles it
 * and keeps the tab's current activity. Tests check that the banner pictures load and differ, that
 * the pager turns by itself and a pull requests banners again, that a banner and a course row open
 * the right screens, that the static pages show their content, that the service button dials, and
 * that the message centre needs a login, adds pages, filters and asks before deleting. The pull
 * helper is also used by the booking and journey tests.
 */
package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.ChooseAddressActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.DrivingCanonActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.FoundActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.HtmlActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.LearningProcessActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.NewsCenterActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.SelectPicPopupWindowActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Found tab: banners and their pages, recommended courses, the static pages, the service
 * call and the message centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoundTest {
	private HomeActivity home;
	/**
	 * Taken from home only after settle, since the tab's activity is read from the host.
	 */
	private FoundActivity found;

	@Before
	public void openFoundTab() {
		Screens.awaitServer();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.settle();
		// The home screen hosts its tabs as child activities; the cast relies on the Found tab
		// being current right after setup.
		found = (FoundActivity) home.getCurrentActivity();
	}

	/** Pulls a refreshable list down (from the top) or up (from the bottom). */
	static void pull(PullToRefreshListView list, boolean down) {
		// All three events share one down time and step by 50 ms, so the list sees a single drag.
		long now = SystemClock.uptimeMillis();
		// A downward pull runs from y 10 to 400 and an upward one from 400 to 10, both at x 50.
		float from = down ? 10 : 400;
		float to = down ? 400 : 10;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, to, 0));
		// Settling after the release lets the refresh the pull started finish before the caller
		// asserts.
		Screens.settle();
	}

	/**
	 * Reads the centre pixel; the cast throws if the drawable isn't a BitmapDrawable, so callers
	 * wait for one first.
	 */
	private static int colour(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** The same colour, but for the precision the image loader's RGB_565 bitmaps keep. */
	static boolean near(int a, int b) {
		// Checks the blue, green and red bytes at shifts 0, 8 and 16, ignoring alpha, with at most
		// 8 difference each: 0xFF1020F0 against 0xFF1428EC differs by 4, 8 and 4, so it is near.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff)) > 8) {
				return false;
			}
		}
		return true;
	}

	/** The view shows a picture other than the placeholder. */
	static boolean loaded(ImageView view, int placeholder) {
		// The placeholder's centre pixel is the reference; a drawable that isn't a bitmap counts
		// as not loaded.
		Bitmap def = ((BitmapDrawable) view.getResources().getDrawable(placeholder)).getBitmap();
		return view.getDrawable() instanceof BitmapDrawable
				&& !near(colour(view), def.getPixel(def.getWidth() / 2, def.getHeight() / 2));
	}

	@Test
	public void bannersShowTheServersPicturesAndTurnByThemselves() {
		ViewPager banners = (ViewPager) found.findViewById(R.id.ad_view);
		// Three indicator points for three banners, while the adapter reports 300 pages so the
		// pager can keep turning.
		assertEquals(3, ((RadioGroup) found.findViewById(R.id.discover_bannerpoint_radiogroup)).getChildCount());
		assertEquals(300, banners.getAdapter().getCount());
		int first = banners.getCurrentItem();
		ImageView[] pictures = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			// The pager's first three children are taken as the three banners; each is waited on
			// until it leaves the placeholder, then compared with every earlier one.
			ImageView picture = pictures[i] = (ImageView) banners.getChildAt(i);
			Screens.waitFor(() -> loaded(picture, R.drawable.img_def));
			for (int j = 0; j < i; j++) {
				assertFalse(near(colour(pictures[j]), colour(picture)));
			}
		}

		// Five seconds on the main looper must move the pager by exactly one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(first + 1, banners.getCurrentItem());

		PullToRefreshListView list = (PullToRefreshListView) found.findViewById(R.id.found_listview);
		// The pull must add exactly one banner request to the server's count.
		int before = ServerLog.count("getBanner");
		pull(list, true);
		assertEquals(before + 1, ServerLog.count("getBanner"));
	}

	@Test
	public void aBannerOpensItsPageAndOneWithoutAPageSaysSo() {
		ViewPager banners = (ViewPager) found.findViewById(R.id.ad_view);
		View current = null;
		for (int i = 0; i < banners.getChildCount(); i++) {
			// the page on screen sits at the pager's scroll position
			if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
				current = banners.getChildAt(i);
			}
		}
		current.performClick();
		HtmlActivity page = Screens.next(found, HtmlActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.banner_d_content_webview)).getLastLoadedUrl();
		// The page number is the current item modulo three plus one, so item 151 opens page 3.
		assertEquals("https://gateway.example:18080/pages/" + (banners.getCurrentItem() % 3 + 1) + ".html", url);
		// The loaded URL is fetched back from the server to show the page really exists.
		assertTrue(ServerLog.fetch(url).contains("<title>"));

		// An empty url extra must toast and finish the page at once.
		HtmlActivity empty = Robolectric.buildActivity(HtmlActivity.class,
				new Intent().putExtra("url", "")).setup().get();
		assertEquals("内容缺失", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void recommendedCoursesLeadToTheirClassLocations() {
		ListView list = ((PullToRefreshListView) found.findViewById(R.id.found_listview)).getRefreshableView();
		// One header row plus three recommended courses.
		assertEquals(1 + 3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("南京开心驾校\nC1手动挡普通班\n学习期：8周\n3680\n¥3980\n4.8分\n", Screens.texts(row));
		// Position 0 is the header area, so clicking it must start nothing.
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0)); // the header area
		assertNull(shadowOf(found).getNextStartedActivity());
		list.performItemClick(row, 3, list.getAdapter().getItemId(3));
		Intent intent = shadowOf(found).getNextStartedActivity();
		assertEquals(ChooseAddressActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("21", intent.getStringExtra("productId"));
		assertEquals("2", intent.getStringExtra("schoolId"));
	}

	@Test
	public void theLearningProcessShowsItsEightPictures() {
		found.findViewById(R.id.LinrarvaccinebtnId).performClick();
		LearningProcessActivity process = Screens.next(found, LearningProcessActivity.class);
		// ids and pictures pair by index; each resource's pixel (1,1) is compared with the shown
		// bitmap's centre within near's tolerance.
		int[] ids = {R.id.ImageViewLearId1, R.id.ImageViewLearId2, R.id.ImageViewLearId3,
				R.id.ImageViewLearId4, R.id.ImageViewLearId5, R.id.ImageViewLearId6,
				R.id.ImageViewLearId7, R.id.ImageViewLearId8};
		int[] pictures = {R.drawable.image_01, R.drawable.image_02, R.drawable.image_03,
				R.drawable.image_04, R.drawable.image_05, R.drawable.image_06, R.drawable.image_07,
				R.drawable.image_08};
		for (int i = 0; i < 8; i++) {
			ImageView view = (ImageView) process.findViewById(ids[i]);
			Screens.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
			Bitmap expected = ((BitmapDrawable) process.getResources().getDrawable(pictures[i])).getBitmap();
			assertTrue(near(expected.getPixel(1, 1), colour(view)));
			// Neighbouring pictures must differ exactly, so the loader can't have put one image in
			// two views.
			if (i > 0) {
				assertNotEquals(colour((ImageView) process.findViewById(ids[i - 1])), colour(view));
			}
		}
	}

	@Test
	public void theDrivingCanonAndTheServiceCall() {
		found.findViewById(R.id.Linearknowledgeid).performClick();
		DrivingCanonActivity canon = Screens.next(found, DrivingCanonActivity.class);
		assertTrue(Screens.texts(canon.getWindow().getDecorView()).contains("科目二"));

		found.findViewById(R.id.custom_serviceId).performClick();
		SelectPicPopupWindowActivity call = Screens.next(found, SelectPicPopupWindowActivity.class);
		// The button with this id dials: the next intent is ACTION_CALL with a tel: URI.
		call.findViewById(R.id.btn_take_photo).performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void messagesNeedALoginAndComeByDay() throws Exception {
		// Logged out, the title's right button leads to login; after Student.loggedIn the same
		// button opens the message centre.
		found.findViewById(R.id.relative_title_right).performClick();
		Screens.next(found, LoginActivity.class);

		Student.loggedIn();
		found.findViewById(R.id.relative_title_right).performClick();
		NewsCenterActivity news = Screens.next(found, NewsCenterActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) news.findViewById(R.id.usernamelist);
		// Rows read newest first, each as time, title and body.
		assertTrue(Screens.texts(list.getRefreshableView()).startsWith("2026-12-15 10:30:00\n开心驾校科目二考场调整\n下周起科目二考试在江宁考场进行。\n"
				+ "2026-12-15 09:00:00\n元旦放假通知\n元旦期间（1月1日至3日）暂停约课。\n2026-12-14 15:20:00\n"));
	}

	@Test
	public void messagePagesAddUpAndAFilterStartsFromItsFirstPage() throws Exception {
		Student.loggedIn();
		found.findViewById(R.id.relative_title_right).performClick();
		NewsCenterActivity news = Screens.next(found, NewsCenterActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) news.findViewById(R.id.usernamelist);
		ListView rows = list.getRefreshableView();
		news.findViewById(R.id.img_title_right).performClick(); // shows the filters
		String filters = "通知\n驾校通知\n系统消息\n信息\n";

		int firstPage = rows.getAdapter().getCount(); // ten messages over six days, and the filters
		// Selecting the last row puts the list at its end, so the upward pull loads the next page.
		rows.setSelection(firstPage - 1);
		Screens.settle();
		pull(list, false); // the next page comes below them
		assertEquals(firstPage + 3, rows.getAdapter().getCount());
		assertEquals("2026-12-08 11:20:00\n安达驾校新增考场班车\n每周一三五有班车往返考场。\n",
				Screens.texts(rows.getAdapter().getView(firstPage + 2, null, rows)));
		news.findViewById(R.id.LinearsystemId).performClick(); // system messages, from their first page
		Screens.settle();
		// The filter labels come first because they are part of the list's text.
		String system = filters + "2026-12-14 08:00:00\n系统升级\n开车吧将于今晚零点升级，届时暂停服务一小时。\n"
				+ "2026-12-10 09:30:00\n新版本上线\n开车吧新版本支持扫码签到。\n";
		assertEquals(system, Screens.texts(rows));
		pull(list, true); // again: still the system messages
		assertEquals(system, Screens.texts(rows));
	}

	@Test
	public void aLongPressedMessageAsksAndEitherButtonClosesTheQuestion() throws Exception {
		Student.loggedIn();
		found.findViewById(R.id.relative_title_right).performClick();
		NewsCenterActivity news = Screens.next(found, NewsCenterActivity.class);
		ListView rows = ((PullToRefreshListView) news.findViewById(R.id.usernamelist)).getRefreshableView();
		String shown = Screens.texts(rows);
		// Each round long-presses again, so both buttons are checked on a fresh question.
		for (int button : new int[] {R.id.conform_ok_button, R.id.conform_cancel_button}) {
			// The listener is called directly for position 1; whichever button is pressed, the
			// dialog closes and the rows keep their earlier text.
			rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
			Dialog question = ShadowDialog.getLatestDialog();
			assertEquals("提示\n确定要删除这条消息吗？\n取消\n确定\n", Screens.texts(question.getWindow().getDecorView()));
			question.findViewById(button).performClick();
			assertFalse(question.isShowing());
			assertEquals(shown, Screens.texts(rows));
		}
	}
}
