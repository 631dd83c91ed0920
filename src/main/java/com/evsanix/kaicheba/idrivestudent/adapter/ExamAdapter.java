/*
 * Lists exams by name, one row per Exam, in the same row layout the course-group list uses.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.Exam;

import java.util.List;

/**
 * 可申请的考试列表
 */
public class ExamAdapter extends SimpleBaseAdapter {

	public ExamAdapter(Context context, List<Exam> list) {
		super(context);
		setResouce(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemview = getItemView(convertView, R.layout.adapter_order_power);
		TextView txtTv = findViewById(itemview, R.id.t_item);
		// Each row shows only getExamName; the cast relies on the constructor having received a
		// List<Exam>.
		txtTv.setText(((Exam) list.get(position)).getExamName());
		return itemview;
	}
}
