/*
 * Maps the browsing_history table, one row per menu view. The id is generated by the database, and
 * created defaults to the build time derived from System.currentTimeMillis().
 */
package jp.ne.telronor.apps.ami2.database.entity

import android.annotation.SuppressLint
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.utils.S

/**
 * The index on menu_id serves getBrowsingHistory, which filters by that column.
 */
@Entity(
    tableName = "browsing_history",
    indices = [Index("menu_id")]
)
/**
 * Because id is autoGenerate, an id of 0 is treated as unset on insert, so SQLite assigns the next
 * id.
 */
data class BrowsingHistroy(
    /** ID */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int,
    /** メニューID */
    @ColumnInfo(name = "menu_id")
    var menuId: String,
    /** CREATED */
    @SuppressLint("SimpleDateFormat")
    @ColumnInfo(name = "created")
    val created: String? = S.millisToStr(
        System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString()
)
