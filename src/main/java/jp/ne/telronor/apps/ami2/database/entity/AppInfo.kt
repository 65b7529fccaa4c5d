/*
 * Maps the app_info table, keyed by _id, to a Kotlin class. created and modified get default
 * values from System.currentTimeMillis() through S.millisToStr when the object is built, so each
 * new AppInfo carries its own build time.
 */
package jp.ne.telronor.apps.ami2.database.entity

import android.annotation.SuppressLint
import androidx.room.ColumnInfo
import androidx.room.Entity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.utils.S

/**
 * getAppInfo reads _id 1 and updateAppInfo finds its row by this key. An AppInfo must therefore
 * carry _id 1 to change that row.
 */
@Entity(tableName = "app_info", primaryKeys = ["_id"])
data class AppInfo(
    /** ID */
    var _id: Int,
    /** MENU_LAST_UPDATE */
    @ColumnInfo(name = "menu_last_update")
    var menuLastUpdate: String,
    /** CREATED */
    @SuppressLint("SimpleDateFormat")
    @ColumnInfo(name = "created")
    val created: String? = S.millisToStr(
        System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString(),
    /** MODIFIED */
    @SuppressLint("SimpleDateFormat")
    @ColumnInfo(name = "modified")
    var modified: String? = S.millisToStr(
        System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString()
)
