package jp.ne.telronor.apps.ami2.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.utils.S

/**
 * 個別メニュー
 */
@Entity(tableName = "menu", primaryKeys = ["_id"])
data class Menu(
    // ID
    var _id: Int,
    // メニューID
    @ColumnInfo(name = "menu_id")
    val menuId: String,
    // メニュータイトル
    @ColumnInfo(name = "menu_title")
    val menuTitle: String,
    // メニューリード
    @ColumnInfo(name = "menu_lead")
    val menuLead: String,
    // カテゴリID
    @ColumnInfo(name = "category_id")
    val categoryId: Int,
    // レイアウトカテゴリID
    @ColumnInfo(name = "layout_category_id")
    val layoutCategoryId: Int,
    // 入力レイアウト種別
    @ColumnInfo(name = "input_layout_type")
    val inputLayoutType: Int,
    // ★課金価格
    @ColumnInfo(name = "pay_price")
    val payPrice: Int,
    // 排他利用アプリID
    @ColumnInfo(name = "exclusive_use_appid")
    val exclusiveUseAppId: String?,
    // ★バッジ表示フラグ
    @ColumnInfo(name = "badge_flg")
    val badgeFlg: Int,

    // 設定状態
    val value1: String? = "",
    val value2: String? = "",
    val value3: String? = "",
    val value4: String? = "",
    val value5: String? = "",
    // 作成日時
    val created: String? = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString(),
    // 更新日時
    val modified: String? = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString()
)
