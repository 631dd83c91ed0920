/*
 * Shows the learner's timeline screen: a header with profile details and a weekday strip, a
 * pull-to-refresh list of timeline entries, and a pop-up menu for booking a course or applying for
 * an exam. Entries cached in the local database are shown first, with their saved scan-code lists
 * attached. Then a chain of requests runs: booking rights, then the timeline itself, then one
 * scan-code request per type-2 entry, one after another. Every reply comes back through
 * httpResponse, keyed by the id given to HttpHelper.send, and most replies write the list back to
 * the cache. Pull-down, the refresh broadcast and any returning child activity all restart the
 * chain through refresh.
 */
package com.evsanix.kaicheba.idrivestudent.activity.course;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.CourseOrderAdapter;
import com.evsanix.kaicheba.idrivestudent.adapter.ExamAdapter;
import com.evsanix.kaicheba.idrivestudent.adapter.TimeLinesAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.CourseOrder;
import com.evsanix.kaicheba.idrivestudent.bean.Exam;
import com.evsanix.kaicheba.idrivestudent.bean.ScanCode;
import com.evsanix.kaicheba.idrivestudent.bean.Sign;
import com.evsanix.kaicheba.idrivestudent.bean.Teacher;
import com.evsanix.kaicheba.idrivestudent.bean.TestTimeOrder;
import com.evsanix.kaicheba.idrivestudent.bean.TimeLine;
import com.evsanix.kaicheba.idrivestudent.data.BaseData;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.SignDataBaseHelper;
import com.evsanix.kaicheba.idrivestudent.util.TimeLineDatabaseHelper;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.RoundImageView;
import com.evsanix.kaicheba.idrivestudent.view.TimeLinePopWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 学车之旅主界面
 */
public class TimeLineActivity extends BaseActivity implements
        HttpResponseListener {

    private LinearLayout linear_week;
    /**标题*/
    private ImageView img_title;
    private RelativeLayout relative_top;
    private RoundImageView img_photo;
    public PullToRefreshListView list_timeline;
    public ImageView titleCircle;
    private RelativeLayout relative_main;
    /**姓名*/
    private TextView t_name;
    /**驾校*/
    private TextView t_school;
    /**课程*/
    private TextView t_course;
    /**时间*/
    private TextView t_time;
    /**弹出菜单**/
    private TimeLinePopWindow popWindow;

    public ImageView img_vline;
    /**星期标题内容*/
    private String[] weeks = new String[]{"周一","周二","周三" ,"周四","周五","周六","周日"};
    /**
     * Holds the seven weekday labels in Monday-to-Sunday order, so index 0 is Monday; the timeline
     * reply colours them by position from its "period" field.
     */
    private List<TextView> weeksList = new ArrayList<TextView>();
    /**
     * Starts as a dp value; initWeekView converts it to pixels in place.
     */
    private int maxWeekTextSize = 12;
    private TimeLinesAdapter adapter;
    /**
     * Backs the timeline adapter. It is always refilled in place, by clear then addAll, and each
     * change is followed by adapter.notifyDataSetChanged.
     */
    private List<TimeLine> timeLineList = new ArrayList<TimeLine>();
    private DatabaseRunnable dataRunnable = new DatabaseRunnable();
    /**
     * Filled from the booking-rights (2155) reply. Its size decides whether the menu books
     * directly, shows a picker list, or reports that there is nothing to book.
     */
    private List<CourseOrder> courseOrderList = new ArrayList<CourseOrder>();
    private List<Exam> examList = new ArrayList<Exam>();
    private List<Sign> signList = new ArrayList<Sign>();
    private CourseOrderAdapter adapter_course;
    private ExamAdapter adapter_exam;
    private AdapterView.OnItemClickListener listener_course;
    private AdapterView.OnItemClickListener listener_exam;
    /**
     * The course being booked. It must be set before getTeacherHttp, because the 2156 reply fills
     * in its allowance fields and passes it to the teacher picker.
     */
    private CourseOrder courseOrder;
    /**
     * Position in timeLineList of the type-2 entry whose scan codes were last requested; the 2153
     * reply writes its result to the entry at this index.
     */
    private int scanIndex = 0;
    /**
     * Set by examOrder and read again by the 2159 reply for the exam name, so that reply depends
     * on examOrder having run first.
     */
    private JSONObject testJson;
    /**处理事件的时间线*/
    private TimeLine beSureLine;
    /**预约驾考处理的状态*/
    private int beSureStatus;
    /**科目名称*/
    public String subjectName = "";
    private List<TestTimeOrder> testList = new ArrayList<TestTimeOrder>();
    private List<Teacher> teacherList = new ArrayList<Teacher>();
    private int screenWidth;
    private SignDataBaseHelper signHelper;
    private TimeLineDatabaseHelper lineHelper;

    /**
     * Restarts the whole request chain whenever the refresh action is broadcast; it is registered
     * in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {              //定义广播接收者

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BaseData.refresh_action)) {
                refresh();
            }
        }
    };


    @Override
    public void initView() {
        setLayout(R.layout.activity_timeline);
        setLeftBack();
        setTitleText("学车之旅");
        linear_week = (LinearLayout) findViewById(R.id.linear_week);
        img_title = (ImageView) findViewById(R.id.img_title);
        relative_top =(RelativeLayout) findViewById(R.id.relative_top);
        img_photo = (RoundImageView) findViewById(R.id.img_photo);
        list_timeline = (PullToRefreshListView) findViewById(R.id.list_timeline);
        relative_main = (RelativeLayout) findViewById(R.id.relative_main);
        img_vline = (ImageView) findViewById(R.id.img_vline);
        t_name = (TextView) findViewById(R.id.t_name);
        t_school = (TextView) findViewById(R.id.t_school);
        t_course = (TextView) findViewById(R.id.t_course);
        t_time = (TextView) findViewById(R.id.t_time);
        // Item linear_1 starts course booking. Item linear_2 applies for an exam: with exactly one
        // exam it submits at once, with several it shows a picker, and with none it shows a toast
        // and restores the plus icon.
        popWindow = new TimeLinePopWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.linear_1:
                        //课程预约；
                        courseOrder();
                        break;
                    case R.id.linear_2:
                        //驾照预约考试
                        if(examList.size() > 0){
                            if(examList.size() == 1){
                                commitExamAskHttp(examList.get(0).getId(),examList.get(0).getSchoolid());
                                popWindow.dismiss();
                            }else{
                                popWindow.showList(adapter_exam,listener_exam);
                            }
                        }else{
                            ToastUtil.showShotToast("您没有考试需要申请");
                            popWindow.dismiss();
                            setTileCircleImg(R.drawable.timeline_title_add);
                        }
                        break;
                }
            }
        });
    }

    /**
     * With one bookable course it skips the picker and asks for that course's teachers. With
     * several it lists them, and listener_course handles the pick. With none it closes the menu
     * and resets the icon.
     */
    public void courseOrder() {
        if(courseOrderList.size() > 0){
            if(courseOrderList.size() == 1){
                courseOrder = courseOrderList.get(0);
                getTeacherHttp(courseOrder);
                popWindow.dismiss();
            }else{
                popWindow.showList(adapter_course,listener_course);
            }
        }else{
            ToastUtil.showShotToast("您没有排课需要预约");
            popWindow.dismiss();
            setTileCircleImg(R.drawable.timeline_title_add);
        }
    }

    /**课程预约直接执行*/
    public void courseOrder(String json) {
        try {
            // Expects the course object as a JSON string under the key "vo"; any parse failure is
            // only printed, and no request is sent.
            courseOrder = JsonUtil.json2Entity(new JSONObject(json).getString("vo"),CourseOrder.class);
            getTeacherHttp(courseOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**预约考试直接执行*/
    public void examOrder(String json) {
        try {
            testJson = new JSONObject(json) ;
            // Stores the whole JSON so the 2159 reply can later read "examName" from it.
            getExamInfoList(testJson.getString("examid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Order matters here: screenWidth must be known before the header and weekday views are
        // sized, and initTitleView creates the adapter and titleCircle used below and in
        // initAction.
        lineHelper = new TimeLineDatabaseHelper(this);
        signHelper = new SignDataBaseHelper(this);
        screenWidth = ConvertUtil.getScreenWidth(this);
        initWeekView();
        initTitleView();
        adapter_course = new CourseOrderAdapter(this,courseOrderList);
        adapter_exam = new ExamAdapter(this,examList);
        // Shows the cached timeline at once, before any network reply, and attaches the cached
        // scan lists to it.
        timeLineList.addAll(lineHelper.select());
        initSign();
        keepWelcomeRow();
        // adapter was built in initTitleView, which runs just above.
        list_timeline.setAdapter(adapter);
        listener_course = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                courseOrder = courseOrderList.get(position);
                getTeacherHttp(courseOrder);
                popWindow.dismiss();
            }
        };
        listener_exam = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Exam exam = examList.get(position);
                commitExamAskHttp(exam.getId(),exam.getSchoolid());
                popWindow.dismiss();
            }
        };
        list_timeline.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        list_timeline.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        // Starts the request chain; its reply, whether success or an ordinary failure, goes on to
        // request the timeline.
        getOrderPowerHttp();
        //创建IntentFilter
        IntentFilter myIntentFilter = new IntentFilter();
        //添加广播的action
        myIntentFilter.addAction(BaseData.refresh_action);
        //注册广播接收者
        registerReceiver(mBroadcastReceiver, myIntentFilter);

    }

    /**
     * The list is never left empty: with no rows, one type-20 (welcome) entry becomes the only
     * item, and a type-20 first entry drops every entry after it. Used on load and on each
     * timeline reply.
     */
    private void keepWelcomeRow() {
        // Example: an empty list becomes one type-20 entry; a list of type 20, type 2 and type 2
        // is cut down to its first entry.
        if(timeLineList.size() == 0){
            TimeLine tl = new TimeLine();
            tl.setType(20);
            timeLineList.add(0,tl);
        }else if(timeLineList.get(0).getType() == 20){
            // Removing index 1 over and over shifts the rest down, so the loop ends with only
            // index 0 left.
            while (timeLineList.size() > 1) {
                timeLineList.remove(1);
            }
        }
    }

    /**
     * Gives each type-2 line its saved scan codes by matching the line's product id (see
     * getProductId) against the Sign ids in the local sign table. The first match wins, and lines
     * with no match keep whatever scan list they already had.
     */
    public void initSign() {
        // This local list read from the table shadows the signList field of the same name; the
        // field is not used here.
        List<Sign> signList = signHelper.select();
        for (int i = 0; i < timeLineList.size(); i++) {
            TimeLine line = timeLineList.get(i);
            if(line.getType() == 2){
                for (int j = 0; j < signList.size(); j++) {
                    Sign sign = signList.get(j);
                    if(sign.getId().equals(getProductId(line))){
                        List<ScanCode> scanList = new ArrayList<ScanCode>();
                        scanList.addAll(JsonUtil.json2Entity(sign.getJson(),new TypeToken<List<ScanCode>>(){}));
                        line.setScanList(scanList);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Resets the scan-code walk so the next timeline reply starts from index 0, which also clears
     * the sign table, then restarts the chain at the booking-rights request.
     */
    private void refresh() {
        signList.clear();
        scanIndex = 0;
        getOrderPowerHttp();
    }

    private void initTitleView() {
        Bitmap timeline_title = BitmapFactory.decodeResource(getResources(), R.drawable.timeline_title);
        float w = timeline_title.getWidth();
        float h = timeline_title.getHeight();
        // Scales the banner to the screen width and keeps its aspect ratio. Example: a 2000×800
        // image on a 1000-px screen gives bili 2, so w becomes 1000 and h becomes 400.
        float bili = w/screenWidth;
        w = (int)(w/bili);
        h = (int)(h/bili);
        RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)h);
        img_title.setImageResource(R.drawable.timeline_title);
        img_title.setLayoutParams(title_params);
        //学车之旅图标
        titleCircle = new ImageView(this);
        // Every overlay offset below is scaled by real. With w = 1000, real ≈ 0.806, so the circle
        // is 80 px square at left 87 and top 283, and the photo is about 190 px square.
        float real = w/1241;
        int circleLength = (int)(100*real);
        int circle_left = (int)(109*real);
        int circle_top = (int)(352*real);
        RelativeLayout.LayoutParams circle_params = new RelativeLayout.LayoutParams(circleLength,circleLength);
        circle_params.setMargins(circle_left, circle_top, 0, 0);
        titleCircle.setLayoutParams(circle_params);
        titleCircle.setImageResource(R.drawable.timeline_title_add);
        relative_top.addView(titleCircle);
        float photoLength = 236*real;
        RelativeLayout.LayoutParams photoParams= new RelativeLayout.LayoutParams((int)photoLength,(int)photoLength);
        int photoLeft = (int)(40*real);
        int photoTop = (int)(80*real);
        photoParams.setMargins(photoLeft,photoTop,photoLeft,0);
        img_photo.setLayoutParams(photoParams);
        if(KaiCheBaApplication.getInstance().getUserInfo() != null){
            img_photo.loadRoundImage(KaiCheBaApplication.getInstance().getUserInfo().getPicture(),R.drawable.head_stu_def);
            t_name.setText(KaiCheBaApplication.getInstance().getUserInfo().getRealname());
            String schoolName = KaiCheBaApplication.getInstance().getUserInfo().getSchoolName();
            // Empty school or course names are replaced with placeholder text so the labels are
            // never blank.
            if(schoolName.length() == 0){
                schoolName = "无驾校";
            }
            t_school.setText(schoolName);
            String courseName = KaiCheBaApplication.getInstance().getUserInfo().getProductName();
            if(courseName.length() == 0){
                courseName = "无课程";
            }
            t_course.setText(courseName);
        }
        // real is passed to the adapter, so the rows are scaled with the same factor as the
        // header.
        adapter = new TimeLinesAdapter(timeLineList,this,real);
        //竖线
        int leftMargin = (int) (158*real);
        // Changes the existing layout params object in place, moving the vertical line by 158
        // scaled units (127 px in the example above).
        RelativeLayout.LayoutParams vline_params = (RelativeLayout.LayoutParams)img_vline.getLayoutParams();
        vline_params.setMargins(leftMargin, 0, 0, 0);
    }

    /**
     * 初始化title的星期
     */
    private void initWeekView() {
        // Converted in place, so this method relies on being called only once.
        maxWeekTextSize = ConvertUtil.dip2px(this, maxWeekTextSize);
        // Splits the space left after 100 dp into seven columns, less the 6-dp right margin of
        // each label. For example, if 100 dp is 300 px and 6 dp is 18 px on a 1080-px screen, then
        // 780/7 − 18 = 93, giving a text size of 46 px, which is then capped at the converted
        // maximum.
        int weekWidth = (screenWidth - ConvertUtil.dip2px(this, 100))/7 - ConvertUtil.dip2px(this, 6);
        int weekTextSize = weekWidth/2;
        if(weekTextSize > maxWeekTextSize)weekTextSize = maxWeekTextSize;
        for (int i = 0; i < weeks.length; i++) {
            TextView textView = new TextView(this);
            textView.setText(weeks[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, ConvertUtil.dip2px(this, 6), 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, weekTextSize);
            textView.setLayoutParams(params);
            textView.setTextColor(Color.WHITE);
            weeksList.add(textView);
            linear_week.addView(textView);
        }
    }

    @Override
    public void initAction() {
        //标题加号点击事件
        titleCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTileCircleImg(R.drawable.timeline_title_add_sel);
                popWindow.showAtLocation(relative_main,Gravity.TOP, 0, 0);
                list_timeline.setVisibility(View.INVISIBLE);
                img_vline.setVisibility(View.INVISIBLE);
            }
        });
        //用户图片
        img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    //更换标题上的图标
    public void setTileCircleImg(int id){
        titleCircle.setImageResource(id);
    }

    /**
     * Each call starts a new thread on the same runnable. It replaces the whole cached table with
     * a copy of the current timeLineList, taken here on the main thread.
     */
    public void executeDatabase(){
        // The snapshot means later edits to timeLineList do not change what this write stores.
        dataRunnable.lines = new ArrayList<TimeLine>(timeLineList);
        new Thread(dataRunnable).start();
    }

    /**
     * One shared instance is run by every thread; synchronized run makes each delete-then-insert
     * finish before the next one starts on this object.
     */
    class DatabaseRunnable implements Runnable{
        /** The latest copy; the threads write one at a time, each the latest. */
        private volatile List<TimeLine> lines;

        @Override
        public synchronized void run() {
            // Replaces the table instead of merging, so the cache matches the snapshot exactly.
            lineHelper.deleteAll();
            lineHelper.insert(lines);
        }

    }

    //扫码
    public void initScanCode() {
        // scanIndex 0 means a new round (refresh resets it), so the cached sign table is cleared
        // first. The search starts at scanIndex and requests codes for the first type-2 line only,
        // then stops; each reply moves on to the next one.
        if(scanIndex == 0){
            signHelper.deleteAll();
        }
        // If no type-2 line is found from scanIndex onward, no request is sent and the chain of
        // scan-code requests ends.
        for (int i = scanIndex; i < timeLineList.size(); i++) {
            if(timeLineList.get(i).getType() == 2){
                try {
                    scanIndex = i;
                    TimeLine line = timeLineList.get(i);
                    String id =  getProductId(line);
                    getScanCode(id);
                    break;
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * 获取学车之旅
     */
    public void getTimeLineHttp() {
        try {
            JSONObject json = new JSONObject();
            // The last argument differs between requests; the ones that open another screen (exam
            // info, teachers, exam application) pass true.
            HttpHelper.send(HttpParam.URL.GET_TIMELINE, json, this, 385, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getScanCode(String id) {
        try {
            JSONObject json = new JSONObject();
            json.put("projectgrpid", id);
            HttpHelper.send(HttpParam.URL.GET_SCAN_CODE, json, this, 2153, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getOrderPowerHttp() {
        try {
            JSONObject json = new JSONObject();
            HttpHelper.send(HttpParam.URL.ORDER_POWER, json, this, 2155, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getExamInfoList(String examid) {
        try {
            JSONObject json = new JSONObject();
            json.put("examid", examid);
            HttpHelper.send(HttpParam.URL.GET_EXAM_INFO, json, this, 2159, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTeacherHttp(CourseOrder order) {
        try {
            JSONObject json = new JSONObject();
            // The request uses the order's concatid, not its id.
            json.put("id", order.getConcatid());
            HttpHelper.send(HttpParam.URL.GET_TEACHER, json, this, 2156, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**取消课程预约*/
    public void cancelCourseHttp(final JSONObject json) {
        // Sends the given JSON unchanged only after the user picks "是"; the 2162 reply then shows
        // its message and refreshes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否取消预约课程?");
        builder.setTitle("提示");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    HttpHelper.send("https://gateway.example:18080/gateway/school/cancelAppoint", json, TimeLineActivity.this, 2162, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**取消考试预约*/
    public void cancelExamHttp(final JSONObject json) {
        // Same confirmation flow as cancelCourseHttp, with reply id 2163.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否取消预约考试?");
        builder.setTitle("提示");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    HttpHelper.send("https://gateway.example:18080/gateway/student/CancelExam", json, TimeLineActivity.this, 2163, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void commitExamAskHttp(String id, String schoolId) {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("schoolid", schoolId);
            HttpHelper.send(HttpParam.URL.COMMIT_EXAM_ASK, json, this, 2160, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回并跳转到签到界面
     */
    public void jumpToSign() {
        // Hands result code 20 and the extra jump=sign back to the caller, then closes this
        // screen.
        Intent data = new Intent();
        data.putExtra("jump", "sign");
        setResult(20, data);
        finish();

    }

    /**对课程裁决*/
    public void sureChooseCourse(final TimeLine line,final int status) {
        String title = "是否确认预约考试?";
        // Status 1 (放弃) asks to give up. Any other value asks to confirm.
        if(status == 1){
            title = "是否放弃预约考试?";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title);
        builder.setTitle("提示");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Stored before sending so the 2154 reply knows which line, and which choice,
                    // to update.
                    beSureLine = line;
                    beSureStatus = status;
                    // The request body is the JSON after "###" in the line's title, plus besure
                    // and timelineid. If the title has no "###" part, nothing is sent, yet the
                    // dialog still closes.
                    String[] strs = line.getTitle().split("###");
                    if (strs.length > 1) {
                        JSONObject json = new JSONObject(strs[1]);
                        json.put("besure", status);
                        json.put("timelineid", line.getId());
                        HttpHelper.send(HttpParam.URL.SURE_COURSE_CHOOSE, json, TimeLineActivity.this, 2154, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen returning here, such as the teacher picker or the exam time picker,
        // triggers a full reload whatever its result.
        refresh();
    }

    class SignDatabaseRunnable implements Runnable{

        @Override
        public void run() {
        }

    }

    @Override
    public void httpResponse(String data, int code, String message, int id) {
        // Runs for every reply, so the pull-to-refresh spinner stops even on replies that did not
        // come from a pull.
        list_timeline.onRefreshComplete();
        switch (id) {
            case 385:// 获取学车之旅
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        JSONObject cpJson = dataJson.getJSONObject("cp");
                        t_time.setText(cpJson.getString("time") + "  " + cpJson.getString("name"));
                        // period lists day numbers starting at 1. For example, "1,3,5" colours
                        // Monday, Wednesday and Friday. Values that are not numbers, or that fall
                        // outside 1 to 7, throw and are skipped one by one.
                        String[] weekArr = cpJson.getString("period").split(",");
                        for (int i = 0; i < weekArr.length; i++) {
                            try {
                                int index = Integer.parseInt(weekArr[i]) - 1;
                                weeksList.get(index).setTextColor(0xFFFEB528);
                            } catch (Exception e) {
                            }
                        }
                        String lineJsonStr = dataJson.getString("tlist");
                        timeLineList.clear();
                        timeLineList.addAll(JsonUtil.json2Entity(lineJsonStr,new TypeToken<List<TimeLine>>(){}));
                        // Applied before notifying the adapter, so the list shown is never empty.
                        keepWelcomeRow();
                        adapter.notifyDataSetChanged();
                        // Starts the scan-code walk for the new list. The cache write below runs
                        // even if parsing failed part way.
                        initScanCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    executeDatabase();
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case 2153:// 扫码
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        String scanStr = dataJson.getString("slist");
                        List<ScanCode> scanList = new ArrayList<ScanCode>();
                        scanList.addAll(JsonUtil.json2Entity(scanStr,new TypeToken<List<ScanCode>>(){}));
                        final Sign sign = new Sign();
                        // Uses scanIndex from the matching request, so the saved Sign and the scan
                        // list both go to the line that initScanCode picked.
                        sign.setId(getProductId(timeLineList.get(scanIndex)));
                        sign.setJson(scanStr);
                        new Thread(new Runnable(){
                            @Override
                            public void run() {
                                signHelper.insert(sign);
                            }
                        }).start();
                        timeLineList.get(scanIndex).setScanList(scanList);
                        // Moves past the line just filled before searching again, so the next call
                        // asks for the following type-2 line.
                        scanIndex ++;
                        initScanCode();
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    executeDatabase();
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case 2154:// 裁决
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        // A successful 2154 reply marks the stored line with besure "1" for
                        // 确定 or "2" for 放弃, and caches the list.
                        beSureLine.setBesure(beSureStatus == 1 ? "2" : "1");
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    executeDatabase();
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case 2155:// 预约权限查询
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        String grpJsonStr = dataJson.getString("grpList");
                        String examJsonStr = dataJson.getString("examList");
                        courseOrderList.clear();
                        // Both lists are cleared and refilled in place. If parsing fails part way,
                        // the lists keep what was added so far.
                        courseOrderList.addAll(JsonUtil.json2Entity(grpJsonStr,new TypeToken<List<CourseOrder>>(){}));
                        examList.clear();
                        examList.addAll(JsonUtil.json2Entity(examJsonStr,new TypeToken<List<Exam>>(){}));
                        subjectName = dataJson.getString("subjectName");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    executeDatabase();
                    getTimeLineHttp();
                } else {
                    // Replies whose message contains the uninitialised-status text get no toast.
                    // Logout-type codes clear the user and the cached timeline and stop the chain;
                    // any other failure still goes on to fetch the timeline.
                    if(!message.contains("学员学习状态未初始化")){
                        ToastUtil.showShotToast(message);
                    }
                    if(code == HttpHelper.LOGOUT_CODE || code == HttpHelper.ANOTHER_CODE){
                        KaiCheBaApplication.getInstance().setUserInfo(null);
                        TimeLineDatabaseHelper lineHelper = new TimeLineDatabaseHelper(TimeLineActivity.this);
                        lineHelper.deleteAll();
                    }else{
                        getTimeLineHttp();
                    }
                }
                break;
            case 2156://老师列表
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        String teacherJsonStr = dataJson.getString("teacherList");
                        JSONObject json = dataJson.getJSONObject("allowParam");
                        // Copies the booking allowances from allowParam onto the chosen course
                        // before it is passed to the next screen.
                        courseOrder.setBringOrderDays(json.getInt("bringOrderDays"));
                        courseOrder.setAllowOrderCounts(json.getInt("allowOrderCounts"));
                        courseOrder.setMaxreserdurantion(json.getInt("maxreserdurantion"));
                        teacherList.clear();
                        teacherList.addAll(JsonUtil.json2Entity(teacherJsonStr,new TypeToken<List<Teacher>>(){}));
                        // Removes null teachers. Stepping i back after each removal keeps the
                        // element that moved into position i from being skipped.
                        for (int i = 0; i < teacherList.size(); i++) {
                            if(teacherList.get(i) == null){
                                teacherList.remove(i);
                                i--;
                            }
                        }
                        Intent intent = new Intent();
                        intent.setClass(this, TeacherChooseActivity.class);
                        intent.putExtra("order", courseOrder);
                        intent.putExtra("teacherList", (Serializable)teacherList);
                        intent.putExtra("subjectName", subjectName);
                        // Opened for a result, so onActivityResult reloads this screen when the
                        // picker returns.
                        startActivityForResult(intent,0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case 2159://学员接口-查询考试列表
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        JSONObject dataJson = new JSONObject(data);
                        String examJsonStr = dataJson.getString("examList");
                        testList.clear();
                        testList.addAll(JsonUtil.json2Entity(examJsonStr,new TypeToken<List<TestTimeOrder>>(){}));
                        Intent intent = new Intent();
                        intent.setClass(this, TestTimeOrderActivity.class);
                        intent.putExtra("examName", testJson.getString("examName"));
                        intent.putExtra("examList", (Serializable)testList);
                        startActivityForResult(intent,0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case 2160://立即预约
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showShotToast(message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                // Both branches show the server message, and the list is reloaded either way; the
                // same holds for 2162 and 2163.
                refresh();
                break;
            case 2162://取消预约排课
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showShotToast(message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                refresh();
                break;
            case 2163://取消预约考试
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showShotToast(message);
                } else {
                    ToastUtil.showShotToast(message);
                }
                refresh();
                break;
            default:
                break;
        }

    }
    /**
     * 通过时间线Item获取课程id
     */
    public static String getProductId(TimeLine timeline) {
        // Reads projectgrpid from the JSON after "###" in the title; for example, a title of the
        // form 'text###{"projectgrpid":"7"}' gives "7". A missing part or bad JSON leaves the
        // result as "", and no exception reaches the caller.
        String result = "";
        try {
            result = new JSONObject(timeline.getTitle().split("###")[1]).getString("projectgrpid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered. The catch keeps that
            // from crashing.
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
