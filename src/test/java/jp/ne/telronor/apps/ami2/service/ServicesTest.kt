package jp.ne.telronor.apps.ami2.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.data.preference.PreferenceUtils
import jp.ne.telronor.apps.ami2.idleUntil
import jp.ne.telronor.apps.ami2.utils.S
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val notifications get() =
        shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun alarmPostsTheFreeMenuNotification() {
        AlarmReceiver().onReceive(context, Intent(context, AlarmReceiver::class.java).putExtra("requestCode", 1))
        assertEquals(1, notifications.size)
        assertEquals("free_menu", notifications[0].channelId)
    }

    @Test
    fun installReferrerIsStored() {
        InstallReceiver().onReceive(context, Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"))
        assertEquals("utm_source=test", PreferenceUtils.getString(context, "install_referrer"))
    }

    @Test
    fun pushMessageIsShownAndNewTokenRegistered() {
        val service = Robolectric.setupService(FirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "お知らせ")
            putString("gcm.notification.body", "新しい占いが届きました")
        }))
        assertEquals(1, notifications.size)

        val server = TestServer.server
        val before = server.calls("pushRegist.html").size
        service.onNewToken("token-123")
        assertEquals("token-123", S.getFcmToken())
        assertTrue(idleUntil { server.calls("pushRegist.html").size > before })
        assertEquals("token-123", server.calls("pushRegist.html").last()["device_token"])
    }
}
