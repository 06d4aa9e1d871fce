/*
 * Stores string settings in one private preference file named TTWJH. Each method opens that same
 * file, so getPrefString reads back what setPrefString wrote, and clearPreference empties it.
 */
package com.example.shareprefece;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	// 获取配置文件的内容
	public static String getPrefString(Context ctx, String key,
			String defaultValue) {

		SharedPreferences settings = ctx.getSharedPreferences(
				"TTWJH", Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	public static void setPrefString(Context ctx, String key, String value) {

		SharedPreferences settings = ctx.getSharedPreferences(
				"TTWJH", Context.MODE_PRIVATE);
		 // commit() saves the change before returning.
		 settings.edit().putString(key,
				 value).commit();
	}

	public static void clearPreference(Context ctx) {
		SharedPreferences setting = ctx.getSharedPreferences(
				"TTWJH", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.clear();
		editor.commit();
	}
}
