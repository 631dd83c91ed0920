/*
 * A horizontal progress bar in which a yellow rounded segment and a transparent segment sit inside
 * a grey rounded track; setValue splits the width between them by weight.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;

public class TimeLineProView extends LinearLayout {

	private TextView t_1;
	private TextView t_2;
	private int value = -1;

	private int defaultValue = -1;

	public TimeLineProView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TimeLineProView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundResource(R.drawable.round_light_grey);
		t_1 = new TextView(context);
		t_2 = new TextView(context);
		t_1.setBackgroundResource(R.drawable.round_light_yellow);
		t_2.setBackgroundResource(R.color.touming);
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		t_1.setLayoutParams(params1);
		t_2.setLayoutParams(params2);
		addView(t_1);
		addView(t_2);
	}

	/**
	 * value is a percentage, and 100 hides the transparent part so yellow fills the track. Both
	 * segments are MATCH_PARENT, so LinearLayout splits the negative leftover space by weight and
	 * the larger weight ends up narrower: 30 gives yellow weight 70 and about 30 percent of the
	 * width.
	 */
	public void setValue(int value) {
		if (value == 100) {
			t_2.setVisibility(View.GONE);
		} else {
			t_2.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) t_1
					.getLayoutParams();
			LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) t_2
					.getLayoutParams();
			params1.weight = 100 - value;
			params2.weight = value;
			// The weights changed in place, so the bar is laid out again.
			requestLayout();
		}
	}
}
