/*
 * Fills one sign-in record row per ScanCode, copying five of its fields into the five text views
 * of the item layout.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.ScanCode;

import java.util.List;

/**
 * 签到记录：签到时间、已学课时、总课时、签到地点、状态
 */
public class ScanCodeAdapter extends SimpleBaseAdapter {

	public ScanCodeAdapter(Context context, List<ScanCode> list) {
		super(context);
		setResouce(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed on, so getItemView can reuse a recycled row; all five texts are
		// then overwritten, leaving nothing stale from an earlier record.
		View itemview = getItemView(convertView, R.layout.view_code_item);
		ScanCode scan = (ScanCode) list.get(position);
		((TextView) findViewById(itemview, R.id.t1)).setText(scan.getSigntime());
		((TextView) findViewById(itemview, R.id.t2)).setText(scan.getLearnedhoursortimes());
		((TextView) findViewById(itemview, R.id.t3)).setText(scan.getTotalclassHours());
		((TextView) findViewById(itemview, R.id.t4)).setText(scan.getSlocation());
		((TextView) findViewById(itemview, R.id.t5)).setText(scan.getSignstatus());
		return itemview;
	}
}
