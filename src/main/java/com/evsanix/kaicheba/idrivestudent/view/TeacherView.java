/*
 * Draws a rounded card for one teacher, with the name on top and the score beneath, each led by a
 * small icon. The constructor builds the layout through init, and initData fills the two texts
 * from a Teacher. setChoose swaps the background, the star icon and the text colours between a
 * selected look and an unselected look. setChoose reads the context field, which the constructor
 * stores only after init returns.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.Teacher;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;

public class TeacherView extends RelativeLayout {

	private TextView t_name, t_num;
	private Teacher teacher;
	private int padding;
	/**
	 * Icon sizes in dip; init turns them into pixels, and the icon bounds in both init and
	 * setChoose use those pixel values.
	 */
	private int big = 12, small = 11;
	private Context context;

	public TeacherView(Context context) {
		super(context);
		init(context);
		this.context = context;
	}

	public void initData(Teacher teacher) {
		this.teacher = teacher;
		t_name.setText(teacher.getName());
		t_num.setText(teacher.getScore());
	}

	public void init(Context context) {
		// 设置背景
		setBackgroundResource(R.drawable.round_light_grey);
		// The 10 dip value is both the card's inner padding and the gap between each icon and its
		// text.
		padding = ConvertUtil.dip2px(context, 10);
		setPadding(padding, padding, padding, padding);

		big = ConvertUtil.dip2px(context, big);
		small = ConvertUtil.dip2px(context, small);

		t_name = new TextView(context);
		t_num = new TextView(context);

		t_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		// The fixed id 1 lets the rules for t_num below refer to t_name, so the score sits under
		// the name and lines up with its left edge.
		t_name.setId(1);
		t_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.addRule(ALIGN_LEFT, 1);
		params2.addRule(BELOW, 1);
		params2.setMargins(0, ConvertUtil.dip2px(context, 5), 0, 0);

		t_name.setLayoutParams(params);
		addView(t_name);
		t_num.setLayoutParams(params2);
		addView(t_num);

		// 文字颜色
		t_num.setTextColor(0xff666666);
		t_name.setTextColor(0xff666666);
		// 设置图标
		Drawable drawable_teacher = context.getResources().getDrawable(
				R.drawable.teacher_black);
		// setCompoundDrawables draws a drawable at its own bounds, so each icon is sized here
		// before it is attached.
		drawable_teacher.setBounds(0, 0, big, big);
		t_name.setCompoundDrawablePadding(padding);
		t_name.setCompoundDrawables(drawable_teacher, null, null, null);

		Drawable drawable_star = context.getResources().getDrawable(
				R.drawable.yellow_star);
		drawable_star.setBounds(0, 0, small, small);
		t_num.setCompoundDrawablePadding(padding);
		t_num.setCompoundDrawables(drawable_star, null, null, null);
	}

	public void setChoose(boolean isChoose) {
		if (isChoose) {
			setBackgroundResource(R.drawable.round_light_yellow);

			Drawable drawable_star = context.getResources().getDrawable(
					R.drawable.red_star);
			drawable_star.setBounds(0, 0, small, small);
			t_num.setCompoundDrawablePadding(padding);
			t_num.setCompoundDrawables(drawable_star, null, null, null);
			t_num.setTextColor(0xff000000);
			t_name.setTextColor(0xff000000);
		} else {
			setBackgroundResource(R.drawable.round_light_grey);
			
			Drawable drawable_star = context.getResources().getDrawable(
					R.drawable.yellow_star);
			drawable_star.setBounds(0, 0, small, small);
			t_num.setCompoundDrawablePadding(padding);
			t_num.setCompoundDrawables(drawable_star, null, null, null);
			t_num.setTextColor(0xff666666);
			t_name.setTextColor(0xff666666);
		}
	}
}
