/*
 * Routing screen that picks the first real screen from a saved flag, starts it and finishes
 * itself.
 */
package com.evsanix.kaicheba.idrivestudent.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.util.SPUtil;

/**
 * 启动页：第一次启动进入引导页，看过引导页后直接进入首页
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_launcher);
        Intent intent = new Intent();
        // Reads the boolean stored as g in the p_guide preferences; true skips the guide and opens
        // home.
        if (SPUtil.getBoolean("p_guide", "g")) {
            intent.setClass(this, HomeActivity.class);
        } else {
            intent.setClass(this, GuideActivity.class);
        }
        startActivity(intent);
        // Finishing removes the launcher from the back stack, so Back from the next screen does
        // not return here.
        finish();
    }
}
