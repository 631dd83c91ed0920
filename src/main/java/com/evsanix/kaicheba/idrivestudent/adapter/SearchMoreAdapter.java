/*
 * Backs a filter drop-down over a fixed string array. setSelectItem stores one highlighted index
 * and refreshes the list, and getView colours that row while greying the rest.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;

/**
 * 筛选下拉列表，选中的一项以黄色显示
 */
public class SearchMoreAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	/**
	 * Row layout id; it must contain a TextView with id Search_more_moreitem_txt or getView fails.
	 */
	private int layout;
	/**
	 * -1 means no row is highlighted, since no position ever equals it.
	 */
	private int selectItem = -1;

	public SearchMoreAdapter(Context context, String[] items, int layout) {
		this.context = context;
		this.items = items;
		this.layout = layout;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		// Triggers a redraw so the new colour shows at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.Search_more_moreitem_txt);
		txt.setText(items[position]);
		// Rows are recycled, so the colour is set on every call; otherwise a reused row could keep
		// the yellow of an earlier selection.
		txt.setTextColor(position == selectItem ? Color.parseColor("#FFD500")
				: Color.parseColor("#666666"));
		return convertView;
	}
}
