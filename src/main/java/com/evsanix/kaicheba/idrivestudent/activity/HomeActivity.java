/*
 * Hosts the four main screens as tabs in a TabHost, each tab backed by an embedded activity. It
 * sends the user to login where a tab or a passed code calls for it. onCreate builds the tabs and
 * picks the start tab from the launching intent's "tab" extra. Only the default start also asks
 * the server for a newer version and, for a user with a product id, for a course list. Both
 * replies come back through httpResponse, told apart by the request ids 33 and 16425. They may
 * open an update window or the course-completion screen. Results from login and other screens
 * switch tabs in onActivityResult.
 */
package com.evsanix.kaicheba.idrivestudent.activity;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.course.CourseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.course.TimeLineActivity;
import com.evsanix.kaicheba.idrivestudent.activity.drive.DrivingActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.FoundActivity;
import com.evsanix.kaicheba.idrivestudent.activity.found.PerfectPourseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.LoginActivity;
import com.evsanix.kaicheba.idrivestudent.activity.mine.MineActivity;
import com.evsanix.kaicheba.idrivestudent.activity.setting.CheckVersionPopupWindowActivity;
import com.evsanix.kaicheba.idrivestudent.bean.PerfectPourseEntity2;
import com.evsanix.kaicheba.idrivestudent.data.BaseData;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.DialogUtil;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends ActivityGroup implements TabHost.OnTabChangeListener,
        HttpResponseListener {
	public LinearLayout linear_bottom;
	public TabHost tabHost;
	LinearLayout layout1, layout2, layout3,layout4;

	/**
	 * TabHost的标签键
	 */
	private String tabIndex = "tab1";
	/**
	 * Start tab read from the intent: 1 selects the second tab, 3 the fourth, and any other value
	 * the first.
	 */
	private int tab = 0;
	
	//完善课程Obj
	private List<PerfectPourseEntity2> entitylist2= new ArrayList<PerfectPourseEntity2>();
	Dialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// initView runs before linear_bottom is looked up, so the tab setup cannot use that field.
		initView();
		linear_bottom = (LinearLayout) findViewById(R.id.linear_bottom);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A "304" code extra opens the login screen with request code 0, and its result
			// returns to onActivityResult. If the intent or its extras are absent, the lookup
			// throws and the catch leaves the screen as it is.
			String code = getIntent().getExtras().getString("code", "");
			if (!TextUtils.isEmpty(code)) {
				if (code.equals("304")) {
					Intent intent = new Intent();
					intent.setClass(HomeActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);//登录
					// Clearing the intent stops the same code from opening login again on the next
					// resume.
					setIntent(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent lets onResume see a code that arrives while this activity already
		// exists.
		setIntent(intent);
	}

	private void initView() {
		initTabhost();
	}

	/*
	 * 初始化TabHost导航菜单
	 */
	public void initTabhost() {
		/*
		 * 定位view
		 */
		tabHost = (TabHost) findViewById(R.id.tabhost_approval);
		// Tabs whose content is an Intent run embedded activities, which needs the local activity
		// manager passed here.
		tabHost.setup(getLocalActivityManager());
		tabHost.setOnTabChangedListener(this);

		/*
		 * 设置选项卡内容
		 */
		layout1 = (LinearLayout) LayoutInflater.from(HomeActivity.this)
				.inflate(R.layout.category_menu, null);
		TextView textview1 = (TextView) layout1.findViewById(R.id.tab_label);
		textview1.setText(getString(R.string.menu_found));
		// Tags tab1 to tab4 are what setCurrentTabByTag uses below. The tab2 label comes from
		// menu_apply while its content is DrivingActivity.
		tabHost.addTab(tabHost
						.newTabSpec("tab1")
				.setIndicator(layout1)
				.setContent(new Intent(HomeActivity.this, FoundActivity.class)));

		layout2 = (LinearLayout) LayoutInflater.from(HomeActivity.this)
				.inflate(R.layout.account_menu, null);
		TextView textview2 = (TextView) layout2.findViewById(R.id.tab_label);
		textview2.setText(getString(R.string.menu_apply));
		tabHost.addTab(tabHost
						.newTabSpec("tab2")
				.setIndicator(layout2)
				.setContent(
						new Intent(HomeActivity.this, DrivingActivity.class)));

		layout3 = (LinearLayout) LayoutInflater.from(HomeActivity.this)
				.inflate(R.layout.favorite_menu, null);
		TextView textview3 = (TextView) layout3.findViewById(R.id.tab_label);
		textview3.setText(getString(R.string.menu_course));
		tabHost.addTab(tabHost
						.newTabSpec("tab3")
				.setIndicator(layout3)
				.setContent(
						new Intent(HomeActivity.this, CourseActivity.class)));

		layout4 = (LinearLayout) LayoutInflater.from(HomeActivity.this).inflate(
				R.layout.setting_menu, null);
		TextView textview4 = (TextView) layout4.findViewById(R.id.tab_label);
		textview4.setText(getString(R.string.menu_mine));
		tabHost.addTab(tabHost
						.newTabSpec("tab4")
				.setIndicator(layout4)
				.setContent(new Intent(HomeActivity.this, MineActivity.class)));


        // Clicking the third indicator does not switch tabs itself. A logged-in user gets
        // TimeLineActivity and anyone else the login screen, so CourseActivity is not reached
        // through this indicator.
        tabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (KaiCheBaApplication.getInstance().getUserInfo() != null) {
                    Intent intent = new Intent();
                    intent.setClass(HomeActivity.this, TimeLineActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

		// The fourth tab opens only for a logged-in user; otherwise login starts with request code
		// 0.
		tabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (KaiCheBaApplication.getInstance().getUserInfo() != null) {
					tabHost.setCurrentTab(3);
				} else {
					Intent intent = new Intent();
					intent.setClass(HomeActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
				}
			}
		});
		
		// Stores the TabHost in the application's MenuTab field, where any code holding the
		// singleton can reach it.
		KaiCheBaApplication.getInstance().MenuTab = tabHost;
		if(getIntent()!=null){
			// E.g. an intent with tab=1 shows tab2 and skips both server checks. No extra gives 0,
			// so tab1 shows and the version and course checks run.
			tab = getIntent().getIntExtra("tab", 0);
			if(tab == 1){
				tabHost.setCurrentTabByTag("tab2");
			} else if(tab == 3) {
				tabHost.setCurrentTabByTag("tab4");
			}else{
				tabHost.setCurrentTabByTag("tab1");
				doCheckVersion();
				chooseTime();
			}
		}
	}

	/**
	 * 判断急速完成课程用户
	 */
	public void chooseTime(){
		// The request is sent only for a logged-in user with a non-empty product id, which is also
		// copied into BaseData.productId.
		if(KaiCheBaApplication.getInstance().getUserInfo()!=null&& !TextUtils.isEmpty(KaiCheBaApplication.getInstance().getUserInfo().getProductid())) {
			BaseData.productId = KaiCheBaApplication.getInstance().getUserInfo().getProductid();
			getPerfectTime(KaiCheBaApplication.getInstance().getUserInfo().getProductid());
		}
	}

	public void getPerfectTime(String productid){
		try {
			JSONObject json = new JSONObject();
			json.put("productid", productid);

			// Request id 16425 tags this call so httpResponse can route its reply to the
			// course-list branch.
			HttpHelper.send(HttpParam.URL.PERFECTGET, json, this,
					16425, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 当Activity关闭是调用 切换选项卡
	 */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Result code 20 selects the second tab, index 1.
		if (20 == resultCode) {
			String sign = data.getExtras().getString("sign");
			tabHost.setCurrentTab(1);
		}
		// A returned result of "2" picks a tab from its jump extra: "2" gives index 1, "4" gives
		// index 3, and other values change nothing.
		if(data!=null) {
			String result = data.getExtras().getString("result");
			if (result != null) {
				if (result.equals("2")) {
					String jump = data.getExtras().getString("jump");
					if (jump.equals("2")) {
						tabHost.setCurrentTab(1);
					} else if (jump.equals("4")) {
						tabHost.setCurrentTab(3);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 在Acitvity销毁前调用
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void showExitDialog() {
		// Confirming the dialog finishes this host activity and with it the embedded tab screens.
		DialogUtil.showExitDialog(HomeActivity.this, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
	}

	/**
	 * 切换选项卡事件
	 */
	@Override
	public void onTabChanged(String tabId) {
	}

	/**
	 * 版本更新
	 */
	public void doCheckVersion() {
		try {
			JSONObject json = new JSONObject();
			// Sent with an empty JSON body; id 33 routes the reply to the version branch.
			HttpHelper.send(HttpParam.URL.CHECKVERSION, json, this,
					33, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	@Override
	public void httpResponse(String data, int code, String message, int id) {
		Log.i("HomeActivity", "data = " + data + " message = " + message
				+ " id = " + id);
		// Replies with other codes are only logged. Any parse error in either branch is printed
		// and otherwise ignored.
		if (code == HttpParam.RESPON_SUCCESS) {
			try {
				switch (id) {
					case 33:
						// The popup starts only when newUrl is non-empty, and it receives that
						// link as its "url" extra. A reply lacking newUrl or version throws and is
						// caught below.
						if (!TextUtils.isEmpty(data)) {
							JSONObject json = new JSONObject(data);
							String url = json.getString("newUrl");
							String version = json.getString("version");
							if (!TextUtils.isEmpty(url)) {
								Intent intent = new Intent();
								intent.setClass(HomeActivity.this,
										CheckVersionPopupWindowActivity.class);
								intent.putExtra("url", url);
								startActivity(intent);
							}
						}
						break;
					case 16425:
						JSONObject json = new JSONObject(data);
						// A reply of exactly "{}" has no classList and is skipped. Otherwise the
						// list is replaced, and if any entries parsed, the course screen opens
						// with the user's product id.
						if (!"{}".equals(data)) {
							JSONArray jsons = json.getJSONArray("classList");
							entitylist2.clear();
							entitylist2.addAll(JsonUtil.json2Entity(jsons.toString(), new TypeToken<List<PerfectPourseEntity2>>() {
							}));
							if (entitylist2.size() > 0) {
								Intent intent = new Intent(HomeActivity.this, PerfectPourseActivity.class);
								intent.putExtra("productId",KaiCheBaApplication.getInstance().getUserInfo().getProductid());
								startActivity(intent);
							}
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
