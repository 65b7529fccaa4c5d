/*
 * Defines the Room row for the notice table, holding a notice's title, message, read state and two
 * timestamps.
 */
package jp.ne.telronor.apps.ami2.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.utils.S

@Entity(tableName = "notice")
data class Notice(
        @PrimaryKey
        var id: Int/*ID*/,
        val title: String/*タイトル*/,
        val message: String/*メッセージ*/,
        var read_flg: Int = 0,/*読了フラグ（0:未読了 1:読了済）*/
        // 更新日時
        val modified: String? = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString(),
        // 作成日時
        val created: String? = S.millisToStr(System.currentTimeMillis(), D.Date.yyyyMMdd_HHmmss).toString()
)
