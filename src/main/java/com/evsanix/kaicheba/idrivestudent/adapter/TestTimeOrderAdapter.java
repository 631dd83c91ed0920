/*
 * Lists exam time slots, one TestTimeOrder per row, and reuses row views through a ViewHolder kept
 * as the row's tag. Each bind shows the booked and total places, the date, time, venue name and
 * description. A slot marked chosen gets yellow top, bottom and middle backgrounds and any other
 * slot gets grey ones, so selection shows only through restyling the row.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.TestTimeOrder;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;

import java.util.List;

public class TestTimeOrderAdapter extends BaseAdapter {
    private Context context;
    private List<TestTimeOrder> list;
    private int count = 0;
    /**
     * Both values are in dp, and the constructor replaces them with the ConvertUtil.dip2px results
     * for this context.
     */
    private int small = 10;
    private int big = 12;

    public TestTimeOrderAdapter(Context context, List<TestTimeOrder> list) {
        this.context = context;
        this.list = list;
        big = ConvertUtil.dip2px(context, big);
        small = ConvertUtil.dip2px(context, small);
    }

    @Override
    public int getCount() {
        // count keeps its last value, starting at 0, when the list is null.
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
        // Child views are looked up only when a row is first inflated, and a recycled row gets
        // them back from its tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_test_time, null);
            holder.t_order_num = (TextView) convertView.findViewById(R.id.t_order_num);
            holder.linear_main = (LinearLayout) convertView.findViewById(R.id.linear_main);
            holder.t_time = (TextView) convertView.findViewById(R.id.t_time);
            holder.t_date = (TextView) convertView.findViewById(R.id.t_date);
            holder.t_has = (TextView) convertView.findViewById(R.id.t_has);
            holder.t_all = (TextView) convertView.findViewById(R.id.t_all);
            holder.t_address = (TextView) convertView.findViewById(R.id.t_address);
            holder.t_desc = (TextView) convertView.findViewById(R.id.t_desc);
            holder.relative_main = (RelativeLayout) convertView.findViewById(R.id.relative_main);
            holder.relative_center = (RelativeLayout) convertView.findViewById(R.id.relative_center);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TestTimeOrder test = list.get(position);
        holder.t_has.setText(test.getHadhaspeoples());
        holder.t_all.setText(test.getHaspeoples());
        // The date and time get the labels 日期： and 时间： before the raw values.
        holder.t_date.setText("日期：" + test.getExdays());
        holder.t_time.setText("时间：" + test.getExaminetime());
        holder.t_address.setText(test.getName());
        holder.t_desc.setText(test.getExamdescription());
        // All three backgrounds are set in both branches, so a recycled row does not carry over
        // the previous slot's selection colours.
        if (test.isChoose()) {
            holder.linear_main.setBackgroundResource(R.drawable.round_yellow_top);
            holder.relative_main.setBackgroundResource(R.drawable.round_yellow_bottom);
            // The leading FF in each ARGB value makes the colour fully opaque.
            holder.relative_center.setBackgroundColor(0xFFFFE459);
        } else {
            holder.linear_main.setBackgroundResource(R.drawable.round_grey_top);
            holder.relative_main.setBackgroundResource(R.drawable.round_light_grey_bottom);
            holder.relative_center.setBackgroundColor(0xFFEBEBEB);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView t_order_num;
        public TextView t_time;
        public TextView t_date;
        public TextView t_has;
        public TextView t_all;
        public TextView t_address;
        public TextView t_desc;
        public RelativeLayout relative_main;
        public RelativeLayout relative_center;
        public LinearLayout linear_main;
    }
}
