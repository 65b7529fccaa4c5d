/*
 * Checks the app's server calls against the responses TestServer gives: the repository's info,
 * menu and new-app ad parsing, the result request InputViewModel makes, the blocking banner
 * client, and the banner and tracking calls. Suspending repository and view model calls run inside
 * runBlocking. Results that arrive asynchronously are awaited with idleUntil, which keeps the main
 * looper running until its condition holds. TestServer.server also records each call it receives,
 * and the tracking test reads that record back.
 */
package jp.ne.telronor.apps.ami2.api

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import jp.ne.telronor.apps.ami2.BannerManager
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.UranaiAPI
import jp.ne.telronor.apps.ami2.activity.input.InputData
import jp.ne.telronor.apps.ami2.api.deprecated.APIADBannerClient
import jp.ne.telronor.apps.ami2.activity.input.InputViewModel
import jp.ne.telronor.apps.ami2.data.PersonUtils
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.idleUntil
import jp.ne.telronor.apps.ami2.utils.Functions
import kotlinx.coroutines.runBlocking
import org.apache.http.util.EntityUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ServerApiTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Only the menu id varies between calls; the Menu row and the four flags are fixed.
     */
    private fun inputData(menuId: String) = InputData(Menu(0, menuId, "", "", 21, 2, 1, 0, null, 0), menuId, true, false, false, false)

    @Test
    fun infoMenuAndAdParse() = runBlocking {
        val repository = Repository.getInstance(app)
        val info = repository.getInfo()!!
        val (menus, subtitles) = repository.getMenuApi()
        // The menu payload's control block and the info payload must carry the same
        // menu_last_update value.
        assertEquals(menus!!["control"]!!["menu_last_update"], info["app_info"]!!["menu_last_update"])
        assertEquals("100", info["new_info"]!!["info_id"])
        assertEquals("2", menus["free01"]!!["LAYOUT_CATEGORY_ID"])
        assertEquals("27", subtitles!!["free01"]!!["2"]!!["LAYOUT_TYPE"])
        val ad = repository.getNewAppInfo("jp.example.uranai.newapp")!!
        assertEquals("0", ad["error"])
        assertEquals("jp.example.uranai.newapp", ad["ad_app_id"])
    }

    @Test
    fun resultCarriesTypedNamesAndErrorTakesErrorPath() = runBlocking {
        // The saved person has a space inside the given name; the result must echo both names as
        // typed and turn the birthday 19900101 into 1990/01/01.
        PersonUtils.save(app, PersonUtils.build(0).apply {
            surname = "山田"; givenname = "花 子"; surnameKana = "やまだ"; givennameKana = "はなこ"; birthday = "19900101"; sex = "f"
        })
        val model = InputViewModel(app)
        val json = model.requestResultApi(inputData("free01"))!!
        val person1 = UranaiAPI.convertFromJson(json)["person1"]!!
        assertEquals("山田" to "花 子", person1["SEI"] to person1["MEI"])
        assertEquals("1990/01/01", person1["BIRTH_DAY"])

        // An unknown menu id makes requestResultApi return null and post a message later, so the
        // test idles until showMessage is set before checking that its text ends with error code
        // 101.
        assertNull(model.requestResultApi(inputData("nosuch")))
        idleUntil { model.showMessage.value != null }
        assertTrue(model.showMessage.value!!.second.endsWith("エラーコード (101)"))
    }

    @Test
    fun blockingAdRequestReturnsTheServersResponse() {
        val response = APIADBannerClient(app).getData()
        assertEquals(200, response.statusLine.statusCode)
        assertTrue(EntityUtils.toString(response.entity).contains("image_url"))
    }

    @Test
    fun adBannerShownAndTrackingListed() {
        val area = LinearLayout(app)
        BannerManager(app, Handler(Looper.getMainLooper()), area).setBanner("0")
        // The nanoTime suffix makes the action unique, so the lookup below matches only this
        // test's tracking call among any the server recorded before.
        val action = "action-" + System.nanoTime()
        Functions.tracking(app, mapOf("action" to action))
        // The banner view and the tracking call both appear asynchronously, so each is awaited on
        // its own.
        assertTrue(idleUntil { area.findViewById<View>(R.id.button_banner) != null })
        assertTrue(idleUntil { TestServer.server.calls("tracking.html").any { it["action"] == action } })
    }
}
