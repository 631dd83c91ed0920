/*
 * Binds product rows for a detail list, choosing between a course layout and a trainer layout by
 * the flag given to the constructor. The flag never changes after construction, so a recycled row
 * always has the layout it was inflated with. Each row shows the product name, the discounted
 * price in whole-number form and a struck-through original price with a yuan sign. It also shows a
 * study period in weeks, derived from schooltime divided by 7.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.ProductEntity;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;

import java.util.List;

public class DriveDetailAdapter extends BaseAdapter {
	private Context context;
	private List<ProductEntity> list;
	private int count = 0;
	private String flag = "";

	public DriveDetailAdapter(Context context, List<ProductEntity> list,
			String flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// When list is null, count keeps its starting value of 0, since list is only set in the
		// constructor.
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
			// Only the exact value "cource" selects the course layout. Any other value, including
			// null or empty, falls to the trainer layout.
			if(!TextUtils.isEmpty(flag)&&"cource".equals(flag)){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.detail_cource_item, null);
                holder.product_name = (TextView)convertView.findViewById(R.id.cource_name);
                holder.product_moeny = (TextView)convertView.findViewById(R.id.cource_moeny);
                holder.product_period = (TextView)convertView.findViewById(R.id.cource_period);
                holder.period_text = (TextView)convertView.findViewById(R.id.period_text);
                holder.original_cost = (TextView)convertView.findViewById(R.id.original_cost);
			}else{
				
				convertView = LayoutInflater.from(context).inflate(
						R.layout.detail_trainer_item, null);
				holder.trainer_img = (ImageView) convertView
						.findViewById(R.id.trainer_img);
				holder.trainer_name = (TextView) convertView
						.findViewById(R.id.trainer_name);
				holder.trainer_cource = (TextView) convertView
						.findViewById(R.id.trainer_cource);
				holder.trainer_score = (TextView) convertView
						.findViewById(R.id.trainer_score);
				holder.drive_period_text = (TextView)convertView.findViewById(R.id.drive_period_text);
		        holder.drive_period = (TextView)convertView.findViewById(R.id.drive_period);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ProductEntity entity = list.get(position);
		
		// The strike-through is applied on every bind. Paint.setFlags replaces the paint's whole
		// flag set with this single flag.
		holder.original_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.product_name.setText(entity.getProductName());
		holder.product_moeny.setText(ConvertUtil
				.getZhengshu(entity.getDiscountPrice()));
	
		holder.original_cost.setText("¥"+ConvertUtil.getZhengshu(entity.getOriginalPrice()));
		// With an empty schooltime the period text is cleared, so a recycled row keeps no other
		// product's value.
		if(!TextUtils.isEmpty(entity.getSchooltime())){
			// Integer division turns days into whole weeks, and a result of 0 is raised to 1. For
			// example, "3" gives 0 and then 1, "10" gives 1, and "21" gives 3.
			int schooltime = Integer.parseInt(entity.getSchooltime())/7;
			if(schooltime <1){
				schooltime++;
			}
			holder.product_period.setText(schooltime+"周 ");
		} else {
			holder.product_period.setText("");
		}
		return convertView;
	}

	/**
	 * Holds the views found once at inflation, so recycled rows skip findViewById. Which fields
	 * get filled depends on the layout branch taken.
	 */
	class ViewHolder {
		TextView school_name_pro;
		TextView product_name;
		TextView product_period;
		TextView product_moeny;
		TextView trainer_name;
		TextView trainer_cource;
		TextView trainer_score;
		ImageView trainer_img;
		TextView drive_period_text;
		TextView drive_period;
		TextView original_cost;
		TextView period_text;

	}

}
