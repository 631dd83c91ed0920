/*
 * Shows one driving school's details, taken from a serialized entity in the launching intent,
 * above four tabs that switch a ViewPager of fragments. onCreate runs initView, which finds the
 * views, marks tab 0 selected, builds the pager and wires the tab taps, and then runs initData to
 * fill the header. Four boolean flags record the highlighted tab. The tab tap listener, the
 * page-change listener and the back key all read and write these flags. onResume finishes the
 * screen when the current intent carries a true "close" extra, and onActivityResult passes a
 * result of "2" back to this screen's caller.
 */
package com.evsanix.kaicheba.idrivestudent.activity.drive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.adapter.DrivingAdapter;
import com.evsanix.kaicheba.idrivestudent.bean.DrivingEntity;
import com.evsanix.kaicheba.idrivestudent.fragment.DetailFragment;
import com.evsanix.kaicheba.idrivestudent.fragment.DriveCommentFragment;
import com.evsanix.kaicheba.idrivestudent.fragment.ExcellentCoachFragment;
import com.evsanix.kaicheba.idrivestudent.fragment.ProductFragment;
import com.evsanix.kaicheba.idrivestudent.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾校详情
 */
public class DrivingDetailActivity extends FragmentActivity {
	/**
	 * Used only as the log tag in onActivityResult.
	 */
	private String TAG = "DrivingDetailActivity";
	private DrivingAdapter adapter;
	private TextView t_title_center, t_title_left, t_title_right,
			mDrivelist_title_textbtn1, mDrivelist_title_textbtn2,
			mDrivelist_title_textbtn3, mDrivelist_title_textbtn4, drive_detail_name,
			drive_detail_score, drive_detail_tel, drive_detail_addr;
	private ImageView img_title_left, img_title_right, one_topmenu, two_topmenu,
			three_topmenu, four_topmenu, drive_detail_img;
	private RelativeLayout relative_title_left, relative_title_right;
	private ViewPager viewPager; // 对应的viewPager
	private List<Fragment> fragments;
	/**
	 * One flag per tab, in tab order. True marks the tab drawn as selected. A tap only acts on a
	 * tab whose flag is false.
	 */
	private boolean onelistview = false;
	private boolean twolistview = false;
	private boolean threelistview = false;
	private boolean fourlistview = false;

	private DrivingEntity drivingEntity;

	/**
	 * Public, and empty until initData finds an entity in the intent.
	 */
	public String schoolid = "";
	public String schoolName = "";

	/**
	 * Created with the activity. The order initViewPager adds them in fixes page indices 0 to 3,
	 * which the tab listeners and onPageSelected use.
	 */
	ProductFragment product = new ProductFragment();
	DetailFragment detail = new DetailFragment();
	DriveCommentFragment comment = new DriveCommentFragment();
	ExcellentCoachFragment coach = new ExcellentCoachFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById below reads from it.
		setContentView(R.layout.activity_drive_detail);
        // initView must run first, because initData writes into views that initView and initTitle
        // look up, such as t_title_center.
        initView();
		initData();
	}

	public void initTitle() {
		t_title_center = (TextView) findViewById(R.id.t_title_center);
		t_title_left = (TextView) findViewById(R.id.t_title_left);
		t_title_right = (TextView) findViewById(R.id.t_title_right);
		img_title_left = (ImageView) findViewById(R.id.img_title_left);
		img_title_right = (ImageView) findViewById(R.id.img_title_right);
		relative_title_left = (RelativeLayout) findViewById(R.id.relative_title_left);
		relative_title_right = (RelativeLayout) findViewById(R.id.relative_title_right);

		// The left side of the title bar shows back text and an icon. A tap anywhere on its
		// RelativeLayout finishes the activity.
		t_title_left.setVisibility(View.VISIBLE);
		t_title_left.setText("返回");

		img_title_left.setImageResource(R.drawable.button_back);
		img_title_left.setVisibility(View.VISIBLE);
		relative_title_left.setVisibility(View.VISIBLE);

		relative_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		relative_title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only the first. Because onNewIntent swaps in the newest
		// intent, a fresh intent with close=true sent to a running instance closes it here.
		if ((getIntent() != null) && (getIntent().getExtras() != null)) {
			boolean close = getIntent().getExtras().getBoolean("close", false);
			if (close) {
				finish();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the launch intent, and the close check
		// in onResume would never see the new extras.
		setIntent(intent);
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		initTitle();
		drive_detail_img = (ImageView) findViewById(R.id.drive_detail_img);
		drive_detail_name = (TextView) findViewById(R.id.drive_detail_name);
		drive_detail_score = (TextView) findViewById(R.id.drive_detail_score);
		drive_detail_tel = (TextView) findViewById(R.id.drive_detail_tel);
		drive_detail_addr = (TextView) findViewById(R.id.drive_detail_addr);
		one_topmenu = (ImageView) findViewById(R.id.menu_one);
		mDrivelist_title_textbtn1 = (TextView) findViewById(R.id.menutop_textbtn1);
		two_topmenu = (ImageView) findViewById(R.id.menu_two);
		mDrivelist_title_textbtn2 = (TextView) findViewById(R.id.menutop__textbtn2);
		three_topmenu = (ImageView) findViewById(R.id.menu_three);
		mDrivelist_title_textbtn3 = (TextView) findViewById(R.id.menutop_textbtn3);
		four_topmenu = (ImageView) findViewById(R.id.menu_four);
		mDrivelist_title_textbtn4 = (TextView) findViewById(R.id.menutop_textbtn4);
		// Tab 0 starts selected to match setCurrentItem(0). Setting its flag means a tap on tab 0
		// does nothing.
		onelistview = true;
		// Selected tabs use #5C5252 text and a #FFD500 bar. Unselected tabs use #B7B7B7 text and a
		// #E4E4E4 bar, throughout this class.
		mDrivelist_title_textbtn1.setTextColor(Color.parseColor("#5C5252"));
		one_topmenu.setBackgroundColor(Color.parseColor("#FFD500"));
		initViewPager();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragments = new ArrayList<>();
		fragments.add(product);
		fragments.add(detail);
		fragments.add(comment);
		fragments.add(coach);
		// The adapter holds the same list, so page n shows fragments.get(n).
		viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(),
				fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Tab listeners are attached only here, after initView has found all four text views.
		initAction();
	}

	public void initData() {
		if (getIntent() != null) {
			// If the "drive" extra is missing, drivingEntity stays null. The header then keeps its
			// layout defaults and schoolid and schoolName stay empty.
			drivingEntity = (DrivingEntity) getIntent().getSerializableExtra(
					"drive");
		}
		if (drivingEntity != null) {
			// String concatenation turns the id into text, so an id of 12 becomes "12".
			schoolid = drivingEntity.getId() + "";
			schoolName = drivingEntity.getName();
			t_title_center.setText("驾校详情");
			ImageHelper.getInstance().displayImage(drivingEntity.getPic(),
					drive_detail_img, R.drawable.img_def, R.drawable.img_def);
			drive_detail_name.setText(drivingEntity.getName());
			// The score appears only when praise is non-empty. A praise of "4.5" shows as "4.5分",
			// and an empty praise leaves the view unchanged.
			if (!TextUtils.isEmpty(drivingEntity.getPraise())) {
				drive_detail_score.setText(drivingEntity.getPraise() + "分");
			}
			drive_detail_tel.setText("电话：" + drivingEntity.getTelephone());
			drive_detail_addr.setText("地址：" + drivingEntity.getAddress());
		}
	}

	public void initAction() {
		// Each listener's number is both the tab index and the page index it opens.
		mDrivelist_title_textbtn1.setOnClickListener(new MyOnclickListener(0));
		mDrivelist_title_textbtn2.setOnClickListener(new MyOnclickListener(1));
		mDrivelist_title_textbtn3.setOnClickListener(new MyOnclickListener(2));
		mDrivelist_title_textbtn4.setOnClickListener(new MyOnclickListener(3));
	}

	/**
	 * 头部按钮交互
	 */
	private class MyOnclickListener implements View.OnClickListener {
		/**
		 * The tab this listener belongs to, from 0 to 3.
		 */
		private int index = 0;

		public MyOnclickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			// Each of the four blocks either selects its own tab or resets it. The tapped tab is
			// highlighted and its page shown only if it was not already selected, and every other
			// tab is greyed. For example, a tap on tab 2 while tab 0 is selected greys tab 0,
			// leaves tabs 1 and 3 grey, and highlights tab 2 and shows page 2. A second tap on tab
			// 2 changes nothing.
			if (index == 0) {
				if (!onelistview) {
					onelistview = true;
					mDrivelist_title_textbtn1.setTextColor(Color
							.parseColor("#5C5252"));
					one_topmenu.setBackgroundColor(Color.parseColor("#FFD500"));
					// When the page actually changes, ViewPager also calls onPageSelected, which
					// sets the same flags and colors again.
					viewPager.setCurrentItem(0);
				}
			} else {
				onelistview = false;
				mDrivelist_title_textbtn1.setTextColor(Color
						.parseColor("#B7B7B7"));
				one_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
			}
			if (index == 1) {
				if (!twolistview) {
					twolistview = true;
					mDrivelist_title_textbtn2.setTextColor(Color
							.parseColor("#5C5252"));
					two_topmenu.setBackgroundColor(Color.parseColor("#FFD500"));
					viewPager.setCurrentItem(1);
				}
			} else {
				twolistview = false;
				mDrivelist_title_textbtn2.setTextColor(Color
						.parseColor("#B7B7B7"));
				two_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
			}

			if (index == 2) {
				if (!threelistview) {
					threelistview = true;
					mDrivelist_title_textbtn3.setTextColor(Color
							.parseColor("#5C5252"));
					three_topmenu
							.setBackgroundColor(Color.parseColor("#FFD500"));
					viewPager.setCurrentItem(2);
				}
			} else {
				threelistview = false;
				mDrivelist_title_textbtn3.setTextColor(Color
						.parseColor("#B7B7B7"));
				three_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
			}

			if (index == 3) {
				if (!fourlistview) {
					fourlistview = true;
					mDrivelist_title_textbtn4.setTextColor(Color
							.parseColor("#5C5252"));
					four_topmenu
							.setBackgroundColor(Color.parseColor("#FFD500"));
					viewPager.setCurrentItem(3);
				}
			} else {
				fourlistview = false;
				mDrivelist_title_textbtn4.setTextColor(Color
						.parseColor("#B7B7B7"));
				four_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
			}
		}
	}

	/* 左右滑动 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// The selected flags follow the page, so a tap on another tab after a swipe goes there.
			onelistview = index == 0;
			// For an index outside 0 to 3, every flag becomes false and the default case leaves
			// the colors as they were.
			twolistview = index == 1;
			threelistview = index == 2;
			fourlistview = index == 3;
			// Each case repaints all four tabs, with only the page's own tab highlighted. This
			// keeps swipes and taps showing the same state.
			switch (index) {
			case 0:
				mDrivelist_title_textbtn1.setTextColor(Color
						.parseColor("#5C5252"));
				one_topmenu.setBackgroundColor(Color.parseColor("#FFD500"));
				mDrivelist_title_textbtn2.setTextColor(Color
						.parseColor("#B7B7B7"));
				two_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				mDrivelist_title_textbtn3.setTextColor(Color
						.parseColor("#B7B7B7"));
				three_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				mDrivelist_title_textbtn4.setTextColor(Color
						.parseColor("#B7B7B7"));
				four_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				break;

			case 1:
				mDrivelist_title_textbtn1.setTextColor(Color
						.parseColor("#B7B7B7"));
				one_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				mDrivelist_title_textbtn2.setTextColor(Color
						.parseColor("#5C5252"));
				two_topmenu.setBackgroundColor(Color.parseColor("#FFD500"));
				mDrivelist_title_textbtn3.setTextColor(Color
						.parseColor("#B7B7B7"));
				three_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				mDrivelist_title_textbtn4.setTextColor(Color
						.parseColor("#B7B7B7"));
				four_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				break;
			case 2:
				mDrivelist_title_textbtn1.setTextColor(Color
						.parseColor("#B7B7B7"));
				one_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				mDrivelist_title_textbtn2.setTextColor(Color
						.parseColor("#B7B7B7"));
				two_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				mDrivelist_title_textbtn3.setTextColor(Color
						.parseColor("#5C5252"));
				three_topmenu.setBackgroundColor(Color.parseColor("#FFD500"));
				mDrivelist_title_textbtn4.setTextColor(Color
						.parseColor("#B7B7B7"));
				four_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				break;
			case 3:
				mDrivelist_title_textbtn1.setTextColor(Color
						.parseColor("#B7B7B7"));
				one_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				mDrivelist_title_textbtn2.setTextColor(Color
						.parseColor("#B7B7B7"));
				two_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				mDrivelist_title_textbtn3.setTextColor(Color
						.parseColor("#B7B7B7"));
				three_topmenu.setBackgroundColor(Color.parseColor("#E4E4E4"));
				mDrivelist_title_textbtn4.setTextColor(Color
						.parseColor("#5C5252"));
				four_topmenu.setBackgroundColor(Color.parseColor("#FFD500"));
				break;
			default:
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * FragmentPagerAdapter keeps each fragment it has created in the FragmentManager. getItem is
	 * only asked for positions below getCount.
	 */
	class myPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// An empty or null list reports zero pages through getCount, so this null return is
			// only a guard.
			if (fragmentList == null || fragmentList.size() == 0) {
				return null;
			}
			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// There is no title strip, so pages have no titles.
			return null;
		}

		@Override
		public int getCount() {
			return fragmentList == null ? 0 : fragmentList.size();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result extra equal to "2" is acted on. Its "result" and "jump" extras are copied
		// into a new intent, returned with result code 1, and this screen finishes. Any other
		// value is only logged.
		if (data != null) {
			String resultTag = data.getExtras().getString("result");
			Log.i(TAG, resultTag);
			if (resultTag.equals("2")) {
				Intent intent = new Intent();
				intent.putExtra("result", resultTag);
				intent.putExtra("jump", data.getExtras().getString("jump"));
				setResult(1, intent);
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the first set flag in the order three, two, four, one is cleared and its text
		// greyed, but its bar color is left unchanged. The activity then finishes whichever tab
		// was selected.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (threelistview) {
				mDrivelist_title_textbtn3.setTextColor(Color
						.parseColor("#B7B7B7"));
				threelistview = false;
			} else if (twolistview) {
				mDrivelist_title_textbtn2.setTextColor(Color
						.parseColor("#B7B7B7"));
				twolistview = false;
			} else if (fourlistview) {
				mDrivelist_title_textbtn4.setTextColor(Color
						.parseColor("#B7B7B7"));
				fourlistview = false;
			} else if (onelistview) {
				mDrivelist_title_textbtn1.setTextColor(Color
						.parseColor("#B7B7B7"));
				onelistview = false;
			}
			finish();
		}
		// Returns false for every key, back included, and never calls the superclass handler.
		return false;
	}
}
