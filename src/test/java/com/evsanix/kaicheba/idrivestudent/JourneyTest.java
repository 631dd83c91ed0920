/*
 * Tests the learning timeline and holds the helpers the booking test reuses. timeline switches
 * home to its third tab, row binds the first adapter row of a view type, texts joins every row's
 * text, popup opens the menu, popWindow reads a screen's private popWindow field by reflection,
 * and confirm presses the latest alert's positive button and settles. Tests seed a student, open
 * the timeline and check its header, rows and the cache read on the next open, the welcome row for
 * a student without a period, confirming or giving up the school's arrangement, applying for,
 * booking and cancelling exams, and how the adapter draws rows by type and state.
 */
package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.course.TestTimeOrderActivity;
import com.evsanix.kaicheba.idrivestudent.activity.course.TimeLineActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.TimeLinesAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.TimeLine;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.util.TimeLineDatabaseHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The learning journey: the timeline, the school's arrangement, exams and the welcome row.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

	@Before
	public void serverUp() {
		Screens.awaitServer();
	}

	static TimeLineActivity timeline(HomeActivity home) {
		// Tab index 2 is the timeline; the activity started by the click is returned.
		home.tabHost.getTabWidget().getChildAt(2).performClick();
		return Screens.next(home, TimeLineActivity.class);
	}

	static ListView rows(TimeLineActivity timeline) {
		// list_timeline is the pull-to-refresh wrapper; the inner ListView holds the adapter.
		return timeline.list_timeline.getRefreshableView();
	}

	/** The row of that type, bound. */
	static View row(TimeLineActivity timeline, int type) {
		ListView rows = rows(timeline);
		TimeLinesAdapter adapter = (TimeLinesAdapter) rows.getAdapter();
		// Returns the first matching row, built fresh with no recycled view; with no match it
		// throws AssertionError naming the type.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) == type) {
				return adapter.getView(i, null, rows);
			}
		}
		throw new AssertionError("no row of type " + type);
	}

	static String texts(TimeLineActivity timeline) {
		StringBuilder sb = new StringBuilder();
		ListView rows = rows(timeline);
		// Rows are built through getView, so rows off screen are included as well.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			sb.append(Screens.texts(rows.getAdapter().getView(i, null, rows)));
		}
		return sb.toString();
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle();
	}

	static View popup(TimeLineActivity timeline) throws Exception {
		timeline.titleCircle.performClick();
		return popWindow(timeline);
	}

	/** What the screen's popWindow shows. */
	static View popWindow(Activity screen) throws Exception {
		// getDeclaredField searches only the screen's own class, so the field must be declared
		// there rather than inherited.
		Field field = screen.getClass().getDeclaredField("popWindow");
		field.setAccessible(true);
		return ((PopupWindow) field.get(screen)).getContentView();
	}

	@Test
	public void theTimelineShowsTheStudentsStateAndIsCachedForTheNextOpen() throws Exception {
		Student.enrolled("11");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.settle();
		TimeLineActivity timeline = timeline(home);
		assertEquals("张三", ((TextView) timeline.findViewById(R.id.t_name)).getText().toString());
		assertEquals("南京开心驾校", ((TextView) timeline.findViewById(R.id.t_school)).getText().toString());
		assertEquals("C1手动挡普通班", ((TextView) timeline.findViewById(R.id.t_course)).getText().toString());
		assertEquals("08:30 - 14:00  开心驾校周一三五班", ((TextView) timeline.findViewById(R.id.t_time)).getText().toString());
		String all = texts(timeline);
		assertTrue(all, all.contains("学车说明") && all.contains("南京开心驾校已为您安排开心驾校周一三五班") && all.contains("倒车入库可以预约了")
				&& all.contains("侧方停车可以预约了") && all.contains("您已报名南京开心驾校C1手动挡普通班"));

		// A second helper on the same context reads the cache; waiting for it to hold as many rows
		// as the list shows means writing has finished.
		TimeLineDatabaseHelper cache = new TimeLineDatabaseHelper(timeline);
		Screens.waitFor(() -> cache.select().size() == rows(timeline).getAdapter().getCount());
		// The new screen is read right after setup, without settle, so its rows can only come from
		// the cache.
		TimeLineActivity next = Robolectric.buildActivity(TimeLineActivity.class).setup().get();
		assertEquals(all, texts(next)); // before any reply
	}

	@Test
	public void aStudentWithoutAPeriodSeesTheWelcomeRowWhichLeadsToSignUp() throws Exception {
		UserInfo student = Student.loggedIn();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.settle();
		TimeLineActivity timeline = timeline(home);
		// A student with no period must not see the uninitialised-state toast.
		assertNotEquals("学员学习状态未初始化", ShadowToast.getTextOfLatestToast());
		// The only row is the welcome row, view type 20.
		assertEquals(1, rows(timeline).getAdapter().getCount());
		row(timeline, 20).findViewById(R.id.relative_welcome).performClick();
		assertTrue(timeline.isFinishing());
		// Robolectric doesn't return the result on finish, so it is handed to home with request
		// code 20; home then shows tab 1.
		shadowOf((Activity) home).receiveResult(new Intent(home, TimeLineActivity.class), 20,
				shadowOf(timeline).getResultIntent());
		assertEquals(1, home.tabHost.getCurrentTab());

		Student.order(student.getTelephone(), "11"); // no period chosen yet
		TimeLineActivity ordered = Screens.start(new Intent(home, TimeLineActivity.class));
		assertTrue(texts(ordered).contains("您已报名南京开心驾校C1手动挡普通班")); // not yet paid
		popup(ordered).findViewById(R.id.linear_1).performClick();
		// With no period chosen, the booking option only toasts.
		assertEquals("您没有排课需要预约", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSchoolsArrangementIsConfirmedOrGivenUp() throws Exception {
		int[] buttons = {R.id.b_sure3, R.id.b_not_sure3};
		String[] questions = {"是否确认预约考试?", "是否放弃预约考试?"};
		String[] answers = {"已确定课程安排", "已放弃该课程安排"};
		// Each round enrols afresh, so the arrangement row, view type 3, starts unanswered; its
		// answer must survive a refresh.
		for (int i = 0; i < 2; i++) {
			Student.enrolled("11");
			TimeLineActivity timeline = Screens.start(new Intent(KaiCheBaApplication.getInstance(), TimeLineActivity.class));
			row(timeline, 3).findViewById(buttons[i]).performClick();
			assertEquals(questions[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			confirm();
			assertTrue(Screens.texts(row(timeline, 3)).contains(answers[i]));
			FoundTest.pull(timeline.list_timeline, true);
			assertTrue(Screens.texts(row(timeline, 3)).contains(answers[i]));
		}
	}

	@Test
	public void examsAreAppliedForBookedAndCancelled() throws Exception {
		Student.enrolled("11");
		TimeLineActivity timeline = Screens.start(new Intent(KaiCheBaApplication.getInstance(), TimeLineActivity.class));
		View menu = popup(timeline);
		menu.findViewById(R.id.linear_2).performClick();
		ListView exams = (ListView) menu.findViewById(R.id.list_bottom);
		// Two exams are on offer; clicking position 0 applies for the first.
		assertEquals(2, exams.getAdapter().getCount());
		assertEquals("科目一理论考试\n", Screens.texts(exams.getAdapter().getView(0, null, exams)));
		exams.performItemClick(null, 0, 0);
		Screens.settle();
		assertEquals("考试申请成功", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(timeline).contains("科目一理论考试申请成功，请预约考试"));

		// View type 7 is the applied exam; its button opens the exam slot list.
		row(timeline, 7).findViewById(R.id.b_order6).performClick();
		Screens.settle();
		TestTimeOrderActivity slots = Screens.next(timeline, TestTimeOrderActivity.class);
		ListView list = (ListView) slots.findViewById(R.id.list_info);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("请选择考试信息", Screens.tap(slots, R.id.b_bottom));
		list.performItemClick(null, 1, 1);
		assertEquals("考试预约成功", Screens.tap(slots, R.id.b_bottom));
		assertTrue(slots.isFinishing());
		// The slot screen's result is delivered by hand as cancelled with no data; after settle
		// the booked exam shows in view type 5.
		shadowOf(timeline).receiveResult(new Intent(timeline, TestTimeOrderActivity.class), Activity.RESULT_CANCELED, null);
		Screens.settle();
		View booked = row(timeline, 5);
		assertTrue(Screens.texts(booked).contains("考试：\n江宁考场\n时间：\n2027-01-15 14:00-16:00\n取消考试预约\n"));

		booked.findViewById(R.id.b_order6).performClick();
		confirm();
		assertEquals("考试预约已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.texts(row(timeline, 5)).contains("此预约已取消"));
	}

	@Test
	public void theSecondExamIsAppliedForAtOnceAndThenThereIsNone() throws Exception {
		Student.enrolled("11");
		TimeLineActivity timeline = Screens.start(new Intent(KaiCheBaApplication.getInstance(), TimeLineActivity.class));
		View menu = popup(timeline);
		menu.findViewById(R.id.linear_2).performClick();
		((ListView) menu.findViewById(R.id.list_bottom)).performItemClick(null, 0, 0);
		Screens.settle();
		// Clearing toasts means the next assertion can pass only on a new toast.
		ShadowToast.reset();
		popup(timeline).findViewById(R.id.linear_2).performClick(); // the one exam left
		Screens.settle();
		assertEquals("考试申请成功", ShadowToast.getTextOfLatestToast());
		// With both exams applied for, the option now toasts that none is left.
		popup(timeline).findViewById(R.id.linear_2).performClick();
		assertEquals("您没有考试需要申请", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rowsAreDrawnByTypeAndState() throws Exception {
		Student.loggedIn();
		TimeLineActivity timeline = Screens.start(new Intent(KaiCheBaApplication.getInstance(), TimeLineActivity.class));
		List<TimeLine> lines = new ArrayList<>();
		// Each entry is type, besure and passed: arrangements with besure 1, 2 and 9, an exam
		// booking with 9, a lesson booking with 2, type 8 with passed 0 and 1, and type 11 with
		// passed 1.
		String[][] rows = {{"3", "1", ""}, {"3", "2", ""}, {"3", "9", ""}, {"5", "9", ""}, {"15", "2", ""},
				{"8", "", "0"}, {"8", "", "1"}, {"11", "", "1"}};
		for (String[] r : rows) {
			TimeLine line = new TimeLine();
			line.setId("1");
			line.setType(Integer.parseInt(r[0]));
			// The exam row splits ctitle at #$# into place and time, as the fourth row's text
			// shows.
			line.setTitle("标题###{}");
			line.setCtitle("地点#$#时间");
			line.setBesure(r[1]);
			line.setPassed(r[2]);
			line.setCreatetime("2026-12-16 08:00:00");
			lines.add(line);
		}
		TimeLine first = new TimeLine();
		first.setType(4);
		lines.add(0, first); // the adapter draws its first row as the branch chooser
		TimeLinesAdapter adapter = new TimeLinesAdapter(lines, timeline, 0.3f);
		ListView parent = rows(timeline);
		// Because of the inserted first row, adapter position n shows entry n-1 of rows: besure 1
		// reads confirmed, 2 given up and 9 expired.
		assertTrue(Screens.texts(adapter.getView(1, null, parent)).contains("已确定课程安排"));
		assertTrue(Screens.texts(adapter.getView(2, null, parent)).contains("已放弃该课程安排"));
		assertTrue(Screens.texts(adapter.getView(3, null, parent)).contains("课程安排已过期"));
		assertTrue(Screens.texts(adapter.getView(4, null, parent)).contains("考试：\n地点\n时间：\n时间\n此预约已过期"));
		assertTrue(Screens.texts(adapter.getView(5, null, parent)).contains("此预约已取消"));
		View passed = adapter.getView(6, null, parent);
		// On type 8 a passed value of 0 hides the phone button and 1 shows it; type 11 with 1
		// shows it too.
		assertEquals(View.GONE, passed.findViewById(R.id.b_phone).getVisibility());
		View failed = adapter.getView(7, null, parent);
		assertEquals(View.VISIBLE, failed.findViewById(R.id.b_phone).getVisibility());
		failed.findViewById(R.id.b_phone).performClick();
		Intent call = shadowOf(timeline).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		assertEquals(View.VISIBLE, adapter.getView(8, null, parent).findViewById(R.id.b_phone).getVisibility());
		// The cancelled lesson row, position 5, keeps its button but no longer accepts clicks.
		assertFalse(adapter.getView(5, null, parent).findViewById(R.id.b_order6).isClickable());
	}
}
