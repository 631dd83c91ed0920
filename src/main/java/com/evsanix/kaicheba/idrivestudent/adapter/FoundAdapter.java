/*
 * Binds school offer rows for the discovery list. Each row shows a picture loaded through the
 * image helper, the school and product names, a struck-through original price with a yuan sign,
 * the discounted price, the study period and the evaluation score. Rows reuse a ViewHolder kept in
 * the view tag. Every field is rewritten on each bind, so recycled rows carry no stale values.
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
import com.evsanix.kaicheba.idrivestudent.bean.FoundEntity;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;
import com.evsanix.kaicheba.idrivestudent.util.ImageHelper;

import java.util.List;

public class FoundAdapter extends BaseAdapter {
	private Context context;
	private List<FoundEntity> list;
	private int count = 0;
	
	public FoundAdapter(Context context, List<FoundEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list gives 0, because count starts at 0 and list is only set in the constructor.
		if(list !=null) 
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(
							R.layout.adapter_found_item,null);
			holder.Fimg = (ImageView)convertView.findViewById(R.id.foundImg);
			holder.Fname =(TextView)convertView.findViewById(R.id.FoundName);
			holder.Fclass = (TextView)convertView.findViewById(R.id.foundClass);
			holder.FcollectFees =(TextView)convertView.findViewById(R.id.FcollectFees);
			// The strike-through is set once, when the row is inflated. It stays in effect through
			// recycling because the same TextView is reused.
			holder.FcollectFees.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.ForiginalCost =(TextView)convertView.findViewById(R.id.ForiginalCost);
			holder.Ffraction =(TextView)convertView.findViewById(R.id.Ffraction);
			holder.t_schoolTime =(TextView)convertView.findViewById(R.id.t_schoolTime);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		FoundEntity entity = list.get(position);
		holder.Fname.setText(entity.getSchoolName());
		ImageHelper.getInstance().displayImage(entity.getPicture(),  holder.Fimg, R.drawable.img_def, R.drawable.img_def);
		holder.Fclass.setText(entity.getProductName());
		holder.FcollectFees.setText("¥"+ConvertUtil.getZhengshu(entity.getOriginalPrice()));
		holder.ForiginalCost.setText(ConvertUtil.getZhengshu(entity.getDiscountPrice()));
		int num = 0;
		try {
			// Any parse failure, including null or non-numeric schooltime, is swallowed and leaves
			// num at 0, so the row reads 0 weeks.
			num = Integer.parseInt(entity.getSchooltime());
		} catch (Exception e) {
		}
		holder.t_schoolTime.setText("学习期："+num+"周");
		// An empty evaluate clears the score, so a recycled row shows no other school's.
		if (!TextUtils.isEmpty(entity.getEvaluate())) {
			String evaluate = entity.getEvaluate();
			holder.Ffraction.setText(evaluate + "分");
		} else {
			holder.Ffraction.setText("");
		}

		return convertView; 
	}
	/**
	 * Caches the row's views, found once at inflation and reused for every later bind of a
	 * recycled row.
	 */
	class ViewHolder 
	{
		ImageView Fimg;
		TextView Fname;
		TextView Fclass;
		TextView FcollectFees;//原价
		TextView ForiginalCost;//实价
		TextView Ffraction;
		TextView t_schoolTime;
	}

}
