/*
 * Adds browsing_history rows one at a time and reads them back newest first, either the latest row
 * for one menu or the whole list.
 */
package jp.ne.telronor.apps.ami2.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import jp.ne.telronor.apps.ami2.database.entity.BrowsingHistroy

@Dao
abstract interface BrowsingHistoryDatabaseDao {

    // ********************
    // 閲覧履歴
    // ********************
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertBrowsingHistory(browsingHistroy: BrowsingHistroy)

    /**
     * Sorts this menu's rows by the stored created value, highest first, and keeps one. If a menu
     * has rows created A and B with B higher, B comes back; with no rows the result is null.
     */
    @Query("SELECT * FROM browsing_history WHERE menu_id = :menuId ORDER BY created DESC LIMIT 1")
    fun getBrowsingHistory(menuId: String): BrowsingHistroy?

    @Query("SELECT * FROM browsing_history ORDER BY created DESC")
    fun getAllHistory(): List<BrowsingHistroy>
}
