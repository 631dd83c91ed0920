/*
 * Edits the student's name, gender, address and head picture on a private copy of the
 * application-wide UserInfo. The picture and gender are picked in MinePopupWindowActivity under
 * request codes 20 and 30, and those results only update views and fields here. Saving validates
 * the form. With a new local picture it first uploads the image as request 2151, whose reply
 * supplies headUrl and then sends the profile update as request 62; otherwise request 62 is sent
 * directly. Only a successful 62 writes the form back into the copy and publishes it, which
 * MineActivity repaints when this screen returns.
 */
package com.evsanix.kaicheba.idrivestudent.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.FileUtil;
import com.evsanix.kaicheba.idrivestudent.util.ImageHelper;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 个人资料
 * @ClassName PersonalDataActivity
 */
public class PersonalDataActivity extends BaseActivity implements HttpResponseListener,View.OnClickListener {
    private String TAG = "PersonalDataActivity";
    private ImageView personal_head;
    private EditText person_name;
    private RelativeLayout personal_realname;
    private RelativeLayout personal_sex;
    private TextView sex;
    private RelativeLayout personal_live;
    private EditText live_address;
    private TextView personal_tel;
    private ClickButton save_but;

    /**
     * Clone of the stored user made in initData, so edits stay local until request 62 succeeds; a
     * reply to request 61 replaces it with a freshly parsed entity.
     */
    private UserInfo userInfo;

    /**
     * Set only by a picture result; when non-empty, the next save must upload the image before the
     * profile update.
     */
    private String picPath = "";            //头像本地路径
    /**
     * Remote picture URL sent as "picture" in request 62; it starts as the stored URL and is
     * replaced by the upload reply's "url".
     */
    private String headUrl = "";            //头像网络URL
    private String sexString = "";          //性别String
    private String base64 = "";             //头像字符串

    @Override
    public void initView() {
        setLayout(R.layout.activity_personal_data);
        setTitleText("个人信息");
        setLeftBack();
        personal_head = (ImageView) findViewById(R.id.personal_head);
        personal_realname = (RelativeLayout) findViewById(R.id.personal_realname);
        person_name = (EditText) findViewById(R.id.person_name);
        personal_sex = (RelativeLayout) findViewById(R.id.personal_sex);
        sex = (TextView) findViewById(R.id.sex);
        personal_live = (RelativeLayout) findViewById(R.id.personal_live);
        live_address = (EditText) findViewById(R.id.live_address);
        personal_tel = (TextView) findViewById(R.id.personal_tel);
        save_but = (ClickButton) findViewById(R.id.save_but);
    }

    /**
     * 设置数据
     */
    public void setValues() {
        // Fills the text views from userInfo without touching the picture or the name field's
        // enabled state; used after a reply to request 61.
        if (userInfo != null) {
            person_name.setText(userInfo.getRealname());
            sex.setText(userInfo.getSex());
            live_address.setText(userInfo.getAddress());
            personal_tel.setText(userInfo.getTelephone());
        }
    }

    @Override
    public void initData() {
        UserInfo current = KaiCheBaApplication.getInstance().getUserInfo();
        // Cloned so that typing or a failed save never changes the shared object; only the success
        // path of request 62 publishes it.
        userInfo = current != null ? current.clone() : null;
        if (userInfo != null) {
            headUrl = userInfo.getPicture();
            ImageHelper.getInstance()
                    .displayRoundImage(userInfo.getPicture(), personal_head, 5, R.drawable.personal_head,
                            R.drawable.personal_head);
            if (TextUtils.isEmpty(userInfo.getRealname())) {
                person_name.setEnabled(true);   //真实姓名为空编辑框可输入  不为空不可输
            } else {
                person_name.setEnabled(false);
            }
            person_name.setText(userInfo.getRealname());
            sex.setText(userInfo.getSex());
            live_address.setText(userInfo.getAddress());
            personal_tel.setText(userInfo.getTelephone());
        } else {
            person_name.setEnabled(true);       //真实姓名为空编辑框可输入
        }
    }

    /**
     * 获取个人信息
     */
    public void selectPersonal() {
        // Asks the server for the profile by telephone as request 61, handled in httpResponse.
        try {
            JSONObject json = new JSONObject();
            json.put("phone", userInfo.getTelephone());
            HttpHelper.send(HttpParam.URL.MINE_MESSAGE, json, this, 61, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改个人信息
     * @param isShow
     */
    public void updatePersonal(boolean isShow) {
        try {
            // Sends the form as displayed plus headUrl, so a save without a new picture resends
            // the current URL; isShow is passed through to HttpHelper.send.
            JSONObject json = new JSONObject();
            json.put("phone", personal_tel.getText().toString());
            json.put("name", person_name.getText().toString());
            json.put("sex", sex.getText().toString());
            json.put("address", live_address.getText().toString());
            json.put("picture", headUrl);
            Log.i(TAG, "json = " + json);
            HttpHelper.send(HttpParam.URL.MINE_MESSAGE_UPDATE, json, this, 62, isShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAction() {
        personal_head.setOnClickListener(this);
        personal_realname.setOnClickListener(this);
        personal_sex.setOnClickListener(this);
        personal_live.setOnClickListener(this);
        save_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.personal_head://如：编辑头像
                intent.setClass(PersonalDataActivity.this, MinePopupWindowActivity.class);
                // Any flag other than "sex" opens the sheet in picture mode.
                intent.putExtra("flag", "camera");
                startActivityForResult(intent, 20);
                break;
            case R.id.personal_realname://如：编辑真实姓名
                // Once a real name is stored it stays locked; the toast explains why the field
                // refuses input.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getRealname())) {
                    ToastUtil.showShotToast("真实姓名已修改，不能再次更改");
                    person_name.setEnabled(false);  //编辑框不可输入
                }
                // Places the cursor after the last character, e.g. at position 3 for a
                // three-character name.
                person_name.setSelection(person_name.getEditableText().toString().length());
                break;
            case R.id.personal_sex:     //如：编辑性别
                intent.setClass(PersonalDataActivity.this, MinePopupWindowActivity.class);
                intent.putExtra("flag", "sex");
                startActivityForResult(intent, 30);
                break;
            case R.id.save_but:         //保存
                if (TextUtils.isEmpty(person_name.getText().toString())) {
                    ToastUtil.showShotToast("请填写真实姓名");
                } else if (person_name.getText().toString().length() > 6) {
                    ToastUtil.showShotToast("姓名不能超过6个字");
                } else if (TextUtils.isEmpty(sex.getText().toString())) {
                    ToastUtil.showShotToast("请填写性别");
                } else if (TextUtils.isEmpty(live_address.getText().toString())) {
                    ToastUtil.showShotToast("请填写常住地");
                } else {
                    // A chosen picture is uploaded first, and request 62 is then sent from the
                    // 2151 reply with the returned URL, so the update never carries a local path.
                    if (!TextUtils.isEmpty(picPath)) {
                        base64 = FileUtil.file2Base64(picPath);         //将图片Base64
                        uploadImageHttp(base64, ".jpg");
                    } else {
                        updatePersonal(true);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on this activity's request code, not on the result code the sheet sets (20 or
        // 30); a sheet closed by a touch returns null data and changes nothing.
        switch (requestCode) {
            case 20://头像上传返回地址
                if (data!=null) {
                    picPath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(picPath)) {
                        ImageHelper.getInstance().displayRoundImage("file://" + picPath,
                                personal_head, 5, R.drawable.personal_head, R.drawable.personal_head);
                        ToastUtil.showLongToast("上传成功，请点击保存!");
                    } else {
                        ToastUtil.showLongToast("上传头像异常");
                    }
                }
                Log.i(TAG, "picPath = " + picPath);
                break;
            case 30://如：编辑性别
                if (data!=null) {
                    sexString = data.getStringExtra("sex");
                    // Only the view changes here; sexString is kept for logging, and the save
                    // reads the gender back from the view.
                    sex.setText(sexString);
                }
                Log.i(TAG, "sexstring = " + sexString);
                break;
        }
    }

    /**
     * 上传头像
     * @param base64
     * @param imageType
     */
    public void uploadImageHttp(String base64, String imageType) {
        try {
            JSONObject json = new JSONObject();
            json.put("image", base64);
            json.put("imageType", imageType);
            HttpHelper.send(HttpParam.URL.UPLOAD_IMAGE, json, this, 2151, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpResponse(String data, int code, String message, int id) {
        Log.i(TAG, "data = " + data + " message = " + message+" id="+id);
        switch (id) {
            case 61:           //获取个人信息
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject json = new JSONObject(data);
                            JSONObject obj = json.getJSONObject("student");
                            // Replaces the clone with the parsed entity, so a later successful
                            // save publishes this object instead.
                            userInfo = JsonUtil.json2Entity(obj.toString(),
                                    UserInfo.class);
                            headUrl = userInfo.getPicture();
                            ImageHelper.getInstance().displayRoundImage(
                                    userInfo.getPicture(), personal_head, 5,
                                    R.drawable.personal_head, R.drawable.personal_head);
                        }
                        // Runs even when data is empty, repainting from the current userInfo.
                        setValues();            //显示数据
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case 62:           //修改个人信息
                if (code == HttpParam.RESPON_SUCCESS) {
                    ToastUtil.showLongToast(message);
                    // The form values are written into the working copy and published, so
                    // MineActivity's onActivityResult shows them on return. With no user there is
                    // no working copy, and nothing to publish.
                    if (userInfo != null) {
                        userInfo.setRealname(person_name.getText().toString());
                        userInfo.setSex(sex.getText().toString());
                        userInfo.setAddress(live_address.getText().toString());
                        userInfo.setTelephone(personal_tel.getText().toString());
                        userInfo.setPicture(headUrl);
                        KaiCheBaApplication.getInstance().setUserInfo(userInfo);
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            case 2151://上传图片
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject json = new JSONObject(data);
                            // The upload reply's "url" becomes headUrl; if the key is missing, the
                            // exception is caught and request 62 is never sent.
                            headUrl = json.getString("url");
                            updatePersonal(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            default:
                break;
        }
    }


}
