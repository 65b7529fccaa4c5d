/*
 * Robolectric tests for the purchase history screen. setUp stores two Payment rows before every
 * test. The tests open the activity, wait until the ListView holds both rows, and check the row
 * text. A tap must start GoResultActivity with the stored result JSON and order id. In edit mode a
 * confirmed tap must delete a row, and the deletion must persist when the screen is reopened.
 */
package jp.ne.telronor.apps.ami2.activity.payment_history

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.onRepository
import jp.ne.telronor.apps.ami2.activity.result.GoResultActivity
import jp.ne.telronor.apps.ami2.activity.result.ResultActivity
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.Payment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PaymentHistoryActivityTest {
    /**
     * lazy defers getting the repository until setUp first uses it.
     */
    private val repository by lazy { Repository.getInstance(RuntimeEnvironment.getApplication()) }

    @Before
    fun setUp() {
        runBlocking(Dispatchers.IO) {
            // The order ids GPA.1 and GPA.2 and the JSON strings are what the tests later read
            // back as the order id and ResultJson extras.
            repository.insertPaymentHistory(Payment(0, "", "1", "GPA.1", "2024/01/02 03:04:05", "love01", "恋の行方", 300, "{\"r\":1}"))
            repository.insertPaymentHistory(Payment(0, "", "1", "GPA.2", "2024/02/03 04:05:06", "work01", "仕事運", 300, "{\"r\":2}"))
        }
    }

    private fun open(): ListView {
        val activity = Robolectric.buildActivity(PaymentHistoryActivity::class.java).setup().get()
        return activity.findViewById(R.id.payment_listView)
    }

    @Test
    fun listsStoredPurchasesAndReopensOne() {
        val list = open()
        assertTrue(idleUntil { list.count == 2 })
        // Position 1 holds the GPA.2 purchase, the second one inserted.
        val row = list.adapter.getView(1, null, list)
        assertEquals("仕事運", row.findViewById<TextView>(R.id.list_payment_title).text.toString())
        // The date line joins the purchase date, " id:" and the order id.
        assertEquals("2024/02/03 04:05:06 id:GPA.2", row.findViewById<TextView>(R.id.list_payment_date).text.toString())

        list.performItemClick(null, 1, 1)
        val shadow = shadowOf(list.context as PaymentHistoryActivity)
        assertTrue(idleUntil { shadow.peekNextStartedActivity() != null })
        val intent = shadow.nextStartedActivity
        assertEquals(GoResultActivity::class.java.name, intent.component!!.className)
        assertEquals("{\"r\":2}", intent.getStringExtra(ResultActivity.Args.ResultJson.key))
        assertEquals("GPA.2", intent.getStringExtra(ResultActivity.Args.PurchaseOrderId.key))
        // All three values travel as string extras, so the history flag is the text "true".
        assertEquals("true", intent.getStringExtra(ResultActivity.Args.IsHistory.key))
    }

    @Test
    fun editModeDeletesAfterConfirm() {
        val list = open()
        assertTrue(idleUntil { list.count == 2 })
        val edit = list.rootView.findViewById<Button>(R.id.edit_button_remove)
        // The edit button's label switches to the done text while edit mode is on.
        edit.performClick()
        assertEquals("完了", edit.text.toString())

        // In edit mode a row tap asks for confirmation instead of opening the result. Row 0 is the
        // GPA.1 purchase.
        list.performItemClick(null, 0, 0)
        // The confirmation is a platform android.app.AlertDialog, found through ShadowAlertDialog
        // rather than by fragment tag.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { list.count == 1 })
        assertNull(onRepository { getPaymentHistory("GPA.1") })

        // A new activity reloads from the database, so one row here proves the delete was stored
        // and not only removed from the adapter.
        val reopened = open()
        assertTrue(idleUntil { reopened.count == 1 })
        assertEquals("仕事運", (reopened.adapter.getItem(0) as BindData).menuText)
    }
}
