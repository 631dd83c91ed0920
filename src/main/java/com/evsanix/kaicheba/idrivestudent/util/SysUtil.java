package com.evsanix.kaicheba.idrivestudent.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;

/**
 * 系统相关工具类
 */
public class SysUtil {

	/**
	 * 应用的私有目录
	 */
	public static String getPgPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * SD卡根目录，没有SD卡时为空字符串
	 */
	public static String getSDPath() {
		if (Util.hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isOpenGps(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	public static void openGpsSetting(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
