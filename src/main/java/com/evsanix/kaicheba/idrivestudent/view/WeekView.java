/*
 * Shows seven equal columns for seven consecutive days, each with a weekday name above a month.day
 * label. init builds the columns once and keeps their text views in parallel lists, and setDate
 * fills them starting from the given date.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekView extends LinearLayout {

	private List<LinearLayout> linearList = new ArrayList<LinearLayout>();
	private List<TextView> dateList = new ArrayList<TextView>();
	private List<TextView> weekList = new ArrayList<TextView>();

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeekView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The shared params with weight 1 give each of the seven columns the same share of the
		// width.
		params.weight = 1;

		for (int i = 1; i < 8; i++) {
			LinearLayout linear = new LinearLayout(context);
			linear.setLayoutParams(params);
			linear.setGravity(Gravity.CENTER);
			linear.setOrientation(LinearLayout.VERTICAL);

			TextView t_date = new TextView(context);
			TextView t_week = new TextView(context);
			t_date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			t_week.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			t_date.setGravity(Gravity.CENTER);
			t_week.setGravity(Gravity.CENTER);

			linearList.add(linear);
			dateList.add(t_date);
			weekList.add(t_week);

			linear.addView(t_week);
			linear.addView(t_date);
			addView(linear);
		}
	}

	public void setDate(Date date) {
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		for (int i = 0; i < linearList.size(); i++) {
			if (i > 0) {
				// Days past the end of a month roll over because Calendar is lenient by default,
				// so the day after a month's last day becomes day 1 of the next month.
				now.set(Calendar.DATE, now.get(Calendar.DATE) + 1);
			}
			TextView t_date = dateList.get(i);
			TextView t_week = weekList.get(i);
			// MONTH counts from zero, so the +1 gives the usual month number before the dot.
			t_date.setText((now.get(Calendar.MONTH) + 1)
					+ "."
					+ now.get(Calendar.DATE));
			t_week.setText(this.getWeekStr(now.get(Calendar.DAY_OF_WEEK)));
		}
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a short Chinese weekday
	 * name; any other number gives an empty string.
	 */
	public String getWeekStr(int id) {
		String result = "";
		switch (id) {
		case 1:
			result = "周日";
			break;
		case 2:
			result = "周一";
			break;
		case 3:
			result = "周二";
			break;
		case 4:
			result = "周三";
			break;
		case 5:
			result = "周四";
			break;
		case 6:
			result = "周五";
			break;
		case 7:
			result = "周六";
			break;
		}

		return result;
	}
}
