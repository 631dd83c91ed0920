/*
 * A full-screen popup over the timeline screen that offers two choices and an optional list shown
 * under a dark overlay. The two choice rows report to the listener passed in, tapping the backdrop
 * closes the popup, and showList and dimissListView show or hide the list overlay. Closing resets
 * the owning TimeLineActivity's title icon and makes its title unclickable. A background thread
 * then waits 300 ms and posts afterRunnable, which shows the activity's timeline again and makes
 * the title clickable.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.course.TimeLineActivity;

/**
 * 时间线的弹出
 */
public class TimeLinePopWindow extends PopupWindow {

	private View mMenuView;
	private LinearLayout linear_1, linear_2;
	private RelativeLayout linear_main;
	private ListView list_bottom;
	private LinearLayout linear_black;
	private RelativeLayout relative_black;
	private TimeLineActivity context;
	/**
	 * Bound to the looper of the thread that builds the popup, so afterRunnable runs there and not
	 * on the sleeping thread.
	 */
	public Handler handler = new Handler();
	public afterRunnable aRunnable = new afterRunnable();

	public TimeLinePopWindow(TimeLineActivity context,
			View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_timeline, null);

		linear_1 = (LinearLayout) mMenuView.findViewById(R.id.linear_1);
		linear_2 = (LinearLayout) mMenuView.findViewById(R.id.linear_2);
		linear_main = (RelativeLayout) mMenuView
				.findViewById(R.id.linear_main);
		list_bottom = (ListView) mMenuView.findViewById(R.id.list_bottom);
		// 黑色遮罩下拉列表
		linear_black = (LinearLayout) mMenuView
				.findViewById(R.id.linear_black);
		relative_black = (RelativeLayout) mMenuView
				.findViewById(R.id.relative_black);
		// Tapping the dark strip hides only the list overlay; the popup itself stays open.
		linear_black.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relative_black.setVisibility(View.GONE);
			}
		});

		linear_1.setOnClickListener(itemsOnClick);
		linear_2.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 黑色半透明蒙版
		linear_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.setTileCircleImg(R.drawable.timeline_title_add);
				dismiss();
			}
		});
	}

	/**
	 * 显示下拉列表
	 */
	public void showList(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
		list_bottom.setAdapter(adapter);
		list_bottom.setOnItemClickListener(listener);
		relative_black.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏下拉列表
	 */
	public void dimissListView() {
		relative_black.setVisibility(View.GONE);
	}

	@Override
	public void dismiss()  {
		context.setTileCircleImg(R.drawable.timeline_title_add);
		context.titleCircle.setClickable(false);
		super.dismiss();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(300);
				} catch (Exception e) {

					e.printStackTrace();
				}
				handler.post(aRunnable);
			}
		}).start();
	}

	/**
	 * Touches views of both the activity and the popup, so it has to run on the UI thread through
	 * handler.
	 */
	class afterRunnable implements Runnable {
		@Override
		public void run() {
			context.list_timeline.setVisibility(View.VISIBLE);
			context.img_vline.setVisibility(View.VISIBLE);
			relative_black.setVisibility(View.GONE);
			context.titleCircle.setClickable(true);
		}

	}
}
