/*
 * Dialog-style screen that shows a phone number and offers to call it. The call button starts a
 * direct call to the number in phoneIdTe. That button, the cancel button and any touch that no
 * view consumes all close the screen.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

public  class SelectPicPopupWindowActivity extends Activity implements View.OnClickListener{
	
    private ClickButton btn_take_photo, btn_cancel;
    private LinearLayout layout;
    private TextView phoneIdTe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);

        btn_take_photo = (ClickButton) findViewById(R.id.btn_take_photo);
        btn_cancel = (ClickButton) findViewById(R.id.btn_cancel);
        phoneIdTe=(TextView)findViewById(R.id.phoneIdTe);
        // The number dialled is read back from this view, so changing this text changes the number
        // called.
        phoneIdTe.setText("4000000000");
        layout=(LinearLayout)findViewById(R.id.pop_layout);
        Display display = getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // Sets the requested window width to the full width of the default display.
        windowLayoutParams.width = display.getWidth();

        
        btn_cancel.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish(); // 点击其它地方消失
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_take_photo:
        	// 调用系统通话方法
        	Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneIdTe.getText().toString()));
            startActivity(intent);
            break;
        default:
            break;
        }
        // Runs for every click, so the cancel button needs no case of its own.
        finish();
    }


}
