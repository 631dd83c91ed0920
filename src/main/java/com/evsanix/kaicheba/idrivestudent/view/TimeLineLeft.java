/*
 * A row for the course history timeline, inflated from a layout into this view; setValue sets its
 * title text and its dot image together.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;

/**
 * 课程历史的时间线
 */
public class TimeLineLeft extends RelativeLayout {

	private TextView t_title;
	private ImageView img_ball;

	public TimeLineLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TimeLineLeft(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.relative_timeline_left,
				this, true);
		t_title = (TextView) findViewById(R.id.t_title);
		img_ball = (ImageView) findViewById(R.id.img_ball);
	}

	/**
	 * width is in pixels and becomes the title's fixed width, and id is a drawable resource for
	 * the dot. The cast assumes the title's parent is a RelativeLayout.
	 */
	public void setValue(String text, int id, int width) {
		LayoutParams params = (LayoutParams) t_title.getLayoutParams();
		params.width = width;
		t_title.setLayoutParams(params);
		t_title.setText(text);
		img_ball.setImageResource(id);
	}
}
