/*
 * Shows one card per Teacher from the list passed to the constructor, and reuses row views through
 * a ViewHolder kept as the row's tag. Each bind fills in name, school, pass rate and teaching
 * years, highlights the card when the teacher is marked chosen, and loads the round photo from the
 * teacher's face image.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.bean.Teacher;
import com.evsanix.kaicheba.idrivestudent.view.RoundImageView;
import com.evsanix.kaicheba.idrivestudent.view.StarView;

import java.util.List;

public class TeacherAdapter1 extends BaseAdapter {
    private Context context;
    private List<Teacher> list;
    /**
     * Holds the size last read by getCount, and stays 0 when the list is null.
     */
    private int count = 0;

    public TeacherAdapter1(Context context, List<Teacher> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // Child views are found once, when a row is inflated, and later binds of a recycled row
        // read them back from the tag.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_teacher1, null);
            holder.t_name = (TextView) convertView.findViewById(R.id.t_name);
            holder.t_num = (TextView) convertView.findViewById(R.id.t_num);
            holder.t_year = (TextView) convertView.findViewById(R.id.t_year);
            holder.t_school = (TextView) convertView.findViewById(R.id.t_school);
            holder.img_photo = (RoundImageView) convertView.findViewById(R.id.img_photo);
            holder.star_view = (StarView) convertView.findViewById(R.id.star_view);
            holder.relative_main = (RelativeLayout) convertView.findViewById(R.id.relative_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Teacher teacher = list.get(position);
        holder.t_name.setText(teacher.getName());
        holder.t_school.setText(teacher.getSchoolName());
        // A rate of 95 is shown as 通过率95%, and a teachage of 3 as 教龄3年.
        holder.t_num.setText("通过率" + teacher.getQualifiedrate() + "%");
        holder.t_year.setText("教龄" + teacher.getTeachage() + "年");
        // Every teacher gets the fixed rating 4.5, which is not read from the Teacher.
        holder.star_view.setValue(4.5f);
        // Both branches set a background, so a recycled row never keeps the previous teacher's
        // highlight.
        if (teacher.isChoose()) {
            holder.relative_main.setBackgroundResource(R.drawable.teacher_blue);
        } else {
            holder.relative_main.setBackgroundResource(R.drawable.teacher_grey);
        }
        holder.img_photo.setBorder(R.drawable.teacher_photo);
        holder.img_photo.loadRoundImage(teacher.getFaceimage(), R.drawable.teacher_photo);

        return convertView;
    }

    class ViewHolder {
        TextView t_name;
        TextView t_num;
        TextView t_year;
        TextView t_school;
        RoundImageView img_photo;
        RelativeLayout relative_main;
        StarView star_view;
    }
}
