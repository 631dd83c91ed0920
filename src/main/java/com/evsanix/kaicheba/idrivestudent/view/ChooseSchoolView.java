/*
 * Lays out a list of strings as a grid of buttons, four to a row, where one button at a time is
 * highlighted. init(Context) converts the dp sizes to pixels once. init(List) clears and rebuilds
 * every row on each call. Clicking a button paints it yellow with black text and paints every
 * other text button grey.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;

import java.util.ArrayList;
import java.util.List;

// 自定义View 选择教学地点
public class ChooseSchoolView extends LinearLayout {

	private Context context;
	private LinearLayout linear;
	/**
	 * Holds only the buttons that carry text, not the filler buttons, and the click handler scans
	 * this list to repaint.
	 */
	List<Button> buttonList = new ArrayList<Button>();
	/**
	 * These three hold dp values until init(Context) turns them into pixels.
	 */
	private int padding = 5;
	private int textSize = 10;
	private int b_height = 30;

	public ChooseSchoolView(Context context) {
		super(context);
		init(context);
	}

	public ChooseSchoolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		padding = ConvertUtil.dip2px(context, padding);
		textSize = ConvertUtil.dip2px(context, textSize);
		b_height = ConvertUtil.dip2px(context, b_height);
	}

	@SuppressLint("ResourceAsColor")
	public void init(List<String> strList) {
		removeAllViews();
		buttonList.clear();
		// Each pass builds one row for up to four strings. For example, 6 strings give rows that
		// start at 0 and at 4.
		for (int i = 0; i < strList.size(); i = i + 4) {
			linear = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linear.setLayoutParams(params);
			linear.setOrientation(HORIZONTAL);
			addView(linear);

			// The inner loop always makes four cells, so the last row is padded. With 6 strings,
			// indexes 6 and 7 become fillers.
			for (int j = i; j < i + 4; j++) {
				Button button = new Button(context);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				button.setTextColor(0xff999999);
				if (j < strList.size()) {
					button.setText(strList.get(j));
					buttonList.add(button);
				} else {
					// Filler buttons are transparent and left out of buttonList, so their only job
					// is to keep the cells the same width. A filler still gets the click listener,
					// and clicking it greys every text button because none of them matches.
					button.setBackgroundColor(Color.TRANSPARENT);
					button.setVisibility(VISIBLE);
				}
				LinearLayout.LayoutParams b_params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, b_height);
				// A weight of 1 on every cell splits the row into four equal columns.
				b_params.weight = 1;
				b_params.setMargins(padding, padding, padding, padding);
				button.setLayoutParams(b_params);
				button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						for (int i = 0; i < buttonList.size(); i++) {
							Button bu = buttonList.get(i);
							if (v == bu) {
								bu.setTextColor(Color.BLACK);
								bu.setBackgroundResource(R.drawable.timeline_round_yellow);
							} else {
								bu.setTextColor(0xff999999);
								bu.setBackgroundResource(R.drawable.timeline_round_grey);
							}
						}
					}
				});
				linear.addView(button);
			}
		}

		// Every text button starts grey, and the transparent fillers stay as they are.
		for (int i = 0; i < buttonList.size(); i++) {
			buttonList.get(i).setBackgroundResource(R.drawable.timeline_round_grey);
		}
	}

	/**
	 * GONE also frees the layout space, unlike INVISIBLE.
	 */
	public void setVisible(boolean flag) {
		setVisibility(flag ? View.VISIBLE : View.GONE);
	}
}
