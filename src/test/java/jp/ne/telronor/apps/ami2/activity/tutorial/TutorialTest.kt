/*
 * Drives the two tutorial screens under Robolectric: an image pager whose last page has a start
 * button, and a typewriter screen that types messages out and moves on when the cursor is tapped.
 * Both paths end by starting InputActivity with a menu id and saving the Finish status, which
 * assertStartedInput checks. The typewriter tests run the main looper through idleUntil until the
 * typed text equals a message with its nametags replaced, then tap to skip or advance. The
 * tutorial status saved in PrefRepository outlives an activity instance, so saving it before
 * building one picks the message that instance opens at.
 */
package jp.ne.telronor.apps.ami2.activity.tutorial

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import jp.ne.telronor.apps.ami2.ExTextView
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.input.InputActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository
import jp.ne.telronor.apps.ami2.idleUntil
import jp.ne.telronor.apps.ami2.ui.customview.ViewPagerIndicator
import jp.ne.telronor.apps.ami2.utils.S
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TutorialTest {
    /**
     * Both are getters, so each use reads the application of the running test rather than a value
     * captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PrefRepository.getInstance(app)

    /**
     * Takes the next started intent off the shadow application, which consumes it, so call this
     * once per started activity; it checks the target class, the menu id extra and the saved
     * Finish status.
     */
    private fun assertStartedInput(menuId: String) {
        val next = shadowOf(app).nextStartedActivity
        assertEquals(InputActivity::class.java.name, next.component!!.className)
        assertEquals(menuId, next.getStringExtra(InputActivity.Args.MenuId.key))
        assertEquals(D.TutorialStatus.Finish, prefs.getTutorialStatus(app))
    }

    @Test
    fun pagerShowsImagePagesThenLastPageSavesFinishAndOpensInput() {
        val activity = Robolectric.buildActivity(TutorialPagerActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.tutorial_pager)
        val indicator = activity.findViewById<ViewPagerIndicator>(R.id.indicator)
        // The indicator holds one child per pager page, four here, and the first page's image must
        // already be set after setup.
        assertEquals(4, indicator.childCount)
        assertNotNull(pager.getChildAt(0).findViewById<ImageView>(R.id.image_tutorial).drawable)

        // Index 3 is the last page; a second of looper time lets the page change reach the
        // indicator, whose fourth RadioButton must then be checked.
        pager.currentItem = 3
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue((indicator.getChildAt(3) as RadioButton).isChecked)
        activity.findViewById<View>(R.id.button_start).performClick()

        assertStartedInput("free11")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun typewriterTypesMessagesSkipsOnTapAndFinishesIntoInput() {
        // Expected texts come from the same string array passed through S.replaceNametag, because
        // the screen shows the replaced text.
        val messages = app.resources.getStringArray(R.array.tutorial_messages).map { S.replaceNametag(it) }
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val text = activity.findViewById<ExTextView>(R.id.ex_message)
        val cursor = activity.findViewById<View>(R.id.button_cursor)

        // The first message types itself out, then the cursor moves on to the second.
        assertTrue(idleUntil { "${text.text}" == messages[0] && activity.findViewById<TextView>(R.id.text_cursor).isShown })
        // This tap comes after the first message is complete and the cursor shows, so it advances
        // and saves Message2 at once.
        cursor.performClick()
        assertEquals(D.TutorialStatus.Message2, prefs.getTutorialStatus(app))
        // A tap while typing shows the whole message at once.
        cursor.performClick()
        assertEquals(messages[1], text.text.toString())

        // Saving Message3 before building a second activity makes it open at the third message; a
        // tap once that message is typed ends the tutorial and opens input for free01.
        prefs.saveTutorialStatus(app, D.TutorialStatus.Message3)
        val last = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val lastText = last.findViewById<ExTextView>(R.id.ex_message)
        assertTrue(idleUntil { "${lastText.text}" == messages[2] && last.findViewById<TextView>(R.id.text_cursor).isShown })
        last.findViewById<View>(R.id.button_cursor).performClick()
        assertStartedInput("free01")
    }

    @Test
    fun advancingRightAfterASkipTypesOnlyTheNewMessage() {
        val second = S.replaceNametag(app.resources.getStringArray(R.array.tutorial_messages)[1])
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        val text = activity.findViewById<ExTextView>(R.id.ex_message)
        val cursor = activity.findViewById<View>(R.id.button_cursor)
        val blink = activity.findViewById<TextView>(R.id.text_cursor)
        // A skip while the first message is typed, then the next step at once, while its typing thread still sleeps.
        cursor.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        cursor.performClick()
        assertEquals(D.TutorialStatus.Message2, prefs.getTutorialStatus(app))
        var shown = ""
        // Each poll demands that the shown text is a prefix of message two that never gets
        // shorter, so no characters from message one leak in, and that the cursor never shows
        // before the message is complete; the loop ends once both the full text and the cursor are
        // shown.
        assertTrue(idleUntil {
            val now = "${text.text ?: ""}"
            assertTrue("'$shown' then '$now'", second.startsWith(now) && now.length >= shown.length)
            assertFalse("cursor over '$now'", blink.isShown && now != second)
            shown = now
            now == second && blink.isShown
        })
    }

    @Test
    fun exTextViewKeepsTheTextItsXmlSets() {
        // An attribute set carrying android:text goes through the ExTextView constructor, which
        // must keep that text.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "占い").build()
        assertEquals("占い", ExTextView(app, attrs).text.toString())
    }
}
