/*
 * Inflates view_choose_time into this layout and puts the timeline_hi icon, scaled to a square of
 * img_width pixels, to the left of each of its three TextViews.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;

// 自定义View 选择开课时间item
public class ChooseTimeViewItem extends LinearLayout {

	private TextView t_when, t_week, t_time;
	/**
	 * In dp until init converts it to pixels, and then used as both the width and the height of
	 * each icon.
	 */
	private int img_width = 10;

	public ChooseTimeViewItem(Context context) {
		super(context);
		init(context);
	}

	public ChooseTimeViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		// Because attachToRoot is true, the inflated children become children of this view, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.view_choose_time, this,
				true);
		img_width = ConvertUtil.dip2px(context, img_width);
		t_when = (TextView) findViewById(R.id.t_when);
		t_week = (TextView) findViewById(R.id.t_week);
		t_time = (TextView) findViewById(R.id.t_time);

		Drawable drawable_when = getResources().getDrawable(
				R.drawable.timeline_hi);
		// setCompoundDrawables draws the icon at the bounds set on it, unlike
		// setCompoundDrawablesWithIntrinsicBounds, so the bounds must be set before the call.
		drawable_when.setBounds(0, 0, img_width, img_width);
		t_when.setCompoundDrawables(drawable_when, null, null, null);
		
		Drawable drawable_week = getResources().getDrawable(
				R.drawable.timeline_hi);
		drawable_week.setBounds(0, 0, img_width, img_width);
		t_week.setCompoundDrawables(drawable_week, null, null, null);
		
		Drawable drawable_time = getResources().getDrawable(
				R.drawable.timeline_hi);
		drawable_time.setBounds(0, 0, img_width, img_width);
		t_time.setCompoundDrawables(drawable_time, null, null, null);
	}
}
