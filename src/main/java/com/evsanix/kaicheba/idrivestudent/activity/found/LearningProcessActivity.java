/*
 * Shows the learning-process screen. initView sets the layout, title and back button, then loads
 * eight fixed drawable images into eight ImageViews through ImageHelper's shared loader.
 */
package com.evsanix.kaicheba.idrivestudent.activity.found;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.util.ImageHelper;

/**
 * 学车流程
 */
public class LearningProcessActivity extends BaseActivity {
	/**
	 * One view per step image, filled in order from the layout ids ImageViewLearId1 to
	 * ImageViewLearId8.
	 */
	private ImageView img1, img2, img3, img4, img5, img6, img7, img8;

	@Override
	public void initView() {
		// The layout is set here rather than in onCreate, so the findViewById calls below depend
		// on this line running first.
		setLayout(R.layout.activity_learning_process);
		setTitleText("学车流程");
		setLeftBack();
		img1 = (ImageView) findViewById(R.id.ImageViewLearId1);
		img2 = (ImageView) findViewById(R.id.ImageViewLearId2);
		img3 = (ImageView) findViewById(R.id.ImageViewLearId3);
		img4 = (ImageView) findViewById(R.id.ImageViewLearId4);
		img5 = (ImageView) findViewById(R.id.ImageViewLearId5);
		img6 = (ImageView) findViewById(R.id.ImageViewLearId6);
		img7 = (ImageView) findViewById(R.id.ImageViewLearId7);
		img8 = (ImageView) findViewById(R.id.ImageViewLearId8);
		// The shared builder from ImageHelper is taken and changed before build(), so every load
		// below uses the same options.
		DisplayImageOptions.Builder b = ImageHelper.getInstance().getDisplayBuilder();
		// Disk caching is turned off for these images, which all come from packaged drawables.
		b.cacheOnDisk(false);
		DisplayImageOptions opt = b.build();
		ImageHelper.getInstance().displayImage(
				"drawable://2130837599", img1, opt);
		ImageHelper.getInstance().displayImage(
				"drawable://2130837600", img2, opt);
		ImageHelper.getInstance().displayImage(
				"drawable://2130837601", img3, opt);
		ImageHelper.getInstance().displayImage(
				"drawable://2130837602", img4, opt);
		ImageHelper.getInstance().displayImage(
				"drawable://2130837603", img5, opt);
		ImageHelper.getInstance().displayImage(
				"drawable://2130837604", img6, opt);
		ImageHelper.getInstance().displayImage(
				"drawable://2130837605", img7, opt);
		ImageHelper.getInstance().displayImage(
				"drawable://2130837606", img8, opt);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initAction() {

	}

}
