package jp.ne.telronor.apps.ami2

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** The stand-in server, started once per test JVM; `ami2.server` points the app at it. */
object TestServer {
    val server: StandInServer by lazy {
        StandInServer.start().also { System.setProperty("ami2.server", it.url()) }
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
