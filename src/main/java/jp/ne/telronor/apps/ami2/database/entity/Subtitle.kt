/*
 * Room entity for one row of the "subtitle" table, with an index on menu_id so that queries
 * filtering by menu use the index. When created or modified are not given, each defaults to
 * S.millisToStr applied to the current time and D.Date.yyyyMMdd_HHmmss.
 */
package jp.ne.telronor.apps.ami2.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.utils.S

/**
 * 小見出しクラス
 */
@Entity(tableName = "subtitle",
    indices = [(Index("menu_id"))])
/**
 * _id is a primary key without autoGenerate, so callers must supply unique ids themselves; what
 * happens on a duplicate depends on the conflict strategy of the inserting DAO.
 */
data class Subtitle (
    /** _idのカラムプロパティ */
    @PrimaryKey

    /** _id */
    @ColumnInfo(name = "_id")
    var _id: Int,

    /** メニューID */
    @ColumnInfo(name = "menu_id")
    val menuId: String,

    /** No */
    @ColumnInfo(name = "sub_no")
    val subNo: Int,

    /** 小見出しタイトル */
    @ColumnInfo(name = "subtitle")
    val subtitle: String,

    /** レイアウトタイプ */
    @ColumnInfo(name = "layout_type")
    val layoutType: Int,

    /** プレビューレイアウトタイプ */
    @ColumnInfo(name = "preview_layout_type")
    val previewLayoutType: Int,

    /** 登録日 */
    @ColumnInfo(name = "created")
    val created: String? = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString(),

    /** 更新日 */
    @ColumnInfo(name = "modified")
    val modified: String? = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString()

)
