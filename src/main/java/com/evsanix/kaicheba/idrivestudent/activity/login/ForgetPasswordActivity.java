/*
 * Resets a forgotten password in two server round trips. The send button checks the phone and asks
 * for a code under request id 15. The submit button checks phone, code and both password fields,
 * then posts the phone, the code and the hashed new password under id 14. Both requests pass this
 * activity as listener, so replies arrive in httpResponse and are told apart only by those ids. A
 * failed check shows a short toast for the first bad field, and no request goes out.
 */
package com.evsanix.kaicheba.idrivestudent.activity.login;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.BaseUtils;
import com.evsanix.kaicheba.idrivestudent.util.Captcha;
import com.evsanix.kaicheba.idrivestudent.util.MD5;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements
        HttpResponseListener {

    /**
     * The phone and code fields are read again when each request is built, so nothing is cached
     * between the check and the send.
     */
    private EditText e_tel, e_code;
    /**
     * ForgetButId requests a code and is handed to Captcha after a successful send; but_register
     * submits the password reset.
     */
    private ClickButton ForgetButId, but_register;
    private EditText edit_pwd, edit_pwd_again;

    @Override
    public void initView() {
        setLayout(R.layout.activity_forget_password);
        setTitleText("忘记密码");
        setLeftBack();
        e_tel = (EditText) findViewById(R.id.e_tel);
        e_code = (EditText) findViewById(R.id.e_code);
        ForgetButId = (ClickButton) findViewById(R.id.ForgetButId);
        but_register = (ClickButton) findViewById(R.id.but_register);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        edit_pwd_again = (EditText) findViewById(R.id.edit_pwd_again);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initAction() {

        ForgetButId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCodeHttp();
            }
        });

        but_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run top to bottom and only the first failure is shown. Emptiness is
                // tested on trimmed text but length on the raw text, so "  ab12  " counts as 8
                // characters and passes.
                if (TextUtils.isEmpty(e_tel.getText().toString().trim())) {
                    ToastUtil.showShotToast("请填写手机号码");
                } else if (!BaseUtils.isPhone(e_tel.getText().toString().trim())) {
                    ToastUtil.showShotToast("请填写正确的手机号码");
                } else if (TextUtils.isEmpty(e_code.getText().toString().trim())) {
                    ToastUtil.showShotToast("请填写验证码");
                } else if (TextUtils.isEmpty(edit_pwd.getText().toString().trim())) {
                    ToastUtil.showShotToast("请填写密码");
                } else if (edit_pwd.getText().length() < 6 || edit_pwd.getText().length() > 16) {
                    ToastUtil.showShotToast("密码长度需在6～16范围内");
                } else if (TextUtils.isEmpty(edit_pwd_again.getText().toString().trim())) {
                    ToastUtil.showShotToast("请填写密码");
                } else if (edit_pwd_again.getText().length() < 6 || edit_pwd_again.getText().length() > 16) {
                    ToastUtil.showShotToast("密码长度需在6～16范围内");
                } else if (!edit_pwd.getText().toString().equals(edit_pwd_again.getText().toString())) {
                    ToastUtil.showShotToast("两次密码输入不一致");
                } else {
                    forgetPasswordHttp();
                }
            }
        });
    }


    /**
     * Validates the trimmed phone itself, since the send button calls this directly; only a
     * passing number is posted as {"phone": ...} under id 15. A JSONException from put is caught
     * and only printed.
     */
    public void getCodeHttp() {
        try {
            String phonenumber = e_tel.getText().toString().trim();
            if (TextUtils.isEmpty(phonenumber)) {
                ToastUtil.showShotToast("请填写手机号码");
            } else if (!BaseUtils.isPhone(phonenumber)) {
                ToastUtil.showShotToast("请填写正确的手机号码");
            } else {
                JSONObject json = new JSONObject();
                json.put("phone", phonenumber);
                Log.i("ForgetPasswordActivity", "getCodeHttp() : json = " + json);
                HttpHelper.send(HttpParam.URL.GET_FORGET_CODE, json, this, 15, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forgetPasswordHttp() {
        try {
            JSONObject json = new JSONObject();
            json.put("phone", e_tel.getText().toString().trim());
            // Only the MD5 of the untrimmed password is sent, while the phone and code are
            // trimmed.
            json.put("newpwd", MD5.getMD5(edit_pwd.getText().toString()));
            json.put("validatecode", e_code.getText().toString().trim());
            Log.i("ForgetPasswordActivity", "forgetPasswordHttp()");
            // Id 14 routes the reply to the first case of httpResponse.
            HttpHelper.send(HttpParam.URL.GETFORGETPASSWOED, json, this, 14, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpResponse(String data, int code, String message, int id) {
        Log.i("ForgetPasswordActivity", "data = " + data + " message = " + message);
        // Replies with any id other than 14 or 15 are ignored.
        switch (id) {
            case 14:
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        ToastUtil.showShotToast(message);
                        // On success the server's message is shown and this screen closes,
                        // returning to whichever screen opened it.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case 15:
                if (code == HttpParam.RESPON_SUCCESS) {
                    showToast("验证码已发送，请注意查收");
                    // Starts a Captcha on the send button with 90000 and 1000, but only after the
                    // server accepts the code request; on failure the button is left as it was.
                    new Captcha(90000, 1000, ForgetButId).start();
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
        }
    }

}
