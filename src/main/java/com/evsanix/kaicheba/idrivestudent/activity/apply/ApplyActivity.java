/*
 * Has no screen of its own: view setup immediately starts DrivingActivity, and the data and action
 * hooks do nothing.
 */
package com.evsanix.kaicheba.idrivestudent.activity.apply;

import android.content.Intent;

import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.drive.DrivingActivity;

public class ApplyActivity extends  BaseActivity{




    @Override
    public void initView() {
        Intent toTabs = new Intent(this, DrivingActivity.class);
        startActivity(toTabs);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAction() {

    }
}
