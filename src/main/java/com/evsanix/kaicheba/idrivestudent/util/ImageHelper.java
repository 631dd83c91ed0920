package com.evsanix.kaicheba.idrivestudent.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

/**
 * 图片加载，封装ImageLoader，图片缓存在Path.IMAGE_CACHE_PATH
 */
public class ImageHelper {
	private static ImageHelper instance;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 初始化ImageLoader，应用启动时调用
	 */
	public static void init(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
					.diskCache(new UnlimitedDiskCache(new File(Path.IMAGE_CACHE_PATH)))
					.build());
		}
	}

	public static synchronized ImageHelper getInstance() {
		if (instance == null) {
			instance = new ImageHelper();
		}
		return instance;
	}

	/**
	 * 每次返回新的配置构造器
	 */
	public DisplayImageOptions.Builder getDisplayBuilder() {
		return ImageUtil.getDisplayBuilder();
	}

	public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
		imageLoader.displayImage(uri, view, options);
	}

	/**
	 * @param emptyRes 地址为空和加载中显示的图片
	 * @param failRes  加载失败显示的图片
	 */
	public void displayImage(String uri, ImageView view, int emptyRes, int failRes) {
		DisplayImageOptions.Builder builder = getDisplayBuilder();
		builder.showImageForEmptyUri(emptyRes);
		builder.showImageOnLoading(emptyRes);
		builder.showImageOnFail(failRes);
		imageLoader.displayImage(uri, view, builder.build());
	}

	/**
	 * 圆角图片
	 */
	public void displayRoundImage(String uri, ImageView view, int radius, int emptyRes,
			int failRes) {
		DisplayImageOptions.Builder builder = getDisplayBuilder();
		builder.displayer(new RoundedBitmapDisplayer(radius));
		builder.showImageForEmptyUri(emptyRes);
		builder.showImageOnLoading(emptyRes);
		builder.showImageOnFail(failRes);
		imageLoader.displayImage(uri, view, builder.build());
	}
}
