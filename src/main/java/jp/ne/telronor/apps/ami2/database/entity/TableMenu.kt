package jp.ne.telronor.apps.ami2.database.entity

/**
 * 課金メニュー
 */
class TableMenu {
    // メニューID
    var menuId: String? = null
    // メニュータイトル
    var menuTitle: String? = null
    // 課金価格
    var payPrice: Int = 0
}
