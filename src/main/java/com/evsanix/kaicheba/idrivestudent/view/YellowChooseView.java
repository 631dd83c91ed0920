/*
 * A selectable course slot cell for CourseChooseActivity: an image under a text, where a yellow
 * ball marks a booked or chosen slot. setChoose updates the image and adds or removes the slot's
 * CourseInfo in the shared chooseList. It refuses new picks once the activity's booking limit is
 * reached, and the no-argument setChoose toggles the current state.
 */
package com.evsanix.kaicheba.idrivestudent.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.course.CourseChooseActivity;
import com.evsanix.kaicheba.idrivestudent.bean.CourseInfo;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import java.util.List;

/**
 * 选择按钮
 */
public class YellowChooseView extends RelativeLayout {

	public boolean isChoose = false;
	public TextView textView;
	public ImageView imageView;
	public CourseInfo info;
	public List<CourseInfo> chooseList;

	public CourseChooseActivity activity;

	public YellowChooseView(Context context, List<CourseInfo> chooseList,
			CourseInfo info) {
		super(context);
		init(context);
		this.chooseList = chooseList;
		this.info = info;
		// The context has to be a CourseChooseActivity or this cast throws; init runs before these
		// fields are set, so it uses only the context.
		this.activity = (CourseChooseActivity) context;
	}

	public void init(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		textView = new TextView(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setPadding(3, 3, 3, 3);
		textView.setLayoutParams(params);
		imageView.setLayoutParams(params);
		addView(imageView);
		addView(textView);
	}

	/**
	 * 是否选中
	 * 
	 * @param isChoose
	 * @param isyue
	 *            是否是已约的
	 * @param type
	 */
	public void setChoose(boolean isChoose, boolean isyue, int type) {
		this.isChoose = isChoose;
		// 如果是已约的
		if (isyue) {
			imageView.setImageResource(R.drawable.yellow_ball);
		}
		// 如果不是已约的点击选择的处理
		else {
			if (isChoose) {
				// 如果已经存在
				if (activity.isChoose(info) && isChoose) {
					imageView.setImageResource(R.drawable.yellow_ball);
				}
				// 如果不存在
				else {
					// Refuses when the allowed count is no more than already booked plus chosen:
					// with a limit of 4, 2 booked and 2 chosen, 4 <= 4 shows the toast and resets
					// isChoose.
					if (activity.order.getAllowOrderCounts() <= activity.yiyue
							+ chooseList.size()) {
						// 提示不能选择更多了
						ToastUtil.showShotToast("您最多可以预约"
								+ activity.order.getAllowOrderCounts() + "节课");
						this.isChoose = false;
					} else {
						imageView.setImageResource(R.drawable.yellow_ball);
						if (!activity.isChoose(info)) {
							chooseList.add(info);
						}
					}
				}
			} else {
				imageView.setImageResource(R.color.touming);
				// 如果是 取消选择
				for (int i = 0; i < activity.chooseInfoList.size(); i++) {
					CourseInfo choose = activity.chooseInfoList.get(i);
					if (choose.getStarttime().equals(info.getStarttime())
							&& choose.getEndtime().equals(info.getEndtime())
							&& choose.getAppointdate().equals(
									info.getAppointdate())) {
						chooseList.remove(choose);
					}
				}
			}
		}
	}

	/**
	 * 选择，如果是已经选择的就设置为没有选择的，没有选择就设置为选择
	 */
	public void setChoose() {
		setChoose(!isChoose, false, 1);
	}
}
