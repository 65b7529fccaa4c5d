/*
 * Records payment rows and reads them back by code, by menuId or all at once. Rows for a code can
 * also be deleted.
 */
package jp.ne.telronor.apps.ami2.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import jp.ne.telronor.apps.ami2.database.entity.Payment

@Dao
abstract interface PaymentDatabaseDao {

    // ********************
    // 決済結果
    // ********************
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertPayment(payment: Payment)

    @Query("SELECT * FROM payment")
    fun getAllPayment(): List<Payment>

    /**
     * When several rows share a code, only the one with the highest created value is returned.
     * With no rows the result is null.
     */
    @Query("SELECT * FROM payment WHERE code = :code ORDER BY created DESC LIMIT 1")
    fun getPayment(code: String): Payment?

    @Query("DELETE FROM payment WHERE code = :code")
    fun deletePayment(code: String)

    /**
     * True when any payment row has this menuId. Deleting every row for its code makes this false
     * again.
     */
    @Query("SELECT EXISTS (SELECT created FROM payment WHERE menuId = :menuId)")
    fun existPayment(menuId: String): Boolean
}
