package jp.ne.telronor.apps.ami2.uranavi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.activity.input.InputActivity
import jp.ne.telronor.apps.ami2.data.preference.PreferenceUtils
import jp.ne.telronor.apps.ami2.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class UranaviListsTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var base: String

    @Before
    fun setUp() {
        base = TestServer.server.url()
    }

    private fun <T : Activity> open(cls: Class<T>): Pair<T, LinearLayout> {
        val activity = Robolectric.buildActivity(cls, Intent(context, cls)).setup().get()
        val area = activity.findViewById<LinearLayout>(R.id.uranavi_area)
        assertTrue(idleUntil { area.childCount > 0 })
        return activity to area
    }

    private fun sheet(area: LinearLayout, i: Int) = area.getChildAt(i).findViewById<LinearLayout>(R.id.category_area)
    private fun title(area: LinearLayout, i: Int) = area.getChildAt(i).findViewById<TextView>(R.id.sheet_title).text.toString()

    @Test
    fun recommendListFromLeafletsHandsTapToStoreRedirect() {
        val (activity, area) = open(OsusumeView::class.java)
        assertEquals(1, area.childCount)
        assertEquals("おすすめ", title(area, 0))
        val rows = sheet(area, 0)
        assertEquals(2, rows.childCount)
        assertEquals("新・恋愛占い", rows.getChildAt(0).findViewById<TextView>(R.id.text1).text.toString())
        assertEquals("毎日の運勢をお届け", rows.getChildAt(1).findViewById<TextView>(R.id.mini_text2).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar_area).visibility)
        // The first row has no picture; the icon after it still loads.
        assertTrue(idleUntil { rows.getChildAt(1).findViewById<ImageView>(R.id.app_icon).drawable is BitmapDrawable })

        rows.getChildAt(0).findViewById<View>(R.id.button_osususme_app).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("$base/api/storeRedirect.html?ua_kind=android&from_appid=jp.ne.telronor.apps.ami2" +
                "&to_appid=jp.example.uranai.newapp&tag=uranavi_app&ver=1", next.dataString)
    }

    @Test
    fun portalListFromPortalSortsSheetsAndOpensOwnMenu() {
        val (activity, area) = open(UranaviView::class.java)
        assertEquals("0", PreferenceUtils.getString(context, "uranavi_new_badge"))
        assertEquals(listOf("おすすめ", "新着"), (0 until area.childCount).map { title(area, it) })
        val rows = sheet(area, 0)
        assertEquals("二人の恋の行方", rows.getChildAt(1).findViewById<TextView>(R.id.text1).text.toString())
        val banner = activity.findViewById<LinearLayout>(R.id.banner_top)
        assertTrue(idleUntil { banner.findViewById<ImageView>(R.id.image_banner)?.drawable != null })
        // The first row has no picture; the icons after it still load.
        assertTrue(idleUntil { sheet(area, 1).getChildAt(0).findViewById<ImageView>(R.id.app_icon).drawable is BitmapDrawable })

        rows.getChildAt(1).findViewById<View>(R.id.button_uranavi_app).performClick()
        val own = shadowOf(activity).nextStartedActivity
        assertEquals(InputActivity::class.java.name, own.component!!.className)
        assertEquals("love01", own.getStringExtra("MenuId"))

        sheet(area, 1).getChildAt(0).findViewById<View>(R.id.button_uranavi_app).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.endsWith("to_appid=jp.example.uranai.app2&tag=uranavi&ver=1"))
    }

    @Test
    fun offlineShowsConnectError() {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(OsusumeView::class.java).setup().get()
        assertEquals(context.getString(R.string.error_msg_connect),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressbar).visibility)
    }
}
