package com.evsanix.kaicheba.idrivestudent.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evsanix.kaicheba.idrivestudent.R;

/**
 * 扫码框：中间的方框之外加遮罩，方框中间画一条扫描线
 */
public final class ViewfinderView extends View {
	private final Paint paint = new Paint();
	private final int maskColor;
	private final int laserColor;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int side = Math.min(width, height) * 2 / 3;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, top + side, paint);
		canvas.drawRect(left + side, top, width, top + side, paint);
		canvas.drawRect(0, top + side, width, height, paint);
		paint.setColor(laserColor);
		int middle = top + side / 2;
		canvas.drawRect(left + 2, middle - 1, left + side - 2, middle + 2, paint);
	}
}
