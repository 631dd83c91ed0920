/*
 * Finds, decodes and clears cached image files. contains and clear use the same folder: the SD
 * card path plus Constant.IMG_PATH when KaiCheBaApplication reports an SD card, otherwise
 * Constant.IMG_APP_PATH. A name that contains finds is therefore in the folder that clear empties.
 * getBitmap and getAdBitmap decode a full path supplied by the caller.
 */
package com.evsanix.kaicheba.idrivestudent.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evsanix.kaicheba.idrivestudent.Constant;
import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;

import java.io.File;

/**
 * 图片磁盘工具类
 * 
 */
public class ImageDisk {

	private static ImageDisk disk_instance;

	private ImageDisk() {

	}

	public static ImageDisk getIntance() {
		return disk_instance == null ? new ImageDisk() : disk_instance;
	}

	/**
	 * 判断磁盘是否包含该图片
	 * 
	 * @param md5_name
	 *            图片文件名
	 * @return 文件是否存在
	 */
	public boolean contains(String md5_name) {
		File file = null;
		if (KaiCheBaApplication.getInstance().sdCardIsExist) {
			file = new File(KaiCheBaApplication.getInstance().SD_PATH
					+ Constant.IMG_PATH + md5_name);
		} else {
			file = new File(Constant.IMG_APP_PATH + md5_name);
		}

		return FileHelper.isFileExist(file);
	}

	/**
	 * 获取Bitmap，并处理圆角效果
	 * 
	 * @param path
	 *            图片路径
	 * @return 圆角图片
	 */
	public Bitmap getBitmap(String path) {
		Bitmap temp = BitmapFactory.decodeFile(path);
		// The corner radius is 5 scaled by screen density, so a density of 2.0 gives a radius of
		// 10 pixels.
		Bitmap temp1 = Util.toRoundCorner(temp,
				5 * KaiCheBaApplication.getInstance().density);

		// The decoded source is recycled once the rounded copy has been made; if decodeFile
		// returned null there is nothing to recycle.
		if (temp != null) {
			temp.recycle();
		}
		return temp1;
	}

	/**
	 * 获取广告图片资源
	 * 
	 * @param path
	 *            图片路径
	 * @return 图片
	 */
	public Bitmap getAdBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public void clear() {
		if (KaiCheBaApplication.getInstance().sdCardIsExist) {
			FileHelper.delAllFile(KaiCheBaApplication.getInstance().SD_PATH
					+ Constant.IMG_PATH);
		} else {
			FileHelper.delAllFile(Constant.IMG_APP_PATH);
		}

	}

}
