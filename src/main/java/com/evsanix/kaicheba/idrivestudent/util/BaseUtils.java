package com.evsanix.kaicheba.idrivestudent.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.evsanix.kaicheba.idrivestudent.http.HttpHelper;

import java.io.InputStream;

/**
 * 基础工具类
 */
public class BaseUtils {

	public static boolean isPhone(String phone) {
		return Util.isMobileNO(phone);
	}

	public static String getVersionName(Context context) {
		return HttpHelper.getVersion(context);
	}

	/**
	 * 用浏览器打开下载地址
	 */
	public static void downloadFileOnBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 以RGB_565读取资源图片，节省内存
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
