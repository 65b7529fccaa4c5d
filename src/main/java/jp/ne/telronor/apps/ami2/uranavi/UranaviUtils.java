/*
 * Saves and reads the string that decides the ウラナビ NEW badge, both under the preference key
 * uranavi_new_badge, so the two methods must keep the same key.
 */
package jp.ne.telronor.apps.ami2.uranavi;

import android.content.Context;

import jp.ne.telronor.apps.ami2.data.preference.PreferenceUtils;

/**
 * ウラナビに関するメソッドをまとめたクラス
 */
public class UranaviUtils {
	
	/**
	 * NEWバッジ表示用の値を保存する
	 */
	public static void saveNewBadge(Context context, String date) {
		PreferenceUtils.saveString(context, "uranavi_new_badge", date);
	}

	/**
	 * NEWバッジ表示用の値を取得する
	 */
	public static String getNewBadge(Context context) {
		return PreferenceUtils.getString(context, "uranavi_new_badge");
	}
}
