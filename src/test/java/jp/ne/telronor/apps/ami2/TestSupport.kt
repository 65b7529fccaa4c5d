package jp.ne.telronor.apps.ami2

import android.os.Looper
import com.android.billingclient.api.BillingClient
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.AppDatabase
import jp.ne.telronor.apps.ami2.database.BrowsingHistoryDatabase
import jp.ne.telronor.apps.ami2.database.FreeMenuStatusDatabase
import jp.ne.telronor.apps.ami2.database.NoticeDatabase
import jp.ne.telronor.apps.ami2.database.PaymentDatabase
import jp.ne.telronor.apps.ami2.database.PointDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import server.StandInServer
import java.util.concurrent.CopyOnWriteArrayList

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
        awaitIdleWorkers()
        resetDatabases()
        resetStore()
    }

    /** Lets IO work a previous test left running finish, so it cannot reopen that test's databases after the reset. */
    private fun awaitIdleWorkers() {
        val end = System.currentTimeMillis() + 5_000
        var quiet = 0
        while (quiet < 3 && System.currentTimeMillis() < end) {
            val busy = Thread.getAllStackTraces().keys.any {
                it.name.startsWith("DefaultDispatcher-worker") && it.state == Thread.State.RUNNABLE
            }
            quiet = if (busy) 0 else quiet + 1
            Thread.sleep(20)
        }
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

/** Runs [block] and returns what reached the default uncaught-exception handler meanwhile: what crashes an app. */
fun uncaughtDuring(block: () -> Unit): List<Throwable> {
    val caught = CopyOnWriteArrayList<Throwable>()
    val before = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { _, e -> caught.add(e) }
    try { block() } finally { Thread.setDefaultUncaughtExceptionHandler(before) }
    return caught
}

/** Empties the billing stand-in's owned purchases, which outlive each test, and sets it back to unpaid. */
fun resetStore() {
    BillingClient.answerPaid = false
    (BillingClient::class.java.getDeclaredField("sOwned").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** Runs [block] on the app's Repository on an IO thread: Room refuses the main thread, which is the test's own. */
fun <T> onRepository(block: Repository.() -> T): T =
    runBlocking(Dispatchers.IO) { Repository.getInstance(RuntimeEnvironment.getApplication()).block() }

/** Forgets the Room databases and Repository, static singletons that outlive Robolectric's per-test app data. */
fun resetDatabases() {
    listOf(AppDatabase::class.java, BrowsingHistoryDatabase::class.java, FreeMenuStatusDatabase::class.java,
        NoticeDatabase::class.java, PaymentDatabase::class.java, PointDatabase::class.java, Repository::class.java)
        .forEach { c -> c.declaredFields.single { it.type == c }.apply { isAccessible = true; set(null, null) } }
}
