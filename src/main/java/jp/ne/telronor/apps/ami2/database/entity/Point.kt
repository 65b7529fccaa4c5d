package jp.ne.telronor.apps.ami2.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.utils.S

/**
 * ポイントクラス
 */
@Entity(tableName = "points")
data class Point (
    /** idのカラムプロパティ */
    @PrimaryKey

    /** id */
    @ColumnInfo(name = "id")
    var id: Int,

    /** 現在保有ポイント */
    @ColumnInfo(name = "title")
    val ownPoint: Int,

    /** 更新日 */
    @ColumnInfo(name = "modified")
    val modified: String? = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString(),

    /** 登録日 */
    @ColumnInfo(name = "created")
    val created: String? = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString()

)
