/*
 * Lists course time slots as single-choice rows with a radio button. The checked state lives in
 * each entity's ischeck flag rather than in the views. Clicking a radio button first passes the
 * view to the activity's Callback2. It then marks only that row's entity checked, clears every
 * other entity and redraws the list so each button matches its entity. The constructor requires
 * the context to be an Activity and the activity to implement Callback2; otherwise a cast throws.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.found.PerfectPourseActivity;
import com.evsanix.kaicheba.idrivestudent.bean.PerfectPourseEntity2;

import java.util.List;

public class PerfectPourseAdapter2 extends BaseAdapter{
    private List<PerfectPourseEntity2> list;
    private Context context;
    private int count = 0;
	private Callback2 mCallback;
	private Activity activity;
	private int temp = -1;
	

	public PerfectPourseAdapter2(Context context,
			List<PerfectPourseEntity2> list,
			PerfectPourseActivity perfectPourseActivity) {
		this.list = list;
		this.context = context;
		activity = (Activity) context;
		mCallback = (Callback2) perfectPourseActivity;
	}
	
	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_perfect_course_time_item2, null);
			holder.textViewId1 = (TextView)convertView.findViewById(R.id.TextViewId1);
			holder.textViewId2 = (TextView)convertView.findViewById(R.id.TextViewId2);
			holder.radioButton = (RadioButton)convertView.findViewById(R.id.checkBox1);
			holder.textViewId3 = (TextView)convertView.findViewById(R.id.TextViewId3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.textViewId1.setText(list.get(position).getName());//驾校名字
		holder.textViewId2.setText(list.get(position).getPeriod());//日期 第几期
		holder.textViewId3.setText(list.get(position).getTime());//时间  08:30 - 14 :00
		
		// The button is set from the entity on every bind, so a recycled row never keeps the
		// previous row's checked state.
		if (list.get(position).isIscheck()) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}
		// A new listener is attached on each bind so that it captures this row's final position.
		// The callback runs before the flags change, so click2 sees the selection as it was before
		// this click.
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.click2(v);

				for (int i = 0; i < PerfectPourseAdapter2.this.list.size(); i++) {
					if (i == position) {
						((PerfectPourseEntity2)PerfectPourseAdapter2.this.list.get(i)).setIscheck(true);
					} else {
						((PerfectPourseEntity2)PerfectPourseAdapter2.this.list.get(i)).setIscheck(false);
					}
				}
				// Redraws every visible row, so every button is set again from the updated flags,
				// leaving only the clicked row's button checked.
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}	
        
    /**
     * Forwards a view to the activity callback without changing any selection flag.
     */
    public void onClick(View v) {
        mCallback.click2(v);
    }

    /**
     * Implemented by the hosting activity to hear about radio button clicks; click2 receives the
     * clicked button view.
     */
    public interface Callback2
    {
        public void click2(View v);
    }
	
    class ViewHolder {
    	TextView textViewId1;
    	TextView textViewId2;
    	TextView textViewId3;
    	RadioButton radioButton;
	}
}
