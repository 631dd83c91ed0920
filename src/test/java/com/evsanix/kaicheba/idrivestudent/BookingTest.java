/*
 * Drives lesson booking end to end under Robolectric against the test server. Each test seeds an
 * enrolled student, opens the timeline and reaches a coach's week grid through week. The first
 * test picks slots until the three-lesson cap refuses a fourth, submits them, reads the results
 * popup, then cancels the booking from the refreshed timeline. The second test fills places
 * directly through the course-submit request, then checks that a full cell can't be picked and
 * that a later submit lists only its own lesson.
 */
package com.evsanix.kaicheba.idrivestudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evsanix.kaicheba.idrivestudent.activity.course.CourseChooseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.course.TeacherChooseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.course.TimeLineActivity;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.view.YellowChooseView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking lessons: a course group, its coach, the week's slots, and the results.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * Every test waits here, so no screen starts before the server answers.
	 */
	@Before
	public void serverUp() {
		Screens.awaitServer();
	}

	/** From the timeline's "+" menu to a coach's week of the first course group. */
	private static CourseChooseActivity week(TimeLineActivity timeline, int coach) throws Exception {
		// The menu's content view holds both the option rows and the bottom list, so clicking the
		// first option fills the same view's group list.
		View menu = JourneyTest.popup(timeline);
		menu.findViewById(R.id.linear_1).performClick();
		ListView groups = (ListView) menu.findViewById(R.id.list_bottom);
		assertEquals("倒车入库\n", Screens.texts(groups.getAdapter().getView(0, null, groups)));
		// Position 0 is the group whose row text was just checked; settle lets the click's work
		// finish before the next screen is looked up.
		groups.performItemClick(null, 0, 0);
		Screens.settle();
		TeacherChooseActivity coaches = Screens.next(timeline, TeacherChooseActivity.class);
		ListView list = (ListView) coaches.findViewById(R.id.list_teacher);
		assertEquals("王教练\n南京开心驾校\n通过率98%\n教龄10年\n李教练\n南京开心驾校\n通过率95%\n教龄6年\n",
				Screens.texts(list.getAdapter().getView(0, null, list)) + Screens.texts(list.getAdapter().getView(1, null, list)));
		// Tapping the bottom button before any coach is chosen must give the prompt, so the guard
		// is tested before the real choice.
		assertEquals("请选择教练", Screens.tap(coaches, R.id.b_bottom));
		list.performItemClick(null, coach, coach);
		coaches.findViewById(R.id.b_bottom).performClick();
		CourseChooseActivity week = Screens.next(coaches, CourseChooseActivity.class);
		LinearLayout grid = (LinearLayout) week.findViewById(R.id.linear_right);
		// The grid is built after a reply, so the helper waits for four slot rows; cell indexes
		// assume that shape.
		Screens.waitFor(() -> grid.getChildCount() == 4);
		return week;
	}

	/**
	 * Grid children are slot rows and each row's children are days, so cell(week, 2, 1) is the
	 * third slot on the second day.
	 */
	private static YellowChooseView cell(CourseChooseActivity week, int slot, int day) {
		LinearLayout grid = (LinearLayout) week.findViewById(R.id.linear_right);
		return (YellowChooseView) ((LinearLayout) grid.getChildAt(slot)).getChildAt(day);
	}

	@Test
	public void lessonsAreBookedUpToTheLimitAndThenCancelled() throws Exception {
		Student.enrolled("11");
		TimeLineActivity timeline = Screens.start(new Intent(KaiCheBaApplication.getInstance(), TimeLineActivity.class));
		CourseChooseActivity week = week(timeline, 1);
		assertEquals("0/2", cell(week, 0, 0).textView.getText().toString());
		assertEquals("请选择需要预约的课程", Screens.tap(week, R.id.b_bottom));
		cell(week, 0, 0).performClick();
		cell(week, 2, 1).performClick();
		cell(week, 3, 2).performClick();
		// The fourth pick is refused with the cap toast, so three picks remain and the results
		// list below has three rows.
		cell(week, 3, 3).performClick();
		assertEquals("您最多可以预约3节课", ShadowToast.getTextOfLatestToast());
		week.findViewById(R.id.b_bottom).performClick();
		Screens.settle();

		View results = JourneyTest.popWindow(week);
		ListView list = (ListView) results.findViewById(R.id.list_bottom);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(Screens.texts(list.getAdapter().getView(0, null, list)).endsWith("08:00-10:00 (成功)\n"));
		assertTrue(Screens.texts(results).startsWith("您预约科目二  倒车入库结果如下："));
		results.findViewById(R.id.b_bottom_sure).performClick();
		assertTrue(week.isFinishing());

		// Pulling down reloads the timeline so the new lesson row, view type 15, can be found.
		FoundTest.pull(timeline.list_timeline, true);
		View booked = JourneyTest.row(timeline, 15);
		assertTrue(Screens.texts(booked).contains("取消课程预约"));
		booked.findViewById(R.id.b_order6).performClick();
		JourneyTest.confirm();
		assertEquals("课程预约已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(JourneyTest.texts(timeline).contains("此预约已取消"));
	}

	@Test
	public void aFullSlotCannotBeTaken() throws Exception {
		// Tomorrow, formatted yyyy-MM-dd, is the day both direct requests book.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, 1);
		Student.enrolled("11"); // another student takes the slot's one place
		JSONObject request = new JSONObject().put("projectgrpid", "1101").put("teacherid", "c1")
				.put("teacherName", "王教练").put("projectName", "科目二  倒车入库").put("content", new JSONArray()
						.put(new JSONObject().put("appointdate", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()))
								.put("appointtime", "10:00-12:00")));
		// addList holds one entry per accepted slot, so a length of 1 means the single place was
		// taken.
		assertEquals(1, new JSONObject(Student.send(HttpParam.URL.COMMIT_COURSE_CHOOSE, request).data)
				.getJSONArray("addList").length());

		Student.enrolled("11"); // holds one lesson already
		// Only the time changes, so the second request keeps the same group, coach and day.
		request.getJSONArray("content").getJSONObject(0).put("appointtime", "08:00-10:00");
		assertEquals(1, new JSONObject(Student.send(HttpParam.URL.COMMIT_COURSE_CHOOSE, request).data)
				.getJSONArray("addList").length());
		TimeLineActivity timeline = Screens.start(new Intent(KaiCheBaApplication.getInstance(), TimeLineActivity.class));
		CourseChooseActivity week = week(timeline, 0);
		assertEquals("1/1", cell(week, 1, 0).textView.getText().toString());
		// performClick returns false when no click listener is attached, so the full cell takes no
		// pick.
		assertFalse(cell(week, 1, 0).performClick());

		cell(week, 2, 1).performClick();
		week.findViewById(R.id.b_bottom).performClick();
		Screens.settle();
		ListView list = (ListView) JourneyTest.popWindow(week).findViewById(R.id.list_bottom);
		assertEquals(1, list.getAdapter().getCount()); // this submit's lesson alone
	}
}
