/*
 * Shows a one-time swipeable intro made of three full-screen images and a fourth page inflated
 * from a layout, all handed to a ViewPagerAdapter. Only a tap on the image on the last page leaves
 * the intro. That tap stores a flag under "p_guide", opens HomeActivity and finishes, so Back does
 * not return to the intro.
 */
package com.evsanix.kaicheba.idrivestudent.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.adapter.ViewPagerAdapter;
import com.evsanix.kaicheba.idrivestudent.util.BaseUtils;
import com.evsanix.kaicheba.idrivestudent.util.SPUtil;

import java.util.ArrayList;

public class GuideActivity extends Activity {


    private ViewPager guideViewPager;

    private ViewPagerAdapter guideViewAdapter;

    private ArrayList<View> mViews;

    /**
     * Page order follows this array; the fourth page's image is added separately in initView.
     */
    private final int[] images = new int[]{R.drawable.guide_page1, R.drawable.guide_page2,
            R.drawable.guide_page3};
    private ImageView leadimg3;
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_guide_view);

        // Must run before the listeners below are attached, because it assigns guideViewPager and
        // leadimg3; without it both calls would throw NullPointerException.
        initView();

        guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        leadimg3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 记录引导页已看过，进入首页
                SPUtil.put("p_guide", "g", true);
                Intent intent = new Intent();
                intent.setClass(GuideActivity.this, HomeActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack.
                finish();

            }
        });


    }

    /**
     * Builds the page list in display order: one ImageView per entry of images, then the inflated
     * last page, and then wraps the list in the adapter.
     */
    private void initView() {
        guideViewPager = (ViewPager) findViewById(R.id.guide_view_pager);

        mViews = new ArrayList<View>();

        for (int i : images) {
            ImageView iv = new ImageView(this);
            // Each bitmap is loaded through BaseUtils.readBitMap and set as the view's background.
            iv.setBackgroundDrawable(new BitmapDrawable(BaseUtils.readBitMap(this, i)));
            mViews.add(iv);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.login_guide_content_view, null);
        ImageView mleadImage = (ImageView) view.findViewById(R.id.leadimg3);
        mleadImage.setBackgroundDrawable(new BitmapDrawable(BaseUtils.readBitMap(this, R.drawable.guide_page4)));

        mViews.add(view);
        // Keeps the last page's image so onCreate can attach the exit click to it.
        leadimg3 = (ImageView) view.findViewById(R.id.leadimg3);

        guideViewAdapter = new ViewPagerAdapter(mViews);
        guideViewPager.setAdapter(guideViewAdapter);
    }
}
