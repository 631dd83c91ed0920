/*
 * Pager adapter in which each page is a WeekView that is re-dated whenever it is instantiated, so
 * one list of views shows consecutive weeks starting at firstDay.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evsanix.kaicheba.idrivestudent.view.WeekView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 按周翻页：第i页显示从 firstDay 起第 7*i 天开始的一周
 */
public class WeekAdapter extends PagerAdapter {
	private List<WeekView> views;
	/**
	 * Start of page 0; the adapter only reads it.
	 */
	private Date firstDay;

	public WeekAdapter(List<WeekView> views, Date firstDay) {
		this.views = views;
		this.firstDay = firstDay;
	}

	public int getCount() {
		return views != null ? views.size() : 0;
	}

	public Object instantiateItem(View container, int position) {
		WeekView week = views.get(position);
		Calendar cal = Calendar.getInstance();
		cal.setTime(firstDay);
		// Page 2 adds 14 days to firstDay; Calendar carries the sum across month and year ends.
		cal.add(Calendar.DAY_OF_YEAR, position * 7);
		// Dating happens on every instantiate, so a page rebuilt after being destroyed shows its
		// week again.
		week.setDate(cal.getTime());
		((ViewPager) container).addView(week, 0);
		return week;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
