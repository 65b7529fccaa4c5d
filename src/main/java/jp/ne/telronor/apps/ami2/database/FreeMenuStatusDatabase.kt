/*
 * Declares the Room database for the free_menu_status table and keeps one shared instance of it.
 * The first getInstance call builds it from the db/free_menu_status.db asset, and every later call
 * returns that object, which exposes freeMenuStatusDatabaseDao.
 */
package jp.ne.telronor.apps.ami2.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import jp.ne.telronor.apps.ami2.database.entity.FreeMenuStatus

@Database(
    entities = [FreeMenuStatus::class],
    version = 1,
    exportSchema = false
)
abstract class FreeMenuStatusDatabase: RoomDatabase() {

    abstract val freeMenuStatusDatabaseDao: FreeMenuStatusDatabaseDao

    companion object {

        @Volatile
        private var INSTANCE: FreeMenuStatusDatabase? = null

        fun getInstance(context: Context): FreeMenuStatusDatabase {
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // applicationContext keeps an Activity from being held. Room copies the asset
                    // only when ami2_free_menu_status.db does not exist yet.
                    instance = Room.databaseBuilder(
                            context.applicationContext,
                            FreeMenuStatusDatabase::class.java,
                            "ami2_free_menu_status.db")
                        .createFromAsset("db/free_menu_status.db")
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
