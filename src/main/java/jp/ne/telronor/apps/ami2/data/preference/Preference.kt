/*
 * Provides typed save and load helpers over SharedPreferences. getInstance opens a private file
 * named after a FileName constant. save chooses the put method from the value's runtime type. load
 * reads according to a Type constant and falls back to that constant's default.
 */
package jp.ne.telronor.apps.ami2.data.preference

import android.content.Context
import android.content.SharedPreferences

class Preference {
    enum class FileName {
        UserData,
        Config,
    }

    enum class Key {
        TutorialStatus,
        LoginCount,
        LastLoginDate,
        DeviceId,
        FcmToken,
        IDFA,
        InitNewAppInfo,
        NewAppInfo,
    }

    /**
     * These defaults are returned when a key is absent: an empty string, false, 0 or 0L.
     */
    enum class Type(val default: Any) {
        String(""),
        Boolean(false),
        Int(0),
        Long(0L)
    }

    companion object {
        fun getInstance(context: Context, fileName: FileName): SharedPreferences {
            return context.getSharedPreferences(fileName.name, Context.MODE_PRIVATE)
        }

        fun save(pref: SharedPreferences, key: String, value: Any) {
            // A value of any other type matches no branch, so nothing is written.
            when (value) {
                is String -> {
                    val editor = pref.edit()
                    editor.putString(key, value)
                    // apply updates memory at once and writes to disk in the background, so a load
                    // right after a save sees the new value.
                    editor.apply()

                }
                is Boolean -> {
                    val editor = pref.edit()
                    editor.putBoolean(key, value)
                    editor.apply()
                }
                is Int -> {
                    val editor = pref.edit()
                    editor.putInt(key, value)
                    editor.apply()
                }
                is Long -> {
                    val editor = pref.edit()
                    editor.putLong(key, value)
                    editor.apply()
                }
            }
        }

        /**
         * The cast to T is unchecked, so a mismatch between T and type fails only where the caller
         * uses the result.
         */
        fun <T> load(pref: SharedPreferences, key: String, type: Type): T {
            val value: Any? = when (type) {
                Type.String -> pref.getString(key, type.default as String)
                Type.Boolean -> pref.getBoolean(key, type.default as Boolean)
                Type.Int -> pref.getInt(key, type.default as Int)
                Type.Long -> pref.getLong(key, type.default as Long)
            }
            return value as T
        }
    }
}
