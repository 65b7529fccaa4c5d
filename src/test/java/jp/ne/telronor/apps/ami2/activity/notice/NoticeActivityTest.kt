/*
 * Follows one notice from the list to its detail screen and back. The test inserts notice 7
 * through the repository, waits for the list adapter, taps the row, and builds
 * NoticeDetailActivity from the captured for-result intent. It then returns a result to the list
 * so the unread mark refreshes.
 */
package jp.ne.telronor.apps.ami2.activity.notice

import android.view.View
import android.widget.ListView
import android.widget.TextView
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.onRepository
import jp.ne.telronor.apps.ami2.database.entity.Notice
import jp.ne.telronor.apps.ami2.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoticeActivityTest {

    /**
     * Building row 0 through the adapter each time shows the current data rather than an earlier
     * view.
     */
    private fun unread(list: ListView) = list.adapter.getView(0, null, list).findViewById<TextView>(R.id.text_unread).visibility

    @Test
    fun tapMarksReadOpensDetailAndClearsMark() {
        onRepository { insertNotice(Notice(7, "お知らせ題", "本文<b>です</b>")) }
        val controller = Robolectric.buildActivity(NoticeActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<ListView>(R.id.listview_notice)
        assertTrue(idleUntil { list.adapter?.count == 1 })
        assertEquals(View.VISIBLE, unread(list))

        list.performItemClick(null, 0, 0)
        // Waits for the for-result start, then consumes it. The tap alone must already have set
        // read_flg to 1.
        val next = shadowOf(activity).let { s -> idleUntil { s.peekNextStartedActivityForResult() != null }; s.nextStartedActivityForResult }
        assertEquals(1, onRepository { getNotice("7")!!.read_flg })

        val detail = Robolectric.buildActivity(NoticeDetailActivity::class.java, next.intent).setup().get()
        assertEquals("お知らせ題", detail.findViewById<TextView>(R.id.text_notice_title).text.toString())
        // HTML tags in the body are stripped in the displayed message.
        assertEquals("本文です", detail.findViewById<TextView>(R.id.text_notice_message).text.toString())
        detail.findViewById<View>(R.id.button_notice_ok).performClick()
        assertTrue(detail.isFinishing)

        // Delivering the result to the list activity is what must clear the unread mark; result
        // code 0 is used.
        shadowOf(activity).receiveResult(next.intent, 0, null)
        assertTrue(idleUntil { unread(list) == View.GONE })
    }
}
