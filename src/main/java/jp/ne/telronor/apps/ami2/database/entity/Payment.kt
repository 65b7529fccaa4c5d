package jp.ne.telronor.apps.ami2.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.utils.S

/**
 * 有料項目
 */
@Entity(tableName = "payment")
data class Payment(
        // ID
        @PrimaryKey(autoGenerate = true)
        var _id: Int,
        // ユーザID
        var mkbCode: String,
        // ステータス
        var status: String,
        // ★コード
        var code: String,
        // 支払時刻
        var payTime: String,
        // メニューID
        var menuId: String,
        // ★商品名
        var menuTitle: String,
        // 金額
        var payPrice: Int,
        // レスポンス
        var resultData: String,

        // 更新日時
        var modified: String = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString(),
        // 作成日時
        val created: String = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString()
)
