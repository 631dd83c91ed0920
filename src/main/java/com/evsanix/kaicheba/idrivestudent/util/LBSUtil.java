package com.evsanix.kaicheba.idrivestudent.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位
 */
public class LBSUtil {
	private LocationClient client;

	public LBSUtil(Context context) {
		client = new LocationClient(context);
	}

	public void setLbsListener(BDLocationListener listener) {
		client.registerLocationListener(listener);
	}

	public void start() {
		client.start();
	}

	public void stop() {
		client.stop();
	}

	public boolean isStarted() {
		return client.isStarted();
	}
}
