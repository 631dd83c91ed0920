/*
 * Binds order rows showing the school, product, paid amount, struck-through order amount with a
 * yuan sign, telephone and address. A status icon is chosen from the numeric payment status.
 * Unlike the other price rows here, amounts are not passed through ConvertUtil. Views are found
 * once and cached in a ViewHolder held as the row tag.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.OrderEntity;

import java.util.List;

public class OrderCenterAdapter extends BaseAdapter {
	private Context context;
	private List<OrderEntity> list;
	private int count = 0;

	public OrderCenterAdapter(Context context, List<OrderEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives 0, because count starts at 0 and list is only set in the constructor.
		if (list != null) {
			count = list.size();
		}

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
					R.layout.order_center_item, null);
			holder.course_icon = (ImageView) convertView
					.findViewById(R.id.course_icon);
			holder.course_type = (TextView) convertView
					.findViewById(R.id.course_type);
			holder.school_name_center = (TextView) convertView
					.findViewById(R.id.school_name_center);
			holder.course_name_center = (TextView) convertView
					.findViewById(R.id.course_name_center);
			holder.course_money_center = (TextView) convertView
					.findViewById(R.id.course_money_center);
			holder.orginal_money_center = (TextView) convertView
					.findViewById(R.id.orginal_money_center);
			holder.telphone_center = (TextView) convertView
					.findViewById(R.id.telphone_center);
			holder.address_center = (TextView) convertView
					.findViewById(R.id.address_center);
			holder.order_center_type = (ImageView) convertView
					.findViewById(R.id.order_center_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderEntity entity = list.get(position);
		// Runs on every bind. Paint.setFlags replaces the paint's whole flag set with the
		// strike-through flag alone.
		holder.orginal_money_center.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		holder.school_name_center.setText(entity.getSchoolname());
		holder.course_name_center.setText(entity.getProductname());
		holder.course_money_center.setText(entity.getReceived_amount());
		holder.orginal_money_center.setText("¥"+entity.getOrder_amount());
		holder.telphone_center.setText("电话：" + entity.getSchooltelephone());
		holder.address_center.setText("地址：" + entity.getAddress());
		//0：未支付（立即支付）1：缴费成功（已缴费标志） 2：过期（订单过期标志）
		if(entity.getPayed_status()==0)
		{
			// Statuses 0, 1 and 2 map to the unpaid, paid and expired icons. Any other value sets
			// no image, so the view keeps whatever icon it already shows, which for a recycled row
			// is the previous order's icon.
			holder.order_center_type.setImageResource(R.drawable.not_paid_icon);
		}else if(entity.getPayed_status()==1){
			holder.order_center_type.setImageResource(R.drawable.paid_icon);
		}else if(entity.getPayed_status()==2){
			holder.order_center_type.setImageResource(R.drawable.expired_icon);
		}
		
		return convertView;
	}

	/**
	 * Caches the row views, found once at inflation and reused whenever the row is recycled.
	 */
	class ViewHolder {
		ImageView course_icon;
		TextView course_type;
		TextView school_name_center;
		TextView course_name_center;
		TextView course_money_center;
		TextView orginal_money_center;
		TextView telphone_center;
		TextView address_center;
		ImageView order_center_type ;
		ImageView other_type;

	}

}
