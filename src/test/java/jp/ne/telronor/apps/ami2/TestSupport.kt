package jp.ne.telronor.apps.ami2

import android.os.Looper
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.AppDatabase
import jp.ne.telronor.apps.ami2.database.BrowsingHistoryDatabase
import jp.ne.telronor.apps.ami2.database.FreeMenuStatusDatabase
import jp.ne.telronor.apps.ami2.database.NoticeDatabase
import jp.ne.telronor.apps.ami2.database.PaymentDatabase
import jp.ne.telronor.apps.ami2.database.PointDatabase
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import server.StandInServer

/** The stand-in server, started once per test JVM; `ami2.server` points the app at it. */
object TestServer {
    val server: StandInServer by lazy {
        StandInServer.start().also { System.setProperty("ami2.server", it.url()) }
    }
}

/**
 * Before each test: the stand-in server runs before app code reads `ami2.server`, and the database singletons
 * are forgotten so that each test starts from a fresh install.
 */
class TestEnvironment : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        TestServer.server
        resetDatabases()
    }
}

/** Runs the paused main looper while background work (IO coroutines, HTTP) finishes, until [done] holds. */
fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        if (System.currentTimeMillis() > end) return false
        Thread.sleep(20)
    }
}

/** Forgets the Room databases and Repository, static singletons that outlive Robolectric's per-test app data. */
fun resetDatabases() {
    listOf(AppDatabase::class.java, BrowsingHistoryDatabase::class.java, FreeMenuStatusDatabase::class.java,
        NoticeDatabase::class.java, PaymentDatabase::class.java, PointDatabase::class.java, Repository::class.java)
        .forEach { c -> c.declaredFields.single { it.type == c }.apply { isAccessible = true; set(null, null) } }
}
