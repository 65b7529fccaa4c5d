package jp.ne.telronor.apps.ami2.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * ポイント履歴クラス
 */
@Entity(tableName = "point_histories")
data class PointHistory (
    /** idのカラムプロパティ */
    @PrimaryKey(autoGenerate = true)

    /** id */
    @ColumnInfo(name = "id")
    var id: Int,

    /** 付与ポイント */
    @ColumnInfo(name = "add_point")
    val addPoint: Int,

    /** 獲得ポイント種類 */
    @ColumnInfo(name = "add_type")
    val addType: Int,

    /** キャンペーン区分 */
    @ColumnInfo(name = "campaign_type")
    val campaignType: Int,

    /** 登録日 */
    @ColumnInfo(name = "created")
    val created: String?

)
