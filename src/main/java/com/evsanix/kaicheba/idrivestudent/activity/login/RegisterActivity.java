/*
 * Registers a new student and then logs in automatically. The send-code button checks the phone
 * with Util.isMobileNO and requests a code (id 13). The register button checks phone, password,
 * confirmation and code, then posts the phone, the MD5 of the password and the code (id 12). When
 * registration succeeds, the fields are read again and a login request goes out (id 11). A
 * successful login stores the user, sets the push alias, opens HomeActivity and finishes. All
 * replies reach httpResponse and are told apart only by those ids.
 */
package com.evsanix.kaicheba.idrivestudent.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.Captcha;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.MD5;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.util.Util;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
        HttpResponseListener {
    private EditText e_tel, e_pwd, e_pwd1, e_code;
    private Button b_register, t_sendcode;
    private TextView activity_logoId;
    /**
     * Written only after registration succeeds, just before the automatic login.
     */
    private String pwd, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_register);
        setTitleText("注册");
        setLeftBack();
        e_tel = (EditText) findViewById(R.id.e_tel);
        e_code = (EditText) findViewById(R.id.e_code);
        e_pwd = (EditText) findViewById(R.id.e_pwd);
        e_pwd1 = (EditText) findViewById(R.id.e_pwd1);
        b_register = (Button) findViewById(R.id.b_register);
        t_sendcode = (Button) findViewById(R.id.t_sendcode);
        activity_logoId = (TextView) findViewById(R.id.activity_logoId);

        // The logo text works as a back link and just closes this screen.
        activity_logoId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();

            }
        });

        t_sendcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCodeHttp();
            }
        });
        b_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks stop at the first failure, in this order: phone present, phone length
                // (under 11 rejected), password present, length 6 to 16, match, then code. All of
                // them read the raw text, unlike the code request, which trims.
                if ("".equals(e_tel.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "请填写手机号码",
                            Toast.LENGTH_SHORT).show();
                } else if (e_tel.getText().length() < 11) {
                    Toast.makeText(RegisterActivity.this, "请填写正确的手机号码",
                            Toast.LENGTH_SHORT).show();
                } else if ("".equals(e_pwd.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "请填写密码",
                            Toast.LENGTH_SHORT).show();
                } else if (e_pwd.getText().length() < 6 || e_pwd.getText().length() > 16) {
                    Toast.makeText(RegisterActivity.this, "密码长度需在6～16范围内", Toast.LENGTH_SHORT).show();
                } else if (!e_pwd.getText().toString()
                        .equals(e_pwd1.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "两次密码输入不一致",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(e_code.getText().toString())) {
                    Toast.makeText(RegisterActivity.this, "请填写验证码",
                            Toast.LENGTH_SHORT).show();
                } else {
                    registerHttp();
                }
            }
        });
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initAction() {
    }

    /**
     * Builds the same request as LoginActivity.loginHttp but takes the phone and password as
     * arguments, so it can run right after registration without user input.
     */
    public void loginHttp(String phone, String pwd) {
        try {
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("pwd", MD5.getMD5(pwd));
            HttpHelper.send(HttpParam.URL.LOGIN, json, this, 11, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The trimmed phone goes through Util.isMobileNO; only a passing number is posted under id 13.
     */
    public void getCodeHttp() {
        try {
            String phonenumber = e_tel.getText().toString().trim();
            if (!Util.isMobileNO(phonenumber)) {
                showToast("请填写正确的手机号码");
            } else {
                JSONObject json = new JSONObject();
                json.put("phone", phonenumber);
                HttpHelper.send(HttpParam.URL.GET_CODE, json, this, 13, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The phone and code are sent untrimmed, exactly as typed.
     */
    public void registerHttp() {
        try {
            JSONObject json = new JSONObject();
            json.put("phone", e_tel.getText().toString());
            json.put("pwd", MD5.getMD5(e_pwd.getText().toString()));
            json.put("validatecode", e_code.getText().toString());
            HttpHelper.send(HttpParam.URL.REGISTER, json, this, 12, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpResponse(String data, int code, String message,
                             int requestCode) {
        switch (requestCode) {
            case 11:
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String userJsonStr = object.getString("student");
                        UserInfo userInfo = JsonUtil.json2Entity(userJsonStr, UserInfo.class);
                        KaiCheBaApplication.getInstance().setUserInfo(userInfo, userJsonStr);
                        JPushInterface.setAlias(this, "s" + userInfo.getId(), null);
                        Intent intent = new Intent();
                        intent.setClass(this, HomeActivity.class);
                        startActivity(intent);
                        // HomeActivity is started before this screen finishes, so the user lands
                        // on it signed in.
                        finish();
                    } catch (Exception e) {
                        // A parse failure is only printed: the user sees no message and stays on
                        // this screen.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case 12:
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        ToastUtil.showShotToast(message);
                        // The fields are read again here, so any edit made while the registration
                        // request was pending changes what the login sends.
                        phone = e_tel.getText().toString();
                        pwd = e_pwd.getText().toString();
                        loginHttp(phone, pwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case 13:
                if (code == HttpParam.RESPON_SUCCESS) {
                    // Starts the Captcha on the send-code button with 60 * 1000 and 1000 as soon
                    // as the code request succeeds, before the reply body is read.
                    new Captcha(60 * 1000, 1000, t_sendcode).start();
                    try {
                        JSONObject object = new JSONObject(data);
                        object.getString("sendCode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
        }
    }
}
