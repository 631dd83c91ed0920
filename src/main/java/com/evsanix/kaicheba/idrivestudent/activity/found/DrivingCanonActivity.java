/*
 * Shows a static screen titled 驾考宝典 with a back button; it loads no data and wires no actions.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;

public class DrivingCanonActivity extends BaseActivity {

	@Override
	public void initView() {
		setLayout(R.layout.activity_drivingcanon);
		setTitleText("驾考宝典");
		setLeftBack();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initAction() {

	}

}
