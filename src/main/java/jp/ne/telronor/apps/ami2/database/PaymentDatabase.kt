/*
 * Declares the Room database for the payment table and keeps one shared instance of it. The first
 * getInstance call builds it from the db/payment.db asset, and every later call returns that
 * object, which exposes paymentDatabaseDao.
 */
package jp.ne.telronor.apps.ami2.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import jp.ne.telronor.apps.ami2.database.entity.Payment

@Database(
    entities = [Payment::class],
    version = 1,
    exportSchema = false
)
abstract class PaymentDatabase: RoomDatabase() {

    abstract val paymentDatabaseDao: PaymentDatabaseDao

    companion object {

        @Volatile
        private var INSTANCE: PaymentDatabase? = null

        fun getInstance(context: Context): PaymentDatabase {
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // applicationContext keeps an Activity from being held. Room copies the asset
                    // only when ami2_payment.db is missing.
                    instance = Room.databaseBuilder(
                            context.applicationContext,
                            PaymentDatabase::class.java,
                            "ami2_payment.db")
                        .createFromAsset("db/payment.db")
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
