/*
 * Lists course groups by name, one text row per CourseOrder, in the shared order-power row layout.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.CourseOrder;

import java.util.List;

/**
 * 可预约的课程组列表
 */
public class CourseOrderAdapter extends SimpleBaseAdapter {

	public CourseOrderAdapter(Context context, List<CourseOrder> list) {
		super(context);
		setResouce(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemview = getItemView(convertView, R.layout.adapter_order_power);
		TextView txtTv = findViewById(itemview, R.id.t_item);
		// Only the group name is shown; the booking limits carried by CourseOrder are not used
		// here.
		txtTv.setText(((CourseOrder) list.get(position)).getpName());
		return itemview;
	}
}
