/*
 * Declares the Room database that holds the menu, app_info and subtitle tables, and gives out one
 * shared instance of it. The first getInstance call builds the database from the db/app.db asset.
 * Every later call returns the same object, and its appDatabaseDao runs all the queries.
 */
package jp.ne.telronor.apps.ami2.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import jp.ne.telronor.apps.ami2.database.entity.AppInfo
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.database.entity.Subtitle

@Database(
    entities = [Menu::class, AppInfo::class, Subtitle::class],
    version = 1
)
abstract class AppDatabase: RoomDatabase() {

    abstract val appDatabaseDao: AppDatabaseDao

    companion object {

        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Locking on the companion lets only one thread build the instance. The volatile INSTANCE
         * lets other threads see it once it is set.
         */
        fun getInstance(context: Context): AppDatabase {
            synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // applicationContext is used so the database never holds on to an Activity.
                    // Room copies the asset only when ami2_app.db does not yet exist.
                    instance = Room.databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            "ami2_app.db")
                        .createFromAsset("db/app.db")
                        .build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }
}
