/*
 * Process-wide state holder. onCreate records the singleton, installs the crash handler and image
 * helper, then calls init. init rebuilds the toast, density and SD card data and restores the
 * logged-in student from private preferences. setUserInfo keeps the in-memory student and the
 * stored JSON in step, and passing null removes the stored entry.
 */
package com.evsanix.kaicheba.idrivestudent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TabHost;
import android.widget.Toast;

import com.evsanix.kaicheba.idrivestudent.bean.UserInfo;
import com.evsanix.kaicheba.idrivestudent.util.ExceptionHandler;
import com.evsanix.kaicheba.idrivestudent.util.ImageHelper;
import com.evsanix.kaicheba.idrivestudent.util.JsonUtil;
import com.evsanix.kaicheba.idrivestudent.util.SysUtil;
import com.evsanix.kaicheba.idrivestudent.util.Util;

/**
 * 应用：保存登录的学员（下次启动时恢复）和全局使用的Toast、屏幕密度、SD卡信息
 */
public class KaiCheBaApplication extends Application {
	private static final String PREFS_USER = "p_user";
	private static final String KEY_STUDENT = "student";

	/**
	 * Set in onCreate, so getInstance returns null if it is called before the application object
	 * has been created.
	 */
	private static KaiCheBaApplication instance;

	public Toast myToast;
	public boolean sdCardIsExist;
	public String SD_PATH;
	public float density;
	public TabHost MenuTab;

	private UserInfo userInfo;

	public static KaiCheBaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		new ExceptionHandler(this).init();
		ImageHelper.init(this);
		// Passing null makes init load the saved student, so a previous login survives a restart.
		init(this, null);
	}

	/**
	 * 初始化全局数据并恢复学员
	 *
	 * @param userJson 学员的JSON，为null时读取保存的学员
	 */
	public void init(Context context, String userJson) {
		myToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
		density = getResources().getDisplayMetrics().density;
		sdCardIsExist = Util.hasSDCard();
		SD_PATH = SysUtil.getSDPath();
		if (userJson == null) {
			// Falls back to the saved JSON; if nothing was saved, userJson stays null.
			userJson = getUserPrefs().getString(KEY_STUDENT, null);
		}
		// A null JSON gives a null student, which is how no login is represented.
		userInfo = userJson == null ? null : JsonUtil.json2Entity(userJson, UserInfo.class);
	}

	public void init(String userJson) {
		init(this, userJson);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * 设置并保存学员，null为注销
	 */
	public void setUserInfo(UserInfo userInfo) {
		// Serialises the student so the stored JSON matches the object; null skips serialisation
		// and clears the stored student.
		setUserInfo(userInfo, userInfo == null ? null : JsonUtil.entity2Json(userInfo));
	}

	/**
	 * @param json 学员的JSON，原样保存
	 */
	public void setUserInfo(UserInfo userInfo, String json) {
		// The field changes before the write, so getUserInfo reflects the new value even if the
		// commit fails.
		this.userInfo = userInfo;
		SharedPreferences.Editor editor = getUserPrefs().edit();
		if (userInfo == null) {
			editor.remove(KEY_STUDENT);
		} else {
			editor.putString(KEY_STUDENT, json);
		}
		// commit writes synchronously, so the saved student is on disk when this method returns.
		editor.commit();
	}

	private SharedPreferences getUserPrefs() {
		return getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
	}
}
