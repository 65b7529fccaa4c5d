/*
 * Immutable value holding a remaining time, the first free menu's status and a nullable next-open
 * status.
 */
package jp.ne.telronor.apps.ami2.activity.menulist

import jp.ne.telronor.apps.ami2.database.entity.FreeMenuStatus

data class FreeMenuData(
    val remainingTime: Long, // 残り時間
    val free01Status: FreeMenuStatus, // フリーメニュー1の状態
    val nextOpenMenuStatus: FreeMenuStatus? // 次回開放メニューの状態
)
