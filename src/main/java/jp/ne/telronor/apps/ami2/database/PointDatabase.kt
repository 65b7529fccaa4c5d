/*
 * Declares the Room database for the points and point_histories tables and keeps one shared
 * instance of it. The first getInstance call builds it from the db/point.db asset, and every later
 * call returns that object, which exposes pointDatabaseDao.
 */
package jp.ne.telronor.apps.ami2.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import jp.ne.telronor.apps.ami2.database.entity.Point
import jp.ne.telronor.apps.ami2.database.entity.PointHistory

@Database(
    entities = [PointHistory::class, Point::class],
    version = 1,
    exportSchema = false
)
abstract class PointDatabase: RoomDatabase() {

    abstract val pointDatabaseDao: PointDatabaseDao

    companion object {

        @Volatile
        private var INSTANCE: PointDatabase? = null

        fun getInstance(context: Context): PointDatabase {
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // applicationContext keeps an Activity from being held. Room copies the asset
                    // only when ami2_point.db does not exist yet.
                    instance = Room.databaseBuilder(
                            context.applicationContext,
                            PointDatabase::class.java,
                            "ami2_point.db")
                        .createFromAsset("db/point.db")
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
