/*
 * Signs a student in. The login button checks that a phone and a password were entered, then posts
 * the phone and the MD5 of the password under request id 11. A successful reply carries a
 * "student" JSON object. It is parsed into UserInfo, stored on the application and used to set the
 * push alias, and then the screen closes. Links open the register and forgot-password screens, a
 * button toggles password visibility, and two images are sized from the screen width. All setup
 * happens in onCreate; the three init hooks are left empty.
 */
package com.evsanix.kaicheba.idrivestudent.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.MD5;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements HttpResponseListener {
    private ImageView img_down, img_up;
    private TextView t_register, t_forget;
    private Button b_login, ClickLoginId;
    private EditText e_tel, e_pwd;
    /**
     * Holds the current visibility so each tap on ClickLoginId flips it; the password starts
     * hidden.
     */
    private boolean passwordShown = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KaiCheBaApplication.getInstance().init(null);
        setContentView(R.layout.activity_login);

        e_tel = (EditText) findViewById(R.id.e_tel);
        // Numeric input type, so the keyboard offers digits for the phone.
        e_tel.setInputType(InputType.TYPE_CLASS_NUMBER);
        e_pwd = (EditText) findViewById(R.id.e_pwd);
        t_register = (TextView) findViewById(R.id.t_register);
        t_forget = (TextView) findViewById(R.id.t_forget);
        b_login = (Button) findViewById(R.id.b_login);
        ClickLoginId = (Button) findViewById(R.id.ClickLoginId);
        img_up = (ImageView) findViewById(R.id.img_up);
        img_down = (ImageView) findViewById(R.id.img_down);


        t_forget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        t_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        b_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if ("".equals(e_tel.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                } else if (e_tel.getText().length() < 11) {
                    Toast.makeText(LoginActivity.this, "请填写正确的手机号码",
                            Toast.LENGTH_SHORT).show();
                } else if ("".equals(e_pwd.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "请填写密码\t",
                            Toast.LENGTH_SHORT).show();
                } else {
                    loginHttp();
                }
            }
        });

        ClickLoginId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (passwordShown) {
                    ClickLoginId.setText("显示密码");
                    e_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordShown = false;
                } else {
                    ClickLoginId.setText("隐藏密码");
                    e_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordShown = true;
                }

                // Changing the input type can move the caret, so it is put back at the end of the
                // text.
                Editable editable = e_pwd.getText();
                Selection.setSelection(editable, editable.length());
            }
        });


        // 获取屏幕尺寸
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // Heights keep fixed ratios to the width, using integer division. On a 1080-pixel-wide
        // screen the top image gets 1080*865/1242 = 752 and the bottom image gets 1080*360/1242 =
        // 313.
        int upHeight = width * 865 / 1242;
        int downHeight = width * 360 / 1242;

        ViewGroup.LayoutParams params = img_up.getLayoutParams();
        params.width = width;
        params.height = upHeight;
        img_up.setLayoutParams(params);

        ViewGroup.LayoutParams param = img_down.getLayoutParams();
        param.width = width;
        param.height = downHeight;
        img_down.setLayoutParams(param);
    }


    /**
     * Sends the phone untrimmed and the MD5 of the untrimmed password. Id 11 routes the reply back
     * to httpResponse.
     */
    public void loginHttp() {
        try {
            JSONObject json = new JSONObject();
            json.put("phone", e_tel.getText().toString());
            json.put("pwd", MD5.getMD5(e_pwd.getText().toString()));
            HttpHelper.send(HttpParam.URL.LOGIN, json, this, 11, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    @Override
    public void httpResponse(String data, int code, String message,
                             int requestCode) {
        switch (requestCode) {
            case 11:
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        // The reply data must hold a "student" member; its raw string is stored
                        // along with the parsed UserInfo.
                        JSONObject object = new JSONObject(data);
                        String userJsonStr = object.getString("student");
                        UserInfo userInfo = JsonUtil.json2Entity(userJsonStr, UserInfo.class);
                        KaiCheBaApplication.getInstance().setUserInfo(userInfo, userJsonStr);
                        // The alias is "s" followed by the user id, so id 42 gives "s42".
                        JPushInterface.setAlias(this, "s" + userInfo.getId(), null);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a failed login the server's message is shown.
                    ToastUtil.showShotToast(message);
                }
                break;
        }
    }
}
