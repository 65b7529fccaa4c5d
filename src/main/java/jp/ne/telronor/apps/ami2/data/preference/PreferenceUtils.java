/*
 * Wraps Android SharedPreferences so that each value sits in a private preferences file named
 * after the key itself, stored under that same key. The save methods commit synchronously before
 * returning. The get methods return a fixed default when the key is absent, and the string
 * constants hold key names for callers.
 */
package jp.ne.telronor.apps.ami2.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import jp.ne.telronor.apps.ami2.utils.Functions;

@Deprecated
public class PreferenceUtils {

	public static final String NEW_APP_PUSH_TIMESTAMP = "new_app_push_timestamp";
	public static final String NEW_APP_PUSH_ID = "new_app_push_id";
	public static final String NEW_APP_PUSH_PREVIOUS_ID = "new_app_push_previous_id";
	public static final String NEW_APP_PUSH_URL = "new_app_push_url";

	public static final String NEW_APP_PUSH_CURRENT_TIME = "new_app_current_time";

	public static final String APPLICATION_INIT = "application_init";

	public static final String TUTORIAL_COUNTER = "tutorial_counter";

	public static final String PUSH_CENTER = "push_center";

	public static final String STORE_REVIEW = "store_review";

	/**
	 * Equals the birthday prefix that PersonUtils builds its keys from; PersonUtils adds the
	 * person number to the end of it.
	 */
	public static final String PERSON_PARAM_KEY_BIRTHDAY = "textFieldBirthday";

	public static final String IDFA = "idfa";
	public static final String INSTALL_REFERRER = "install_referrer";

	public static void saveBoolean(Context context,
			String key,
			boolean value) {
		// The key also serves as the preferences file name, so every key gets a separate file. For
		// example, "textFieldSex1" lives in the file "textFieldSex1".
		SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void saveString(Context context,
			String key,
			String value) {
		// The key and value are passed to Functions.debuglog before being stored.
		Functions.debuglog("", "SAVE " + key + "=" + value);

		SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void saveInt(Context context,
			String key,
			int value) {
		Functions.debuglog("", "SAVE " + key + "=" + value);

		SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void saveFloat(Context context,
			String key,
			float value) {
		Functions.debuglog("", "SAVE " + key + "=" + value);

		SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	public static void saveLong(Context context,
			String key,
			Long value) {
		Functions.debuglog("", "SAVE " + key + "=" + value);

		SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
		// The value is unboxed here, so passing a null Long throws NullPointerException.
		editor.putLong(key, value);
		editor.commit();
	}

	public static String getString(Context context,
			String key) {
		// An absent key returns "". PersonUtils relies on this to treat an unsaved person as
		// empty.
		return context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, "");
	}

	public static Boolean getBoolean(Context context,
			String key) {
		// Gives a boxed Boolean that is false when the key is absent, never null.
		return context.getSharedPreferences(key, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static int getInt(Context context,
			String key) {
		return context.getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key, 0);
	}

	public static long getLong(Context context,
			String key) {
		return context.getSharedPreferences(key, Context.MODE_PRIVATE).getLong(key, 0);
	}

	public static float getFloat(Context context,
			String key) {
		return context.getSharedPreferences(key, Context.MODE_PRIVATE).getFloat(key, 0f);
	}
}
