package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evsanix.kaicheba.idrivestudent.util.ImageUtil;

/**
 * 圆形头像
 */
public class RoundImageView extends ImageView {

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param defaultRes 地址为空、加载中和失败时显示的图片
	 */
	public void loadRoundImage(String url, int defaultRes) {
		ImageUtil.loadRoundImg(this, url, defaultRes, defaultRes);
	}

	/**
	 * 头像外的边框
	 */
	public void setBorder(int drawableRes) {
		setBackgroundResource(drawableRes);
	}
}
