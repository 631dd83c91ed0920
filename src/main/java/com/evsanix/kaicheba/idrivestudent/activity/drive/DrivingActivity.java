/*
 * Shows a paged, filterable list of driving schools fetched from the server, and opens a detail
 * screen when a school is tapped. Each of the header buttons toggles a dropdown of filter choices.
 * Choosing an entry stores a filter field, resets to page 1 and calls selectDrive, which posts
 * every filter as JSON through HttpHelper. Replies reach httpResponse under request id 42, which
 * either replaces driveList (type 1) or appends a page (type 0) and advances pageno. Each
 * dropdown's open state lives in a boolean plus the parent HomeActivity's shared linear_bottom
 * overlay, and the header clicks, close areas, overlay and back key each close dropdowns by
 * resetting those views and flags.
 */
package com.evsanix.kaicheba.idrivestudent.activity.drive;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evsanix.kaicheba.idrivestudent.Constant;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.DrivingAdapter;
import com.evsanix.kaicheba.idrivestudent.adapter.SearchMoreAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.DrivingEntity;
import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;
import com.evsanix.kaicheba.idrivestudent.http.HttpParam;
import com.evsanix.kaicheba.idrivestudent.http.HttpResponseListener;
import com.evsanix.kaicheba.idrivestudent.util.DialogUtil;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.ToastUtil;
import com.evsanix.kaicheba.idrivestudent.view.ClickButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报名页面
 */
public class DrivingActivity extends BaseActivity implements HttpResponseListener {
	/**
	 * Request code for startActivityForResult when a school's detail opens; onActivityResult below
	 * only defers to the superclass, so the returned result is not read here.
	 */
	public static final int REQUSET = 1;
	private String TAG = "DrivingActivity";
	/** 驾校列表listview */
	private PullToRefreshListView drive_listview;

	/** 头部四个按钮控件 */
	private TextView mDrivelist_title_textbtn1, mDrivelist_title_textbtn2,
	mDrivelist_title_textbtn3, mDrivelist_title_textbtn4;
	/** 头部四个按钮下拉列表 */
	private ListView mDrivelist_onelist, mDrivelist_twolist,
	mDrivelist_threelist, mDrivelist_fourlist;
	/** 按钮下的选中色块 */
	private ImageView one_topmenu, two_topmenu, three_topmenu, four_topmenu;

	/** 下拉列表的Adapter */
	private SearchMoreAdapter oneadapter, twoadapter, threeadapter, fouradapter;

	/** 四个下拉列表是否显示 */
	private boolean onelistview = false, twolistview = false,
			threelistview = false, fourlistview = false;

	/** 搜索驾校输入框 */
	private EditText search_et;
	/** 搜索按钮 */
	private ClickButton search_but;

	/** 每个下拉列表下方的点击关闭区域 */
	private LinearLayout linear_bottom1, linear_bottom2, linear_bottom3,
			linear_bottom4;

	/** 城市 */
	private String city = "";
	/** 驾照类型 */
	private String driverlic = "";
	/** 优惠类型 */
	private String discounttype = "";
	/** 价格下限 */
	private String lowerprice = "";
	/** 名字 */
	private String name = "";
	/** 驾校列表数据 */
	private List<DrivingEntity> driveList = new ArrayList<DrivingEntity>();
	/** 驾校列表Adapter */
	private DrivingAdapter adapter;
	/** 每页条数 */
	private int pagesize = 10;
	/** 页码 */
	private int pageno = 1;
	/** 临时数据集合 */
	private List<DrivingEntity> tempList = new ArrayList<DrivingEntity>();
	/** 刷新状态 **/
	private int type = 0;

	private LinearLayout search_bg;

	/**
	 * Binds every view field from activity_driving. The lookups depend on setLayout having
	 * installed that layout first, and the later setup and listeners dereference these fields.
	 */
	@Override
	public void initView() {

		setLayout(R.layout.activity_driving);
		setTitleText("报名");

		drive_listview = (PullToRefreshListView) findViewById(R.id.drive_listview);

		// Each header button has an ImageView bar under it whose background is #FFD500 while its
		// dropdown is open and #C8C8C8 while closed.
		one_topmenu = (ImageView) findViewById(R.id.one_topmenu);
		mDrivelist_title_textbtn1 = (TextView) findViewById(R.id.Drivelist_title_textbtn1);

		two_topmenu = (ImageView) findViewById(R.id.two_topmenu);
		mDrivelist_title_textbtn2 = (TextView) findViewById(R.id.Drivelist_title_textbtn2);

		three_topmenu = (ImageView) findViewById(R.id.three_topmenu);
		mDrivelist_title_textbtn3 = (TextView) findViewById(R.id.Drivelist_title_textbtn3);

		four_topmenu = (ImageView) findViewById(R.id.four_topmenu);
		mDrivelist_title_textbtn4 = (TextView) findViewById(R.id.Drivelist_title_textbtn4);

		// These dropdown lists are shown and hidden by MyOnclickListener, the close areas, the
		// parent overlay and the back key.
		mDrivelist_onelist = (ListView) findViewById(R.id.Drivelist_onelist);
		mDrivelist_twolist = (ListView) findViewById(R.id.Drivelist_twolist);
		mDrivelist_threelist = (ListView) findViewById(R.id.Drivelist_threelist);
		mDrivelist_fourlist = (ListView) findViewById(R.id.Drivelist_fourlist);

		search_bg = (LinearLayout) findViewById(R.id.search_bg);
		search_but = (ClickButton) findViewById(R.id.search_but);
		search_et = (EditText) findViewById(R.id.search_et);

		// Tap areas under each dropdown; tapping one collapses that dropdown through
		// linearCilckListener.
		linear_bottom1 = (LinearLayout) findViewById(R.id.linear_bottom1);
		linear_bottom2 = (LinearLayout) findViewById(R.id.linear_bottom2);
		linear_bottom3 = (LinearLayout) findViewById(R.id.linear_bottom3);
		linear_bottom4 = (LinearLayout) findViewById(R.id.linear_bottom4);
	}

	/**
	 * Gives dropdowns two to four a SearchMoreAdapter over a Constant label array. The item
	 * listeners index the same arrays by position to set the header text, so row order and label
	 * order come from one source. Ends by starting the first page load.
	 */
	@Override
	public void initData() {
		twoadapter = new SearchMoreAdapter(this, Constant.DRIVELIST_CATEGORY,
				R.layout.search_more_morelist_item);
		mDrivelist_twolist.setAdapter(twoadapter);
		threeadapter = new SearchMoreAdapter(this, Constant.DRIVELIST_DiSCOUNT,
				R.layout.search_more_morelist_item);
		mDrivelist_threelist.setAdapter(threeadapter);
		fouradapter = new SearchMoreAdapter(this, Constant.DRIVELIST_PRICE,
				R.layout.search_more_morelist_item);
		mDrivelist_fourlist.setAdapter(fouradapter);
		// Runs after the dropdown adapters exist and builds the school list before sending the
		// first request.
		getDrivingMessage();
	}

	// --------------------------获取驾校列表---------------------------
	public void getDrivingMessage() {
		// The adapter wraps driveList itself, so httpResponse changes that list in place and calls
		// notifyDataSetChanged instead of building a new adapter.
		adapter = new DrivingAdapter(this, driveList);
		drive_listview.setAdapter(adapter);
		// 点击某一个驾校列表查看详情
		drive_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				// Uses the row id as the index into driveList, so this relies on DrivingAdapter
				// returning item ids that match list indices. The chosen DrivingEntity travels as
				// the "drive" extra, which requires it to be Serializable or Parcelable.
				DrivingEntity drive = driveList.get((int) id);
                Intent intent = new Intent();
                intent.setClass(DrivingActivity.this, DrivingDetailActivity.class);
                intent.putExtra("drive", drive);
                startActivityForResult(intent, REQUSET);
			}
		});

		// 上拉、下拉均可刷新
		drive_listview.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置监听执行刷新操作
		drive_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 刷新数据
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads from page 1. type 1 tells httpResponse to clear
						// driveList and reset pageno before adding the result.
						type = 1;
						// 当刷新时链接服务器获取最新的数据
						selectDrive(1, false);
					}

					// 加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for pageno, the next page not yet loaded, and type 0 makes
						// httpResponse append. Example: after the first page arrives pageno is 2,
						// so this requests page 2, and a non-empty reply then moves pageno to 3.
						type = 0;
						selectDrive(pageno, false);
					}
				});
		// The first load runs with type at its initial 0 and pageno 1, so the first page is
		// appended to the empty list and pageno becomes 2. It passes true as isShow, while the
		// pull handlers pass false.
		selectDrive(pageno, true);
	}

	/**
	 * Only forwards to the superclass; returning from DrivingDetailActivity triggers no reload
	 * here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Registers the header listener for buttons two to four, their dropdown item listeners, the
	 * search button, the four close areas, and the parent overlay.
	 */
	@Override
	public void initAction() {
		// One shared MyOnclickListener serves the registered header buttons and tells them apart
		// by view id.
		MyOnclickListener mOnclickListener = new MyOnclickListener();
		mDrivelist_title_textbtn2.setOnClickListener(mOnclickListener);
		mDrivelist_title_textbtn3.setOnClickListener(mOnclickListener);
		mDrivelist_title_textbtn4.setOnClickListener(mOnclickListener);

		TwoListOnItemclick twoListOnItemClick = new TwoListOnItemclick();
		mDrivelist_twolist.setOnItemClickListener(twoListOnItemClick);

		ThreeListOnItemclick threeListOnItemClick = new ThreeListOnItemclick();
		mDrivelist_threelist.setOnItemClickListener(threeListOnItemClick);

		FourListOnItemclick fourListOnItemClick = new FourListOnItemclick();
		mDrivelist_fourlist.setOnItemClickListener(fourListOnItemClick);

		ButClickListener butClickListener = new ButClickListener();
		search_but.setOnClickListener(butClickListener);

		// linearCilckListener is a field initializer, so it already exists when initAction runs.
		linear_bottom1.setOnClickListener(linearCilckListener);
		linear_bottom2.setOnClickListener(linearCilckListener);
		linear_bottom3.setOnClickListener(linearCilckListener);
		linear_bottom4.setOnClickListener(linearCilckListener);

		// Hooks the parent's linear_bottom overlay; the cast requires this activity to be hosted
		// by a HomeActivity.
		this.setBottomAction();
	}

	// ----------------------------选择驾校接口-----------------------------------------
	public void selectDrive(int pageNum, boolean isShow) {
		// Every page request carries all current filters, so a pull-up after a filter change keeps
		// fetching filtered data. An empty string is the value the fields start with and what the
		// item listeners store for their first entries.
		try {
			JSONObject json = new JSONObject();
			json.put("name", name);
			json.put("city", city);
			json.put("driverlic", driverlic);
			json.put("discounttype", discounttype);
			json.put("lowerprice", lowerprice);
			// pagesize is fixed at 10. The page number comes from the caller rather than pageno,
			// so refreshes can ask for page 1 without changing pageno before the reply arrives.
			json.put("pagesize", pagesize);
			json.put("pageno", pageNum);
			Log.i(TAG, "selectDrive() : JSON : " + json.toString());
			// 42 is the request id handed back as the id argument of httpResponse, where case 42
			// handles this reply; the two must change together.
			HttpHelper.send(HttpParam.URL.DRIVING, json, this,
					42, isShow);
		} catch (Exception e) {
			// Exceptions from building the JSON or sending are printed and not rethrown.
			e.printStackTrace();
		}
	}

	/**
	 * 屏蔽系统按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the first open dropdown it finds, checking three, two, four and then one,
		// and consumes the key. At most one flag is true, because MyOnclickListener closes the
		// others whenever it opens one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Closing restores the down arrow, grey text and grey bar, hides the list and its
			// close area, and hides the parent overlay. Returning true keeps this press from being
			// treated as unhandled.
			if (threelistview) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.drive_arrowdown);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn3.setCompoundDrawables(null, null,
						drawable, null);
				mDrivelist_title_textbtn3.setTextColor(Color
						.parseColor("#666666"));
				three_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				mDrivelist_threelist.setVisibility(View.GONE);
				threelistview = false;
				linear_bottom3.setVisibility(View.GONE);
				((HomeActivity) getParent()).linear_bottom
						.setVisibility(View.GONE);
				return true;
			} else if (twolistview) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.drive_arrowdown);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn2.setCompoundDrawables(null, null,
						drawable, null);
				mDrivelist_title_textbtn2.setTextColor(Color
						.parseColor("#666666"));
				two_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				mDrivelist_twolist.setVisibility(View.GONE);
				twolistview = false;
				linear_bottom2.setVisibility(View.GONE);
				((HomeActivity) getParent()).linear_bottom
						.setVisibility(View.GONE);
				return true;
			} else if (fourlistview) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.drive_arrowdown);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn4.setCompoundDrawables(null, null,
						drawable, null);
				mDrivelist_title_textbtn4.setTextColor(Color
						.parseColor("#666666"));
				four_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				mDrivelist_fourlist.setVisibility(View.GONE);
				fourlistview = false;
				linear_bottom4.setVisibility(View.GONE);
				((HomeActivity) getParent()).linear_bottom
						.setVisibility(View.GONE);
				return true;
			} else if (onelistview) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.drive_arrowdown);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn1.setCompoundDrawables(null, null,
						drawable, null);
				mDrivelist_title_textbtn1.setTextColor(Color
						.parseColor("#666666"));
				one_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				mDrivelist_onelist.setVisibility(View.GONE);
				onelistview = false;
				linear_bottom1.setVisibility(View.GONE);
				((HomeActivity) getParent()).linear_bottom
						.setVisibility(View.GONE);
				return true;
			} else {
				// With no dropdown open, the key goes to the superclass and true is still
				// returned.
				super.onKeyDown(keyCode, event);
				return true;
			}
		} else {
			// Other keys go to the superclass, and false is returned whatever the superclass did.
			super.onKeyDown(keyCode, event);
			return false;
		}
	}

	/**
	 * 弹出退出框
	 */
	public void showExitDialog() {
		// Shows a DialogUtil exit dialog whose listener finishes this activity when invoked.
		DialogUtil.showExitDialog(DrivingActivity.this,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DrivingActivity.this.finish();
					}
				});
	}

	/**
	 * Handles the reply to selectDrive, matched by id 42. On success it reads the "schoollist"
	 * array from data. With type 1 it clears driveList, sets pageno to 1, adds the page and
	 * increments pageno to 2. With type 0 it appends a non-empty page and increments pageno, or
	 * shows a last-page toast and leaves pageno unchanged when the array is empty.
	 */
	@Override
	public void httpResponse(String data, int code, String message, int id) {
		Log.i(TAG, "httpResponse data: " + data + "  message = " + message
				+ " code = " + code);
		switch (id) {
			// 获取驾校列表
			case 42:
				// A non-success code shows the server's message and leaves driveList and pageno
				// unchanged.
				if (code == HttpParam.RESPON_SUCCESS) {
					// Stops the pull indicator before parsing, so it stops even if parsing throws.
					drive_listview.onRefreshComplete();
					try {
						// Empty data with a success code changes nothing.
						if (!TextUtils.isEmpty(data)) {
							JSONObject datajson = new JSONObject(data);
							JSONArray schoolArray = datajson
									.getJSONArray("schoollist");
							// type 1 replaces the list even when schoollist is empty. That empties
							// the list and still leaves pageno at 2.
							if (type == 1) {
								driveList.clear();
								// Reset to 1 and then incremented after adding, so the next
								// pull-up asks for page 2.
								pageno = 1;
								driveList
										.addAll(JsonUtil
												.json2Entity(
														schoolArray.toString(),
														new TypeToken<List<DrivingEntity>>() {
														}));
								pageno++;
								adapter.notifyDataSetChanged();
							} else {
								// Example: with pageno 3, a reply of 10 schools appends them and
								// sets pageno to 4. An empty reply shows the toast, and the next
								// pull-up asks for page 3 again.
								if (schoolArray.length() > 0) {
									driveList
											.addAll(JsonUtil
													.json2Entity(
															schoolArray
																	.toString(),
															new TypeToken<List<DrivingEntity>>() {
															}));
									pageno++;
									adapter.notifyDataSetChanged();
								} else {
									ToastUtil.showShotToast("当前是最后一页");
								}
							}
						}
					} catch (Exception e) {
						// A missing schoollist key or malformed JSON ends here without touching
						// the list.
						e.printStackTrace();
					}
				} else {
					ToastUtil.showShotToast(message);
				}
				// Runs after both success and failure, so the pull indicator stops for every reply
				// with id 42.
				drive_listview.onRefreshComplete();
				break;

			default:
				break;
		}
	}

	/**
	 * Each of the four sections checks the clicked view independently. If the view is the
	 * section's button, it toggles that dropdown; otherwise it closes it. So one click runs one
	 * toggle branch and three close branches, and opening a dropdown closes the others. The open
	 * state shows the up arrow and #FFD500 text and bar; the closed state shows the down arrow,
	 * #666666 text and #C8C8C8 bar.
	 */
	private class MyOnclickListener implements View.OnClickListener {// 头部按钮点击事件

		@Override
		public void onClick(View v) {
			Drawable drawable;

			if (v.getId() == R.id.Drivelist_title_textbtn1) {
				if (onelistview != true) {
					drawable = getResources().getDrawable(
							R.drawable.drive_arrowup);
					mDrivelist_onelist.setVisibility(View.VISIBLE);
					oneadapter.notifyDataSetChanged();
					onelistview = true;
					mDrivelist_title_textbtn1.setTextColor(Color
							.parseColor("#FFD500"));
					one_topmenu.setBackgroundColor(Color.parseColor("#FFD500"));
					linear_bottom1.setVisibility(View.VISIBLE);
					((HomeActivity) getParent()).linear_bottom
							.setVisibility(View.VISIBLE);
				} else {
					drawable = getResources().getDrawable(
							R.drawable.drive_arrowdown);
					mDrivelist_onelist.setVisibility(View.GONE);
					onelistview = false;
					mDrivelist_title_textbtn1.setTextColor(Color
							.parseColor("#666666"));
					one_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
					linear_bottom1.setVisibility(View.GONE);
					((HomeActivity) getParent()).linear_bottom
							.setVisibility(View.GONE);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn1.setCompoundDrawables(null, null,
						drawable, null);
			} else {
				// Clicks on other headers close section one without touching the parent overlay;
				// the clicked section's own branch sets the overlay.
				drawable = getResources().getDrawable(R.drawable.drive_arrowdown);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn1.setCompoundDrawables(null, null,
						drawable, null);
				mDrivelist_onelist.setVisibility(View.GONE);
				onelistview = false;
				mDrivelist_title_textbtn1.setTextColor(Color.parseColor("#666666"));
				one_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				linear_bottom1.setVisibility(View.GONE);
			}

			// Toggling section two shows or hides the parent overlay together with this section's
			// own close area.
			if (v.getId() == R.id.Drivelist_title_textbtn2) {
				if (twolistview != true) {
					drawable = getResources().getDrawable(
							R.drawable.drive_arrowup);
					mDrivelist_twolist.setVisibility(View.VISIBLE);
					twoadapter.notifyDataSetChanged();
					// onKeyDown and the next header click read this flag to decide whether the
					// dropdown is open.
					twolistview = true;
					mDrivelist_title_textbtn2.setTextColor(Color
							.parseColor("#FFD500"));
					two_topmenu.setBackgroundColor(Color.parseColor("#FFD500"));
					linear_bottom2.setVisibility(View.VISIBLE);
					((HomeActivity) getParent()).linear_bottom
							.setVisibility(View.VISIBLE);
				} else {
					drawable = getResources().getDrawable(
							R.drawable.drive_arrowdown);
					mDrivelist_twolist.setVisibility(View.GONE);
					twolistview = false;
					mDrivelist_title_textbtn2.setTextColor(Color
							.parseColor("#666666"));
					two_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
					linear_bottom2.setVisibility(View.GONE);
					((HomeActivity) getParent()).linear_bottom
							.setVisibility(View.GONE);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn2.setCompoundDrawables(null, null,
						drawable, null);
			} else {
				drawable = getResources().getDrawable(
						R.drawable.drive_arrowdown);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn2.setCompoundDrawables(null, null,
						drawable, null);
				mDrivelist_twolist.setVisibility(View.GONE);
				twolistview = false;
				mDrivelist_title_textbtn2.setTextColor(Color.parseColor("#666666"));
				two_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				linear_bottom2.setVisibility(View.GONE);
			}

			if (v.getId() == R.id.Drivelist_title_textbtn3) {
				if (threelistview != true) {
					drawable = getResources().getDrawable(
							R.drawable.drive_arrowup);
					mDrivelist_threelist.setVisibility(View.VISIBLE);
					threeadapter.notifyDataSetChanged();
					threelistview = true;
					mDrivelist_title_textbtn3.setTextColor(Color
							.parseColor("#FFD500"));
					three_topmenu.setBackgroundColor(Color
							.parseColor("#FFD500"));
					linear_bottom3.setVisibility(View.VISIBLE);
					((HomeActivity) getParent()).linear_bottom
							.setVisibility(View.VISIBLE);
				} else {
					drawable = getResources().getDrawable(
							R.drawable.drive_arrowdown);
					mDrivelist_threelist.setVisibility(View.GONE);
					threelistview = false;
					mDrivelist_title_textbtn3.setTextColor(Color
							.parseColor("#666666"));
					three_topmenu
							.setBackgroundColor(Color.parseColor("#C8C8C8"));
					linear_bottom3.setVisibility(View.GONE);
					((HomeActivity) getParent()).linear_bottom
							.setVisibility(View.GONE);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn3.setCompoundDrawables(null, null,
						drawable, null);
			} else {
				drawable = getResources().getDrawable(
						R.drawable.drive_arrowdown);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn3.setCompoundDrawables(null, null,
						drawable, null);
				mDrivelist_threelist.setVisibility(View.GONE);
				threelistview = false;
				mDrivelist_title_textbtn3.setTextColor(Color.parseColor("#666666"));
				three_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				linear_bottom3.setVisibility(View.GONE);
			}

			// Section four is tested last. Because no section returns early, the close branches
			// always run for the sections that were not clicked.
			if (v.getId() == R.id.Drivelist_title_textbtn4) {
				if (fourlistview != true) {
					drawable = getResources().getDrawable(
							R.drawable.drive_arrowup);
					mDrivelist_fourlist.setVisibility(View.VISIBLE);
					fouradapter.notifyDataSetChanged();
					fourlistview = true;
					mDrivelist_title_textbtn4.setTextColor(Color
							.parseColor("#FFD500"));
					four_topmenu
							.setBackgroundColor(Color.parseColor("#FFD500"));
					linear_bottom4.setVisibility(View.VISIBLE);
					((HomeActivity) getParent()).linear_bottom
							.setVisibility(View.VISIBLE);
				} else {
					drawable = getResources().getDrawable(
							R.drawable.drive_arrowdown);
					mDrivelist_fourlist.setVisibility(View.GONE);
					fourlistview = false;
					mDrivelist_title_textbtn4.setTextColor(Color
							.parseColor("#666666"));
					four_topmenu
							.setBackgroundColor(Color.parseColor("#C8C8C8"));
					linear_bottom4.setVisibility(View.GONE);
					((HomeActivity) getParent()).linear_bottom
							.setVisibility(View.GONE);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn4.setCompoundDrawables(null, null,
						drawable, null);
			} else {
				drawable = getResources().getDrawable(
						R.drawable.drive_arrowdown);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mDrivelist_title_textbtn4.setCompoundDrawables(null, null, drawable, null);
				mDrivelist_fourlist.setVisibility(View.GONE);
				fourlistview = false;
				mDrivelist_title_textbtn4.setTextColor(Color.parseColor("#666666"));
				four_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				linear_bottom4.setVisibility(View.GONE);
			}
		}
	};

	private class OneListOnItemclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			oneadapter.setSelectItem(position);
			Drawable drawable = getResources().getDrawable(R.drawable.drive_arrowdown);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mDrivelist_title_textbtn1.setCompoundDrawables(null, null, drawable, null);
			mDrivelist_title_textbtn1.setText(Constant.DRIVELIST_CITY[position]);
			mDrivelist_onelist.setVisibility(View.GONE);
			onelistview = false;
			mDrivelist_title_textbtn1.setTextColor(Color.parseColor("#666666"));
			one_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
			if (position == 0) {
				city = "";
			} else {
				city = "025";
			}
			linear_bottom1.setVisibility(View.GONE);
			((HomeActivity) getParent()).linear_bottom.setVisibility(View.GONE);
			type = 1;
			selectDrive(1, false);
		}
	}

	/**
	 * Applies a licence-type choice. It marks the row, closes dropdown two with its header in the
	 * closed style and showing the chosen label, and stores driverlic. It then reloads from page 1
	 * so the filtered results replace the list.
	 */
	private class TwoListOnItemclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			twoadapter.setSelectItem(position);
			Drawable drawable = getResources().getDrawable(
					R.drawable.drive_arrowdown);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mDrivelist_title_textbtn2.setCompoundDrawables(null, null,
					drawable, null);
			mDrivelist_title_textbtn2
					.setText(Constant.DRIVELIST_CATEGORY[position]);
			mDrivelist_twolist.setVisibility(View.GONE);
			twolistview = false;
			mDrivelist_title_textbtn2.setTextColor(Color
					.parseColor("#666666"));
			two_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
			// Entries 1 and 2 send the licence "C1" or "C2"; 全部类别 sends no licence filter.
			driverlic = position == 0 ? "" : Constant.DRIVELIST_CATEGORY[position].substring(0, 2);
			linear_bottom2.setVisibility(View.GONE);
			((HomeActivity) getParent()).linear_bottom.setVisibility(View.GONE);
			// type 1 and page 1 make httpResponse replace driveList and reset pageno; this reload
			// passes false as isShow.
			type = 1;
			selectDrive(1, false);
		}
	}

	/**
	 * Applies a discount choice in the same way as the licence dropdown and then reloads from page
	 * 1.
	 */
	private class ThreeListOnItemclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			threeadapter.setSelectItem(position);
			Drawable drawable = getResources().getDrawable(
					R.drawable.drive_arrowdown);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mDrivelist_title_textbtn3.setCompoundDrawables(null, null,
					drawable, null);
			mDrivelist_title_textbtn3
					.setText(Constant.DRIVELIST_DiSCOUNT[position]);
			mDrivelist_threelist.setVisibility(View.GONE);
			threelistview = false;
			mDrivelist_title_textbtn3
					.setTextColor(Color.parseColor("#666666"));
			three_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
			// Position 1 sends "1" and position 2 sends "2". Position 0 and any later position
			// send the empty string the field starts with.
			if (position == 1) {
				discounttype = "1";
			} else if (position == 2) {
				discounttype = "2";
			} else {
				discounttype = "";
			}
			linear_bottom3.setVisibility(View.GONE);
			((HomeActivity) getParent()).linear_bottom.setVisibility(View.GONE);
			type = 1;
			selectDrive(1, false);
		}
	}

	/**
	 * Applies a price choice, closes dropdown four and reloads from page 1.
	 */
	private class FourListOnItemclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			fouradapter.setSelectItem(position);
			Drawable drawable = getResources().getDrawable(
					R.drawable.drive_arrowdown);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mDrivelist_title_textbtn4.setCompoundDrawables(null, null,
					drawable, null);
			mDrivelist_title_textbtn4.setText(Constant.DRIVELIST_PRICE[position]);
			mDrivelist_fourlist.setVisibility(View.GONE);
			fourlistview = false;
			mDrivelist_title_textbtn4
					.setTextColor(Color.parseColor("#666666"));
			four_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
			// Stores the one-based position as text. position + 1 is evaluated as an int before
			// the string concatenation, so position 2 gives "3", not "21". No entry sets
			// lowerprice back to its empty initial value.
			lowerprice = position + 1 + "";
			linear_bottom4.setVisibility(View.GONE);
			((HomeActivity) getParent()).linear_bottom.setVisibility(View.GONE);
			type = 1;
			selectDrive(1, false);
		}
	}

	/**
	 * Search uses the box text as the name filter, so an empty box sends an empty name. It reloads
	 * from page 1 and replaces the list, passing true as isShow, unlike the filter reloads.
	 */
	private class ButClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			name = search_et.getText().toString();
			type = 1;
			selectDrive(1, true);
		}
	}

	private class EditFocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	}

    /**
     * Handles the close area under an open dropdown. Each case hides its list and close area,
     * clears its flag and greys its header. The parent overlay is then hidden for any id.
     */
    View.OnClickListener linearCilckListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Drawable drawable;
			switch (v.getId()) {
			case R.id.linear_bottom1:

				mDrivelist_onelist.setVisibility(View.GONE);
				onelistview = false;
				mDrivelist_title_textbtn1.setTextColor(Color.parseColor("#666666"));
				one_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				linear_bottom1.setVisibility(View.GONE);
				break;

			case R.id.linear_bottom2:

				// Cases two to four also restore the down arrow. setBounds must come before
				// setCompoundDrawables, which uses the drawable's existing bounds.
				drawable = getResources().getDrawable(R.drawable.drive_arrowdown);
				mDrivelist_twolist.setVisibility(View.GONE);
				twolistview = false;
				mDrivelist_title_textbtn2.setTextColor(Color.parseColor("#666666"));
				two_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				linear_bottom2.setVisibility(View.GONE);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mDrivelist_title_textbtn2.setCompoundDrawables(null, null, drawable, null);
				break;

			case R.id.linear_bottom3:

				drawable = getResources().getDrawable(R.drawable.drive_arrowdown);
				mDrivelist_threelist.setVisibility(View.GONE);
				threelistview = false;
				mDrivelist_title_textbtn3.setTextColor(Color.parseColor("#666666"));
				three_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				linear_bottom3.setVisibility(View.GONE);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mDrivelist_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
				break;

			case R.id.linear_bottom4:

				drawable = getResources().getDrawable(R.drawable.drive_arrowdown);
				mDrivelist_fourlist.setVisibility(View.GONE);
				fourlistview = false;
				mDrivelist_title_textbtn4.setTextColor(Color.parseColor("#666666"));
				four_topmenu.setBackgroundColor(Color.parseColor("#C8C8C8"));
				linear_bottom4.setVisibility(View.GONE);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mDrivelist_title_textbtn4.setCompoundDrawables(null, null, drawable, null);
				break;

			default:
				break;
			}
			((HomeActivity) getParent()).linear_bottom
					.setVisibility(View.GONE);
		}
	};

	/**
	 * Turns the parent HomeActivity's linear_bottom overlay, shown while a dropdown is open, into
	 * a close-everything area. A tap resets all four dropdowns, flags, close areas and headers,
	 * then hides the overlay. A single down-arrow Drawable is given to all four headers, and the
	 * repeated setBounds calls set the same bounds each time.
	 */
	public void setBottomAction() {

		((HomeActivity) getParent()).linear_bottom
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Drawable drawable = getResources().getDrawable(
								R.drawable.drive_arrowdown);
						mDrivelist_onelist.setVisibility(View.GONE);
						onelistview = false;
						mDrivelist_title_textbtn1.setTextColor(Color
								.parseColor("#666666"));
						one_topmenu.setBackgroundColor(Color
								.parseColor("#C8C8C8"));
						linear_bottom1.setVisibility(View.GONE);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mDrivelist_title_textbtn1.setCompoundDrawables(null,
								null, drawable, null);
						mDrivelist_twolist.setVisibility(View.GONE);
						twolistview = false;
						mDrivelist_title_textbtn2.setTextColor(Color
								.parseColor("#666666"));
						two_topmenu.setBackgroundColor(Color
								.parseColor("#C8C8C8"));
						linear_bottom2.setVisibility(View.GONE);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mDrivelist_title_textbtn2.setCompoundDrawables(null,
								null, drawable, null);
						mDrivelist_threelist.setVisibility(View.GONE);
						threelistview = false;
						mDrivelist_title_textbtn3.setTextColor(Color
								.parseColor("#666666"));
						three_topmenu.setBackgroundColor(Color
								.parseColor("#C8C8C8"));
						linear_bottom3.setVisibility(View.GONE);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mDrivelist_title_textbtn3.setCompoundDrawables(null,
								null, drawable, null);
						mDrivelist_fourlist.setVisibility(View.GONE);
						fourlistview = false;
						mDrivelist_title_textbtn4.setTextColor(Color
								.parseColor("#666666"));
						four_topmenu.setBackgroundColor(Color
								.parseColor("#C8C8C8"));
						linear_bottom4.setVisibility(View.GONE);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						mDrivelist_title_textbtn4.setCompoundDrawables(null,
								null, drawable, null);
						((HomeActivity) getParent()).linear_bottom
								.setVisibility(View.GONE);

					}
				});
	}

}
