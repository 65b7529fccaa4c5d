/*
 * Checks InfoActivity for each Type given to createIntent: the title and body text expected for
 * that type, and a support button visible only for AboutApp. SpecifiedCommercialTransaction is
 * checked on its own because its body carries links that must be tappable. A second test follows
 * the support button to a mail intent, then checks that the back button finishes the screen.
 */
package jp.ne.telronor.apps.ami2.activity

import android.content.Intent
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import jp.ne.telronor.apps.ami2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds and fully sets up a new activity on every call, so the types never share a screen.
     */
    private fun open(type: InfoActivity.Type) =
        Robolectric.buildActivity(InfoActivity::class.java, InfoActivity.createIntent(context, type)).setup().get()

    @Test
    fun eachTypeShowsItsTitleAndText() {
        // Maps each plain-text type to its title resource and expected body. AboutApp's body is
        // two guide strings joined by " \n\n  ", and the comparison is exact, so a change to that
        // separator fails the test.
        val plain = mapOf(
            InfoActivity.Type.AboutPoint to (R.string.title_about_point to context.getString(R.string.guide_point)),
            InfoActivity.Type.PrivacyPolicy to (R.string.title_privacy_policy to context.getString(R.string.guide_privacy)),
            InfoActivity.Type.AboutApp to (R.string.title_about_app to
                    context.getString(R.string.guide_buy) + " \n\n  " + context.getString(R.string.guide_historydata)))
        for ((type, expected) in plain) {
            val activity = open(type)
            assertEquals(context.getString(expected.first), activity.title.toString())
            assertEquals(expected.second, activity.findViewById<TextView>(R.id.text_message).text.toString())
            // The support container must be VISIBLE for AboutApp and GONE for the other two plain
            // types.
            assertEquals(if (type == InfoActivity.Type.AboutApp) View.VISIBLE else View.GONE,
                activity.findViewById<View>(R.id.container_button_support).visibility)
        }

        val html = open(InfoActivity.Type.SpecifiedCommercialTransaction)
        assertEquals(context.getString(R.string.title_specified_commercial_transaction), html.title.toString())
        val text = html.findViewById<TextView>(R.id.text_message)
        // A LinkMovementMethod is what lets URLSpans in a TextView respond to taps.
        assertTrue(text.movementMethod is LinkMovementMethod)
        // Spans are read across the whole text, and the first one must be a mailto link.
        val links = (text.text as Spanned).getSpans(0, text.text.length, URLSpan::class.java)
        assertEquals("mailto:support@app.example", links[0].url)
    }

    @Test
    fun supportButtonMailsAndBackCloses() {
        val activity = open(InfoActivity.Type.AboutApp)
        activity.findViewById<View>(R.id.button_support).performClick()
        // nextStartedActivity removes and returns the intent that the click started.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + context.getString(R.string.support_email), mail.dataString)
        // The subject is the subject string followed directly by the app name, with nothing
        // between them.
        assertEquals(context.getString(R.string.support_email_subject) + context.getString(R.string.app_name),
            mail.getStringExtra(Intent.EXTRA_SUBJECT))

        activity.findViewById<View>(R.id.button_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
