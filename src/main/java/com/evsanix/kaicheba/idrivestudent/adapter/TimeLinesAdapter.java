/*
 * Renders a list of TimeLine entries as timeline rows, where each entry's numeric type decides how
 * one shared row layout is set up and which actions the row offers. getView first gets a holder
 * for the row: it either inflates and configures a fresh one for that type, or reads one back from
 * a recycled view's tag. setHolder then fills the text shared by all types, and a per-type block
 * binds state, visibility and click handlers. Buttons call into TimeLineActivity, often passing
 * the part of the entry title after "###". Expand state lives in each TimeLine's show flag, so
 * toggles flip that flag and call notifyDataSetChanged to rebind.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.course.TimeLineActivity;
import com.evsanix.kaicheba.idrivestudent.bean.TimeLine;
import com.evsanix.kaicheba.idrivestudent.util.ConvertUtil;
import com.evsanix.kaicheba.idrivestudent.util.StringUtil;
import com.evsanix.kaicheba.idrivestudent.view.ChooseSchoolView;
import com.evsanix.kaicheba.idrivestudent.view.ChooseTimeView;
import com.evsanix.kaicheba.idrivestudent.view.ScanCodeView;
import com.evsanix.kaicheba.idrivestudent.view.StartTimeLineView;
import com.evsanix.kaicheba.idrivestudent.view.TimeLineLeft;

import java.util.List;

import org.json.JSONObject;

public class TimeLinesAdapter extends BaseAdapter {
    /**
     * This is the caller's own list reference. The constructor rewrites its first entry's type and
     * the expand handlers flip show flags on its entries, so the caller sees those changes.
     */
    private List<TimeLine> timeLineList;
    /**
     * This field is static, so every instance shares it, and each constructor call replaces it
     * with the inflater of the newest activity.
     */
    private static LayoutInflater inflater = null;
    private TimeLineActivity activity;
    /**
     * This is the number handed to ConvertUtil.phone by the call button on rows of types 8 and 11
     * whose passed value is not "0".
     */
    private String phoneNum = "4000000000";
    /**
     * This width goes to TimeLineLeft.setValue for every row and is subtracted when sizing the
     * welcome card. It is set once, in the constructor.
     */
    private int textWidth;
    /**
     * This is the scale factor given to the constructor, which uses it only to derive textWidth.
     */
    private float real = 0;

    /**
     * All sizes are worked out once here, so getView never measures. textWidth is real times 158
     * minus the pixels dip2px returns for 8 dp. The welcome card takes the screen width left after
     * textWidth, the 16 dp margin and the 10 dp right margin, and its height is 0.55 of that
     * width. For example, with real 2, a 1080 px screen and dip2px giving 16, 32 and 20 for 8, 16
     * and 10 dp, textWidth is 316 - 16 = 300, welcomeWidth is 1080 - 300 - 32 - 20 = 728 and
     * welcomeHeight is (int) 400.4 = 400.
     */
    public TimeLinesAdapter(List<TimeLine> timeLineList, TimeLineActivity activity, float real) {
        this.timeLineList = timeLineList;
        // Whatever type the first entry came with, it is shown as type 13, with the embedded
        // ChooseSchoolView. An empty list is left alone, so get(0) is never reached.
        if (timeLineList.size() > 0) {
            timeLineList.get(0).setType(13);
        }
        // Assigning the static field here means any other adapter instance also inflates with this
        // activity's inflater from now on.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.real = real;
        textWidth = (int) (real * 158 - ConvertUtil.dip2px(activity, 8));
        int margin = ConvertUtil.dip2px(activity, 16); // 图片宽度
        int marginRight = ConvertUtil.dip2px(activity, 10);
        int screenWidth = ConvertUtil.getScreenWidth(activity);
        // This assigns fields declared at the end of the class; where a field is declared does not
        // matter for assignment inside a constructor.
        welcomeWidth = screenWidth - textWidth - margin - marginRight;
        welcomeHeight = (int) (welcomeWidth * 0.55);
    }

    /**
     * Row labels are indexed by type - 1, so type 1 maps to the first entry and type 16 to the
     * last. setHolder uses this array for both the TimeLineLeft label and the bottom title. Types
     * above 16, such as 20, have no entry, which is why setHolder handles the welcome holder
     * separately.
     */
    private String[] titles = {"说明", "扫码记录", "课程通知", "系统通知", "考试通知",
            "课程预约", "考试预约", "考试结果", "检测结果",
            "提醒", "审核", "欢迎", "选择分校", "选择时间", "约课通知", "欢迎"};

    /**
     * This is indexed by type - 1 like titles, covering types 1 to 16. The 15th entry repeats
     * ball_5; type 16, titled 欢迎 like the welcome row, takes that row's ball_15.
     */
    private int[] imgs = {R.drawable.ball_1, R.drawable.ball_2,
            R.drawable.ball_3, R.drawable.ball_4, R.drawable.ball_5,
            R.drawable.ball_6, R.drawable.ball_7, R.drawable.ball_8,
            R.drawable.ball_9, R.drawable.ball_10, R.drawable.ball_11,
            R.drawable.ball_12, R.drawable.ball_13,
            R.drawable.ball_14, R.drawable.ball_5, R.drawable.ball_15};

    /**
     * Caches the views of the shared row layout that initHolder looks up, so binding a recycled
     * row needs no further lookups. Subclasses add the fields that only some types use, and the
     * subclass itself marks which type built the view.
     */
    public static class ViewHolder {
        public ImageView img_open,img_top_line;
        public TextView t_title, t_ctitle, t_content, t_title_bottom, t_date, t_title3, t_title4, t_title5, t_info5,
                t_date5;
        public TimeLineLeft timeLineLeft;
        public LinearLayout linear_ctitle, linear_title, linear_centent;
        public LinearLayout linear_open, linear_content;
        public Button b_phone, b_order6;
        public RelativeLayout relative_title_5, relative_bottom, linear_info;
    }

    /**
     * In this type 1 holder, startView is created in code and appended inside linear_content
     * rather than found in the layout.
     */
    public static class ViewHolder1 extends ViewHolder {
        public StartTimeLineView startView = null;
    }

    /**
     * In this type 2 holder, scanView is created in code and added to linear_content; its list is
     * reloaded from the entry on every bind.
     */
    public static class ViewHolder2 extends ViewHolder {
        public ScanCodeView scanView;
    }

    /**
     * This is the type 13 holder, the type the constructor forces on the first entry.
     */
    public static class ViewHolder13 extends ViewHolder {
        public ChooseSchoolView chooseSchoolView = null;
    }

    /**
     * These extra fields are package-private and are filled in getView rather than by initHolder,
     * because only type 3 uses the confirm and decline buttons.
     */
    public static class ViewHolder3 extends ViewHolder {
        Button b_sure3, b_not_sure3;
        LinearLayout linear_3;
        TextView t_title2;
        TextView t_besure_info3;
    }

    /**
     * This subclass adds no fields; its distinct class is what getView's cast on a reused type 4
     * view relies on, and the same holds for the other empty holders.
     */
    public static class ViewHolder4 extends ViewHolder {
    }

    /**
     * linear_6 is found and made visible when a type 6 view is created; types 7 and 15 repeat this
     * setup.
     */
    public static class ViewHolder6 extends ViewHolder {
        LinearLayout linear_6;
    }

    public static class ViewHolder7 extends ViewHolder {
        LinearLayout linear_6;
    }

    /**
     * For type 5, linear_6 is shown and linear_5 is hidden at creation.
     */
    public static class ViewHolder5 extends ViewHolder {
        LinearLayout linear_6, linear_5;
    }

    public static class ViewHolder8 extends ViewHolder {
    }

    public static class ViewHolder10 extends ViewHolder {
    }

    public static class ViewHolder11 extends ViewHolder {
    }

    public static class ViewHolder14 extends ViewHolder {
        public ChooseTimeView chooseTimeView = null;
    }

    public static class ViewHolder15 extends ViewHolder {
        LinearLayout linear_6;
    }

    /**
     * This holder serves every type without its own branch, such as 9, 12 and 16.
     */
    public static class ViewHolder16 extends ViewHolder {// 其他类型
    }

    /**
     * The row count follows the list size at the time of the call; after changing the list, the
     * owner must call notifyDataSetChanged.
     */
    public int getCount() {
        return timeLineList.size();
    }

    /**
     * This returns the boxed position, not the TimeLine. Code that needs the entry reads
     * timeLineList directly, as getView does.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The entry's own type is the view type, so ListView only passes back a convertView built for
     * the same type, and the casts in getView line up. The framework requires this value to be
     * from 0 to getViewTypeCount() - 1.
     */
    public int getItemViewType(int position) {
        TimeLine timeline = timeLineList.get(position);
        return timeline.getType();
    }

    /**
     * The 21 slots cover view types 0 through 20, which includes the welcome type 20.
     */
    public int getViewTypeCount() {
        return 21;
    }

    /**
     * These fields hold the holder of the row being bound. Each getView call overwrites the one
     * for its type and reads it only later in that same call. The click listeners capture the
     * final line, not these fields.
     */
    ViewHolder16 holder16 = null;
    ViewHolder1 holder1 = null;
    ViewHolder2 holder2 = null;
    ViewHolder3 holder3 = null;
    ViewHolder4 holder4 = null;
    ViewHolder5 holder5 = null;
    ViewHolder6 holder6 = null;
    ViewHolder7 holder7 = null;
    ViewHolder8 holder8 = null;
    ViewHolder10 holder10 = null;
    ViewHolder11 holder11 = null;
    ViewHolder13 holder13 = null;
    ViewHolder14 holder14 = null;
    ViewHolder15 holder15 = null;
    ViewHolder20 holder20 = null;

    /**
     * This is the type 20 welcome row. relative_welcome is resized to welcomeWidth by
     * welcomeHeight when the view is created, and tapping it calls activity.jumpToSign.
     */
    public static class ViewHolder20 extends ViewHolder {
        public RelativeLayout relative_welcome;
        public ImageView img_welcome_1;
    }

    /**
     * Works in two passes. The first gets a holder of the type's own class: for a new view it
     * inflates adapter_timeline_yellow, runs initHolder and sets up visibility and embedded
     * children once; for a recycled view it casts the tag. The second pass calls setHolder for the
     * common text, then sets what depends on the entry, such as the expand arrow, the besure or
     * passed state, and button handlers. Every type inflates the same layout, so types differ only
     * in what is shown, coloured or added.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        // 无view时，按type类型不同，获得不同布局
        if (convertView == null) {
            if (type == 1) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder1 = new ViewHolder1();
                initHolder(holder1, convertView);
                holder1.startView = new StartTimeLineView(activity);
                holder1.t_content.setVisibility(View.GONE);
                // The embedded view is added only once, at creation, so a recycled type 1 row
                // already holds it and binding changes only its data and visibility.
                holder1.linear_content.addView(holder1.startView,
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
                // The layout params are read and set back unchanged, unlike types 2 and 13, which
                // zero the margins first. The cast requires linear_content to sit inside a
                // LinearLayout.
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder1.linear_content
                        .getLayoutParams();
                holder1.linear_content.setLayoutParams(params1);
                holder1.linear_open.setVisibility(View.GONE);
                convertView.setTag(holder1);
            } else if (type == 2) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder2 = new ViewHolder2();
                initHolder(holder2, convertView);
                // 扫码记录的view引入
                holder2.scanView = new ScanCodeView(activity);
                holder2.linear_ctitle.setVisibility(View.GONE);
                holder2.linear_content.addView(holder2.scanView,
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder2.linear_content
                        .getLayoutParams();
                // Clearing all four margins lets the scan view use the full width linear_content
                // gets from its parent.
                params2.setMargins(0, 0, 0, 0);
                holder2.linear_content.setLayoutParams(params2);
                convertView.setTag(holder2);
            } else if (type == 3) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder3 = new ViewHolder3();
                initHolder(holder3, convertView);
                // These views are looked up here rather than in initHolder, since only ViewHolder3
                // has fields for them.
                holder3.b_sure3 = convertView.findViewById(R.id.b_sure3);
                holder3.t_besure_info3 = convertView.findViewById(R.id.t_besure_info3);
                holder3.b_not_sure3 = convertView.findViewById(R.id.b_not_sure3);

                holder3.t_title2 = convertView.findViewById(R.id.t_title2);
                holder3.linear_3 = convertView.findViewById(R.id.linear_3);
                // linear_3 and t_title2 start out visible; binding hides linear_3 again unless
                // besure is "0".
                holder3.linear_3.setVisibility(View.VISIBLE);
                holder3.t_title2.setVisibility(View.VISIBLE);
                convertView.setTag(holder3);
            } else if (type == 4) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder4 = new ViewHolder4();
                initHolder(holder4, convertView);
                holder4.linear_open.setVisibility(View.GONE);
                convertView.setTag(holder4);
            } else if (type == 5) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder5 = new ViewHolder5();
                initHolder(holder5, convertView);
                // Type 5 shows linear_6, hides linear_5 and the usual ctitle, and shows
                // relative_title_5; binding fills t_info5 and t_date5 from ctitle.
                holder5.linear_6 = convertView.findViewById(R.id.linear_6);
                holder5.linear_6.setVisibility(View.VISIBLE);
                holder5.linear_5 = convertView.findViewById(R.id.linear_5);
                holder5.linear_open.setVisibility(View.GONE);
                holder5.linear_5.setVisibility(View.GONE);
                holder5.relative_title_5.setVisibility(View.VISIBLE);
                holder5.t_ctitle.setVisibility(View.GONE);
                convertView.setTag(holder5);
            } else if (type == 6) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder6 = new ViewHolder6();
                initHolder(holder6, convertView);
                // Types 6, 7 and 15 share this setup: linear_6 is shown, and the content and
                // toggle areas start hidden. Binding then sets content visibility from the show
                // flag.
                holder6.linear_6 = convertView.findViewById(R.id.linear_6);
                holder6.linear_6.setVisibility(View.VISIBLE);
                holder6.linear_content.setVisibility(View.GONE);
                holder6.linear_open.setVisibility(View.GONE);
                convertView.setTag(holder6);
            } else if (type == 7) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder7 = new ViewHolder7();
                initHolder(holder7, convertView);
                holder7.linear_6 = convertView.findViewById(R.id.linear_6);
                holder7.linear_6.setVisibility(View.VISIBLE);
                holder7.linear_content.setVisibility(View.GONE);
                holder7.linear_open.setVisibility(View.GONE);
                convertView.setTag(holder7);
            } else if (type == 8) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder8 = new ViewHolder8();
                initHolder(holder8, convertView);
                // Types 8, 10 and 11 replace the normal title with t_title3 and hide the centent,
                // content and toggle areas. Type 8 also shows t_title4 and t_title5 here, though
                // binding hides t_title4 again.
                holder8.t_title.setVisibility(View.GONE);
                holder8.t_title3.setVisibility(View.VISIBLE);
                holder8.t_title4.setVisibility(View.VISIBLE);
                holder8.t_title5.setVisibility(View.VISIBLE);
                holder8.linear_centent.setVisibility(View.GONE);
                holder8.linear_content.setVisibility(View.GONE);
                holder8.linear_open.setVisibility(View.GONE);
                convertView.setTag(holder8);
            } else if (type == 10) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder10 = new ViewHolder10();
                initHolder(holder10, convertView);
                holder10.t_title.setVisibility(View.GONE);
                holder10.t_title3.setVisibility(View.VISIBLE);
                // Type 10 keeps the red header set here, because its binding never changes it.
                // Type 11's green header set below is replaced on every bind by green or red
                // according to passed.
                holder10.linear_title.setBackgroundResource(R.drawable.timeline_red);
                holder10.linear_centent.setVisibility(View.GONE);
                holder10.linear_content.setVisibility(View.GONE);
                holder10.linear_open.setVisibility(View.GONE);
                convertView.setTag(holder10);
            } else if (type == 11) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder11 = new ViewHolder11();
                initHolder(holder11, convertView);
                holder11.t_title.setVisibility(View.GONE);
                holder11.t_title3.setVisibility(View.VISIBLE);
                holder11.t_title4.setVisibility(View.VISIBLE);
                holder11.linear_title.setBackgroundResource(R.drawable.timeline_green);
                holder11.linear_centent.setVisibility(View.GONE);
                holder11.linear_content.setVisibility(View.GONE);
                holder11.linear_open.setVisibility(View.GONE);
                convertView.setTag(holder11);


            } else if (type == 13) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder13 = new ViewHolder13();
                initHolder(holder13, convertView);
                // Type 13 hides t_content as type 1 does and places ChooseSchoolView in the
                // content area, with zero margins as in type 2.
                holder13.chooseSchoolView = new ChooseSchoolView(activity);
                holder13.t_content.setVisibility(View.GONE);
                holder13.linear_content.addView(holder13.chooseSchoolView,
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams params13 = (LinearLayout.LayoutParams) holder13.linear_content
                        .getLayoutParams();
                params13.setMargins(0, 0, 0, 0);
                holder13.linear_content.setLayoutParams(params13);
                convertView.setTag(holder13);
            } else if (type == 14) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder14 = new ViewHolder14();
                initHolder(holder14, convertView);
                // Type 14 keeps t_content and appends ChooseTimeView after it; its layout params
                // are set back unchanged, as in type 1.
                holder14.chooseTimeView = new ChooseTimeView(activity);
                holder14.linear_content.addView(holder14.chooseTimeView,
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams params14 = (LinearLayout.LayoutParams) holder14.linear_content
                        .getLayoutParams();
                holder14.linear_content.setLayoutParams(params14);
                convertView.setTag(holder14);
            } else if (type == 15) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder15 = new ViewHolder15();
                initHolder(holder15, convertView);
                holder15.linear_6 = convertView.findViewById(R.id.linear_6);
                holder15.linear_6.setVisibility(View.VISIBLE);
                holder15.linear_content.setVisibility(View.GONE);
                holder15.linear_open.setVisibility(View.GONE);
                convertView.setTag(holder15);
            } else if (type == 20) {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder20 = new ViewHolder20();
                // relative_welcome is looked up here, before initHolder, because it must be
                // resized at creation; ViewHolder20 is the only holder with this field.
                holder20.relative_welcome = convertView.findViewById(R.id.relative_welcome);
                holder20.img_welcome_1 = convertView.findViewById(R.id.img_welcome_1);

                // The cast requires relative_welcome's parent to be a RelativeLayout. Every
                // welcome row gets the size worked out once in the constructor.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder20.relative_welcome
                        .getLayoutParams();
                params.width = welcomeWidth;
                params.height = welcomeHeight;
                holder20.relative_welcome
                        .setLayoutParams(params);
                // initHolder runs after the resize; the order does not matter, since initHolder
                // only looks up views.
                initHolder(holder20, convertView);
                convertView.setTag(holder20);
            } else {
                convertView = inflater.inflate(R.layout.adapter_timeline_yellow,
                        parent, false);
                holder16 = new ViewHolder16();
                initHolder(holder16, convertView);
                convertView.setTag(holder16);
            }
        } else {
            // 有view时， 直接获得holder
            if (type == 1) {
                // The cast holds because the recycler only hands back views of the same view type,
                // and the creating branch for that type tagged the view with that type's holder
                // class.
                holder1 = (ViewHolder1) convertView.getTag();
            } else if (type == 2) {
                holder2 = (ViewHolder2) convertView.getTag();
            } else if (type == 3) {
                holder3 = (ViewHolder3) convertView.getTag();
            } else if (type == 4) {
                holder4 = (ViewHolder4) convertView.getTag();
            } else if (type == 5) {
                holder5 = (ViewHolder5) convertView.getTag();
            } else if (type == 6) {
                holder6 = (ViewHolder6) convertView.getTag();
            } else if (type == 7) {
                holder7 = (ViewHolder7) convertView.getTag();
            } else if (type == 8) {
                holder8 = (ViewHolder8) convertView.getTag();
            } else if (type == 10) {
                holder10 = (ViewHolder10) convertView.getTag();
            } else if (type == 11) {
                holder11 = (ViewHolder11) convertView.getTag();
            } else if (type == 13) {
                holder13 = (ViewHolder13) convertView.getTag();
            } else if (type == 14) {
                holder14 = (ViewHolder14) convertView.getTag();
            } else if (type == 15) {
                holder15 = (ViewHolder15) convertView.getTag();
            } else if (type == 20) {
                holder20 = (ViewHolder20) convertView.getTag();
            } else {
                holder16 = (ViewHolder16) convertView.getTag();
            }
        }


        // The entry is read after the holder step and is final so the listeners below can capture
        // it. Each listener acts on the entry from the bind that attached it.
        final TimeLine line = timeLineList.get(position);
        if (type == 1) {
            setHolder(holder1, convertView, line);
            holder1.linear_content.setVisibility(View.VISIBLE);
            // linear_content stays visible here; the show flag hides or shows only startView, and
            // the arrow points up when the row is expanded.
            if (line.isShow()) {
                holder1.img_open.setImageResource(R.drawable.timeline_up);
                holder1.startView.setVisibility(View.VISIBLE);
            } else {
                holder1.img_open.setImageResource(R.drawable.timeline_down);
                holder1.startView.setVisibility(View.GONE);
            }
            // The content is turned into a string array and passed to the view on every bind,
            // because the same view is reused for whichever type 1 entry lands in this row.
            String[] studys = StringUtil
                    .getConvertStringList(line.getContent());
            holder1.startView.setValue(studys);
            // Most types share this toggle rule: flip the entry's show flag and call
            // notifyDataSetChanged, so the row is rebound from the flag instead of its views being
            // changed directly. The state survives recycling because it lives in the TimeLine.
            holder1.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });

        } else if (type == 2) {
            setHolder(holder2, convertView, line);
            holder2.linear_content.setVisibility(View.VISIBLE);
            // ctitle goes into the scan view instead of t_ctitle, which is hidden again on every
            // bind.
            holder2.scanView.setText(line.getCtitle());
            holder2.t_ctitle.setVisibility(View.GONE);
            // Type 2 sets its blue header here on each bind rather than at creation.
            holder2.linear_title
                    .setBackgroundResource(R.drawable.timeline_blue);
            if (line.isShow()) {
                holder2.img_open.setImageResource(R.drawable.timeline_up);
                holder2.scanView.setVisible(true);
            } else {
                holder2.img_open.setImageResource(R.drawable.timeline_down);
                holder2.scanView.setVisible(false);
            }
            // The scan list is reloaded from the entry every time, since the reused view may have
            // shown another entry's list.
            holder2.scanView.initList(activity, line.getScanList());
            holder2.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (type == 3) {
            setHolder(holder3, convertView, line);
            // Type 3 collapses by hiding the whole linear_content.
            if (line.isShow()) {
                holder3.img_open.setImageResource(R.drawable.timeline_up);
                holder3.linear_content.setVisibility(View.VISIBLE);
            } else {
                holder3.img_open.setImageResource(R.drawable.timeline_down);
                holder3.linear_content.setVisibility(View.GONE);
            }
            // Type 3 binding is the only place img_top_line is touched; other types leave it as
            // the layout defines it.
            holder3.img_top_line.setVisibility(View.VISIBLE);
            // Each branch sets both linear_3 and t_besure_info3, so a recycled row never keeps
            // another entry's state. Any besure value other than "0", "1" or "2" ends up in the
            // last branch.
            if (line.getBesure().equals("0")) { // 未确定课程安排
                holder3.linear_3.setVisibility(View.VISIBLE);
                holder3.t_besure_info3.setVisibility(View.GONE);
            } else if (line.getBesure().equals("1")) { // 确定课程安排
                holder3.linear_3.setVisibility(View.GONE);
                holder3.t_besure_info3.setVisibility(View.VISIBLE);
                // This is the same ARGB colour used for every inactive status text in this
                // adapter.
                holder3.t_besure_info3.setTextColor(0xff989898);
                holder3.t_besure_info3.setText("已确定课程安排");
            } else if (line.getBesure().equals("2")) { // 放弃课程安排
                holder3.linear_3.setVisibility(View.GONE);
                holder3.t_besure_info3.setVisibility(View.VISIBLE);
                holder3.t_besure_info3.setTextColor(0xff989898);
                holder3.t_besure_info3.setText("已放弃该课程安排");
            } else { // 已过期
                holder3.linear_3.setVisibility(View.GONE);
                holder3.t_besure_info3.setVisibility(View.VISIBLE);
                holder3.t_besure_info3.setTextColor(0xff989898);
                holder3.t_besure_info3.setText("课程安排已过期");
            }
            try {
                // The title is reset from the raw value, keeping only the part before the first
                // "###". For example, "Lesson###{...}" shows "Lesson", and a title without "###"
                // shows in full. The try catches any failure, for example a null title.
                holder3.t_title.setText(line.getTitle().split("###")[0]);
            }catch (Exception e){
                e.printStackTrace();
            }
            // 确定选课
            holder3.b_sure3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        activity.sureChooseCourse(line, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // 放弃选课
            holder3.b_not_sure3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        activity.sureChooseCourse(line, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder3.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (type == 4) { // 系统通知
            setHolder(holder4, convertView, line);
            if (line.isShow()) {
                holder4.img_open.setImageResource(R.drawable.timeline_up);
                holder4.linear_content.setVisibility(View.VISIBLE);
            } else {
                holder4.img_open.setImageResource(R.drawable.timeline_down);
                holder4.linear_content.setVisibility(View.GONE);
            }
            holder4.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (type == 5) { // 考试通知
            setHolder(holder5, convertView, line);
            // ctitle is converted to an array whose first element goes to t_info5 and second to
            // t_date5. If there are fewer than two elements, the catch swallows the index error
            // and t_date5 keeps the text from the row's previous bind.
            String[] strs5 = StringUtil.getConvertStringList(line.getCtitle());
            try {
                holder5.t_info5.setText(strs5[0]);
                holder5.t_date5.setText(strs5[1]);
            } catch (Exception e) {
            }
            if (line.isShow()) {
                holder5.img_open.setImageResource(R.drawable.timeline_up);
                holder5.linear_content.setVisibility(View.VISIBLE);
            } else {
                holder5.img_open.setImageResource(R.drawable.timeline_down);
                holder5.linear_content.setVisibility(View.GONE);
            }
            // "0" offers cancelling, while "2" and any other value show inactive text. Every
            // branch resets clickable, height, background, text and colour together, so a recycled
            // button never mixes two states.
            if (line.getBesure().equals("0")) {
                holder5.b_order6.setClickable(true);
                holder5.b_order6
                        .setBackgroundResource(R.drawable.timeline_round_grey);
                holder5.b_order6.setTextColor(Color.BLACK);
                holder5.b_order6.setText("取消考试预约");
                // The height is written straight into the existing layout params: 40 dp for the
                // active button, 20 dp for the text-only states.
                holder5.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 40);
                holder5.b_order6.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // The JSON comes from the title text after the first "###", and the
                            // entry id is added under "id" before the activity sends it. For
                            // example, "Exam###{\"k\":1}" yields {"k":1} plus "id". A title
                            // without "###", or with non-JSON text after it, throws inside the
                            // try, and nothing is sent.
                            JSONObject json = new JSONObject(line.getTitle().split("###")[1]);
                            json.put("id", line.getId());
                            activity.cancelExamHttp(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (line.getBesure().equals("2")) { // 取消预约
                // Setting clickable to false is what stops taps here, since a listener attached
                // while the row showed state "0" stays on a recycled button.
                holder5.b_order6.setClickable(false);
                holder5.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 20);
                holder5.b_order6.setBackgroundResource(R.color.touming);
                holder5.b_order6.setText("此预约已取消");
                holder5.b_order6.setTextColor(0xff989898);
            } else { // 过期
                holder5.b_order6.setClickable(false);
                holder5.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 20);
                holder5.b_order6.setBackgroundResource(R.color.touming);
                holder5.b_order6.setText("此预约已过期");
                holder5.b_order6.setTextColor(0xff989898);
            }

            holder5.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (type == 6) {
            setHolder(holder6, convertView, line);
            // The purple header is set on every bind, as in type 7.
            holder6.linear_title
                    .setBackgroundResource(R.drawable.timeline_purple);
            if (line.isShow()) {
                holder6.img_open.setImageResource(R.drawable.timeline_up);
                holder6.linear_content.setVisibility(View.VISIBLE);
            } else {
                holder6.img_open.setImageResource(R.drawable.timeline_down);
                holder6.linear_content.setVisibility(View.GONE);
            }
            if (line.getBesure().equals("0")) { // 未预约课程
                holder6.b_order6.setClickable(true);
                holder6.b_order6.setBackgroundResource(R.drawable.round_light_yellow);
                holder6.b_order6.setTextColor(Color.BLACK);
                holder6.b_order6.setText("预约课程");
                holder6.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 40);
                holder6.b_order6.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // The text after the first "###" is passed to courseOrder as a plain
                        // string, without parsing; type 7 does the same with examOrder.
                        activity.courseOrder(line.getTitle().split("###")[1]);
                    }
                });
            } else if (line.getBesure().equals("2")) { // 取消预约
                holder6.b_order6.setClickable(false);
                holder6.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 20);
                holder6.b_order6.setBackgroundResource(R.color.touming);
                holder6.b_order6.setText("此预约已取消");
                holder6.b_order6.setTextColor(0xff989898);
            } else { // 过期
                holder6.b_order6.setClickable(false);
                holder6.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 20);
                holder6.b_order6.setBackgroundResource(R.color.touming);
                holder6.b_order6.setText("此预约已过期");
                holder6.b_order6.setTextColor(0xff989898);
            }
            holder6.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (type == 7) {
            setHolder(holder7, convertView, line);
            holder7.linear_title
                    .setBackgroundResource(R.drawable.timeline_purple);
            if (line.isShow()) {
                holder7.img_open.setImageResource(R.drawable.timeline_up);
                holder7.linear_content.setVisibility(View.VISIBLE);
            } else {
                holder7.img_open.setImageResource(R.drawable.timeline_down);
                holder7.linear_content.setVisibility(View.GONE);
            }
            if (line.getBesure().equals("0")) { // 未预约考试
                holder7.b_order6.setBackgroundResource(R.drawable.round_light_yellow);
                holder7.b_order6.setTextColor(Color.BLACK);
                holder7.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 40);
                holder7.b_order6.setClickable(true);
                holder7.b_order6.setText("预约考试");
                holder7.b_order6.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        activity.examOrder(line.getTitle().split("###")[1]);
                    }
                });
            } else if (line.getBesure().equals("2")) { // 取消预约
                holder7.b_order6.setClickable(false);
                holder7.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 20);
                holder7.b_order6.setBackgroundResource(R.color.touming);
                holder7.b_order6.setText("此预约已取消");
                holder7.b_order6.setTextColor(0xff989898);
            } else { // 过期
                holder7.b_order6.setClickable(false);
                holder7.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 20);
                holder7.b_order6.setBackgroundResource(R.color.touming);
                holder7.b_order6.setText("此预约已过期");
                holder7.b_order6.setTextColor(0xff989898);
            }
            holder7.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (type == 8) { // 考试结果
            setHolder(holder8, convertView, line);
            // t_title3 shows the whole raw title, including any "###" part.
            holder8.t_title3.setText(line.getTitle());
            holder8.t_title4.setText(line.getCtitle());
            holder8.t_title4.setVisibility(View.GONE);
            // Any passed value other than "0", including an empty one, takes the red branch. Only
            // that branch attaches the call handler, and both branches reset b_phone and t_title5
            // visibility.
            if (line.getPassed().equals("0")) { // 通过
                holder8.linear_title.setBackgroundResource(R.drawable.timeline_green);
                holder8.b_phone.setVisibility(View.GONE);
                holder8.t_title5.setVisibility(View.GONE);
            } else { // 未通过
                holder8.linear_title.setBackgroundResource(R.drawable.timeline_red);
                holder8.t_title5.setVisibility(View.VISIBLE);
                holder8.b_phone.setVisibility(View.VISIBLE);
                holder8.b_phone.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        ConvertUtil.phone(phoneNum, activity);
                    }
                });
            }
        } else if (type == 10) { // 提醒
            setHolder(holder10, convertView, line);
            // Type 10 binding sets only t_title3; everything else comes from setHolder and the
            // setup done at creation.
            holder10.t_title3.setText(line.getTitle());
        } else if (type == 11) { // 审核
            setHolder(holder11, convertView, line);
            holder11.t_title3.setText(line.getTitle());
            holder11.t_title4.setText(line.getCtitle());
            holder11.t_title4.setVisibility(View.GONE);
            if (line.getPassed().equals("0")) { // 通过
                holder11.linear_title.setBackgroundResource(R.drawable.timeline_green);
                holder11.b_phone.setVisibility(View.GONE);
                holder11.t_title5.setVisibility(View.GONE);
            } else { // 未通过
                holder11.linear_title.setBackgroundResource(R.drawable.timeline_red);
                holder11.b_phone.setVisibility(View.VISIBLE);
                holder11.t_title5.setVisibility(View.VISIBLE);
                holder11.b_phone.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        ConvertUtil.phone(phoneNum, activity);
                    }
                });
            }
        } else if (type == 13) { // 选择分校
            setHolder(holder13, convertView, line);
            // Visibility is toggled through ChooseSchoolView's own setVisible, whereas type 14
            // uses the platform setVisibility on its embedded view.
            holder13.linear_content.setVisibility(View.VISIBLE);
            if (line.isShow()) {
                holder13.img_open.setImageResource(R.drawable.timeline_up);
                holder13.chooseSchoolView.setVisible(true);
            } else {
                holder13.img_open.setImageResource(R.drawable.timeline_down);
                holder13.chooseSchoolView.setVisible(false);
            }
            holder13.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
            // Hiding ctitle after setHolder works because setHolder only sets text; type 14 hides
            // it before setHolder with the same effect.
            holder13.linear_ctitle.setVisibility(View.GONE);
        } else if (type == 14) { // 选择时间
            holder14.linear_ctitle.setVisibility(View.GONE);
            setHolder(holder14, convertView, line);
            holder14.linear_content.setVisibility(View.VISIBLE);
            if (line.isShow()) {
                holder14.img_open.setImageResource(R.drawable.timeline_up);
                holder14.chooseTimeView.setVisibility(View.VISIBLE);
            } else {
                holder14.img_open.setImageResource(R.drawable.timeline_down);
                holder14.chooseTimeView.setVisibility(View.GONE);
            }
            holder14.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (type == 15) { // 约课通知
            setHolder(holder15, convertView, line);
            holder15.linear_title
                    .setBackgroundResource(R.drawable.timeline_green1);
            if (line.isShow()) {
                holder15.img_open.setImageResource(R.drawable.timeline_up);
                holder15.linear_content.setVisibility(View.VISIBLE);
            } else {
                holder15.img_open.setImageResource(R.drawable.timeline_down);
                holder15.linear_content.setVisibility(View.GONE);
            }
            // Unlike type 5, the entry id is added under the key "timelineid" before
            // cancelCourseHttp is called.
            if (line.getBesure().equals("0")) {
                holder15.b_order6.setClickable(true);
                holder15.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 40);
                holder15.b_order6.setBackgroundResource(R.drawable.timeline_round_grey);
                holder15.b_order6.setTextColor(Color.BLACK);
                holder15.b_order6.setText("取消课程预约");
                holder15.b_order6.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        try {
                            String jsonStr = line.getTitle().split("###")[1];
                            JSONObject json = new JSONObject(jsonStr);
                            json.put("timelineid", line.getId());
                            activity.cancelCourseHttp(json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            } else if (line.getBesure().equals("2")) { // 取消预约
                holder15.b_order6.setClickable(false);
                holder15.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 20);
                holder15.b_order6.setBackgroundResource(R.color.touming);
                holder15.b_order6.setText("此预约已取消");
                holder15.b_order6.setTextColor(0xff989898);
            } else { // 过期
                holder15.b_order6.setClickable(false);
                holder15.b_order6.getLayoutParams().height = ConvertUtil.dip2px(
                        activity, 20);
                holder15.b_order6.setBackgroundResource(R.color.touming);
                holder15.b_order6.setText("此预约已过期");
                holder15.b_order6.setTextColor(0xff989898);
            }
            holder15.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (type == 20) {
            // The welcome row hides the ctitle, info, centent and bottom sections, and keeps the
            // resized card and the content area visible. setHolder gives it the fixed welcome
            // label.
            holder20.relative_welcome.setVisibility(View.VISIBLE);
            holder20.linear_ctitle.setVisibility(View.GONE);
            holder20.linear_info.setVisibility(View.GONE);
            holder20.linear_centent.setVisibility(View.GONE);
            holder20.relative_bottom.setVisibility(View.GONE);
            setHolder(holder20, convertView, line);
            holder20.linear_content.setVisibility(View.VISIBLE);
            holder20.relative_welcome.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.jumpToSign();
                }
            });
        } else {
            setHolder(holder16, convertView, line);
            if (line.isShow()) {
                holder16.img_open.setImageResource(R.drawable.timeline_up);
                holder16.linear_content.setVisibility(View.VISIBLE);
            } else {
                holder16.img_open.setImageResource(R.drawable.timeline_down);
                holder16.linear_content.setVisibility(View.GONE);
            }
            holder16.linear_open.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (line.isShow()) {
                        line.setShow(false);
                    } else {
                        line.setShow(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    /**
     * Looks up the base views that every type shares in the single row layout; t_title is bound to
     * the id t_title1. It only finds views and sets nothing, so each creating branch calls it
     * before using holder fields, except type 20, which first fills its own extra fields.
     */
    public void initHolder(ViewHolder holder, View convertView) {
        holder.timeLineLeft = convertView
                .findViewById(R.id.timeLineLeft);
        holder.t_title = convertView.findViewById(R.id.t_title1);
        holder.t_ctitle = convertView.findViewById(R.id.t_ctitle);
        holder.t_content = convertView.findViewById(R.id.t_content);
        holder.t_title_bottom = convertView
                .findViewById(R.id.t_title_bottom);
        holder.t_date = convertView.findViewById(R.id.t_date);
        holder.linear_open = convertView
                .findViewById(R.id.linear_open);
        holder.img_open = convertView.findViewById(R.id.img_open);

        holder.linear_content = convertView
                .findViewById(R.id.linear_content);
        holder.linear_ctitle = convertView
                .findViewById(R.id.linear_ctitle);
        holder.linear_centent = convertView.findViewById(R.id.linear_centent);
        holder.t_title3 = convertView.findViewById(R.id.t_title3);
        holder.t_title4 = convertView.findViewById(R.id.t_title4);
        holder.t_title5 = convertView.findViewById(R.id.t_title5);
        holder.b_phone = convertView.findViewById(R.id.b_phone);
        holder.b_order6 = convertView.findViewById(R.id.b_order6);
        holder.linear_info = convertView.findViewById(R.id.linear_info);
        holder.relative_bottom = convertView.findViewById(R.id.relative_bottom);
        holder.linear_title = convertView.findViewById(R.id.linear_title);


        holder.t_info5 = convertView.findViewById(R.id.t_info5);
        holder.t_date5 = convertView.findViewById(R.id.t_date5);
        holder.relative_title_5 = convertView
                .findViewById(R.id.relative_title_5);
        holder.img_top_line = convertView.findViewById(R.id.img_top_line);
    }

    /**
     * The whole body shares one try. The first exception skips every later step and leaves those
     * fields showing the recycled row's values. For example, a type 0 row fails on index -1
     * before any text is set.
     */
    public void setHolder(ViewHolder holder, View convertView, TimeLine line) {
        try {
            // Type 20 would index 19, past the 16 entries in titles and imgs, so the welcome
            // holder gets a fixed label and ball_15 instead. For example, type 4 uses index 3.
            if (holder instanceof ViewHolder20){
                holder.timeLineLeft
                        .setValue("欢迎", R.drawable.ball_15, textWidth);
            }else {
                holder.timeLineLeft
                        .setValue(titles[line.getType() - 1], imgs[line.getType() - 1], textWidth);
            }
            // The title text is taken after StringUtil conversion and cut before the first "###".
            holder.t_title.setText(StringUtil.getConvertString(line.getTitle())
                    .split("###")[0]);
            holder.t_ctitle.setText(StringUtil.getConvertString(line.getCtitle()));
            holder.t_content.setText(StringUtil.getConvertString(line.getContent()));
            if (holder instanceof ViewHolder20){
                holder.t_title_bottom.setText("欢迎");
            }else {
                holder.t_title_bottom.setText(titles[line.getType() - 1]);
            }

            // This is the last step, so a null createtime throws here after all the text above is
            // already set.
            holder.t_date.setText(getDateString(line.getCreatetime()));
        } catch (Exception e) {
        }
    }

    /**
     * Cuts dateStr at its last space. For example, "a b c" becomes "a b", a string with no space
     * comes back unchanged, and an empty string is returned at once. A null argument throws
     * NullPointerException from length().
     */
    public static String getDateString(String dateStr) {
        if (dateStr.length() > 0) {
            // Scanning from the end finds the last space, and break stops after the first cut, so
            // only the final space-separated part is removed.
            for (int i = dateStr.length() - 1; i >= 0; i--) {
                if (dateStr.charAt(i) == ' ') {
                    dateStr = dateStr.substring(0, i);
                    break;
                }
            }
        }
        return dateStr;
    }

    /**
     * This is the welcome card size in pixels, set in the constructor and applied to each newly
     * created type 20 view.
     */
    private int welcomeHeight;
    private int welcomeWidth;

}
