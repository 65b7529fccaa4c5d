/*
 * Reads and writes the own-point total, kept in the title column of the points row with id 0. It
 * also keeps per-created-value point history rows.
 */
package jp.ne.telronor.apps.ami2.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import jp.ne.telronor.apps.ami2.database.entity.PointHistory

@Dao
abstract interface PointDatabaseDao {

    // ********************
    // ポイント履歴
    // ********************
    @Query("SELECT title FROM points WHERE id = 0")
    fun getOwnPoint(): Int

    /**
     * Returns the number of rows changed.
     */
    @Query("UPDATE points SET title = :ownPoint WHERE id = 0")
    fun updateOwnPoint(ownPoint: Int): Int

    /**
     * A null here means no row has this created value yet. In that case updatePointHistory would
     * change nothing, while insertPointHistory would add the row.
     */
    @Query("SELECT add_point FROM point_histories WHERE created = :createdDate")
    fun getPointHistory(createdDate: String): Int?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertPointHistory(pointHistory: PointHistory)

    /**
     * Overwrites add_point on every row with this created value. The new value replaces the old
     * one and is not added to it.
     */
    @Query("UPDATE point_histories SET add_point = :addPoint WHERE created = :createdDate")
    fun updatePointHistory(addPoint: Int, createdDate: String)
}
