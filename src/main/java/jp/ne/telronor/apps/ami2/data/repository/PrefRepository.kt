/*
 * Stores and reads per-user values (login count, last login date, tutorial status, advertising ID,
 * FCM token, device ID) and new-feature-notice settings through the Preference helper, one Key
 * name per value. Each accessor fetches a Preference instance for the UserData or Config file,
 * then calls Preference.load with a type or Preference.save. String getters fall back to an empty
 * string and the flag getter to false. The login count and last login date getters use !!, so they
 * throw if load returns null. Callers share one instance obtained from the companion's
 * getInstance.
 */
package jp.ne.telronor.apps.ami2.data.repository

import android.content.Context

import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.Person
import jp.ne.telronor.apps.ami2.data.PersonUtils
import jp.ne.telronor.apps.ami2.data.preference.Preference

/**
 * ユーザーデータのrepository
 */
class PrefRepository(context: Context) {

    /**
     * Builds Person.PERSON1 with PersonUtils.build and passes it to setPersonFromSaveData before
     * returning it; also returns the built object itself, not the result of the setter call.
     */
    fun getPerson1(context: Context): Person {
        return PersonUtils.build(Person.PERSON1).also { person ->
            PersonUtils.setPersonFromSaveData(context, person)
        }
    }

    /**
     * Same steps as getPerson1, applied to Person.PERSON2.
     */
    fun getPerson2(context: Context): Person {
        return PersonUtils.build(Person.PERSON2).also { person ->
            PersonUtils.setPersonFromSaveData(context, person)
        }
    }

    /**
     * ユーザーのログイン回数を取得
     * @param context
     * @return ログイン回数
     */
    fun getLoginCount(context: Context) =
        Preference.getInstance(context, Preference.FileName.UserData)
        .run {
            (Preference.load(this, Preference.Key.LoginCount.name, Preference.Type.Int) as Int?)!!
        }


    /**
     * ログイン回数を+1
     */
    fun incrementLoginCount(context: Context) {
        Preference.getInstance(context, Preference.FileName.UserData)
            .run {
                // Read-modify-write: a stored count of 4 is saved back as 5. If load returns null,
                // the !! below throws a NullPointerException and nothing is saved.
                val count = Preference.load(this, Preference.Key.LoginCount.name, Preference.Type.Int) as Int?
                Preference.save(this, Preference.Key.LoginCount.name, count!!+1)
            }
    }

    /**
     * 前回ログイン日をプリファレンスから取得
     * @param context
     * @return 前回ログイン日
     */
    private fun getLastLoginDate(context: Context) =
        Preference.getInstance(context, Preference.FileName.UserData)
            .run {
                (Preference.load(this, Preference.Key.LastLoginDate.name, Preference.Type.String) as String?)!!
            }

    /**
     * 前回ログイン日をプリファレンスに保存
     * @param context
     * @param currentTime 現在時刻
     */
    fun saveLastLoginDate(context: Context, currentTime: String) {
        Preference.getInstance(context, Preference.FileName.UserData)
            .run {
                // Writes only when the new value differs from the stored one, so an unchanged
                // value causes no save. isGrantTodayLoginBonus checks currentTime against this
                // stored value by exact string equality, so callers must pass currentTime in the
                // same format each time.
                if (currentTime != Preference.load(this, Preference.Key.LastLoginDate.name, Preference.Type.String) as String?) {
                    Preference.save(this, Preference.Key.LastLoginDate.name, currentTime)
                }
            }
    }

    /**
     * 今日すでのボーナスを付与済みかどうか
     * @param context
     * @param currentTime 現在時刻
     * @return true:すでに付与済み false:付与されてない
     */
    fun isGrantTodayLoginBonus(context: Context, currentTime: String) = currentTime == getLastLoginDate(context)


    /**
     * チュートリアルステータスを保存
     * @param context
     * @param status チュートリアルステータス
     */
    fun saveTutorialStatus(context: Context, status: D.TutorialStatus) {
        // Stores the status as its integer counter; getTutorialStatus maps that integer back
        // through D.TutorialStatus.getStatus.
        Preference.getInstance(context, Preference.FileName.UserData)
            .also { pref ->
                Preference.save(pref, Preference.Key.TutorialStatus.name, status.counter)
            }
    }

    /**
     * チュートリアルステータスをプリファレンスから取得
     * @param context
     * @return チュートリアルステータス
     */
    fun getTutorialStatus(context: Context): D.TutorialStatus {
        return Preference.getInstance(context, Preference.FileName.UserData)
        .run {
            // When no value loads, Start.counter is used, so a fresh install reports the Start
            // status.
            val value = Preference.load(this, Preference.Key.TutorialStatus.name, Preference.Type.Int) as Int?
            D.TutorialStatus.getStatus(value ?: D.TutorialStatus.Start.counter)
        }
    }

    /**
     * IDFA(Identifier for Advertising)を保存
     * @param context
     */
    fun saveIdfa(context: Context, advertisingId: String) {
        // Kept in the UserData file under the IDFA key, alongside the token and device ID.
        Preference.getInstance(context, Preference.FileName.UserData)
            .also { pref ->
                Preference.save(pref, Preference.Key.IDFA.name, advertisingId)
            }
    }

    /**
     * IDFA(Identifier for Advertising)をプリファレンスから取得
     * @param context
     * @return IDFA
     */
    fun getIdfa(context: Context) =
        Preference.getInstance(context, Preference.FileName.UserData)
            .run {
                // A missing value reads as an empty string, not null, so callers get a non-null
                // String.
                Preference.load(this, Preference.Key.IDFA.name, Preference.Type.String) as String? ?: ""
            }

    /**
     * FCMToken(FirebaseCloudMessagingToken)を保存
     * @param context
     */
    fun saveFcmToken(context: Context, token: String) {
        // Overwrites any earlier token under the same key; there is no comparison with the stored
        // value before saving.
        Preference.getInstance(context, Preference.FileName.UserData)
            .also { pref ->
                Preference.save(pref, Preference.Key.FcmToken.name, token)
            }
    }

    /**
     * FCMToken(FirebaseCloudMessagingToken)をプリファレンスから取得
     * @param context
     * @return FCMToken
     */
    fun getFcmToken(context: Context) =
        Preference.getInstance(context, Preference.FileName.UserData)
            .run {
                // Missing token reads as an empty string.
                Preference.load(this, Preference.Key.FcmToken.name, Preference.Type.String) as String? ?: ""
            }

    /**
     * DeviceIdを保存
     * @param context
     */
    fun saveDeviceId(context: Context, deviceId: String) {
        // Saved unconditionally under the DeviceId key in UserData.
        Preference.getInstance(context, Preference.FileName.UserData)
            .also { pref ->
                Preference.save(pref, Preference.Key.DeviceId.name, deviceId)
            }
    }

    /**
     * DeviceIdをプリファレンスから取得
     * @param context
     * @return DeviceId
     */
    fun getDeviceId(context: Context) =
        Preference.getInstance(context, Preference.FileName.UserData)
            .run {
                // Missing device ID reads as an empty string.
                Preference.load(this, Preference.Key.DeviceId.name, Preference.Type.String) as String? ?: ""
            }

    /**
     * 新機能案内の情報を保存
     * @param context
     */
    fun saveNewAppInfo(context: Context, newAppInfoStr: String) {
        // New-feature info goes to the Config file, not UserData, so it lives apart from the login
        // and identifier values.
        Preference.getInstance(context, Preference.FileName.Config)
            .also { pref ->
                Preference.save(pref, Preference.Key.NewAppInfo.name, newAppInfoStr)
            }
    }

    /**
     * @param context
     * @return 新機能案内の情報を取得
     */
    fun getNewAppInfo(context: Context) =
        Preference.getInstance(context, Preference.FileName.Config)
            .run {
                // Missing info reads as an empty string.
                Preference.load(this, Preference.Key.NewAppInfo.name, Preference.Type.String) as String? ?: ""
            }

    /**
     * 新機能案内の状態を保存
     * @param context
     */
    fun saveInitNewAppInfoFlag(context: Context, isInit: Boolean) {
        // Saves the Boolean under InitNewAppInfo in Config; getInitNewAppInfoFlag reads it back.
        Preference.getInstance(context, Preference.FileName.Config)
            .also { pref ->
                Preference.save(pref, Preference.Key.InitNewAppInfo.name, isInit)
            }
    }

    /**
     * @param context
     * @return 新機能案内の状態を取得
     */
    fun getInitNewAppInfoFlag(context: Context) =
        Preference.getInstance(context, Preference.FileName.Config)
            .run {
                // A missing flag reads as false.
                Preference.load(this, Preference.Key.InitNewAppInfo.name, Preference.Type.Boolean) as Boolean? ?: false
            }


    companion object {
        /**
         * Lazily set cache holding the one shared repository.
         */
        private var INSTANCE: PrefRepository? = null

        fun getInstance(context: Context): PrefRepository {
            return synchronized(this) {
                // Runs under a lock on the companion object, so concurrent first calls create only
                // one repository. Later calls return the cached instance, and their context
                // argument goes unused.
                INSTANCE ?: PrefRepository(context).also { INSTANCE = it }
            }
        }
    }
}
