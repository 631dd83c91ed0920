/*
 * Binds message-center rows from NewsCenterEntity data, writing the creation time, content and
 * title into each row. The holder also keeps references to the layout's containers and a
 * background text view. Rows reuse a ViewHolder stored as the view tag.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.NewsCenterEntity;

import java.util.List;

public class NewsCenterAdapter extends BaseAdapter {
	private Context context;
	private List<NewsCenterEntity> list;
	private int count = 0;

	public NewsCenterAdapter(Context context, List<NewsCenterEntity> list) {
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
					R.layout.activity_news_center_item, null);
			holder.LinearNewsCentrId = (LinearLayout) convertView
					.findViewById(R.id.LinearNewsCentrId);

			holder.newsCenterId = (TextView) convertView
					.findViewById(R.id.newsCenterId);

			holder.Linear_horn_newsid = (LinearLayout) convertView
					.findViewById(R.id.Linear_horn_newsid);

			holder.LinearNoticeId = (LinearLayout) convertView
					.findViewById(R.id.LinearNoticeId);
			holder.T_contentId = (TextView) convertView
					.findViewById(R.id.T_contentId);
			holder.bac_TId = (TextView) convertView.findViewById(R.id.bac_TId);
			holder.NoticeTitleId = (TextView) convertView
					.findViewById(R.id.NoticeTitleId);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All three text fields are rewritten from the entity at this position on every bind, so a
		// recycled row shows none of its earlier text.
		holder.newsCenterId.setText(list.get(position).getCreatetime());//日期
		holder.T_contentId.setText(list.get(position).getContent());//发送内容 
		holder.NoticeTitleId.setText(list.get(position).getTitle());//发送标题
		
		return convertView;
	}

	/**
	 * Filled once when the row layout is inflated, then fetched back from the view tag for
	 * recycled rows.
	 */
	class ViewHolder {
		private LinearLayout LinearNewsCentrId;
		private LinearLayout Linear_horn_newsid;
		private LinearLayout LinearNoticeId;
		private TextView newsCenterId;
		private TextView bac_TId;
		private TextView T_contentId;
		private TextView NoticeTitleId;
	}
}
