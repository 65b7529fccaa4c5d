package jp.ne.telronor.apps.ami2.database.entity

import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.utils.S

/**
 * 個別メニュー
 */
data class Menu(
    // ID
    var _id: Int,
    // メニューID
    val menuId: String,
    // メニュータイトル
    val menuTitle: String,
    // メニューリード
    val menuLead: String,
    // カテゴリID
    val categoryId: Int,
    // レイアウトカテゴリID
    val layoutCategoryId: Int,
    // 入力レイアウト種別
    val inputLayoutType: Int,
    // ★課金価格
    val payPrice: Int,
    // 排他利用アプリID
    val exclusiveUseAppId: String?,
    // ★バッジ表示フラグ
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
