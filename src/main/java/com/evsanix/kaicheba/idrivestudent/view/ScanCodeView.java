/*
 * Shows a progress bar with its percentage, several text fields parsed from one encoded string,
 * and a list of ScanCode entries. setText splits the string with StringUtil and fills the fields,
 * and setPro updates both TimeLineProView and the percent label. initList refills the adapter's
 * list and resizes the ListView. setVisible shows or hides the list section and shows a toast when
 * there are no entries.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.adapter.ScanCodeAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.ScanCode;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;
import com.evsanix.kaicheba.idrivestudent.util.StringUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanCodeView extends LinearLayout {
	private TextView t_percent, t_info;
	private TextView t_date, t_time, t_course;
	private LinearLayout linear_list, linear_list_title;
	public TimeLineProView proView;

	private ListView list_scan;
	private ScanCodeAdapter adapter;
	/**
	 * The adapter holds this same list object, so it is refilled in place and never replaced.
	 */
	private List<ScanCode> scanList = new ArrayList<ScanCode>();
	private boolean isFirst = true;

	public ScanCodeView(Context context) {
		super(context);
		init(context);
	}

	public ScanCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_scan_code, this,
				true);
		proView = (TimeLineProView) findViewById(R.id.proView);
		linear_list = (LinearLayout) findViewById(R.id.linear_list);
		linear_list_title = (LinearLayout) findViewById(R.id.linear_list_title);
		t_date = (TextView) findViewById(R.id.t_date);
		t_time = (TextView) findViewById(R.id.t_time);
		t_course = (TextView) findViewById(R.id.t_course);
		t_percent = (TextView) findViewById(R.id.t_percent);
		t_info = (TextView) findViewById(R.id.t_info);

		list_scan = (ListView) findViewById(R.id.list_scan);
		adapter = new ScanCodeAdapter(context, scanList);
		list_scan.setAdapter(adapter);
	}

	public void initList(Context context, List<ScanCode> scanList) {
		// A null argument keeps the entries already shown, while an empty list clears them.
		if (scanList != null) {
			this.scanList.clear();
			this.scanList.addAll(scanList);
			adapter.notifyDataSetChanged();

			// This runs after notifyDataSetChanged, so the height is measured from the new rows.
			ConvertUtil.setListViewHeightBasedOnChildren(list_scan);
			isFirst = false;
		}
	}

	public void setPro(int value) {
		proView.setValue(value);
		// For example, 75 shows the text "75%".
		t_percent.setText(value + "%");
	}

	public void setText(String str) {
		String[] strs = StringUtil.getConvertStringList(str);
		try {
			// The string must split into at least six parts, and the sixth must contain "###". For
			// example, "abc###62.5" gives arg1 "abc" and arg2 "62.5". A missing part throws before
			// any field is set, so the outer catch fills every field with "无数据" and sets the
			// progress to 0.
			String arg1 = strs[5].split("###")[0];
			String arg2 = strs[5].split("###")[1];
			t_date.setText(strs[0]);
			t_time.setText(strs[1]);
			t_course.setText(strs[2]);
			t_info.setText(strs[3] + strs[4] + arg1);
			float params = 0;
			try {
				// If arg2 does not parse, the progress stays 0 without reaching the outer catch,
				// so the text fields that were already set stay on screen.
				params = Float.parseFloat(arg2);
			} catch (Exception e) {
			}
			// The cast truncates, so 62.5 becomes 62.
			setPro((int) params);
		} catch (Exception e) {
			t_date.setText("无数据");
			t_time.setText("无数据");
			t_course.setText("无数据");
			t_info.setText("无数据");
			setPro(0);
		}
	}

	public void setVisible(boolean flag) {
		if (flag) {
			linear_list.setVisibility(View.VISIBLE);
			// The column titles show only when there are entries, and an empty list shows a toast
			// instead.
			if (scanList.size() > 0) {
				linear_list_title.setVisibility(View.VISIBLE);
			} else {
				linear_list_title.setVisibility(View.GONE);
				ToastUtil.showShotToast("无签到数据");
			}
		} else {
			linear_list_title.setVisibility(View.GONE);
			linear_list.setVisibility(View.GONE);
		}
	}
}
