/*
 * Adapter that shows each string of the given list as one row of text.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;

import java.util.List;

/**
 * 约课结果列表
 */
public class CourseChoosePopAdapter extends SimpleBaseAdapter {

	public CourseChoosePopAdapter(Context context, List<String> list) {
		super(context);
		setResouce(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemview = getItemView(convertView, R.layout.adapter_pop_course_choose);
		TextView txtTv = findViewById(itemview, R.id.t_pop_info);
		// Reading the base list back and casting it holds because only a List<String> is passed
		// in.
		txtTv.setText((String) list.get(position));
		return itemview;
	}
}
