/*
 * Robolectric tests for MenuListActivity, plus two top-level helpers that prepare shared state.
 * fillMenus runs the app's own menu update view model until it reports completion, and readFree01
 * backdates the read time stored for free01. Each test builds the activity from createIntent with
 * setup and idles until the asynchronous loads fill containers or texts. It then checks menu rows,
 * the login bonus rule, the free-menu countdown, links and banners. Started activities are read
 * from the activity's shadow, and dialogs are found by fragment tag.
 */
package jp.ne.telronor.apps.ami2.activity.menulist

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.onRepository
import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.activity.InfoActivity
import jp.ne.telronor.apps.ami2.activity.ProfileActivity
import jp.ne.telronor.apps.ami2.activity.free.FreeMenuActivity
import jp.ne.telronor.apps.ami2.activity.notice.NoticeActivity
import jp.ne.telronor.apps.ami2.activity.payment_history.PaymentHistoryActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.preference.Preference
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.FreeMenuStatusDatabase
import jp.ne.telronor.apps.ami2.idleUntil
import jp.ne.telronor.apps.ami2.ui.fragment.MenuUpdateViewModel
import jp.ne.telronor.apps.ami2.uncaughtDuring
import jp.ne.telronor.apps.ami2.uranavi.OsusumeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Menus as the start flow stores them: through the app's own MenuUpdateViewModel. */
fun fillMenus(app: Application) {
    // No method is called on the view model, so constructing it is enough to start the update.
    val update = MenuUpdateViewModel(app)
    assertTrue(idleUntil { update.progressMessage.value == "メニューの更新が完了しました。" })
}

/** Marks free01 (opened, unread in the asset) read [hoursAgo] hours ago. */
fun readFree01(app: Application, hoursAgo: Long) = runBlocking(Dispatchers.IO) {
    // runBlocking on Dispatchers.IO keeps the database work off the main thread and returns only
    // after the write finishes.
    val repo = Repository.getInstance(app)
    // The !! requires free01's status row to exist already.
    repo.updateMenuStatus(repo.getFreeMenuStatus("free01")!!.apply {
        // One hour is 3_600_000 ms, so hoursAgo 24 sets readDate 86_400_000 ms before now.
        isRead = true; readDate = System.currentTimeMillis() - hoursAgo * 3_600_000L
    })
}

@RunWith(RobolectricTestRunner::class)
class MenuListActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val dialogTag = "menulist_message_dialog"

    /**
     * The controller is returned instead of the activity so callers can later pause, stop and
     * destroy it.
     */
    private fun start(): ActivityController<MenuListActivity> =
        Robolectric.buildActivity(MenuListActivity::class.java, MenuListActivity.createIntent(app)).setup()

    private fun MenuListActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsMenusInTheirContainersWithBalanceAndCampaign() {
        fillMenus(app)
        val activity = start().get()
        val containers = listOf(R.id.container_new_arrival, R.id.container_special, R.id.container_limited_free,
            R.id.container_special_pack, R.id.container_love, R.id.container_marrige, R.id.container_lifework)
            .map { activity.findViewById<LinearLayout>(it) }
        // The wait ends only when each of the seven containers holds exactly one row and the
        // balance reads 100pt. The titles are then compared in the same order as the containers.
        assertTrue(idleUntil { containers.all { it.childCount == 1 } && activity.text(R.id.text_own_point) == "100pt" })
        // The special menu stays locked ("？？？？？？？？") until every free menu is released.
        assertEquals(listOf("あの人との今後", D.Strings.Question.value, "限定無料占い", "年運まとめパック", "二人の恋の行方", "結婚の時期", "人生の転機"),
            containers.map { (it.getChildAt(0).findViewById<TextView>(R.id.text_menu_title)).text.toString() })
        // Only the new-arrival row is checked for a badge image.
        assertNotNull(containers[0].getChildAt(0).findViewById<ImageView>(R.id.image_badge).drawable)
        assertEquals("あなたの保有ポイント", activity.text(R.id.text_user_name))
        assertEquals("購入ポイント2倍キャンペーン中！", activity.text(R.id.text_campaign))
        assertEquals("無料メニューは毎日0時に ひとつずつ開放されます。", activity.text(R.id.text_next_update))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.image_notice_new).visibility)

        // A menu row opens its input screen; a limited-free row whose app is missing asks to go to the store.
        containers[0].getChildAt(0).findViewById<View>(R.id.button_menu).performClick()
        // A row click starts the input screen with the menu's id in the MenuId extra.
        assertEquals("new01", shadowOf(activity).nextStartedActivity.getStringExtra("MenuId"))
        containers[2].getChildAt(0).findViewById<View>(R.id.button_menu).performClick()
        // Idling lets the dialog fragment commit before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val install = activity.supportFragmentManager.findFragmentByTag("AppInstallDialog") as DialogFragment
        (install.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button opens the store page built from the missing app's package id.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=jp.example.uranai.newapp", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun loginBonusRules() {
        // A first visit on an empty store shows the welcome dialog, grants 100 points and stores
        // two notices.
        val first = start().get()
        assertTrue(idleUntil { first.supportFragmentManager.findFragmentByTag(dialogTag) != null })
        val dialog = (first.supportFragmentManager.findFragmentByTag(dialogTag) as DialogFragment).dialog as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.startsWith("「占いアミ」へようこそ！"))
        assertEquals(100, onRepository { getOwnPoint() })
        assertEquals(2, onRepository { allNotice.size })

        // A second visit the same day grants nothing.
        val second = start().get()
        // The second visit is only checked after the balance appears, so a late dialog would also
        // have had time to show.
        assertTrue(idleUntil { second.text(R.id.text_own_point) == "100pt" })
        assertNull(second.supportFragmentManager.findFragmentByTag(dialogTag))

        // Every tenth login and the campaign rate, through the rule the screen runs.
        val vm = ViewModelProvider(second)[MenuListViewModel::class.java]
        // Setting LoginCount to 8 makes the second simulated day the one that reports the tenth
        // login.
        Preference.save(Preference.getInstance(app, Preference.FileName.UserData), Preference.Key.LoginCount.name, 8)
        fun login(day: String, campaign: String): Int {
            // The info map holds only what the rule reads: the current time under app info and the
            // two campaign values under control.
            val info = mapOf(D.JsonInfo.AppInfo.key to mapOf(D.JsonInfo.CurrentTime.key to "$day 09:00:00"),
                D.JsonInfo.Control.key to mapOf(D.JsonInfo.Campaign1.key to campaign, D.JsonInfo.Campaign2.key to "1"))
            val before = onRepository { getOwnPoint() }
            // The rule is called directly on the IO dispatcher. Idling afterwards delivers the
            // value it posts to showMessage.
            runBlocking(Dispatchers.IO) { vm.grantLoginBonusIfNeeded(info) }
            shadowOf(Looper.getMainLooper()).idle()
            return onRepository { getOwnPoint() } - before
        }
        // With Campaign1 at 2 the day's bonus is 10, against 5 when it is 1 (third day).
        assertEquals(10, login("2001/01/01", "2"))
        assertTrue(vm.showMessage.value!!.second.contains("ログインボーナス2倍キャンペーン中！"))
        // The tenth-login day yields 20 and adds the tenth-login text to the message.
        assertEquals(20, login("2001/01/02", "2"))
        assertTrue(vm.showMessage.value!!.second.contains("通算10日ログイン達成！"))
        assertEquals(5, login("2001/01/03", "1"))
        assertEquals(25, login("2001/01/04", "4"))
        // A second call with the same date grants 0, so the rule compares against the last login
        // day rather than counting calls.
        assertEquals(0, login("2001/01/04", "4"))
    }

    @Test
    fun freeButtonShowsNotUsedCountdownOrUpdated() {
        // Returns the free message, countdown visibility and countdown text. The activity is
        // destroyed after each call so the next state starts from a fresh screen.
        fun state(hoursAgo: Long?): Triple<String, Int, String> {
            hoursAgo?.let { readFree01(app, it) }
            val controller = start()
            val a = controller.get()
            idleUntil { a.text(R.id.text_free_message).isNotEmpty() || a.text(R.id.text_countdown).isNotEmpty() }
            return Triple(a.text(R.id.text_free_message), a.findViewById<View>(R.id.container_countdown).visibility,
                a.text(R.id.text_countdown)).also { controller.pause().stop().destroy() }
        }
        // A never-read free01 shows the not-used message with the countdown hidden.
        assertEquals(Triple(app.getString(R.string.free_menu_not_used), View.GONE, ""), state(null))
        // A read 24 hours ago shows the updated message and no countdown.
        assertEquals(Triple(app.getString(R.string.free_menu_updated), View.GONE, ""), state(24))
        val counting = state(1)
        assertEquals(View.VISIBLE, counting.second)
        // One hour after a read, the remaining time is just under 22 hours. The pattern accepts
        // 21:50:00 to 21:59:59, which tolerates time passing during the test.
        assertTrue(counting.third, counting.third.matches(Regex("21:5\\d:\\d\\d")))
    }

    @Test
    fun noStoredFree01StatusLeavesTheFreeButtonWithoutACrash() {
        fillMenus(app)
        // The row is deleted through the database's open helper, bypassing the repository, so the
        // screen meets a missing status.
        runBlocking(Dispatchers.IO) {
            FreeMenuStatusDatabase.getInstance(app).openHelper.writableDatabase
                .delete("free_menu_status", "menu_id = ?", arrayOf("free01"))
        }
        // uncaughtDuring collects what is thrown while the block runs, and the test passes only
        // with an empty list.
        val crashes = uncaughtDuring {
            val activity = start().get()
            assertTrue(idleUntil { activity.text(R.id.text_own_point) == "100pt" &&
                activity.findViewById<LinearLayout>(R.id.container_love).childCount == 1 })
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun eachLinkOpensItsScreen() {
        val activity = start().get()
        val shadow = shadowOf(activity)
        // Each view is clicked in turn, and the started intent must name the expected class and
        // resolve to a declared activity.
        mapOf(R.id.text_about_point to InfoActivity::class.java, R.id.button_notice to NoticeActivity::class.java,
            R.id.button_category_free to FreeMenuActivity::class.java, R.id.button_teller_profile to ProfileActivity::class.java,
            R.id.button_purchase_history to PaymentHistoryActivity::class.java, R.id.button_recommend to OsusumeView::class.java
        ).forEach { (id, screen) ->
            activity.findViewById<View>(id).performClick()
            val intent = shadow.nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            assertNotNull(app.packageManager.resolveActivity(intent, 0))
        }
        // The social button opens a fixed URL with ACTION_VIEW. Action and data are compared as
        // one pair so a failure shows both.
        activity.findViewById<View>(R.id.button_twitter).performClick()
        val twitter = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://mobile.twitter.com/example_account", twitter.action to twitter.dataString)
    }

    @Test
    fun bannersShowTheAdAndATapHandsOnItsLink() {
        val activity = start().get()
        // There are six banner areas, each expected to get exactly one child once the ads load.
        val areas = listOf(R.id.banner_top, R.id.banner_bottom, R.id.banner_icon_1, R.id.banner_icon_2, R.id.banner_icon_3,
            R.id.banner_icon_4).map { activity.findViewById<LinearLayout>(it) }
        assertTrue(idleUntil { areas.all { it.childCount == 1 } })
        assertTrue(areas.all { it.visibility == View.VISIBLE && it.findViewById<ImageView>(R.id.image_banner).drawable != null })
        // containsAll only requires these tags to have been requested, so other getAD.html calls
        // may also appear.
        assertTrue(TestServer.server.calls("getAD.html").map { it["tag"] }.containsAll(listOf("1", "2", "201", "202", "203")))

        areas[0].findViewById<View>(R.id.button_banner).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Tapping the top banner opens a redirect URL on the test server that carries the
        // advertised app's id.
        assertTrue(intent.dataString!!.startsWith(TestServer.server.url() + "/api/storeRedirect.html?"))
        assertTrue(intent.dataString!!.contains("to_appid=jp.example.uranai.newapp"))
    }
}
