package com.evsanix.kaicheba.idrivestudent.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 按间隔自动翻到下一页的ViewPager
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 5000L;
	private boolean running;
	private final Handler handler = new Handler();
	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		if (!running) {
			running = true;
			handler.postDelayed(scroll, interval);
		}
	}

	public void stopAutoScroll() {
		running = false;
		handler.removeCallbacks(scroll);
	}
}
