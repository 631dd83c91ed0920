/*
 * Shows either the app description or the contact page, chosen by the integer "flag" extra, with a
 * missing extra counting as 0. initView picks the layout and its views from the flag, and initData
 * branches on the same flag, so soft_tv is only used when it was looked up.
 */
package com.evsanix.kaicheba.idrivestudent.activity.setting;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;

/**
 *
 * @ClassName SoftwareDesActivity
 * @Description 软件/联系我们说明
 *
 */
public class SoftwareDesActivity extends BaseActivity {

    private TextView soft_tv, contact_us_text, contact_addr, contact_tel, contact_mail;
    private int flag = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        if (getIntent() != null) {
            flag = getIntent().getIntExtra("flag", 0);
        }
        // Any nonzero flag, not just 1, selects the contact layout.
        if (flag == 0) {
            setLayout(R.layout.activity_software);
            soft_tv = (TextView) findViewById(R.id.soft_tv);
        } else {
            setLayout(R.layout.activity_contact_us);
            contact_us_text = (TextView) findViewById(R.id.contact_us_text);
            contact_addr = (TextView) findViewById(R.id.contact_addr);
            contact_tel = (TextView) findViewById(R.id.contact_tel);
            contact_mail = (TextView) findViewById(R.id.contact_mail);
        }
    }

    @Override
    public void initData() {
        setLeftBack();
        if (flag == 0) {
            setTitleText("关于我们");
            soft_tv.setText(R.string.soft_des);
        } else {
            // The contact views are looked up but given no text here, so they show what the layout
            // holds.
            setTitleText("联系我们");
        }
    }

    @Override
    public void initAction() {

    }

}
