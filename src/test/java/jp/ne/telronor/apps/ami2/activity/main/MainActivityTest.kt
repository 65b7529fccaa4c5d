/*
 * Robolectric tests that start MainActivity from the package's launch intent and check which
 * screen it hands off to. Each test first sets up repository, preference or network state: it
 * marks menus current against the server's timestamp, marks the tutorial finished, or removes the
 * active network. It then launches the activity and idles the main looper with idleUntil until the
 * awaited dialog, text or started activity appears. Results are read back through onRepository and
 * through the shadow application's queue of started activities, which every nextStarted call
 * consumes.
 */
package jp.ne.telronor.apps.ami2.activity.main

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.activity.menulist.MenuListActivity
import jp.ne.telronor.apps.ami2.activity.tutorial.TutorialPagerActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository
import jp.ne.telronor.apps.ami2.idleUntil
import jp.ne.telronor.apps.ami2.onRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = TestServer.server
    /**
     * The expected timestamp is read from the same data file the test server answers from. It is
     * the text after the first '=' on the first line that starts with menu_last_update=, and first
     * throws if no such line exists.
     */
    private val serverMenuLastUpdate =
        File("stubs/server/data.txt").readLines().first { it.startsWith("menu_last_update=") }.substringAfter('=')

    /** Starts the app as the launcher does. */
    private fun launch(): MainActivity {
        // Resolving the launcher intent proves MainActivity is the declared entry point. It also
        // gives the activity the same intent the home screen would send.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // setup drives the activity through create, start, resume and visible, so its views exist
        // before the test inspects them.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /**
     * nextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * yields the next launch or null; tests that need the intent later must keep it.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity


    /**
     * Copies the server's timestamp into the stored app info so the start flow treats the menus as
     * current and skips the update dialog. appInfo!! requires app info to be stored already.
     */
    private fun markMenusUpToDate() = onRepository { updateAppInfo(appInfo!!.also { it.menuLastUpdate = serverMenuLastUpdate }) }

    @Test
    fun staleMenusShowUpdateDialogStoreMenusAndOpenTutorial() {
        val activity = launch()
        val dialog = { activity.supportFragmentManager.findFragmentByTag("menuUpdate") as DialogFragment? }
        // On a fresh store the saved timestamp differs from the server's, so the dialog tagged
        // menuUpdate must appear.
        assertTrue(idleUntil { dialog()?.dialog?.isShowing == true })
        val progress = dialog()!!.requireDialog().findViewById<TextView>(R.id.text_progress)
        assertTrue(idleUntil { progress.text == "メニューの更新が完了しました。" })
        // One more second of looper time lets the dialog's delayed dismissal and the following
        // navigation run before the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertNull(dialog())
        // No tutorial status has been saved, so the next screen is the tutorial rather than the
        // menu list.
        assertEquals(TutorialPagerActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(activity.findViewById<Button>(R.id.button_start).isEnabled)
        assertEquals(serverMenuLastUpdate, onRepository { appInfo!!.menuLastUpdate })
        // The menus and the subtitles of the first menu must both be stored, not only the
        // timestamp.
        assertTrue(onRepository { allMenu.isNotEmpty() && getSubtitleList(allMenu.first().menuId).isNotEmpty() })
    }

    @Test
    fun upToDateMenusAndFinishedTutorialOpenMenuListWithoutDialog() {
        markMenusUpToDate()
        PrefRepository.getInstance(app).saveTutorialStatus(app, D.TutorialStatus.Finish)
        val activity = launch()
        // The intent is captured inside the wait condition because nextStarted consumes it, and a
        // second call would return null.
        var next: android.content.Intent? = null
        assertTrue(idleUntil { nextStarted()?.also { next = it } != null })

        assertEquals(MenuListActivity::class.java.name, next!!.component!!.className)
        assertNull(activity.supportFragmentManager.findFragmentByTag("menuUpdate"))
    }

    @Test
    fun offlineShowsNetworkErrorAndGoesNowhere() {
        // A null active network makes the app see no connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Counting info.html calls before launch lets the later equality prove that the offline
        // path sends no request.
        val infoCalls = server.calls("info.html").size
        val activity = launch()
        // The message dialog must already exist once setup returns, since the test does not idle
        // before looking it up.
        val dialog = activity.supportFragmentManager.findFragmentByTag("main_message_dialog") as DialogFragment
        assertEquals("ネットワークの接続状態を確認してください。",
            dialog.requireDialog().findViewById<TextView>(android.R.id.message).text.toString())
        assertNull(nextStarted())
        assertEquals(infoCalls, server.calls("info.html").size)
        // The spinner stops once the error is shown.
        assertTrue(idleUntil(2_000) { activity.findViewById<View>(R.id.progress_bar).visibility == View.INVISIBLE })
    }

    @Test
    fun newNoticeIsStoredOnceAndKeepsItsReadFlag() {
        markMenusUpToDate()
        launch()
        assertTrue(idleUntil { nextStarted() != null })
        // single throws unless the first launch stored exactly one notice.
        onRepository { noticeReadUpdate(allNotice.single()) }

        // The second launch receives the same notice from the server again. One stored notice and
        // no unread one mean it is neither duplicated nor reset to unread.
        launch()
        assertTrue(idleUntil { nextStarted() != null })
        assertEquals(1, onRepository { allNotice.size })
        assertFalse(onRepository { hasUnreadNotice() })
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
