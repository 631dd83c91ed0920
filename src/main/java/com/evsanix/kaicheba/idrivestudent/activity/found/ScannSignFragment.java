/*
 * Hosts two pages in one container and switches between them with two tabs. Page 0 is a
 * SweepFragment for scanning a sign-in code, and page 1 is a SignCodeFragment that displays one.
 * Both pages are kept in the fragment manager under the tags "0" and "1" and are shown or hidden
 * rather than replaced, so each keeps its state while the other is visible. The back area in the
 * title bar closes the screen.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanix.kaicheba.idrivestudent.R;

import java.util.List;

/**
 * 扫码与签到码两个页面的切换
 */
 public class ScannSignFragment extends FragmentActivity{
	
	private String TAG="ScannSignFragment";
	private TextView menutop_textbtn1;
	private TextView menutop_textbtn2;
	private boolean onelistview = false;
	private boolean twolistview = false;
	private ImageView ImageView01;
	private ImageView ImageView02;
	private List<Fragment> fragments;
	private ViewPager viewPager;
	private LinearLayout LinImageView1,LinImageView2;
	private RelativeLayout main_content_relativelayout,relative_title_left;
	SweepFragment swFra=new SweepFragment();
	SignCodeFragment sigFra=new SignCodeFragment();
	/**
	 * Indexed by page number. displayPage relies on exactly two entries, since it finds the other
	 * page as 1 - pageIndex.
	 */
	private Fragment[] pages=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_scannsign_page);
		initView();
	}
	public void initView(){
		main_content_relativelayout=(RelativeLayout)findViewById(R.id.main_content_relativelayout);
		LinImageView1=(LinearLayout)findViewById(R.id.LinImageView1);
		LinImageView2=(LinearLayout)findViewById(R.id.LinImageView2);
		relative_title_left=(RelativeLayout)findViewById(R.id.relative_title_left);
		ImageView01=(ImageView)findViewById(R.id.ImageView01);
		ImageView02=(ImageView)findViewById(R.id.ImageView02);
		menutop_textbtn2 = (TextView)findViewById(R.id.menutop_textbtn2);
		menutop_textbtn1 = (TextView)findViewById(R.id.menutop_textbtn1);
		pages =new Fragment[2];
		// A recreated screen takes back the pages that the system restored, by their tags.
		pages[0]=getSupportFragmentManager().findFragmentByTag("0");
		pages[1]=getSupportFragmentManager().findFragmentByTag("1");
		if(pages[0]==null) pages[0]=new SweepFragment();
		if(pages[1]==null) pages[1]=new SignCodeFragment();
		// Starts on the scan page. Because lastIndexOfPage is still -1, this first call always
		// commits.
		displayPage(0);
		LinImageView1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The chosen tab gets the highlight colour and its _b drawable; the other tab gets
				// the grey colour and its _a drawable.
				menutop_textbtn1.setTextColor(Color.parseColor("#AC942A"));
				ImageView01.setBackgroundResource(R.drawable.sweep_b);
				menutop_textbtn2.setTextColor(Color.parseColor("#D3D2D2"));
				ImageView02.setBackgroundResource(R.drawable.search_a);
				displayPage(0);
			}
			
		});
		LinImageView2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				menutop_textbtn1.setTextColor(Color.parseColor("#D3D2D2"));
				ImageView01.setBackgroundResource(R.drawable.sweep_a);
				menutop_textbtn2.setTextColor(Color.parseColor("#AC942A"));
				ImageView02.setBackgroundResource(R.drawable.search_b);
				displayPage(1);
			}
			
		});
		relative_title_left.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Index of the page last committed, or -1 before the first display. It lets a repeated tap on
	 * the current tab skip an empty transaction.
	 */
	private  int lastIndexOfPage=-1;
	private void displayPage(int pageIndex) {

		if(pageIndex == lastIndexOfPage)
			return;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(pages[pageIndex].isAdded()){
			ft.show(pages[pageIndex]);
		}else{
			// Adding with the index as tag is what lets findFragmentByTag in initView find the
			// page again after recreation. For example, the first tap on tab 2 adds page 1 under
			// tag "1" and hides page 0.
			ft.add(R.id.main_content_relativelayout, pages[pageIndex], String.valueOf(pageIndex));
		}

		// The other page is hidden, also when a recreation restored it as shown.
		if(pages[1 - pageIndex].isAdded())
			ft.hide(pages[1 - pageIndex]);

		ft.commit();
		lastIndexOfPage = pageIndex;
	}


	
}
