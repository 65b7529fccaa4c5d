/*
 * Maps the free_menu_status table, one row per menu in sort_order_id order. It holds opened and
 * read flags and nullable Long dates for each menu.
 */
package jp.ne.telronor.apps.ami2.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The id key is what the REPLACE inserts in FreeMenuStatusDatabaseDao match on. Writing a row with
 * an existing id replaces the whole stored row.
 */
@Entity(
    tableName = "free_menu_status",
    primaryKeys = ["id"]
)
/**
 * openedDate stays null until a menu is opened. getNextOpenMenu picks the lowest sort_order_id
 * among rows whose openedDate is still null.
 */
data class FreeMenuStatus(
    /** ID */
    @ColumnInfo(name = "id")
    val id: String,
    /** SORT_ORDER_ID */
    @ColumnInfo(name = "sort_order_id")
    val sortOrderId: Int,
    /** MENU_ID */
    @ColumnInfo(name = "menu_id")
    val menuId: String,
    /** IS_OPENED */
    @ColumnInfo(name = "is_opened")
    var isOpened: Boolean,
    /** IS_READ */
    @ColumnInfo(name = "is_read")
    var isRead: Boolean,
    /** OPENED_DATE */
    @ColumnInfo(name = "opened_date")
    var openedDate: Long?,
    /** READ_DATE */
    @ColumnInfo(name = "read_date")
    var readDate: Long?
)
