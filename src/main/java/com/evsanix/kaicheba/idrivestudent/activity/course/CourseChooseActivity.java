/*
 * Lets a student pick lesson slots for one coach from a week-by-week grid and submit them as
 * bookings. Setup reads the coach, order and course ids from the launching intent, creates one
 * page per seven days of the order's window, and requests the first week; each page change
 * requests its own week and locks paging until the reply. Load and submit replies fill the shared
 * lists, then a background thread waits for the measured row height and posts InitRunnable to
 * redraw labels and cells. Tapped cells gather in chooseInfoList, which the bottom button submits.
 */
package com.evsanix.kaicheba.idrivestudent.activity.course;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.WeekAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.ChooseCourse;
import com.evsanix.kaicheba.idrivestudent.bean.CourseInfo;
import com.evsanix.kaicheba.idrivestudent.bean.CourseOrder;
import com.evsanix.kaicheba.idrivestudent.bean.Teacher;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;
import org.json.JSONArray;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.CourseChoosePopupWindow;
import com.evsanix.kaicheba.idrivestudent.view.WeekView;
import com.evsanix.kaicheba.idrivestudent.view.WeekViewPager;
import com.evsanix.kaicheba.idrivestudent.view.YellowChooseView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CourseChooseActivity extends BaseActivity implements HttpResponseListener{

    private Button b_left, b_right;
    private WeekViewPager pager_week;
    private LinearLayout linear_left,linear_right;
    private ScrollView scroll_bottom;
    private Button b_bottom;
    public RelativeLayout relative_main;
    public TextView t_teacher_name;

    private Teacher teacher;
    private String courseId;

    /**
     * One WeekView per page of the pager. The list is filled once in initData, before the adapter
     * is built from it.
     */
    private List<WeekView> weekViewList = new ArrayList<>();
    private String[] lefts = {"正常上午班","正常下午班","正常上午班","正常下午班","周末上午班","周末下午班","晚一班","晚二班"};

    private WeekAdapter adapter;

    /**
     * Stays true until the window first gets focus and baseHeight is measured. The polling threads
     * wait for it to become false before drawing the grid.
     */
    private boolean isFirst = true;

    public List<String> dateList = new ArrayList<>();
    /**
     * The outer index is a day, in dateList order, and becomes a grid column. The inner index is a
     * time slot and becomes a grid row.
     */
    public List<List<CourseInfo>> courseInfoList = new ArrayList<>();
    /**
     * Slots already booked: they come from the load reply and have successful submits appended.
     * isYue matches cells against this list.
     */
    public List<ChooseCourse> chooseList = new ArrayList<>();
    /**
     * Slots the last submit failed to book. They are used only to build the result popup.
     */
    public List<ChooseCourse> notChooseList = new ArrayList<>();
    /**
     * The current selection, not yet submitted. Each grid cell receives this list, and isChoose
     * and commitCourseChooseHttp read it. It is cleared after a successful submit.
     */
    public List<CourseInfo> chooseInfoList = new ArrayList<>();

    /**
     * Number of booked entries returned by the last load reply.
     */
    public int yiyue = 0;

    public String subjectName;

    public CourseChoosePopupWindow popWindow;
    public CourseOrder order;

    /**
     * Height of one grid row in pixels, a sixth of the scroll area. It is zero until
     * onWindowFocusChanged measures it.
     */
    private int baseHeight;
    /**
     * A single instance is reused for every redraw. Both builders clear their container first, so
     * repeated posts do not stack duplicate rows.
     */
    private InitRunnable initRunnable = new InitRunnable();
    private Handler handler = new Handler();

    @Override
    public void initView() {
        setLeftBack();
        setTitleText("课程选择");
        setLayout(R.layout.activity_course_choose);

        b_left = (Button) findViewById(R.id.b_left);
        b_right = (Button) findViewById(R.id.b_right);
        pager_week = (WeekViewPager) findViewById(R.id.pager_week);
        linear_left = (LinearLayout) findViewById(R.id.linear_left);
        linear_right = (LinearLayout) findViewById(R.id.linear_right);
        scroll_bottom = (ScrollView) findViewById(R.id.scroll_bottom);
        b_bottom = (Button) findViewById(R.id.b_bottom);
        relative_main = (RelativeLayout) findViewById(R.id.relative_main);

        t_teacher_name = (TextView) findViewById(R.id.t_teacher_name);

        // Paging and clicks stay locked until the first load reply arrives and unlocks them.
        pager_week.setScrollble(false);
        linear_left.setClickable(false);
        linear_right.setClickable(false);
    }

    @Override
    public void initData() {

        // The extras must carry "teacher", "subjectName" and "order". order is also used after
        // this block, so launching without it fails here or just below.
        if (getIntent() != null) {
            courseId = getIntent().getStringExtra("courseId");
            teacher = (Teacher)getIntent().getExtras().getSerializable("teacher");
            subjectName = getIntent().getExtras().getString("subjectName");
            order = (CourseOrder)getIntent().getSerializableExtra("order");

            setTitleText2(subjectName+"  "+order.getpName());
            t_teacher_name.setText("教练："+teacher.getName());

        }


        // This is a ceiling division of the booking window into weeks. For example, 10 days gives
        // 10/7 = 1, and the remainder 3 raises it to 2 pages; 14 days gives exactly 2.
        int page = order.getMaxreserdurantion()/7;
        if (order.getMaxreserdurantion()%7 > 0) {
            page ++;
        }

        for (int i=0; i<page; i++) {
            WeekView weekView = new WeekView(this);
            weekViewList.add(weekView);
        }
        // The first bookable day is today plus bringOrderDays. The adapter and the first request
        // both start from it.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_YEAR, order.getBringOrderDays());
        adapter = new WeekAdapter(weekViewList, cal.getTime());
        pager_week.setAdapter(adapter);

        getCourseHttp(cal.getTime());

    }

    @Override
    public void initAction() {

        b_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                commitCourseChooseHttp();

            }
        });

        b_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Steps back one page and stops at the first page. The page change itself triggers
                // the data reload through onPageSelected.
                if (pager_week.getCurrentItem() > 0) {
                    pager_week.setCurrentItem(pager_week.getCurrentItem()-1);
                }

            }
        });

        b_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Steps forward one page, with 150 as the upper bound on the index.
                if (pager_week.getCurrentItem() < 150) {
                    pager_week.setCurrentItem(pager_week.getCurrentItem()+1);
                }

            }
        });

        pager_week.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                // Page i starts i weeks after the first bookable day. For example, with
                // bringOrderDays 1, page 2 starts at today + 1 + 14 = today + 15.
                cal.add(Calendar.DAY_OF_YEAR, order.getBringOrderDays()+i*7);

                // Locks paging and clicks until the reply for this week unlocks them, so the grid
                // cannot be used against stale lists.
                pager_week.setScrollble(false);
                linear_left.setClickable(false);
                linear_right.setClickable(false);
                getCourseHttp(cal.getTime());

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    public void initLeft(int height) {

        linear_left.removeAllViews();
        // Takes 1dp off each label to leave room for the divider below it, so a label plus its
        // divider matches the height of one row in the right-hand grid.
        height = height - ConvertUtil.dip2px(this, 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtil.dip2px(this, 1));

        // The labels are rebuilt from day 0's slots, so the initial contents of lefts are
        // replaced. Every other day must list at least as many slots, in the same order, because
        // initRight indexes each day by these row positions.
        lefts = new String[courseInfoList.get(0).size()];
        List<CourseInfo> infoList = courseInfoList.get(0);
        for (int i=0; i<lefts.length; i++) {

            String start = infoList.get(i).getStarttime();
            String end = infoList.get(i).getEndtime();

            lefts[i] = start + "\n至\n" + end;
        }

        for (int i=0; i<lefts.length; i++) {
            TextView t_left_info = new TextView(this);
            t_left_info.setText(lefts[i]);
            t_left_info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            t_left_info.setLayoutParams(params);
            t_left_info.setGravity(Gravity.CENTER);
            linear_left.addView(t_left_info);

            ImageView img_line = new ImageView(this);
            img_line.setBackgroundColor(0xffe6e6e6);
            img_line.setLayoutParams(params1);
            // Dividers go only between labels, never after the last one.
            if (i < lefts.length -1) {
                linear_left.addView(img_line);
            }
        }

    }

    public void initRight(int height) {

        linear_right.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params1.weight = 1;
        // Builds one row per slot of day 0.
        for (int i=0; i<courseInfoList.get(0).size(); i++) {


            LinearLayout linear_h = new LinearLayout(this);
            linear_h.setOrientation(LinearLayout.HORIZONTAL);

            // Every second row (i = 1, 3, …) gets a pale tint so rows alternate.
            if ((i+1)%2 ==0) {
                linear_h.setBackgroundColor(0xfffefbe9);
            }

            linear_h.setLayoutParams(params);

            // Always builds at least 7 columns. Days past the end of courseInfoList get
            // placeholder "-" cells that have no data and no click handler.
            for (int j = 0; j < courseInfoList.size() || j < 7; j++) {
                if (j < courseInfoList.size()) {
                    final YellowChooseView text = new YellowChooseView(this,chooseInfoList,courseInfoList.get(j).get(i));
                    text.setLayoutParams(params1);
                    text.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    text.textView.setGravity(Gravity.CENTER);

                    String hasNum = courseInfoList.get(j).get(i).getHasnum();
                    String arrgeNum = courseInfoList.get(j).get(i).getArrgenum();
                    // A booked slot is drawn as chosen and booked. A slot that is only selected is
                    // drawn with style 1 when its teacherid matches this coach and style 2
                    // otherwise.
                    if (isYue(courseInfoList.get(j).get(i))) {
                        text.setChoose(true, true,1);
                    } else {
                        if (isChoose(courseInfoList.get(j).get(i))) {
                            if (teacher.getId().equals(courseInfoList.get(j).get(i).getTeacherid())) {
                                text.setChoose(true, false, 1);
                            } else {
                                text.setChoose(true, false ,2);
                            }
                        }
                    }

                    if (isYue(courseInfoList.get(j).get(i))) {
                        text.textView.setText("已约");
                    } else {
                        // Shows "-" when either count is missing. Otherwise it shows booked over
                        // capacity, for example hasnum "3" and arrgenum "5" show "3/5".
                        if (hasNum.length() == 0 || arrgeNum.length() == 0) {
                            text.textView.setText("-");
                        } else {
                            if (!isYue(courseInfoList.get(j).get(i))) {
                                text.textView.setText(hasNum+"/"+arrgeNum);
                            }
                        }
                    }


                    // A cell is tappable only when it shows real counts (longer than "-"), is not
                    // booked, and is not full. For example, "5/5" has equal counts and gets no
                    // listener.
                    if (text.textView.getText().length() > 1 && ! text.textView.getText().equals("已约") && !courseInfoList.get(j).get(i).getArrgenum().equals(courseInfoList.get(j).get(i).getHasnum())) {
                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                text.setChoose();

                            }
                        });
                    }

                    linear_h.addView(text);
                } else {
                    YellowChooseView text = new YellowChooseView(this,null,null);
                    text.setLayoutParams(params1);
                    text.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    text.textView.setGravity(Gravity.CENTER);
                    text.textView.setText("-");
                    linear_h.addView(text);
                }

            }
            linear_right.addView(linear_h);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isFirst) {
            // The first focus change fixes the row height so that six rows fill the visible scroll
            // area; for example, a 600px scroll view gives 100px rows. Later focus changes leave
            // it unchanged.
            baseHeight = scroll_bottom.getHeight()/6;
            isFirst = false;
        }
    }


    public void getCourseHttp(final Date date) {

        try {

            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            final Calendar   calendar   =   Calendar.getInstance();
            calendar.setTime(date);
            // The end date is the start plus maxreserdurantion days. Calendar's default lenient
            // mode rolls an overflowing day of month into the following month.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE)+order.getMaxreserdurantion());

            String afterStr = format1.format(calendar.getTime());

            JSONObject json = new JSONObject();
            String dateStr = format1.format(date);
            json.put("startDate",dateStr);
            json.put("teacherid",teacher.getId());
            json.put("projectgrp",courseId);
            json.put("productId",order.getProductId());
            json.put("maxreserdurantion",order.getMaxreserdurantion());
            json.put("endDate",afterStr);
            // Id 2157 routes the reply to the load branch of httpResponse.
            HttpHelper.send(HttpParam.URL.GET_COURSE_INFO, json, this, 2157, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void commitCourseChooseHttp() {

        try {
            // An empty selection sends nothing and only shows a prompt.
            if (chooseInfoList.size() > 0) {
                JSONObject json = new JSONObject();
                json.put("projectgrpid",courseId);
                json.put("teacherid",teacher.getId());
                json.put("teacherName",teacher.getName());
                json.put("projectName",subjectName+"  "+order.getpName());

                JSONArray jsonArr = new JSONArray();
                for (int i=0; i<chooseInfoList.size(); i++) {

                    CourseInfo info = chooseInfoList.get(i);
                    JSONObject js = new JSONObject();

                    js.put("appointdate",info.getAppointdate());
                    // The time is sent as "start-end", the same form isYue compares against
                    // ChooseCourse.getAppointTime. For example, 08:00 and 10:00 become
                    // "08:00-10:00".
                    js.put("appointtime",info.getStarttime()+"-"+info.getEndtime());
                    js.put("arrgenum",info.getArrgenum());

                    jsonArr.put(js);
                }
                json.put("content",jsonArr);

                // Id 2158 routes the reply to the submit branch of httpResponse.
                HttpHelper.send(HttpParam.URL.COMMIT_COURSE_CHOOSE, json, this, 2158, true);
            } else {
                ToastUtil.showShotToast("请选择需要预约的课程");
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void httpResponse(String data, int status, String message, int id) {

        switch(id) {

            case 2157:

                if (status == HttpParam.RESPON_SUCCESS) {

                    try {

                        JSONObject dataJson = new JSONObject(data);
                        // Reads the reply's day list first. Its entries are then used as keys into
                        // "revergeList", so each column's slots line up with dateList order.
                        String dateJsonStr = dataJson.getString("dateReverList");

                        dateList.clear();
                        courseInfoList.clear();

                        dateList.addAll(JsonUtil.<List<String>>json2Entity(dateJsonStr, new TypeToken<List<String>>() {
                        }));


                        JSONObject listJson = new JSONObject(dataJson.getString("revergeList"));
                        for (int i=0; i<dateList.size(); i++) {
                            String dataListString = listJson.getJSONArray(dateList.get(i)).toString();
                            List<CourseInfo> courseList = JsonUtil.<List<CourseInfo>>json2Entity(dataListString, new TypeToken<List<CourseInfo>>() {
                            });
                            courseInfoList.add(courseList);
                        }

                        // The booked list is replaced for the loaded range.
                        chooseList.clear();

                        chooseList.addAll(JsonUtil.<List<ChooseCourse>>json2Entity(dataJson.getString("apgList"), new TypeToken<List<ChooseCourse>>() {
                        }));
                        yiyue = chooseList.size();

                        // Paging and clicks unlock only after every field parsed. If parsing
                        // throws earlier, the lists may be left cleared and the pager stays
                        // locked.
                        pager_week.setScrollble(true);
                        linear_left.setClickable(true);
                        linear_right.setClickable(true);

                        // Wait until the layout height is known, then build the grid
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Polls every 100ms, up to 100 times (about 10 seconds), for
                                // baseHeight to be measured. The redraw is then posted to the
                                // handler, which was created with the activity, so the views are
                                // rebuilt on that thread. If the height never arrives, the grid is
                                // not redrawn.
                                for (int i=0; i<100; i++) {
                                    try {
                                        Thread.sleep(100);
                                        if (!isFirst) {
                                            handler.post(initRunnable);
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        }).start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }

                break;

            case 2158:

                if (status == HttpParam.RESPON_SUCCESS) {

                    try {

                        JSONObject dataJson = new JSONObject(data);
                        String addJsonStr = dataJson.getString("addList");

                        // Clears the selection so the redraw shows no pending choices. Appending
                        // addList to chooseList makes the newly booked slots draw as "已约".
                        chooseInfoList.clear();
                        notChooseList.clear();

                        List<ChooseCourse> addList = JsonUtil.<List<ChooseCourse>>json2Entity(addJsonStr, new TypeToken<List<ChooseCourse>>() {
                        });
                        chooseList.addAll(addList);


                        String notJsonStr = dataJson.getString("falureList");
                        notChooseList.addAll(JsonUtil.<List<ChooseCourse>>json2Entity(notJsonStr, new TypeToken<List<ChooseCourse>>() {
                        }));

                        // Redraws the grid with the same wait-and-post pattern as the load reply.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i=0; i<100; i++) {
                                    try {
                                        Thread.sleep(100);
                                        if (!isFirst) {
                                            handler.post(initRunnable);
                                            break;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        }).start();



                        // The popup lists this submit's successes first, then failures.
                        List<String> resultList = new ArrayList<>();
                        for (int i=0; i<addList.size(); i++) {

                            ChooseCourse course = addList.get(i);

                            resultList.add(course.getAppointDate()+" "+course.getAppointTime()+" (成功)");

                        }
                        for (int i=0; i<notChooseList.size(); i++) {

                            ChooseCourse course = notChooseList.get(i);

                            resultList.add(course.getAppointDate()+" "+course.getAppointTime()+" (失败)");

                        }

                        // The popup is titled with the same subject and product text that is sent
                        // as projectName.
                        popWindow = new CourseChoosePopupWindow(this,resultList, subjectName+"  "+order.getpName());

                        popWindow.showAtLocation(relative_main, Gravity.TOP,0,0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }

                break;
        }


    }


    public boolean isYue(CourseInfo courseInfo) {

        boolean isChoose = false;
        for (int i=0; i<chooseList.size(); i++) {
            ChooseCourse choose = chooseList.get(i);
            // A slot counts as booked when a chooseList entry has the same date and the time
            // "start-end". For example, start "08:00" and end "10:00" match an entry with time
            // "08:00-10:00". The loop scans the whole list without stopping at the first match.
            if (choose.getAppointTime().equals(courseInfo.getStarttime()+"-"+courseInfo.getEndtime()) && choose.getAppointDate().equals(courseInfo.getAppointdate())) {
                isChoose = true;
            }
        }
        return isChoose;
    }

    public boolean isChoose(CourseInfo courseInfo) {

        boolean isChoose = false;
        for (int i=0; i<chooseInfoList.size(); i++) {
            CourseInfo choose = chooseInfoList.get(i);
            // Unlike isYue, this compares start, end and date field by field against the pending
            // selection.
            if (choose.getStarttime().equals(courseInfo.getStarttime())
                    && choose.getEndtime().equals(courseInfo.getEndtime())
                    && choose.getAppointdate().equals(courseInfo.getAppointdate())) {
                isChoose = true;
            }
        }
        return isChoose;
    }

    class InitRunnable implements Runnable {

        @Override
        public void run() {
            // Both builders read courseInfoList, and initLeft also relies on day 0 for the row
            // labels, so this must run only after a load reply has filled the list.
            initLeft(baseHeight);
            initRight(baseHeight);
        }
    }


    /**
     * Returns result code 20 with "close" set to true, so the calling screen can tell this exit
     * apart and close as well.
     */
    public void goback() {
        Intent data = new Intent();
        data.putExtra("close",true);
        setResult(20,data);
        finish();
    }
}
