/*
 * Declares the Room database for the notice table and keeps one shared instance of it. The first
 * getInstance call builds it from the db/notice.db asset, and every later call returns that
 * object, which exposes noticeDatabaseDao.
 */
package jp.ne.telronor.apps.ami2.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import jp.ne.telronor.apps.ami2.database.entity.Notice

@Database(
    entities = [Notice::class],
    version = 1,
    exportSchema = false
)
abstract class NoticeDatabase: RoomDatabase() {

    abstract val noticeDatabaseDao: NoticeDatabaseDao

    companion object {

        @Volatile
        private var INSTANCE: NoticeDatabase? = null

        fun getInstance(context: Context): NoticeDatabase {
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // applicationContext keeps an Activity from being held. Room copies the asset
                    // only when ami2_notice.db is absent.
                    instance = Room.databaseBuilder(
                            context.applicationContext,
                            NoticeDatabase::class.java,
                            "ami2_notice.db")
                        .createFromAsset("db/notice.db")
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
