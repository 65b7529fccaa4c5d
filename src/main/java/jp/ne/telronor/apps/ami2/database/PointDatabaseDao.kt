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
    @Query("SELECT own_point FROM point_history WHERE created_date = date('now')")
    fun getOwnPoint(): Int

    /**
     * date('now') is the UTC date, so today's row changes at UTC midnight. Returns the number of
     * rows changed, which is 0 when today has no row yet.
     */
    @Query("UPDATE point_history SET own_point = :ownPoint WHERE created_date = date('now')")
    fun updateOwnPoint(ownPoint: Int): Int

    @Query("SELECT amount_point FROM point_history WHERE created_date = :createdDate")
    fun getPointHistory(createdDate: String): Int

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertPointHistory(pointHistory: PointHistory)

    /**
     * Overwrites the amount for that date rather than adding to it.
     */
    @Query("UPDATE point_history SET amount_point = :addPoint WHERE created_date = :createdDate")
    fun updatePointHistory(addPoint: Int, createdDate: String)
}
