/*
 * Stand-in for the JPush push service: it records the alias this device is known by in the
 * app's preferences ("jpush", key "alias").
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
				.putString("alias", alias).commit();
	}
}
