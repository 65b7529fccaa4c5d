/*
 * Declares the Room database for the browsing_history table and keeps one shared instance of it.
 * The first getInstance call builds it from the db/browsing_history.db asset, and every later call
 * returns that object, which gives access to browsingHistoryDatabaseDao.
 */
package jp.ne.telronor.apps.ami2.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import jp.ne.telronor.apps.ami2.database.entity.BrowsingHistroy

@Database(
    entities = [BrowsingHistroy::class],
    version = 1,
    exportSchema = false
)
abstract class BrowsingHistoryDatabase: RoomDatabase() {

    abstract val browsingHistoryDatabaseDao: BrowsingHistoryDatabaseDao

    companion object {

        @Volatile
        private var INSTANCE: BrowsingHistoryDatabase? = null

        fun getInstance(context: Context): BrowsingHistoryDatabase {
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // applicationContext keeps an Activity from being held for the life of the
                    // process. The asset is copied only when ami2_browsing_history.db is missing
                    // on the device.
                    instance = Room.databaseBuilder(
                            context.applicationContext,
                            BrowsingHistoryDatabase::class.java,
                            "ami2_browsing_history.db")
                        .createFromAsset("db/browsing_history.db")
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
