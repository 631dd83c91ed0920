/*
 * Shows a contact dialog as an activity. onCreate reads the phone number from the "telphone" extra
 * and shows it on the call button. Tapping that button starts a phone call when the number is
 * non-blank and shows a toast otherwise. Every click, and any touch that reaches the activity
 * itself, closes the dialog.
 */
package com.evsanix.kaicheba.idrivestudent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

/**联系教练popupWindow*/
public class ContactPopupWindowActivity extends Activity implements View.OnClickListener {

	private String callNumber = "";
	private ClickButton but_telphone,but_cancel;

	 @Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_dialog);
		 but_telphone = (ClickButton) this.findViewById(R.id.but_telphone);
		 but_cancel = (ClickButton) this.findViewById(R.id.but_cancel);
		 Display display = getWindowManager().getDefaultDisplay();//得到屏幕尺寸
		 Window window = getWindow();//得到窗口对象
		 WindowManager.LayoutParams wl = window.getAttributes();//窗口属性对象
		 wl.width = display.getWidth();//宽度按照屏幕尺寸修改
		 if(getIntent() != null){
			 // getStringExtra returns null when the extra is absent, and onClick checks for that
			 // before dialing.
			 callNumber = getIntent().getStringExtra("telphone");
		 }
		 but_telphone.setText(callNumber);
		 but_telphone.setOnClickListener(this);
		 but_cancel.setOnClickListener(this);
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view takes, such as those outside the buttons, dismiss the dialog.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.but_telphone:
			if(callNumber != null && !"".equals(callNumber.trim())){
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + callNumber));
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(this, "电话号码不合法", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.but_cancel:
			finish();
			break;
		}
		// Runs after every branch, so an invalid number still closes the dialog once its toast is
		// shown.
		finish();
	}


}
