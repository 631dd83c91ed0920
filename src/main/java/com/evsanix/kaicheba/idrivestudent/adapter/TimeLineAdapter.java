/*
 * Builds a vertical timeline in which each TimeLine's type, from 0 to 8, picks one of five row
 * layouts and the text shown in it. getView inflates or recycles the layout for the type, stores a
 * matching holder as the row's tag, and then fills the row. Types that share a layout differ only
 * in their labels and in which status views they make visible. The five holder fields are shared
 * across calls and point to the holder of the row bound last for each layout. A type-2 row carries
 * a school chooser that its open button shows and hides.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.TimeLine;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;
import com.evsanix.kaicheba.idrivestudent.view.ChooseSchoolView;
import com.evsanix.kaicheba.idrivestudent.view.TimeLineLeft;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends BaseAdapter {
    private Activity activity;
    private List<TimeLine> timeLineList;
    private LayoutInflater inflater = null;
    /**
     * The caller's scale factor, used only to work out the width of the left-column text.
     */
    private float real;
    /**
     * Each getView reassigns the field for its type, so outside a call these hold whichever row of
     * that layout was bound last.
     */
    ViewHolder1 holder1 = null;
    ViewHolder2 holder2 = null;
    ViewHolder3 holder3 = null;
    ViewHolder4 holder4 = null;
    ViewHolder5 holder5 = null;
    private int textWidth;

    public TimeLineAdapter(List<TimeLine> timeLineList, Activity activity, float real) {
        this.timeLineList = timeLineList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.real = real;
        // Computed as 158 scaled by real, minus 8 dp converted with dip2px. With real 2.0 and
        // dip2px returning 16, textWidth is 300.
        textWidth = (int) (158 * real - ConvertUtil.dip2px(activity, 8));

    }

    @Override
    public int getCount() {
        // timeLineList must be non-null, because rows come straight from it.
        return timeLineList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the TimeLine at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        TimeLine timeline = timeLineList.get(position);
        // The type must be between 0 and 8, because getViewTypeCount reports 9 and ListView keeps
        // recycled rows apart by this index.
        return timeline.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // 类型0、5、7使用布局1；1、6、8使用布局2；2、3、4各自使用布局3、4、5
        if (convertView == null) {
            if (type == 0 || type == 5 || type == 7) {
                holder1 = new ViewHolder1();
                // Passing parent with attachToRoot false applies the root's layout params without
                // adding the row to the list.
                convertView = inflater.inflate(R.layout.adapter_timeline_1, parent, false);
                holder1.timeLineLeft = (TimeLineLeft) convertView.findViewById(R.id.timeLineLeft);
                holder1.timeLineLeft = (TimeLineLeft) convertView.findViewById(R.id.timeLineLeft);

                holder1.t_info = (TextView) convertView.findViewById(R.id.t_info);
                holder1.t_title_1 = (TextView) convertView.findViewById(R.id.t_title_1);
                holder1.img_right = (ImageView) convertView.findViewById(R.id.img_right);
                convertView.setTag(holder1);
            } else if (type == 1 || type == 6 || type == 8) {
                holder2 = new ViewHolder2();
                convertView = inflater.inflate(R.layout.adapter_timeline_2, parent, false);
                holder2.timeLineLeft = (TimeLineLeft) convertView.findViewById(R.id.timeLineLeft);
                holder2.t_title_1 = (TextView) convertView.findViewById(R.id.t_title_1);
                holder2.t_info = (TextView) convertView.findViewById(R.id.t_info);

                holder2.img_error = (ImageView) convertView.findViewById(R.id.img_error);
                holder2.relative_error_info = (RelativeLayout) convertView.findViewById(R.id.relative_error_info);
                holder2.t_tel = (TextView) convertView.findViewById(R.id.t_tel);
                holder2.t_error_info = (TextView) convertView.findViewById(R.id.t_error_info);

                convertView.setTag(holder2);
            } else if (type == 2) {
                holder3 = new ViewHolder3();
                convertView = inflater.inflate(R.layout.adapter_timeline_3, parent, false);
                holder3.timeLineLeft = (TimeLineLeft) convertView.findViewById(R.id.timeLineLeft);
                holder3.chooseSchoolView = (ChooseSchoolView) convertView.findViewById(R.id.choose_school);
                holder3.img_open = (ImageView) convertView.findViewById(R.id.img_open);
                convertView.setTag(holder3);
            } else if (type == 3) {
                holder4 = new ViewHolder4();
                convertView = inflater.inflate(R.layout.adapter_timeline_4, parent, false);
                holder4.timeLineLeft = (TimeLineLeft) convertView.findViewById(R.id.timeLineLeft);
                convertView.setTag(holder4);
            } else if (type == 4) {
                holder5 = new ViewHolder5();
                convertView = inflater.inflate(R.layout.adapter_timeline_5, parent, false);
                holder5.timeLineLeft = (TimeLineLeft) convertView.findViewById(R.id.timeLineLeft);
                convertView.setTag(holder5);
            }

        } else {
            // A recycled convertView comes only from a row of the same type, so its tag is the
            // holder made for that layout.
            if (type == 0 || type == 5 || type == 7) {
                holder1 = (ViewHolder1) convertView.getTag();
            } else if (type == 1 || type == 6 || type == 8) {
                holder2 = (ViewHolder2) convertView.getTag();
            } else if (type == 2) {
                holder3 = (ViewHolder3) convertView.getTag();
            } else if (type == 3) {
                holder4 = (ViewHolder4) convertView.getTag();
            } else if (type == 4) {
                holder5 = (ViewHolder5) convertView.getTag();
            }
        }

        // Type 0 sets only the left column and leaves the rest of layout 1 as it was inflated.
        if (type == 0) {
            holder1.timeLineLeft.setValue("通知", R.drawable.timeline_hi, textWidth);
        } else if (type == 1) {
            holder2.timeLineLeft.setValue("通知", R.drawable.timeline_hi, textWidth);
        } else if (type == 2) {
            holder3.timeLineLeft.setValue("选择", R.drawable.timeline_hi, textWidth);
            // Seven names, 驾校1 through 驾校7, are built and passed to init on every bind of a type-2
            // row.
            List<String> strList = new ArrayList<String>();
            for (int i = 1; i <= 7; i++) {
                strList.add("驾校" + i);
            }
            holder3.chooseSchoolView.init(strList);
            // The row's own holder, since holder3 moves on to the type-2 row bound last.
            final ViewHolder3 holder = holder3;
            // Each bind installs a new listener. It flips the chooser between GONE and VISIBLE and
            // then calls notifyDataSetChanged, so the list binds and measures its rows again.
            holder3.img_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.chooseSchoolView.getVisibility() == View.GONE) {
                        holder.chooseSchoolView.setVisibility(View.VISIBLE);
                    } else {
                        holder.chooseSchoolView.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });

        } else if (type == 3) {
            holder4.timeLineLeft.setValue("选择", R.drawable.timeline_hi, textWidth);
        } else if (type == 4) {
            holder5.timeLineLeft.setValue("通知", R.drawable.timeline_hi, textWidth);
        } else if (type == 5) {
            // Types 5 and 7 fill in the title and info, and reveal t_info and img_right, which
            // type 0 leaves as inflated.
            holder1.timeLineLeft.setValue("审核", R.drawable.timeline_hi, textWidth);
            holder1.t_title_1.setText("驾校资格审核");
            holder1.t_info.setText("审核通过");
            holder1.t_info.setVisibility(View.VISIBLE);
            holder1.img_right.setVisibility(View.VISIBLE);
        } else if (type == 6) {
            holder2.timeLineLeft.setValue("审核", R.drawable.timeline_hi, textWidth);
            holder2.t_title_1.setText("驾校资格审核");
            holder2.t_info.setText("审核未通过");

            // Only type 6 shows the error-info block with the contact text and number, while type
            // 8 shows only the error icon.
            holder2.relative_error_info.setVisibility(View.VISIBLE);
            holder2.t_error_info.setText("请联系客服或所在学校");
            holder2.t_tel.setText("400-234567");

            holder2.img_error.setVisibility(View.VISIBLE);

        } else if (type == 7) {
            holder1.timeLineLeft.setValue("检测", R.drawable.timeline_hi, textWidth);
            holder1.t_title_1.setText("桩训检测结果");
            holder1.t_info.setText("检测通过");
            holder1.t_info.setVisibility(View.VISIBLE);
            holder1.img_right.setVisibility(View.VISIBLE);
        } else if (type == 8) {
            holder2.timeLineLeft.setValue("检测", R.drawable.timeline_hi, textWidth);
            holder2.t_title_1.setText("桩训检测结果");
            holder2.t_info.setText("检测未通过");

            holder2.img_error.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public static class ViewHolder1 {
        public TimeLineLeft timeLineLeft;
        public TextView t_title_1;
        public TextView t_info;
        public ImageView img_right;
    }

    public static class ViewHolder2 {
        public TimeLineLeft timeLineLeft;
        public TextView t_title_1;
        public TextView t_info;
        public ImageView img_error;
        public TextView t_tel;
        public RelativeLayout relative_error_info;
        public TextView t_error_info;
    }

    public static class ViewHolder3 {
        public TimeLineLeft timeLineLeft;

        public ChooseSchoolView chooseSchoolView;

        public ImageView img_open;
    }

    public static class ViewHolder4 {
        public TimeLineLeft timeLineLeft;
    }

    public static class ViewHolder5 {
        public TimeLineLeft timeLineLeft;
    }
}
