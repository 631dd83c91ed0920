/*
 * Settings screen: initView looks up the rows, initData fills the title and the version label, and
 * initAction makes this activity the click listener of each row, so it relies on the views already
 * being found. onClick opens the password change, the about or contact page (told apart by the
 * "flag" extra), or the update popup. doCheckVersion and httpResponse form a second update path: a
 * request tagged 33 whose reply either toasts that the app is current or shows a confirm dialog
 * that opens the new version's address in the browser.
 */
package com.evsanix.kaicheba.idrivestudent.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.BaseUtils;
import com.evsanix.kaicheba.idrivestudent.util.DialogUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @ClassName SettingActivity
 * @Description 设置页面
 *
 */
public class SettingActivity extends BaseActivity
implements View.OnClickListener, HttpResponseListener {

    private String TAG = "SettingActivity";
    private RelativeLayout relative_contact, relative_update;
    private TextView software_description, clear_video, check_version_update, version_code;
    /**
     * Holds the update dialog so its button listeners can cancel it; reassigned on each successful
     * reply that carries a new address.
     */
    Dialog dialog = null;


    @Override
    public void initView() {
        setLayout(R.layout.activity_setting);
        relative_update = (RelativeLayout) findViewById(R.id.relative_update);
        check_version_update = (TextView) findViewById(R.id.check_version_update);
        clear_video = (TextView) findViewById(R.id.clear_video);
        software_description = (TextView) findViewById(R.id.software_description);
        relative_contact = (RelativeLayout) findViewById(R.id.relative_contact);
        version_code = (TextView) findViewById(R.id.version_code);
    }

    @Override
    public void initData() {
        setTitleText("设置");
        setLeftBack();
        try {
            // A version name of "2.3.1" shows as "V2.3.1"; if the lookup throws, the label keeps
            // its layout text.
            version_code.setText("V"
                    + BaseUtils.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initAction() {
        relative_update.setOnClickListener(this);
        check_version_update.setOnClickListener(this);
        clear_video.setOnClickListener(this);
        software_description.setOnClickListener(this);
        relative_contact.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // One Intent is built per click and only given a target inside the matching case; the
        // default case leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.relative_update:
                intent.setClass(this, UpdatePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.software_description:
                intent.setClass(this, SoftwareDesActivity.class);
                // SoftwareDesActivity picks its layout from this flag: 0 for the description, any
                // other value for contact details.
                intent.putExtra("flag", 0);
                startActivity(intent);
                break;
            case R.id.relative_contact:
                intent.setClass(this, SoftwareDesActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.check_version_update:
                // The popup is started without a "url" extra, so its "now" button runs its own
                // version check.
                intent.setClass(this, CheckVersionPopupWindowActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     *    @Description 请求版本更新
     */
    public void doCheckVersion() {
        try {
            JSONObject json = new JSONObject();
            // The reply arrives in httpResponse with id 33; the empty JSON object sends no
            // parameters.
            HttpHelper.send(HttpParam.URL.CHECKVERSION, json, this,
                    33, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpResponse(String data, int code, String message, int id) {
        Log.i(TAG,
                "data = " + data + " message = " + message + " id = " + id);
        switch (id) {
            case 33:
                if (code == HttpParam.RESPON_SUCCESS) {
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject json = new JSONObject(data);
                            // Declared final because the first dialog listener captures it.
                            final String url = json.getString("newUrl");
                            // getString throws when "newUrl" or "version" is absent, so such a
                            // reply only prints a stack trace.
                            String version = json.getString("version");
                            // An empty "newUrl" in the reply is taken to mean there is no newer
                            // version.
                            if (TextUtils.isEmpty(url)) {
                                ToastUtil.showShotToast("当前是最新版本");
                            } else {
                                // The listeners read the dialog field when clicked, by which time
                                // it holds this dialog.
                                dialog = new DialogUtil(this)
                                        .showConfirmDialog("新版本"
                                                        + version, "版本更新?",
                                                "立即更新", "稍候再说",
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        BaseUtils.downloadFileOnBrowser(
                                                                SettingActivity.this, url);
                                                        dialog.cancel();
                                                    }
                                                },
                                                new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.cancel();
                                                    }
                                                });
                                dialog.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the message passed to httpResponse is shown unchanged.
                    ToastUtil.showShotToast(message);
                }
                break;
            default:
                break;
        }

    }
}
