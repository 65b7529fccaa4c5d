/*
 * Stores notices and tracks whether they are read. Notices are listed with the highest id first,
 * looked up one by one, and checked for existence or for any unread entry.
 */
package jp.ne.telronor.apps.ami2.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import jp.ne.telronor.apps.ami2.database.entity.Notice

@Dao
abstract interface NoticeDatabaseDao {

    // ********************
    // お知らせ
    // ********************
    @Query("SELECT * FROM notice ORDER BY id DESC")
    fun getAllNotice(): List<Notice>

    /**
     * Returns null when no notice has this id.
     */
    @Query("SELECT * FROM notice WHERE id = :id")
    fun getNotice(id: String): Notice?

    @Query("SELECT EXISTS (SELECT id FROM notice WHERE id = :id)")
    fun isExist(id: String): Boolean

    /**
     * True when at least one notice still has read_flg 0.
     */
    @Query("SELECT EXISTS (SELECT id FROM notice WHERE read_flg = 0)")
    fun hasUnread(): Boolean

    /**
     * ABORT makes this throw when the id is already stored, so isExist can be checked before
     * calling it.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(notice: Notice)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(notice: Notice)
}
