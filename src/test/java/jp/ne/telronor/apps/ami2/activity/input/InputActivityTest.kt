/*
 * Tests InputActivity, where the user enters persons for a menu and gets a free, preview,
 * store-paid or point-paid result. The file also defines helpers that other tests import:
 * fillMenus, savePerson, openInput and dialogMessage. setUp runs fillMenus before every test. A
 * test then saves persons, opens the screen and taps a button. It checks the GoResultActivity
 * intent that starts, the requests recorded by TestServer, the dialog shown under a tag and the
 * payment history rows. BillingClient's static answerPaid decides whether a store purchase
 * succeeds or fails.
 */
package jp.ne.telronor.apps.ami2.activity.input

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.onRepository
import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.activity.payment_history.PaymentHistoryActivity
import jp.ne.telronor.apps.ami2.activity.result.GoResultActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.Person
import jp.ne.telronor.apps.ami2.data.PersonUtils
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.database.entity.Subtitle
import jp.ne.telronor.apps.ami2.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog

/** Fills the menu tables from the stand-in server as MenuUpdateViewModel does. */
internal fun fillMenus(app: Application) = runBlocking(Dispatchers.IO) {
    val repository = Repository.getInstance(app)
    // getMenuApi returns menu entries keyed by tag and subtitle groups keyed by the same tags. The
    // !! below make a failed fetch fail the test.
    val (menu, subtitle) = repository.getMenuApi()
    val menus = ArrayList<Menu>()
    val subtitles = ArrayList<Subtitle>()
    for ((tag, m) in menu!!) {
        // The control entry is not a menu, so it gets no row.
        if (tag == D.JsonMenu.Control.key) continue
        // Row ids come from the list size, so they run 0, 1, 2 in the order the menu map is
        // iterated. Numeric fields are parsed with toInt, so a missing or non-numeric value
        // throws.
        menus.add(Menu(menus.size, m.getValue(D.JsonMenu.MenuId.key), m.getValue(D.JsonMenu.MenuTitle.key),
                m.getValue(D.JsonMenu.MenuLead.key), m.getValue(D.JsonMenu.CategoryId.key).toInt(),
                m.getValue(D.JsonMenu.LayoutCategoryId.key).toInt(), m.getValue(D.JsonMenu.InputLayoutType.key).toInt(),
                m.getValue(D.JsonMenu.PayPrice.key).toInt(), m.getValue(D.JsonMenu.ExclusiveUseAppId.key),
                m.getValue(D.JsonMenu.BadgeFlag.key).toInt()))
        // getValue throws if a menu tag has no subtitle group, so every menu the server lists
        // needs one.
        for ((_, s) in subtitle!!.getValue(tag)) {
            // Subtitle ids also come from the list size, so they run continuously across all menus
            // instead of restarting for each menu.
            subtitles.add(Subtitle(subtitles.size, m.getValue(D.JsonMenu.MenuId.key), s.getValue(D.JsonMenu.SubNo.key).toInt(),
                    s.getValue(D.JsonMenu.Subtitle.key), s.getValue(D.JsonMenu.LayoutType.key).toInt(),
                    s.getValue(D.JsonMenu.PreviewLayoutType.key).toInt()))
        }
    }
    // Each table is emptied before its insert, so rows from an earlier fill cannot mix with these.
    repository.deleteMenus()
    repository.insertMenuList(menus)
    repository.deleteSubtitles()
    repository.insertSubtitleList(subtitles)
}

internal fun savePerson(app: Application, no: Int, surname: String, givenname: String) {
    // Person 0 is set up with Person0() and any other number with Person0_you(). Every saved
    // person gets the birthday 19850203, so only the names vary.
    PersonUtils.save(app, Person(no).apply {
        if (no == 0) Person0() else Person0_you()
        setSurname(surname)
        setGivenname(givenname)
        birthday = "19850203"
    })
}

internal fun openInput(menuId: String): InputActivity {
    val activity = Robolectric.buildActivity(InputActivity::class.java,
            InputActivity.createIntent(RuntimeEnvironment.getApplication(), menuId)).setup().get()
    // Returns once either the free or the pay button exists. The idleUntil result is ignored, so a
    // timeout still returns the activity.
    idleUntil { activity.findViewById<View?>(R.id.button_free) != null || activity.findViewById<View?>(R.id.button_pay) != null }
    return activity
}

/** The message of the dialog fragment shown under [tag], after the looper has run. */
internal fun dialogMessage(activity: FragmentActivity, tag: String): String? {
    // Waits for the tag first, because the dialog fragment is only added when the looper runs.
    idleUntil { activity.supportFragmentManager.findFragmentByTag(tag) != null }
    // Returns null if no fragment has the tag or it has no Dialog.
    val dialog = (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog ?: return null
    // android.R.id.message is the message view of a standard alert dialog.
    return dialog.findViewById<TextView>(android.R.id.message).text.toString()
}

@RunWith(RobolectricTestRunner::class)
class InputActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        fillMenus(app)
    }

    /** A client of the billing stand-in. */
    private val store = BillingClient.newBuilder(app).setListener { _, _ -> }.build().apply {
        // Both callbacks are ignored; the client only needs a started connection before purchases
        // are launched and queried.
        startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {}
            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun click(activity: InputActivity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Waits for a started activity, then requires it to be GoResultActivity with "error":"0" in
     * its ResultJson. Returns null if nothing started within the wait.
     */
    private fun startedResult(activity: InputActivity): Intent? {
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity?.also {
            assertEquals(GoResultActivity::class.java.name, it.component!!.className)
            assertTrue(it.getStringExtra("ResultJson")!!.contains("\"error\":\"0\""))
        }
    }

    /**
     * Lists the stored payment codes for one menu, so a test can compare the list before and after
     * an action.
     */
    private fun paymentCodes(menuId: String): List<String> = runBlocking(Dispatchers.IO) {
        Repository.getInstance(app).allPaymentHistory.filter { it.menuId == menuId }.map { it.mkbCode }
    }

    private fun setPoints(points: Int) = onRepository { updateOwnPoint(points) }

    @Test
    fun showsMenuSubtitlesAndBothPersons() {
        savePerson(app, 0, "やまだ", "はなこ")
        savePerson(app, 1, "さとう", "たろう")
        val activity = openInput("love01")
        assertTrue(activity.findViewById<ViewGroup>(R.id.container_menu).childCount > 0)
        assertEquals("あなたとあの人の恋の行方を占います。", activity.findViewById<TextView>(R.id.text_input_lead).text.toString())
        val subtitles = activity.findViewById<ViewGroup>(R.id.subtitle_area)
        // love01 shows four subtitles, numbered from 0.
        assertEquals(listOf("0.", "1.", "2.", "3."), (0 until subtitles.childCount).map {
            subtitles.getChildAt(it).findViewById<TextView>(R.id.text_number).text.toString()
        })
        assertEquals("やまだ はなこ", activity.findViewById<ViewGroup>(R.id.input_person1_area).findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals("さとう たろう", activity.findViewById<ViewGroup>(R.id.input_person2_area).findViewById<TextView>(R.id.text_name).text.toString())
        assertEquals("300円", activity.findViewById<TextView>(R.id.text_price2).text.toString())
        // The home menu item must finish the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun freeAndPreviewOpenTheirResults() {
        savePerson(app, 0, "やまだ", "はなこ")
        savePerson(app, 1, "さとう", "たろう")
        val free = openInput("free01")
        click(free, R.id.button_free)
        assertEquals("true", startedResult(free)!!.getStringExtra("IsFree"))
        // calls("result.html") lists the parameters of each result request, and the first person's
        // surname is sent as surname1.
        assertEquals("やまだ", TestServer.server.calls("result.html").last()["surname1"])

        val paid = openInput("love01")
        click(paid, R.id.button_preview)
        val intent = startedResult(paid)!!
        assertEquals("true", intent.getStringExtra("IsPreview"))
        assertEquals("false", intent.getStringExtra("IsFree"))
        // In the preview request, the second person's given name is sent as givenname2.
        assertEquals("たろう", TestServer.server.calls("result.html").last()["givenname2"])
    }

    @Test
    fun invalidPersonsAreRejectedBeforeAnyRequest() {
        val messages = app.resources.getStringArray(R.array.messages_validation)
        val activity = openInput("love01")
        // With no person saved, preview shows the first validation message.
        click(activity, R.id.button_preview)
        assertEquals(messages[0], dialogMessage(activity, "input_message_dialog"))
        (activity.supportFragmentManager.findFragmentByTag("input_message_dialog") as DialogFragment).dismiss()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("input_message_dialog") == null }

        savePerson(app, 0, "やまだ", "はなこ")
        // Waits until the view model has stopped processing before the next tap.
        idleUntil { activity.viewModel.isProcessing.value == false }
        // With only person 0 saved, paying for love01 shows the second validation message and
        // starts nothing.
        click(activity, R.id.button_pay)
        assertEquals(messages[1], dialogMessage(activity, "input_message_dialog"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun serverErrorShowsItsCodeAndOpensNothing() {
        savePerson(app, 0, "やまだ", "はなこ")
        runBlocking(Dispatchers.IO) {
            // gone01 is inserted straight into the menu table after setUp's fill. The server
            // answers its request with error code 101, which the dialog appends to the error text.
            Repository.getInstance(app).insertMenuList(listOf(Menu(99, "gone01", "消えた占い", "", 21, 2, 1, 0, "", 0)))
        }
        val activity = openInput("gone01")
        click(activity, R.id.button_free)
        assertEquals(app.getString(R.string.message_api_result_error) + "\n\nエラーコード (101)",
                dialogMessage(activity, "input_message_dialog"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun unpaidStoreShowsFailureAndOpensNothing() {
        savePerson(app, 0, "やまだ", "はなこ")
        savePerson(app, 1, "さとう", "たろう")
        val before = paymentCodes("love01")
        val activity = openInput("love01")
        // Counting the requests before the tap lets growth prove that the result request was made
        // even though payment then fails.
        val calls = TestServer.server.calls("result.html").size
        click(activity, R.id.button_pay)
        assertTrue(idleUntil { TestServer.server.calls("result.html").size > calls })
        assertTrue(idleUntil { activity.viewModel.isProcessing.value == false })
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("お支払いを完了できませんでした。", ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.progress_bar).visibility)
        // A failed payment must not add a history row for the menu.
        assertEquals(before, paymentCodes("love01"))
    }

    @Test
    fun paidStoreSavesPaymentAndOpensResult() {
        // Set before the tap, so the store completes the purchase.
        BillingClient.answerPaid = true
        savePerson(app, 0, "やまだ", "はなこ")
        val before = paymentCodes("life01")
        val activity = openInput("life01")
        click(activity, R.id.button_pay)
        val orderId = startedResult(activity)!!.getStringExtra("PurchaseOrderId")!!
        assertTrue(orderId.startsWith("GPA."))
        // Exactly this order id must be appended to life01's history.
        assertEquals(before + orderId, paymentCodes("life01"))

        val again = openInput("life01")
        // The second history button on a new screen must open PaymentHistoryActivity.
        click(again, R.id.button_history2)
        assertEquals(PaymentHistoryActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun pointPayChecksBalanceThenAsksAndOpensResult() {
        savePerson(app, 0, "やまだ", "はなこ")
        // 399 points against a price of 400: the dialog reports both numbers, and no confirmation
        // dialog opens.
        setPoints(399)
        val activity = openInput("life01")
        click(activity, R.id.button_point_pay)
        assertEquals(app.getString(R.string.point_not_enough_pl, 400, 399), dialogMessage(activity, "input_message_dialog"))
        assertNull(activity.supportFragmentManager.findFragmentByTag("point_pay"))

        // With 400 points the confirmation dialog opens. Cancelling it must end processing without
        // a payment.
        setPoints(400)
        idleUntil { activity.viewModel.isProcessing.value == false }
        click(activity, R.id.button_point_pay)
        assertEquals(app.getString(R.string.point_pay_pl, 400, "人生の転機", 400), dialogMessage(activity, "point_pay"))
        (activity.supportFragmentManager.findFragmentByTag("point_pay") as DialogFragment).dialog!!.cancel()
        assertTrue(idleUntil { activity.viewModel.isProcessing.value == false })
        click(activity, R.id.button_point_pay)
        // Waits until the fragment is added before reaching into its dialog's button.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("point_pay")?.isAdded == true }
        val before = paymentCodes("life01")
        ((activity.supportFragmentManager.findFragmentByTag("point_pay") as DialogFragment).dialog as AlertDialog)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals("true", startedResult(activity)!!.getStringExtra("IsPointPay"))
        // Confirming adds exactly one payment row and opens a point-paid result.
        assertEquals(before.size + 1, paymentCodes("life01").size)
    }

    @Test
    fun unconsumedPurchaseOffersRedownloadOfThePaidResult() {
        savePerson(app, 0, "やまだ", "はなこ")
        BillingClient.answerPaid = true
        // Buys life01 through the test's own client while the store answers paid, then switches
        // answerPaid off. This leaves an owned purchase that the activity has not handled when it
        // opens.
        store.launchBillingFlow(null, BillingFlowParams.newBuilder().setSku("life01").setType(BillingClient.SkuType.INAPP).build())
        BillingClient.answerPaid = false
        val before = paymentCodes("life01")
        val activity = openInput("life01")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val intent = startedResult(activity)!!
        assertEquals("false", intent.getStringExtra("IsPreview"))
        assertTrue(intent.getStringExtra("PurchaseOrderId")!!.startsWith("GPA."))
        assertEquals(before.size + 1, paymentCodes("life01").size)
        // An empty purchase list afterwards shows that the owned purchase was consumed.
        assertTrue(store.queryPurchases(BillingClient.SkuType.INAPP).purchasesList.isEmpty())
    }
}
