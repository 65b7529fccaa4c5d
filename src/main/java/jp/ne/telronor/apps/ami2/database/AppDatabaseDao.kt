/*
 * Defines the Room queries for the app database. Menus and subtitles are added in bulk with ABORT
 * inserts and removed all at once with unfiltered deletes. Menus can be read all together, by
 * menu_id or by layout category, and subtitles are read per menu. The single app_info row is read
 * and rewritten through its fixed _id.
 */
package jp.ne.telronor.apps.ami2.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import jp.ne.telronor.apps.ami2.database.entity.AppInfo
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.database.entity.Subtitle

@Dao
abstract interface AppDatabaseDao {

    // ********************
    // メニュー一覧
    // ********************
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertMenuList(menuList: List<Menu>)

    @Query("SELECT * FROM menu")
    fun getAllMenu(): List<Menu>

    /**
     * Returns null when no menu has this menu_id.
     */
    @Query("SELECT * FROM menu WHERE menu_id = :menuId")
    fun getMenu(menuId: String): Menu?

    @Query("SELECT * FROM menu WHERE layout_category_id = :layoutCategoryId")
    fun getMenuByLayoutCategory(layoutCategoryId: Int): List<Menu>

    /**
     * insertMenuList uses ABORT, so inserting a menu whose key is already stored throws. Clearing
     * the table first lets a full list be loaded again.
     */
    @Query("DELETE FROM menu")
    fun deleteMenus()

    // ********************
    // AppInfo
    // ********************
    @Update(onConflict = OnConflictStrategy.ABORT)
    fun updateAppInfo(appInfo: AppInfo)

    /**
     * The app_info table holds a single row with _id 1. Returns null until that row exists.
     */
    @Query("SELECT * FROM app_info WHERE _id = 1")
    fun getAppInfo(): AppInfo?

    // ********************
    // 字幕
    // ********************
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertSubtitleList(subtitleList: List<Subtitle>)

    /**
     * Subtitles come back in sub_no order for the given menu.
     */
    @Query("SELECT * FROM subtitle WHERE menu_id = :menuId ORDER BY sub_no")
    fun getSubtitleList(menuId: String): List<Subtitle>

    /**
     * Removes every subtitle for all menus. Like deleteMenus, this clears the way for
     * insertSubtitleList, which aborts on any key that is already stored.
     */
    @Query("DELETE FROM subtitle")
    fun deleteSubtitles()
}
