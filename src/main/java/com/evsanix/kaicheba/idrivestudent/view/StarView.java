/*
 * Shows a score as a row of five star images: each constructor builds the row through init, and
 * setValue then picks a full, half or empty drawable for each star.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;
import com.evsanix.kaicheba.idrivestudent.R;

import java.util.ArrayList;
import java.util.List;

public class StarView extends LinearLayout {

	private int width = 15;
	private List<ImageView> imgList = new ArrayList<ImageView>();

	public StarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StarView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		width = ConvertUtil.dip2px(context, width);
		// All five stars share one square params object of the converted pixel size.
		LayoutParams params = new LayoutParams(width, width);
		for (int i = 0; i < 5; i++) {
			ImageView imgView = new ImageView(context);
			imgView.setLayoutParams(params);
			imgList.add(imgView);
			addView(imgView);
		}
	}

	public void setValue(float value) {
		// The whole part fills that many stars, and the first star after them turns half when a
		// fraction remains, so 3.5 gives three full stars, one half and one empty.
		int num = (int) value;
		boolean isfirst = true;
		int index = 0;
		for (int i = 0; i < imgList.size(); i++) {
			if (i < num) {
				imgList.get(i).setImageResource(R.drawable.star_one);
			} else {
				// 第一个没有值得星星
				if (isfirst) {
					index = i;
					isfirst = false;
				}
				imgList.get(i).setImageResource(R.drawable.star_zero);
			}
		}

		if (value - num > 0.0f && index < imgList.size()) {
			imgList.get(index).setImageResource(R.drawable.star_half);
		}
	}
}
