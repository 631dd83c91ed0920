/*
 * Shrinks a photo file into a JPEG and loads remote images into views. getZipImg runs a fixed
 * chain: a bounds-only decode picks a sample size, EXIF orientation turns the subsampled bitmap
 * upright, the original file size picks a quality, and the result is written out. Rotation
 * recycles the unrotated bitmap, and getCompressImage recycles whatever it writes, so no bitmap
 * from the chain outlives the call.
 */
package com.evsanix.kaicheba.idrivestudent.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {
	/**
	 * 压缩照片
	 * 
	 * @param realPath
	 *            原始图片路径
	 * @param newPath
	 *            新图片路径
	 * @param maxSize
	 *            最大长宽值
	 * @return 新图片路径
	 */

	public static String getZipImg(String realPath, String newPath, int maxSize) {
		Bitmap bitmap = getZoomImg(realPath, maxSize);
		bitmap = getPictureDegree(realPath, bitmap);
		// Quality is read from realPath, so it reflects the size of the untouched original file
		// and not the smaller bitmap.
		int quality = getQuality(realPath);
		return getCompressImage(bitmap, newPath, quality);
	}

	/**
	 * 保存照片
	 * 
	 * @param bitmap
	 *            要保存的图片
	 * @param newFilePath
	 *            保存路径
	 * @return 保存路径，失败时为null
	 */
	private static String getCompressImage(Bitmap bitmap, String newFilePath,
			int quality) {
		OutputStream out = null;
		try {
			FileHelper.createFile(newFilePath);
			out = new FileOutputStream(newFilePath);
			// A null bitmap, such as one from a failed decode, makes compress throw. The catch
			// turns that, and any I/O error, into a null return.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (Exception e) {
			e.printStackTrace();
			newFilePath = null;
		} finally {
			try {
				// The bitmap is recycled even when the write succeeds, so callers must not use it
				// after this call.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return newFilePath;
	}

	/**
	 * 照片等比压缩
	 * 
	 * @param realPath
	 *            原始图片路径
	 * @param maxSize
	 *            最大边值
	 * @return 压缩后的图片
	 */
	private static Bitmap getZoomImg(String realPath, int maxSize) {

		// 首先获取图片尺寸信息，不用把整个矩阵都加载进来，否则很容易引起OOM
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and loads no
		// pixels.
		BitmapFactory.decodeFile(realPath, newOpts);
		// 计算最适合的压缩比例
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		int be = 1;
		int max = Math.max(w, h);
		if (max > maxSize) { // 按最长边计算缩放比例
			// The ratio uses integer division on the longest side: a 3000x2000 photo with maxSize
			// 800 gives 3000/800 = 3. The decoder may round this down to a power of two.
			be = max / maxSize;
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, which halves memory and drops
		// alpha.
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(realPath, newOpts);
	}

	/**
	 * 按图片实际方向旋转图片
	 * 
	 * @param path
	 *            图片地址
	 * @return 旋转后的图片
	 */
	public static Bitmap getPictureDegree(String path, Bitmap bitmap) {
		int degree = readPictureDegree(path);
		if (degree != 0) {
			bitmap = rotaingImageView(degree, bitmap);
		}
		return bitmap;

	}

	/**
	 * 读取图片旋转角度
	 * 
	 * @param path
	 *            图片地址
	 * @return 旋转角度
	 */
	private static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations are mapped. Flipped orientations and unreadable files
			// leave the angle at 0, so getPictureDegree returns the bitmap unchanged.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	private static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return resizedBitmap;
	}

	private static int getQuality(String realPath) {
		File file = new File(realPath);
		long fileSize = file.length();
		final long fileMaxSize = 1024 * 1024;// 1M
		final long fileMaxSize2 = 2 * 1024 * 1024; // 2M
		final long fileMaxSize3 = 3 * 1024 * 1024; // 3M
		final long fileMaxSize4 = 4 * 1024 * 1024; // 4M
		final long fileMaxSize5 = 5 * 1024 * 1024; // 5M
		final long fileMaxSize6 = 6 * 1024 * 1024; // 6M

		int quality = 0;
		// Quality falls by 10 for each 1024*1024-byte band, so a 2.5 MB original falls in the
		// third band and gets 60. Anything over 5 MB gets 30, and a missing file has length 0 and
		// gets 80.
		if (fileSize <= fileMaxSize) {
			quality = 80;
		} else if (fileSize <= fileMaxSize2) {
			quality = 70;
		} else if (fileSize <= fileMaxSize3) {
			quality = 60;
		} else if (fileSize <= fileMaxSize4) {
			quality = 50;
		} else if (fileSize <= fileMaxSize5) {
			quality = 40;
		} else if (fileSize <= fileMaxSize6) {
			quality = 30;
		} else {
			quality = 30;
		}

		return quality;
	}

	/**
	 * 加载圆形头像
	 * 
	 * @param imageView
	 * @param imgUrl
	 */
	public static void loadRoundImg(ImageView imageView, String imgUrl) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder = ImageUtil.getDisplayBuilder();
		// A corner radius of 10000 pixels is larger than half the side of ordinary views, so the
		// image is clipped to a round shape.
		RoundedBitmapDisplayer circle_displayer = new RoundedBitmapDisplayer(
				10000);
		builder.displayer(circle_displayer);
		imageLoader.displayImage(imgUrl, imageView, builder.build());
	}

	/**
	 * 加载圆形头像
	 * 
	 * @param imageView
	 * @param imgUrl
	 * @param faile_res
	 *            默认显示的图片资源
	 * @param loading_res
	 *            加载中显示的图片资源
	 */
	public static void loadRoundImg(ImageView imageView, String imgUrl,
			int faile_res, int loading_res) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions.Builder builder = ImageUtil.getDisplayBuilder();
		builder.showImageForEmptyUri(faile_res);
		builder.showImageOnFail(faile_res);
		RoundedBitmapDisplayer circle_displayer = new RoundedBitmapDisplayer(
				10000);
		builder.displayer(circle_displayer);
		builder.showImageOnLoading(loading_res);
		imageLoader.displayImage(imgUrl, imageView, builder.build());
	}

	/**
	 * 获取图片加载配置信息
	 * 
	 * @return 配置构造器
	 */
	public static DisplayImageOptions.Builder getDisplayBuilder() {
		// Returns the builder unbuilt so callers can add a displayer or placeholders before
		// build(). Caching is on, EXIF rotation is applied, and EXACTLY scales the image to the
		// target view size.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		builder.cacheInMemory(true);
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		// 默认的图片格式为32ARGB
		// 这样配置我们能加载更快
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder;
	}

}
