/*
 * Lays out a vertical column of small text lines, one per string given to setValue; each call
 * clears the old lines first, so the column matches the latest array.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;

/**
 * 当前启动时间线
 */
public class StartTimeLineView extends LinearLayout {

	private Context context;

	public StartTimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StartTimeLineView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		this.context = context;
	}

	/**
	 * Relies on the context stored by init to build the views and convert the 5 dip gap; an empty
	 * array leaves the column blank.
	 */
	public void setValue(String[] strs) {
		removeAllViews();
		int margin = ConvertUtil.dip2px(context, 5);
		for (int i = 0; i < strs.length; i++) {
			// 每一项单独的布局参数，只有后面的项有上边距
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			if (i > 0) {
				params.setMargins(0, margin, 0, 0);
			}

			TextView item = new TextView(context);
			item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			item.setText(strs[i]);
			item.setLayoutParams(params);
			addView(item);
		}
	}
}
