package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.evsanix.kaicheba.idrivestudent.R;

/**
 * 可切换可点/不可点样式的按钮
 */
public class ClickButton extends Button {

	public ClickButton(Context context) {
		super(context);
	}

	public ClickButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param change true 为可点的黄色样式，false 为灰色样式
	 */
	public void setChange(boolean change) {
		setBackgroundResource(change ? R.drawable.corners_but : R.drawable.corners_but_selected);
	}
}
