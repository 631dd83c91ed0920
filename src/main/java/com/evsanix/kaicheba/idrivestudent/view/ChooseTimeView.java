/*
 * Stacks six ChooseTimeViewItem rows vertically, each one as wide as this view.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;

// 自定义View 选择开课时间 含有6个简单元素的自定义view
public class ChooseTimeView extends LinearLayout {

	public ChooseTimeView(Context context) {
		super(context);
		init(context);
	}

	public ChooseTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		// A gap of 5 dp, in pixels, used as the top margin from the second item on.
		int margin = ConvertUtil.dip2px(context, 5);
		setOrientation(VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < 6; i++) {
			if (i > 0) {
				params.setMargins(0, margin, 0, 0);
			}
			ChooseTimeViewItem item = new ChooseTimeViewItem(context);
			item.setLayoutParams(params);
			addView(item);
		}
	}
}
