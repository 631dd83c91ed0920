/*
 * Binds driving-school rows. Each row loads the school picture through the shared image helper,
 * using the default drawable both while loading and on failure. It also shows the school name, the
 * lowest price in whole-number form and the praise score. Views are cached in a ViewHolder stored
 * as the row's tag, so recycled rows only rebind data.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.DrivingEntity;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;
import com.evsanix.kaicheba.idrivestudent.util.ImageHelper;

import java.util.List;

public class DrivingAdapter extends BaseAdapter {
	private Context context;
	private List<DrivingEntity> list;
	private int count = 0;

	public DrivingAdapter(Context context, List<DrivingEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives 0, because count starts at 0 and list is never reassigned after
		// construction.
		if (list != null)
			count = list.size();

		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_driving_item, null);
			holder.drive_img = (ImageView) convertView
					.findViewById(R.id.drive_img);
			holder.drive_name = (TextView) convertView
					.findViewById(R.id.drive_name);
			holder.drive_moeny = (TextView) convertView
					.findViewById(R.id.drive_moeny);
			holder.drive_score = (TextView) convertView
					.findViewById(R.id.drive_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DrivingEntity entity = list.get(position);
		// The image is requested on every bind, so a recycled row's picture is replaced by this
		// entity's picture or the placeholder.
		ImageHelper.getInstance().displayImage(entity.getPic(),
				holder.drive_img, R.drawable.img_def, R.drawable.img_def);
		holder.drive_name.setText(entity.getName());
		if (!TextUtils.isEmpty(entity.getLowerprice())) {
			holder.drive_moeny.setText(ConvertUtil.getZhengshu(entity
					.getLowerprice()));
		} else {
			// A missing lowest price is shown as "0" rather than left blank, which also overwrites
			// a recycled row's old price.
			holder.drive_moeny.setText("0");
		}
		// An empty praise value clears the score text, so a recycled row shows no other school's
		// score.
		if (!TextUtils.isEmpty(entity.getPraise())) {
			String evaluate = entity.getPraise();
			holder.drive_score.setText(evaluate + "分");
		} else {
			holder.drive_score.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the four row views so getView finds them only once per inflated row.
	 */
	class ViewHolder {
		ImageView drive_img;
		TextView drive_name;
		TextView drive_moeny;
		TextView drive_score;

	}

}
