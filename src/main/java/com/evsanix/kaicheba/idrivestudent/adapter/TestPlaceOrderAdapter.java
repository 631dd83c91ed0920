/*
 * Renders one row per TestPlaceOrder whose top background reflects its choose flag; the selection
 * lives on the beans, not in the adapter.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.TestPlaceOrder;

import java.util.List;

/**
 * 考试地点列表，选中的一项以黄色显示
 */
public class TestPlaceOrderAdapter extends SimpleBaseAdapter {

	public TestPlaceOrderAdapter(Context context, List<TestPlaceOrder> list) {
		super(context);
		setResouce(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemview = getItemView(convertView, R.layout.adapter_test_place);
		TestPlaceOrder place = (TestPlaceOrder) list.get(position);
		// Both branches set a background, so a recycled row never keeps the previous place's
		// highlight.
		findViewById(itemview, R.id.linear_main).setBackgroundResource(
				place.isChoose() ? R.drawable.round_yellow_top : R.drawable.round_grey_top);
		return itemview;
	}
}
