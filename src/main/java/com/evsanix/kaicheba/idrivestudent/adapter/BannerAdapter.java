/*
 * Supplies the image pages of a banner ViewPager from a list of banner entries. It reports a
 * hundred times as many pages as there are entries, so the pager can be swiped a long way, and
 * folds each page index back onto the list by modulo. Pages are plain ImageViews built on demand
 * and loaded through the shared image helper with a default drawable. Every page carries the same
 * click listener.
 */
package com.evsanix.kaicheba.idrivestudent.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.found.FoundActivity;
import com.evsanix.kaicheba.idrivestudent.util.ImageHelper;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
	private List<FoundActivity.BannerEntity> list;

	protected Context context;

	protected DisplayImageOptions.Builder builder;

	protected View.OnClickListener listener;

	public BannerAdapter(Context context) {
		this.context = context;
		builder = ImageHelper.getInstance().getDisplayBuilder();
	}

	public void setSource(List<FoundActivity.BannerEntity> bannerList) {
		this.list = bannerList;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public int getCount() {
		// A null source gives no pages. With 3 banners the pager sees 300 pages, and an empty list
		// also gives 0.
		return list != null ? (list.size() * 100) : 0;
	}

	public Object instantiateItem(View container, int position) {
		// With 3 banners, position 7 maps to entry 1, so each banner repeats every list.size()
		// pages.
		FoundActivity.BannerEntity banner = list.get(position % list.size());
		ImageView iv = createImageView(banner.pic);
		ViewPager vp = ((ViewPager) container);
		vp.addView(iv);
		return iv;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private ImageView createImageView(String strUrl) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		/**
		 * 加载图片,传入参数要看自己需求,用的是类一开始封装的方法
		 */
		displayImage(0, strUrl, iv, R.drawable.img_def);
		// Every banner view gets the same id 1. The listener is attached here when the view is
		// built, so setOnClickListener must be called before pages are created to reach them.
		iv.setId(1);
		iv.setOnClickListener(listener);
		return iv;
	}

	/**
	 * 显示图片
	 * 
	 * @param rounded
	 *            0表示原样,大于0表示圆角
	 * @param uri
	 * @param view
	 * @param def
	 */
	protected void displayImage(int rounded, String uri, ImageView view, int def) {
		// The builder is shared by every call, so a rounded displayer set here stays on it for
		// later images. The three placeholder setters run each time and overwrite the previous
		// default.
		if (rounded > 0)
			builder.displayer(new RoundedBitmapDisplayer(rounded));
		builder.showImageForEmptyUri(def);
		builder.showImageOnFail(def);
		builder.showImageOnLoading(def);
		ImageHelper.getInstance().displayImage(uri, view, builder.build());
	}

}
