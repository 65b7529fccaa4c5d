/*
 * Tests FreeMenuActivity's day-by-day release of free menus and the purchase that opens all of
 * them at once. Rows reach the screen from the database through FreeMenuViewModel's LiveData, and
 * each menu's opened flag is read back from the repository. Each test arranges the data, starts
 * the activity and then polls until the views settle. The first test calls readFree01 with 22 and
 * then 24, either side of the 23 hours in its name.
 */
package jp.ne.telronor.apps.ami2.activity.free

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.onRepository
import jp.ne.telronor.apps.ami2.activity.menulist.fillMenus
import jp.ne.telronor.apps.ami2.activity.menulist.readFree01
import jp.ne.telronor.apps.ami2.idleUntil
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

@RunWith(RobolectricTestRunner::class)
class FreeMenuActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun start() =
        Robolectric.buildActivity(FreeMenuActivity::class.java, FreeMenuActivity.createIntent(app, 1)).setup().get()

    /**
     * Goes through onRepository because Room refuses the main thread. The !! fails the test if the
     * menu has no status row.
     */
    private fun opened(menuId: String) =
        onRepository { getFreeMenuStatus(menuId)!!.isOpened }

    /**
     * Reads the banner text that tells the user which free menu is waiting.
     */
    private fun FreeMenuActivity.topMessage() = findViewById<TextView>(R.id.text_top_message).text.toString()

    @Test
    fun nextMenuOpensOnlyWhen23HoursHavePassedSinceTheLastRead() {
        fillMenus(app)
        readFree01(app, 22)
        val early = start()
        val free = early.findViewById<LinearLayout>(R.id.container_free)
        val special = early.findViewById<LinearLayout>(R.id.container_special_amenity)
        // Waits for the message and for all ten free rows plus one special row, so the assertions
        // after it see a finished screen.
        assertTrue(idleUntil { early.topMessage().isNotEmpty() && free.childCount == 10 && special.childCount == 1 })
        assertEquals("無料占い1日目を見ました。次の無料占いをお待ちください。", early.topMessage())
        // With the last read at 22, free02 stays closed.
        assertFalse(opened("free02"))

        readFree01(app, 24)
        // A second activity is built after the later reading has been stored.
        val due = start()
        // Looked up again on each poll because the row may not exist yet; it gives null until the
        // second row is present.
        val row2 = { due.findViewById<LinearLayout>(R.id.container_free).getChildAt(1)?.findViewById<Button>(R.id.button_menu) }
        assertTrue(idleUntil { due.topMessage().isNotEmpty() && row2()?.isEnabled == true })
        assertEquals("無料占い2日目が届いています。さっそく占ってみましょう。", due.topMessage())
        // Only the next day opens: free02 is opened and free03 is not.
        assertTrue(opened("free02"))
        assertFalse(opened("free03"))
    }

    @Test
    fun menuListDeliveredTwiceInQuickSuccessionIsShownOnce() {
        fillMenus(app)
        val activity = start()
        val free = activity.findViewById<LinearLayout>(R.id.container_free)
        assertTrue(idleUntil { free.childCount == 10 })
        // The cast gives write access, so the same list can be delivered again on the main thread.
        val menus = ViewModelProvider(activity)[FreeMenuViewModel::class.java].menuEntityList as MutableLiveData
        // Setting value to itself still notifies observers, so these two lines make two more
        // deliveries.
        menus.value = menus.value
        menus.value = menus.value
        // Both deliveries have run after the first idle; views added twice would show within this wait.
        idleUntil(2_000) { free.childCount > 10 }
        // Exactly ten rows and one special row must remain, meaning repeated deliveries replace
        // the views instead of adding to them.
        assertEquals(10, free.childCount)
        assertEquals(1, activity.findViewById<LinearLayout>(R.id.container_special_amenity).childCount)
    }

    @Test
    fun releasePurchaseOpensEveryMenuOnlyWhenPaid() {
        val activity = start()
        val button = activity.findViewById<Button>(R.id.button_free_open)
        // Waiting for a listener ensures the button is wired before it is tapped.
        assertTrue(idleUntil { button.hasOnClickListeners() })

        // With answerPaid false the purchase fails, so free02 stays closed and no message dialog
        // appears.
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(opened("free02"))
        assertNull(activity.supportFragmentManager.findFragmentByTag("free_menu_message_dialog"))

        // Once the store answers paid, a second tap must open every menu.
        BillingClient.answerPaid = true
        button.performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.findFragmentByTag("free_menu_message_dialog") != null })
        // Checks free01 through free10, with %02d giving the two-digit suffix.
        assertTrue((1..10).all { opened("free%02d".format(it)) })
        // The purchase button must be hidden once everything is open.
        assertTrue(idleUntil { button.visibility == View.GONE })
    }
}
