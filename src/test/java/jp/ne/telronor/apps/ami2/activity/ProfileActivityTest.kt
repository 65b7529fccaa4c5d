/*
 * Taps each of ProfileActivity's buttons and checks, through Robolectric's record of started
 * activities, which screen or settings page each one opens. The menu-update button must show
 * MenuUpdateDialogFragment, report success with a toast and then remove the dialog. The activity
 * is built lazily, so each test creates its own on first use.
 */
package jp.ne.telronor.apps.ami2.activity

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.tutorial.TutorialPagerActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository
import jp.ne.telronor.apps.ami2.idleUntil
import jp.ne.telronor.apps.ami2.ui.fragment.MenuUpdateDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    private val activity by lazy { Robolectric.buildActivity(ProfileActivity::class.java).setup().get() }

    /**
     * Taps the view and returns the intent it started. If nothing started, the null result fails
     * the conversion to the non-null Intent return type.
     */
    private fun click(id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun buttonsOpenTheirScreens() {
        assertTrue(activity.findViewById<TextView>(R.id.text_teller).text.startsWith("占者 アミ"))

        assertEquals(TutorialPagerActivity::class.java.name, click(R.id.button_tutorial).component!!.className)
        // Opening the tutorial also stores the tutorial status as Start.
        assertEquals(D.TutorialStatus.Start, PrefRepository.getInstance(activity).getTutorialStatus(activity))

        val push = click(R.id.button_push)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, push.action)
        // The settings intent names the app's own package, so it opens that app's details page.
        assertEquals("package:jp.ne.telronor.apps.ami2", push.dataString)

        for ((id, type) in listOf(R.id.button_privacy to InfoActivity.Type.PrivacyPolicy,
                R.id.button_about to InfoActivity.Type.AboutApp,
                R.id.button_specified_commercial_transaction to InfoActivity.Type.SpecifiedCommercialTransaction)) {
            // Each info button must pass its Type's name under InfoKey.
            assertEquals(type.name, click(id).getStringExtra(InfoActivity.InfoKey))
        }
    }

    @Test
    fun menuUpdateRunsTheDialogAndToastsItsResult() {
        activity.findViewById<View>(R.id.button_menu_update).performClick()
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.any { it is MenuUpdateDialogFragment } })
        // The update finishes in the background. Each poll advances the looper by 200 ms so
        // delayed posts can fire, until a toast has been shown.
        assertTrue(idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            ShadowToast.getTextOfLatestToast() != null
        })
        assertEquals("メニューの更新が完了しました。", ShadowToast.getTextOfLatestToast())
        // After the toast, the dialog must remove itself.
        assertTrue(idleUntil { activity.supportFragmentManager.fragments.none { it is MenuUpdateDialogFragment } })
    }
}
