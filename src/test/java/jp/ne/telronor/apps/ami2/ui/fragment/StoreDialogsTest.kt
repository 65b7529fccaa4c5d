/*
 * Shows the new-app ad dialog and the store redirect dialog on a small Host activity and checks
 * what each hands back. Host implements both dialogs' callback interfaces and records each
 * callback as a string in calls, so the tests compare that list. The ad's fields come from the
 * repository's new-app call to TestServer, and image loading and dismissal are awaited with
 * idleUntil.
 */
package jp.ne.telronor.apps.ami2.ui.fragment

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.idleUntil
import jp.ne.telronor.apps.ami2.utils.Functions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoreDialogsTest {
    /**
     * Records "download" plus the link, "cancel", or the title given to onTransitionedToAppStore,
     * in the order they are called.
     */
    class Host : AppCompatActivity(), NewAppDialogFragment.Listener, RedirectPlayStoreDialogFragment.Callback {
        val calls = mutableListOf<String>()
        override fun onClickDownload(linkUrl: String) { calls += "download $linkUrl" }
        override fun onClickCancel() { calls += "cancel" }
        override fun onTransitionedToAppStore(title: String, message: String) { calls += title }
    }

    private val server = TestServer.server
    /**
     * JUnit makes a new instance for each test, so each test gets its own Host with an empty calls
     * list.
     */
    private val host = Robolectric.buildActivity(Host::class.java).setup().get()

    @Test
    fun newAppDialogShowsTheAdAndHandsOnItsLink() {
        // Fields are taken by their D.JsonAd keys; getValue throws if the response lacks one.
        val ad = runBlocking { Repository.getInstance(host).getNewAppInfo("jp.example.uranai.newapp") }!!
        val link = ad.getValue(D.JsonAd.LinkURL.key)
        val dialog = NewAppDialogFragment.newInstance(ad.getValue(D.JsonAd.ImageURL.key), link,
            ad.getValue(D.JsonAd.AdAppId.key), ad.getValue(D.JsonAd.Text.key))
        dialog.show(host.supportFragmentManager, "new_app")
        val view = { id: Int -> dialog.dialog!!.findViewById<View>(id) }
        // The image loads asynchronously, so the test waits until a bitmap drawable is set.
        assertTrue(idleUntil { (view(R.id.image_new_app) as ImageView).drawable is BitmapDrawable })
        assertEquals("新しい占いアプリが登場しました。\n今すぐチェック！", (view(R.id.text_new_app) as TextView).text.toString())

        // The download button reports the ad's link to Host and closes the dialog, after which no
        // fragment remains under the new_app tag.
        view(R.id.button_download).performClick()
        assertEquals(listOf("download $link"), host.calls)
        assertTrue(idleUntil { host.supportFragmentManager.findFragmentByTag("new_app") == null })
    }

    /**
     * Shows a redirect dialog under the store tag, waits for its fragment, presses the positive
     * button, then idles so the activity start and any callback run before the caller checks them.
     */
    private fun redirect(type: RedirectPlayStoreDialogFragment.DialogType, pkg: String?) {
        RedirectPlayStoreDialogFragment.newInstance("題", "本文", "はい", "いいえ", type, pkg)
            .show(host.supportFragmentManager, "store")
        idleUntil { host.supportFragmentManager.findFragmentByTag("store") != null }
        val dialog = (host.supportFragmentManager.findFragmentByTag("store") as RedirectPlayStoreDialogFragment).dialog as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun redirectDialogOpensStorePageThenCallsBackForReview() {
        // AppInstall with a package opens that package's market page and calls nothing back.
        redirect(RedirectPlayStoreDialogFragment.DialogType.AppInstall, "jp.example.uranai.app2")
        assertEquals("market://details?id=jp.example.uranai.app2", shadowOf(host).nextStartedActivity.dataString)
        assertTrue(host.calls.isEmpty())

        // AppReview with no package opens the app's own market page, records that a store review
        // was done, and calls back with a fixed text rather than the title passed to newInstance.
        redirect(RedirectPlayStoreDialogFragment.DialogType.AppReview, null)
        assertEquals("market://details?id=jp.ne.telronor.apps.ami2", shadowOf(host).nextStartedActivity.dataString)
        assertTrue(Functions.isStoreReview(host))
        assertEquals(listOf("ありがとうございます！"), host.calls)
    }
}
