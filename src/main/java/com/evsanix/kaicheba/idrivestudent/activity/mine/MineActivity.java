/*
 * Shows the signed-in student's profile page and keeps it in step with the server. Every onResume
 * sends request 61 keyed by the stored user's phone. httpResponse copies selected fields of the
 * reply onto the application-wide UserInfo, then calls initData, which repaints the views from
 * that shared object. The rows open the personal-data editor for a result, the order list or
 * settings, and returning from the editor repaints from whatever UserInfo it published. Logging
 * out clears the shared user and the timeline database, then switches the hosting HomeActivity to
 * its first tab.
 */
package com.evsanix.kaicheba.idrivestudent.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.order.OrderCenterActivity;
import com.evsanix.kaicheba.idrivestudent.activity.setting.SettingActivity;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.DialogUtil;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.TimeLineDatabaseHelper;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;
import com.evsanix.kaicheba.idrivestudent.view.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 我的页
 * @ClassName MineActivity
 */
public class MineActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {
    private String TAG = "MineActivity";
    private RoundImageView mine_head;

    private TextView mine_name,mine_status,mine_school_name,mine_cource_name,mine_coach;
    private ClickButton upgrade_but;
    private RelativeLayout personal_data,personal_order,personal_setting;
    private ClickButton exit_but;

    /**
     * Holds the stored object read in initData or selectPersonal, or briefly the entity parsed
     * from a reply; httpResponse then calls initData, so the views are always painted from the
     * stored object.
     */
    private UserInfo userInfo;

    /**
     * Binds the widgets from activity_mine; initData and initAction dereference these fields, so
     * they depend on this having run first.
     */
    @Override
    public void initView() {
        setLayout(R.layout.activity_mine);
        setTitleText("我的");

        mine_head=(RoundImageView) findViewById(R.id.mine_head);
        mine_name=(TextView) findViewById(R.id.mine_name);
        mine_status=(TextView)findViewById(R.id.mine_status);
        mine_school_name=(TextView) findViewById(R.id.mine_school_name);
        upgrade_but=(ClickButton) findViewById(R.id.upgrade_but);
        mine_cource_name=(TextView) findViewById(R.id.mine_cource_name);
        mine_coach=(TextView) findViewById(R.id.mine_coach);
        personal_data=(RelativeLayout) findViewById(R.id.personal_data);
        personal_order=(RelativeLayout) findViewById(R.id.personal_order);
        personal_setting=(RelativeLayout) findViewById(R.id.personal_setting);
        exit_but=(ClickButton) findViewById(R.id.exit_but);
    }

    @Override
    public void initData() {
        // With no stored user nothing is repainted, so the views keep whatever text they already
        // show.
        userInfo = KaiCheBaApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            mine_head.loadRoundImage(userInfo.getPicture(),R.drawable.head_stu_def);
            mine_name.setText(userInfo.getRealname());
            // Only whether the schedule status is empty matters: any non-empty value shows 正在学习,
            // while null or "" shows 尚未开始.
            mine_status.setText(TextUtils.isEmpty(userInfo.getSchedule_status())?"尚未开始":"正在学习");
            // Missing school or course names fall back to fixed placeholder text rather than
            // leaving the view blank.
            mine_school_name.setText(TextUtils.isEmpty(userInfo.getSchoolName())? "无驾校":userInfo.getSchoolName());
            mine_cource_name.setText(TextUtils.isEmpty(userInfo.getProductName())? "无课程":userInfo.getProductName());
        }
    }

    @Override
    public void initAction() {
        // Only these four views are routed to onClick, and its switch handles exactly these IDs.
        exit_but.setOnClickListener(this);
        personal_data.setOnClickListener(this);
        personal_order.setOnClickListener(this);
        personal_setting.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front and given a target class in each navigation case; the exit
        // case leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.personal_data:        //个人信息
                intent.setClass(MineActivity.this, PersonalDataActivity.class);
                // Opened for a result so that onActivityResult repaints after the editor may have
                // published a changed UserInfo; request code 50 is not checked on return.
                startActivityForResult(intent, 50);
                break;
            case R.id.personal_order:       //我的订单
                intent.setClass(MineActivity.this, OrderCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_setting:     //系统设置
                intent.setClass(MineActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.exit_but: 			//退出当前账号
                showExitDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Repaints for any request and result code, including a cancelled editor, because the
        // editor publishes its edits through the application's UserInfo and not through data.
        initData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示退出账号对话框
     */
    public void showExitDialog() {
        // The listener runs only when the user confirms in the logout dialog.
        DialogUtil.showLogoutDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the shared user first makes httpResponse drop any reply to request 61
                // that arrives afterwards.
                KaiCheBaApplication.getInstance().setUserInfo(null);
                //退出登录后，将数据库中数据清空
                TimeLineDatabaseHelper timeLineDatabaseHelper = new TimeLineDatabaseHelper(MineActivity.this);
                timeLineDatabaseHelper.deleteAll();
                // 退出后跳转到首页
                ((HomeActivity) getParent()).tabHost.setCurrentTab(0);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground; after the editor closes, onActivityResult's
        // local repaint comes first and this server-backed refresh follows.
        super.onResume();
        selectPersonal();   //获取我的信息
    }

    /**
     * 获取我的信息
     */
    public void selectPersonal() {
        try {
            // Reads the stored user afresh because a login or logout may have replaced it while
            // paused; its telephone is the only key sent.
            userInfo = KaiCheBaApplication.getInstance().getUserInfo();
            JSONObject json = new JSONObject();
            json.put("phone", userInfo.getTelephone());
            // Request ID 61 routes the reply to httpResponse; the final argument is false here,
            // where PersonalDataActivity passes true for the same request.
            HttpHelper.send(HttpParam.URL.MINE_MESSAGE, json, this, 61, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpResponse(String data, int code, String message, int id) {//我的信息
        // Only request 61 is handled; non-success codes and empty data are ignored silently,
        // keeping the current display.
        switch (id) {
            case 61:
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject json = new JSONObject(data);
                            // The profile sits under the "student" key; if that key is absent,
                            // getJSONObject throws JSONException and nothing is updated.
                            JSONObject obj = json.getJSONObject("student");
                            userInfo = JsonUtil.json2Entity(obj.toString(), UserInfo.class);
                            // A reply that arrives after logging out finds no stored user and is
                            // dropped.
                            if (userInfo != null && KaiCheBaApplication.getInstance().getUserInfo() != null) {
                                // Selected fields are copied onto the stored object instead of
                                // replacing it. Anything not listed here keeps the value it had
                                // before.
                                UserInfo u = KaiCheBaApplication.getInstance().getUserInfo();
                                u.setSchoolid(userInfo.getSchoolid());
                                u.setSex(userInfo.getSex());
                                u.setSchoolName(userInfo.getSchoolName());
                                u.setTeacherName(userInfo.getTeacherName());
                                u.setPicture(userInfo.getPicture());
                                u.setId(userInfo.getId());
                                u.setAddress(userInfo.getAddress());
                                u.setLogin_name(userInfo.getLogin_name());
                                u.setRealname(userInfo.getRealname());
                                u.setTelephone(userInfo.getTelephone());
                                u.setProductid(userInfo.getProductid());
                                u.setProductName(userInfo.getProductName());
                                u.setTeacherId(userInfo.getTeacherId());
                                u.setSchedule_status(userInfo.getSchedule_status());
                                // u is already the stored object, so this republishes the same
                                // instance; initData then repaints from it.
                                KaiCheBaApplication.getInstance().setUserInfo(u);
                                initData();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

}
