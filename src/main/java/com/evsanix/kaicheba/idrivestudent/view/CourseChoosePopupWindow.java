/*
 * A full-screen popup that lists booking results through CourseChoosePopAdapter, under a title
 * built from info. Tapping the dark area only closes it, and the confirm button closes it and then
 * calls goback on the owning CourseChooseActivity. A transparent background and focusability are
 * set so the popup reacts to touches and keys.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.course.CourseChooseActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.CourseChoosePopAdapter;

import java.util.List;

public class CourseChoosePopupWindow extends PopupWindow {

	private View mMenuView;
	private ListView list_bottom;
	private TextView t_bottom_title;
	private Button b_bottom_sure;
	private RelativeLayout relative_black;
	private LinearLayout linear_1, linear_2;
	private CourseChooseActivity context;
	private RelativeLayout linear_main;

	/**
	 * The activity is stored with its concrete type, because the confirm button needs its goback
	 * method.
	 */
	public CourseChoosePopupWindow(final CourseChooseActivity context,
			List<String> resultList, String info) {
		super(context);
		this.context = context;
		CourseChoosePopAdapter adapter = new CourseChoosePopAdapter(context,
				resultList);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with a null parent, so the root layout params in the XML are not
		// applied, and the popup size comes from setWidth and setHeight below.
		mMenuView = inflater.inflate(R.layout.pop_course_choose, null);

		t_bottom_title = (TextView) mMenuView
				.findViewById(R.id.t_bottom_title);
		list_bottom = (ListView) mMenuView.findViewById(R.id.list_bottom);
		b_bottom_sure = (Button) mMenuView.findViewById(R.id.b_bottom_sure);
		relative_black = (RelativeLayout) mMenuView
				.findViewById(R.id.relative_black);

		list_bottom.setAdapter(adapter);
		// For example, info "X" gives the title "您预约X结果如下：".
		t_bottom_title.setText("您预约" + info + "结果如下：");

		relative_black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping outside the result panel dismisses the popup without going back.
				dismiss();
			}
		});
		b_bottom_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed before the activity is asked to go back.
				dismiss();
				context.goback();
			}
		});

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
}
