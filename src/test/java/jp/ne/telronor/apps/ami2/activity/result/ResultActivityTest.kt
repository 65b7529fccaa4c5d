/*
 * Robolectric tests for the result flow, where GoResultActivity receives a result JSON and starts
 * ResultActivity. ResultActivity's ResultViewModel builds the blocks, grants or spends points,
 * marks free menus read and schedules an alarm. setUp stores menus and two persons, and answer
 * fetches result.html through the repository. openResult runs both activities, then settle joins
 * the view model's running child jobs and idles the looper. Some tests go through the screens;
 * others call processPoints or updateFreeStatusAndFireLocalPushIfNeeded directly with ResultData
 * built by data.
 */
package jp.ne.telronor.apps.ami2.activity.result

import android.app.AlarmManager
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.activity.free.FreeMenuActivity
import jp.ne.telronor.apps.ami2.activity.input.dialogMessage
import jp.ne.telronor.apps.ami2.activity.input.fillMenus
import jp.ne.telronor.apps.ami2.activity.input.openInput
import jp.ne.telronor.apps.ami2.activity.input.savePerson
import jp.ne.telronor.apps.ami2.activity.menulist.MenuListActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.preference.Preference
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.PointHistory
import jp.ne.telronor.apps.ami2.idleUntil
import jp.ne.telronor.apps.ami2.onRepository
import jp.ne.telronor.apps.ami2.utils.S
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ResultActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val repository get() = Repository.getInstance(app)

    @Before
    fun setUp() {
        fillMenus(app)
        // The two persons use the same names that answer sends, so the result and the stored
        // persons agree.
        savePerson(app, 0, "やまだ", "はなこ")
        savePerson(app, 1, "さとう", "たろう")
    }


    /** The stand-in's result.html answer for [menuId], asked as InputViewModel asks it. */
    private fun answer(menuId: String): String = runBlocking(Dispatchers.IO) {
        // Names are URL-encoded as UTF-8 before they go into the request.
        val names = mapOf("surname1" to "やまだ", "givenname1" to "はなこ", "surname2" to "さとう", "givenname2" to "たろう")
            .mapValues { URLEncoder.encode(it.value, "UTF-8") }
        // The !! requires a non-null answer, even for the "nothing" menu, which the screen then
        // shows as an error.
        repository.getResultApi(names + mapOf("menu_id" to menuId, "sex1" to "f", "bymd1" to "19850203", "sex2" to "m", "bymd2" to "19840101"))!!
    }

    /**
     * All flags are passed as strings, with "null" in the second slot and the input request code.
     * Only preview and free vary here.
     */
    private fun goIntent(json: String, preview: Boolean = false, free: Boolean = false) = GoResultActivity.createIntent(
        app, json, "null", D.Request.Input.code, preview.toString(), "false", "false", free.toString())

    /** Runs GoResultActivity on [goIntent], then the ResultActivity it starts until its layout is done. */
    private fun openResult(goIntent: Intent): ResultActivity {
        val go = Robolectric.buildActivity(GoResultActivity::class.java, goIntent).setup().get()
        // One second of looper time lets a delayed start in GoResultActivity run before polling
        // for the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(idleUntil { shadowOf(go).peekNextStartedActivity() != null })
        val result = Robolectric.buildActivity(ResultActivity::class.java, shadowOf(go).nextStartedActivity).setup().get()
        // The wait ends only when processing finishes, and settle then collects the IO work
        // started on the way.
        assertTrue(idleUntil { result.viewModel.isProcessing.value == false })
        settle(result.viewModel)
        return result
    }

    /** Waits for the view model's IO jobs (points, read state) and the looper. */
    private fun settle(viewModel: ResultViewModel) {
        // The scope's child jobs that exist at this moment are joined with a blocking call. Idling
        // the looper afterwards delivers the values those jobs posted.
        runBlocking { viewModel.viewModelScope.coroutineContext.job.children.toList().joinAll() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ViewGroup.kids() = (0 until childCount).map { getChildAt(it) }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Waits for a start and then consumes it, returning null if nothing was started in time.
     */
    private fun started(activity: ResultActivity): Intent? {
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Fills only what the rules read: campaign_2 and the request under the control map, PAY_PRICE
     * and the title, the flags, and created, which becomes pointCreated.
     */
    private fun data(menuId: String, categoryId: Int, price: Int, campaign: String = "1", created: String = "c",
                     preview: Boolean = false, free: Boolean = false, history: Boolean = false, pointPay: Boolean = false) =
        ResultData(null, "", emptyMap(), menuId, categoryId, mapOf("campaign_2" to campaign, "request" to "r"), emptyMap(),
            mapOf("PAY_PRICE" to price.toString(), "MENU_TITLE" to "t"), emptyMap(), emptyList(), preview, free, history, created, pointPay)

    @Test
    fun freeResultFromInputShowsBlocksGrantsOnceAndMarksRead() {
        val input = openInput("free02")
        // Tapping the free button on free02's input screen yields the GoResultActivity intent that
        // the input flow itself builds.
        input.findViewById<View>(R.id.button_free).performClick()
        idleUntil { shadowOf(input).peekNextStartedActivity() != null }
        val goIntent = shadowOf(input).nextStartedActivity
        val points = onRepository { getOwnPoint() }

        val result = openResult(goIntent)
        assertEquals(listOf("今月の転機", "今月のキーワード"), result.binding.containerSubtitle.kids().map { it.text(R.id.text_msg_title) })
        assertEquals(1, result.binding.containerPerson.childCount)
        assertTrue(result.binding.containerTopLead.getChildAt(0).text(R.id.text_menu_lead).startsWith("はなこさん、"))
        // The free grant is added exactly once.
        assertEquals(points + D.Uranai.Free.grantPoint, onRepository { getOwnPoint() })
        assertTrue(dialogMessage(result, "result_message_dialog")!!.contains("${D.Uranai.Free.grantPoint}pt"))
        val status = onRepository { getFreeMenuStatus("free02")!! }
        assertTrue(status.isRead)
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        // The alarm fires 82_800_000 ms, that is 23 hours, after the stored read time.
        assertEquals(status.readDate!! + 82800000, alarm.triggerAtMs)

        // Reopening with the same intent must not grant the free points a second time.
        openResult(goIntent)
        assertEquals(points + D.Uranai.Free.grantPoint, onRepository { getOwnPoint() })
    }

    @Test
    fun previewShowsPayButtonsAndPointPaySpendsAndShowsFullResult() {
        // 500 points cover the 300 price paid with points below.
        onRepository { updateOwnPoint(500) }
        val preview = openResult(goIntent(answer("love01"), preview = true))
        assertEquals(View.VISIBLE, preview.binding.containerPayButtons.visibility)
        assertEquals("300円", preview.binding.textResultPayPrice.text.toString())
        preview.binding.containerSubtitle.kids().forEach {
            assertTrue(it.findViewById<View>(R.id.button_preview_pay).hasOnClickListeners())
            // Every preview block shows a pay button and text cut off with "......".
            assertTrue(it.text(R.id.text_msg).endsWith("......"))
        }
        // Opening a preview spends nothing.
        assertEquals(500, onRepository { getOwnPoint() })

        preview.binding.buttonPointPay.performClick()
        // The confirmation dialog uses ResultActivity.LogTag as its fragment tag, and its positive
        // button confirms the point payment.
        idleUntil { preview.supportFragmentManager.findFragmentByTag(ResultActivity.LogTag) != null }
        ((preview.supportFragmentManager.findFragmentByTag(ResultActivity.LogTag) as DialogFragment).dialog as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val goIntent = started(preview)!!
        // The follow-up intent switches to point pay and leaves preview off.
        assertEquals("true", goIntent.getStringExtra("IsPointPay"))
        assertEquals("false", goIntent.getStringExtra("IsPreview"))
        settle(preview.viewModel)

        val full = openResult(goIntent)
        // 500 minus the 300 price leaves 200, and one payment history row is stored for love01.
        assertEquals(200, onRepository { getOwnPoint() })
        assertEquals(View.GONE, full.binding.containerPayButtons.visibility)
        full.binding.containerSubtitle.kids().forEach { assertFalse(it.text(R.id.text_msg).endsWith("......")) }
        assertEquals(1, onRepository { allPaymentHistory.count { it.menuId == "love01" } })
    }

    @Test
    fun serverErrorAnswerShowsErrorDialog() {
        // The "nothing" menu yields an answer the screen treats as failed, so only the error
        // dialog appears and no blocks are built.
        val result = openResult(goIntent(answer("nothing")))
        assertEquals("結果データの取得に失敗しました。", dialogMessage(result, "result_message_dialog"))
        assertEquals(0, result.binding.containerSubtitle.childCount)
    }

    @Test
    fun stampboardStampsReadFreeMenus() {
        // Three free menus are marked read before the stamp board is built.
        onRepository { listOf("free01", "free02", "free03").forEach { m -> updateMenuStatus(getFreeMenuStatus(m)!!.apply { isRead = true }) } }
        val result = openResult(goIntent(answer("free03"), free = true))
        val board = result.binding.containerStampboard.getChildAt(0)
        assertTrue(idleUntil { board.findViewById<View>(R.id.image_stamp_1).visibility == View.VISIBLE })
        // Stamps 1 to 3 are visible and 4 to 10 are INVISIBLE rather than GONE. Their ids are
        // looked up by name.
        assertEquals((1..10).map { if (it <= 3) View.VISIBLE else View.INVISIBLE },
            (1..10).map { board.findViewById<View>(app.resources.getIdentifier("image_stamp_$it", "id", app.packageName)).visibility })
    }

    @Test
    fun unlockAllOpensEveryFreeMenuAndKeepsOneAd() {
        // Set before the flow starts so the purchase started by the unlock button completes.
        BillingClient.answerPaid = true
        val result = openResult(goIntent(answer("free01"), free = true))
        val board = result.binding.containerStampboard.getChildAt(0)
        val open = board.findViewById<View>(R.id.button_free_open)
        assertTrue(idleUntil { open.hasOnClickListeners() })
        open.performClick()
        // Unlocking must mark every free menu opened and replace the board with a new view, which
        // is checked by identity.
        assertTrue(idleUntil { onRepository { getFreeMenuStatusList().all { it.isOpened } } && result.binding.containerStampboard.getChildAt(0) !== board })
        assertEquals(1, result.binding.containerAds.childCount)
    }

    @Test
    fun backToMenuReturnsToMenuListThroughNewAppDialogWhenAdAnswers() {
        val result = openResult(goIntent(answer("life01")))
        result.binding.buttonBackMenu.performClick()
        // A paid result's back button goes straight to the menu list.
        assertEquals(MenuListActivity::class.java.name, started(result)!!.component!!.className)

        // LoginCount 2 and the saved new-app info make the free result's back button show the
        // new_app dialog instead of leaving at once.
        Preference.save(Preference.getInstance(app, Preference.FileName.UserData), Preference.Key.LoginCount.name, 2)
        S.saveNewAppInfo(newAppId = "jp.example.uranai.newapp", requestTag = "300")
        val free = openResult(goIntent(answer("free02"), free = true))
        free.binding.buttonBackMenu.performClick()
        assertTrue(idleUntil { free.supportFragmentManager.findFragmentByTag("new_app") != null })
        assertNull(shadowOf(free).peekNextStartedActivity())
        (free.supportFragmentManager.findFragmentByTag("new_app") as DialogFragment).dialog!!
            .findViewById<View>(R.id.button_cancel).performClick()
        // Cancelling the dialog continues to the free menu screen.
        assertEquals(FreeMenuActivity::class.java.name, started(free)!!.component!!.className)
    }

    @Test
    fun eachLayoutTypeBuildsItsBlock() {
        // Collects every layout type met across the six menus, so the last check proves that these
        // menus cover all fourteen types.
        val seen = sortedSetOf<Int>()
        for (menuId in listOf("love01", "marriage01", "new01", "free02", "free03", "special01")) {
            val result = openResult(goIntent(answer(menuId)))
            val data = result.resultData!!
            val mei = data.personMap.getValue("person1")!!.getValue("MEI")
            val blocks = result.binding.containerSubtitle.kids().iterator()
            val leads = result.binding.containerPreview.kids().iterator()
            for (body in data.bodyList) {
                val type = body.getValue("LAYOUT_TYPE").toInt()
                seen += type
                // Types 21 to 23 are read from the preview container and all others from the
                // subtitle container, each in body order.
                val block = if (type in 21..23) leads.next() else blocks.next()
                val value = block.findViewById<ViewGroup?>(R.id.layout_value)
                val image = { id: Int -> block.findViewById<ImageView>(id).drawable }
                val message = "$menuId/$type"
                when (type) {
                    31 -> {
                        assertEquals(message, body["SUBTITLE"], block.text(R.id.text_menu_title))
                        assertNotNull(message, image(R.id.image_category_icon))
                    }
                    in 21..23 -> {
                        assertEquals(message, body["SUBTITLE"], block.text(R.id.text_title))
                        assertEquals(message, 1, block.findViewById<ViewGroup>(R.id.container_menu).childCount)
                        assertNotNull(message, block.findViewById(R.id.button_tuzuki))
                        // Type 21 skips the words check. For 22 and 23 the words equal VALUE with
                        // tags removed by the non-greedy pattern.
                        if (type != 21) assertEquals(message, body.getValue("VALUE").replace(Regex("<.*?>"), ""), block.text(R.id.text_amis_words))
                    }
                    else -> {
                        assertEquals(message, body["SUBTITLE"], block.text(R.id.text_msg_title))
                        // --CUT-- markers are removed from the shown message.
                        assertEquals(message, body.getValue("MSG").replace("--CUT--", ""), block.text(R.id.text_msg))
                        assertEquals(message, View.GONE, block.findViewById<View>(R.id.preview_layout).visibility)
                        // The value area is visible and filled only for types 3, 5, 25, 27, 28 and
                        // 32.
                        assertEquals(message, type in listOf(3, 5, 25, 27, 28, 32), value!!.visibility == View.VISIBLE && value.childCount > 0)
                        if (type in listOf(3, 28)) assertEquals(message, body["VALUE"], value.text(R.id.text_value))
                        if (type in listOf(25, 32)) assertTrue(message, value.text(R.id.text_value).contains(mei))
                        if (type in listOf(25, 26, 32)) assertNotNull(message, image(R.id.image_header))
                        if (type == 29) assertNotNull(message, image(R.id.image_face))
                        if (type in listOf(24, 26, 27, 29, 30, 32)) assertTrue(message, block.text(R.id.text_amis_words).isNotEmpty())
                    }
                }
            }
            // No unused views may remain, so each body entry produced exactly one block.
            assertFalse(menuId, blocks.hasNext() || leads.hasNext())
        }
        assertEquals(sortedSetOf(3, 5, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32), seen)
    }

    @Test
    fun tuzukiPostsNamesAsTypedAndOpensPreview() {
        val result = openResult(goIntent(answer("love01")))
        // The first lead's continue button must start a marriage01 preview.
        result.binding.containerPreview.getChildAt(0).findViewById<View>(R.id.button_tuzuki).performClick()
        val goIntent = started(result)!!
        assertEquals(GoResultActivity::class.java.name, goIntent.component!!.className)
        assertEquals("true", goIntent.getStringExtra("IsPreview"))
        assertTrue(goIntent.getStringExtra("ResultJson")!!.contains("\"menu\":\"marriage01\""))
        val call = TestServer.server.calls("result.html").last()
        // The server must receive the names as typed, decoded from the request parameters.
        assertEquals(listOf("やまだ", "はなこ", "さとう", "たろう"), listOf("surname1", "givenname1", "surname2", "givenname2").map { call[it] })
    }

    @Test
    fun detailShowsStoredResult() {
        // The same stored result is shown twice, once as full and once as preview.
        val stored = openResult(goIntent(answer("life01"))).resultData!!
        val person = stored.personMap.getValue("person1")!!
        for (preview in listOf(false, true)) {
            val detail = Robolectric.buildActivity(ResultDetailActivity::class.java,
                ResultDetailActivity.createIntent(app, stored.copy(isPreview = preview))).setup().get()
            val area = detail.findViewById<ViewGroup>(R.id.person_area)
            assertTrue(idleUntil { area.childCount == 1 })
            assertEquals(person.getValue("MES_2").replace("--CUT--", ""), area.text(R.id.text_msg))
            // Only the preview copy shows the third preview layout and ends the third message with
            // "......".
            assertEquals(if (preview) View.VISIBLE else View.GONE, area.findViewById<View>(R.id.preview_layout3).visibility)
            assertEquals(preview, area.text(R.id.text_msg3).endsWith("......"))
        }
    }

    @Test
    fun pointRules() {
        // The view model is created directly, so no activity or screen is involved.
        val vm = ResultViewModel(app)
        // Optionally records a point history row keyed by pointCreated, runs processPoints,
        // settles and returns the balance. Without a row, the visit counts as unrecorded.
        fun run(data: ResultData, recorded: Boolean = true): Int {
            if (recorded) onRepository { insertPointHistory(PointHistory(0, 0, 0, 0, data.pointCreated)) }
            vm.processPoints(data)
            settle(vm)
            return onRepository { getOwnPoint() }
        }
        onRepository { updateOwnPoint(0) }
        // Paid: price / 10 times the campaign rate, once per visit; none for preview, history or an unrecorded visit.
        assertEquals(40, run(data("life01", 13, 400, campaign = "1", created = "a")))
        // Campaign 5 adds 80, which is 40 doubled as the message states, for 40 + 80 = 120.
        assertEquals(120, run(data("life01", 13, 400, campaign = "5", created = "b")))
        assertTrue(vm.showMessage.value!!.second.contains("2倍"))
        // Repeating visit b without a new history row grants nothing.
        assertEquals(120, run(data("life01", 13, 400, campaign = "5", created = "b"), recorded = false))
        assertEquals(120, run(data("life01", 13, 400, created = "c", preview = true)))
        assertEquals(120, run(data("life01", 13, 400, created = "d", history = true)))
        assertEquals(120, run(data("life01", 13, 400, created = "none"), recorded = false))
        // Free: a fixed grant on the first reading of each menu, none for free01.
        assertEquals(130, run(data("free02", 22, 0, created = "e", free = true)))
        assertEquals(130, run(data("free02", 22, 0, created = "f", free = true)))
        assertEquals(130, run(data("free01", 21, 0, created = "g", free = true)))
        // Point pay spends the price and records it.
        assertEquals(30, run(data("life01", 13, 100, created = "h", pointPay = true)))
        assertEquals(-100, onRepository { getPointHistoryAddType("h") })
        assertEquals(app.getString(R.string.point_purchase_by_point), vm.showMessage.value!!.first)
    }

    @Test
    fun freeReadAndAlarmRule() {
        val vm = ResultViewModel(app)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        fun read(menuId: String, categoryId: Int) {
            onRepository { vm.updateFreeStatusAndFireLocalPushIfNeeded(data(menuId, categoryId, 0, free = true)) }
            settle(vm)
        }

        // A paid category schedules no alarm.
        read("life01", 13)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        read("free02", 22)
        assertTrue(onRepository { isRead("free02") })
        // The alarm is set 23 hours (82_800_000 ms) after the stored read time.
        assertEquals(onRepository { getFreeMenuStatus("free02")!!.readDate!! } + 82800000, alarms.nextScheduledAlarm!!.triggerAtMs)
        // nextScheduledAlarm removed the first alarm, so an empty list shows that the repeat read
        // added none.
        read("free02", 22)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        // Once every free menu is opened, reading free03 still marks it read but schedules no
        // alarm.
        onRepository { updateMenuStatus(getFreeMenuStatusList().onEach { it.isOpened = true; it.openedDate = 1L }) }
        read("free03", 23)
        assertTrue(onRepository { isRead("free03") })
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
