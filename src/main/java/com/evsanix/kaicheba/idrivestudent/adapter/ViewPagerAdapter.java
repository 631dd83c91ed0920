/*
 * Pager adapter over a fixed list of ready-made views; pages are added to and removed from the
 * pager when it asks, and each page's key object is the view itself.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 固定页面的ViewPager适配器，每页是传入的一个View
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	public int getCount() {
		// A null list yields zero pages instead of throwing.
		return views != null ? views.size() : 0;
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key.
		return view == object;
	}
}
