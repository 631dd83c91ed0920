/*
 * Base for the app's screens: onCreate sets a shared layout holding a title bar and a content
 * container, binds those views, then calls the subclass hooks initView, initData and initAction in
 * that order. Subclasses fill the container with setLayout and set up the title bar through the
 * setTop and setTitle methods. These methods work only after onCreate has bound the views. The
 * class also lazily builds a shared dialog helper and loading dialog. It gives the five main tab
 * screens a press-back-twice-to-exit rule.
 */
package com.evsanix.kaicheba.idrivestudent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.apply.ApplyActivity;
import com.evsanix.kaicheba.idrivestudent.activity.course.CourseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.drive.DrivingActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.FoundActivity;
import com.evsanix.kaicheba.idrivestudent.activity.mine.MineActivity;
import com.evsanix.kaicheba.idrivestudent.util.DialogUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;

/**
 * 所有Activity的父类
 */
public abstract class BaseActivity extends Activity {


	/**
	 * 标题view
	 */
	private TextView t_title_center;
	private TextView t_title_left;
	private TextView t_title_right;
	private TextView t_title_center_down;
	private ImageView img_title_left;
	private ImageView img_title_right;
	private RelativeLayout relative_title_left, relative_title_right;
	private LinearLayout linear_bottom_main;

	private DialogUtil dialogUtil;
	
	/**
	 * Null until getLodding first runs, so subclasses reading the field directly may see null.
	 */
	protected ProgressDialog lodding;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the system is recreating this activity, so the application
		// singleton is initialized again with this activity before any view setup.
		if (savedInstanceState != null) {
			KaiCheBaApplication.getInstance().init(BaseActivity.this, null);
		}
		setContentView(R.layout.activity_base);
		
		/*
		 * 初始化view
		 */
		t_title_center = (TextView) findViewById(R.id.t_title_center);
		t_title_left = (TextView) findViewById(R.id.t_title_left);
		t_title_right = (TextView) findViewById(R.id.t_title_right);
		t_title_center_down = (TextView)  findViewById(R.id.t_title_center_down);
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_right = (ImageView) findViewById(R.id.img_title_right);
		relative_title_left = (RelativeLayout) findViewById(R.id.relative_title_left);
		relative_title_right = (RelativeLayout) findViewById(R.id.relative_title_right);
		linear_bottom_main = (LinearLayout) findViewById(R.id.linear_bottom_main);

		

		// The hooks run only after every title-bar view and the content container are bound, so
		// subclasses may call setLayout and the title setters from initView.
		initView();
		initData();
		initAction();
	}

	public ProgressDialog getLodding(){
		// Built once from the shared DialogUtil and reused on every later call.
		if (null==lodding) {
			lodding =getDialogs().getLoddingDialog(null);
		}
		return lodding;
	}
	
	public abstract void initView();

	public abstract void initData();

	public abstract void initAction();

	public void setLayout(int id){
		View view = View.inflate(BaseActivity.this, id, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		// Each call appends another full-size child to the container, so calling it twice stacks
		// two layouts.
		linear_bottom_main.addView(view);
	}

	protected DialogUtil getDialogs() {
		if (dialogUtil == null) {
			dialogUtil = new DialogUtil(BaseActivity.this);
		}
		return dialogUtil;
	}

	/**
	 * 设置标题内容
	 * 
	 * @param title
	 */
	public void setTopLeft(String title, View.OnClickListener listener) {
		// Only the text view gets the listener; the int overload shows and wires the image view
		// instead.
		t_title_left.setVisibility(View.VISIBLE);
		t_title_left.setText(title);
		t_title_left.setOnClickListener(listener);
	}


	public void setTopRight(String title, View.OnClickListener listener) {
		t_title_right.setVisibility(View.VISIBLE);
		t_title_right.setText(title);
		t_title_right.setOnClickListener(listener);
	}


	public void setTopLeft(int image, View.OnClickListener listener) {
		img_title_left.setVisibility(View.VISIBLE);
		img_title_left.setImageResource(image);
		img_title_left.setOnClickListener(listener);

	}


	public void setTopRight(int image, View.OnClickListener listener) {
		img_title_right.setVisibility(View.VISIBLE);
		img_title_right.setImageResource(image);
		img_title_right.setOnClickListener(listener);
	}

	public void setTitleText(String string) {
		t_title_center.setText(string);
	}
	/**
	 * Title副标题
	 */
	public void setTitleText2(String string) {
		// The subtitle stays hidden until this is first called.
		t_title_center_down.setVisibility(View.VISIBLE);
		t_title_center_down.setText(string);
	}

	/**
	 * 设置左键为返回
	 */
	public void setLeftBack() {
		t_title_left.setVisibility(View.VISIBLE);
		t_title_left.setText("返回");
		img_title_left.setImageResource(R.drawable.button_back);
		img_title_left.setVisibility(View.VISIBLE);
		// The listener goes on the whole left container rather than on the text or image, so a tap
		// in that area closes the screen.
		relative_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	/**
	 * 返回键物理键点击监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the five main tab screens, back is left to onBackPressed. Any other screen finishes
		// here, and the event still goes on to the superclass.
		if (keyCode== KeyEvent.KEYCODE_BACK && ((this instanceof ApplyActivity)
				|| this instanceof DrivingActivity
				|| this instanceof CourseActivity
				|| this instanceof FoundActivity
				|| this instanceof MineActivity)) {
			// 主页面的返回键由onBackPressed处理
		}else {
			if (keyCode==KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Time in milliseconds of the last exit prompt; starting at 0 makes the first press always
	 * prompt.
	 */
	long exitTime = 0L;
	@Override
	public void onBackPressed() {
		// Other subclasses get no behaviour from this override, since super is not called for
		// them.
		if((this instanceof ApplyActivity)
				|| this instanceof DrivingActivity
				|| this instanceof CourseActivity
				|| this instanceof FoundActivity
				|| this instanceof MineActivity){

			// E.g. a press at 10000 ms with exitTime 0 shows the prompt and stores 10000. A press
			// at 11500 ms differs by 1500, so the screen exits. A press at 12500 ms would prompt
			// again instead.
			if ((System.currentTimeMillis()-exitTime) > 2000){
				ToastUtil.showLongToast("再按一次退出");
				exitTime = System.currentTimeMillis();
			}else{
				super.onBackPressed();
			}
		}
	}
	public void showToast(String msg){
		if(msg==null){
			msg="";
		}
		// This exact server message produces no toast; a null message shows an empty toast.
		if("用户token错误！".equals(msg)){
			// 不提示token错误
		}else{
			Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
		}

	}
}
