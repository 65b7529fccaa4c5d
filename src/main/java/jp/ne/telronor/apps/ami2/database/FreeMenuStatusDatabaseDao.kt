/*
 * Reads and writes free_menu_status rows, where a null opened_date means the menu is not opened
 * yet. Lookups work by menu_id or by sort_order_id, and the full list is sorted by sort_order_id.
 * The last-opened, last-read and next-to-open queries work from the date columns. Writes go
 * through the two update overloads, which replace rows by primary key.
 */
package jp.ne.telronor.apps.ami2.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import jp.ne.telronor.apps.ami2.database.entity.FreeMenuStatus

@Dao
abstract interface FreeMenuStatusDatabaseDao {

    /**
     * Returns null when no row has this menu_id.
     */
    @Query("SELECT * FROM free_menu_status WHERE menu_id = :menuId")
    fun getFreeMenuStatus(menuId: String): FreeMenuStatus?

    @Query("SELECT * FROM free_menu_status WHERE sort_order_id = :sortOrderId")
    fun getFreeMenuStatusBySortOrderId(sortOrderId: Int): FreeMenuStatus?

    @Query("SELECT * FROM free_menu_status ORDER BY sort_order_id ASC")
    fun getFreeMenuStatusList(): List<FreeMenuStatus>

    /**
     * MAX skips nulls, so if opened_date is 100, 250 and null across three rows, the row with 250
     * is returned. If every row is null, nothing matches and the result is null. The next query's
     * MAX(read_date) covers all rows, so it also returns null when the latest read row has a null
     * opened_date.
     */
    @Query("SELECT * FROM free_menu_status WHERE opened_date = (SELECT MAX(opened_date) FROM free_menu_status)")
    fun getLastOpenedMenu(): FreeMenuStatus?

    @Query("SELECT * FROM free_menu_status WHERE opened_date IS NOT NULL AND read_date = (SELECT MAX(read_date) FROM free_menu_status)")
    fun getLastOpenedAndReadMenu(): FreeMenuStatus?

    @Query("SELECT * FROM free_menu_status WHERE opened_date IS NULL ORDER BY sort_order_id ASC LIMIT 1")
    fun getNextOpenMenu(): FreeMenuStatus?

    @Query("SELECT is_opened FROM free_menu_status WHERE menu_id = :menuId")
    fun isOpened(menuId: String): Boolean

    @Query("SELECT is_read FROM free_menu_status WHERE menu_id = :menuId")
    fun isRead(menuId: String): Boolean

    /**
     * REPLACE deletes any row with the same id and inserts the new one, so this both adds and
     * overwrites rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(freeMenuStatusList: List<FreeMenuStatus>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(freeMenuStatus: FreeMenuStatus)
}
