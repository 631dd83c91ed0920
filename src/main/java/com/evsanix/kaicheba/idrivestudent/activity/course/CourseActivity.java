/*
 * Sends one request through HttpHelper and handles its reply; the view, data and action hooks are
 * empty. Replies are matched to requests by the id passed to send, so the number in doAssessHttp
 * and the case in httpResponse must stay the same. Its parameters do not affect what is sent.
 */
package com.evsanix.kaicheba.idrivestudent.activity.course;

import android.os.Bundle;

import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

import org.json.JSONObject;

public class CourseActivity extends BaseActivity implements HttpResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
     * Sends a register request tagged with request id 12. If building the JSON throws, the error
     * is only printed and nothing is sent.
     */
    public void doAssessHttp(int need,String line) {
        try {
            JSONObject json = new JSONObject();
            json.put("phone","13800000000");
            json.put("pwd","PASSWORD_PLACEHOLDER");
            json.put("validatecode","");
            // Id 12 is the key that httpResponse switches on to recognise this reply.
            HttpHelper.send(HttpParam.URL.REGISTER, json, this, 12, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void httpResponse(String data, int status, String message, int id) {
        switch (id) {
            case 12:
                // On success the caller receives result code 385 and this screen closes. On
                // failure the server's message is shown as a toast and the screen stays open.
                if (status == HttpParam.RESPON_SUCCESS) {


                    setResult(385);
                    finish();
                } else {
                    ToastUtil.showShotToast(message);
                }
                break;
            // Replies carrying any other id are ignored.
            default:
                break;
        }

    }



}
