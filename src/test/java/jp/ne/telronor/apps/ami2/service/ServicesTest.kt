/*
 * Checks the app's background entry points under Robolectric: the alarm receiver, the install
 * referrer receiver, and the Firebase messaging service's message and token callbacks. Posted
 * notifications are read from the shadow NotificationManager, and assertShownAndOpensMain checks
 * that each has an existing channel and a content intent aimed at MainActivity. Broadcasts are
 * delivered by idling the main looper, and the token registration request is awaited until
 * TestServer records it.
 */
package jp.ne.telronor.apps.ami2.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import jp.ne.telronor.apps.ami2.TestServer
import jp.ne.telronor.apps.ami2.activity.main.MainActivity
import jp.ne.telronor.apps.ami2.data.preference.PreferenceUtils
import jp.ne.telronor.apps.ami2.idleUntil
import jp.ne.telronor.apps.ami2.utils.S
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * A getter, so each read returns the notifications posted so far.
     */
    private val notifications get() = shadowOf(manager).allNotifications

    /** The notification shows on Android 8+ only if its channel exists, and a tap opens MainActivity. */
    private fun assertShownAndOpensMain(notification: Notification) {
        assertNotNull(manager.getNotificationChannel(notification.channelId))
        // The shadow of the content PendingIntent exposes the intent it wraps, whose component
        // class must be MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun freeMenuAlarmShowsItsNotification() {
        // As ResultViewModel sets it: the alarm fires this broadcast.
        val intent = Intent(context, AlarmReceiver::class.java).putExtra("requestCode", 1)
        // Sending the broadcast PendingIntent queues delivery to AlarmReceiver; idling the main
        // looper runs its onReceive before the count is checked.
        PendingIntent.getBroadcast(context, 0, intent, 0).send()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one notification must be posted for the alarm.
        assertEquals(1, notifications.size)
        assertShownAndOpensMain(notifications[0])
    }

    @Test
    fun installReferrerBroadcastIsStored() {
        // An implicit broadcast carrying the referrer extra; once the looper is idle its value
        // must be stored under install_referrer.
        context.sendBroadcast(Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=test"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("utm_source=test", PreferenceUtils.getString(context, "install_referrer"))
    }

    @Test
    fun pushWithNotificationIsShownAndDataOnlyIsDropped() {
        val service = Robolectric.setupService(FirebaseMessagingService::class.java)
        // A message holding only a data key must post no notification.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("kind", "data") }))
        assertTrue(notifications.isEmpty())

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // These keys are how RemoteMessage's bundle carries a notification part; its body must
            // become the posted notification's text.
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "お知らせ")
            putString("gcm.notification.body", "新しい占いが届きました")
        }))
        assertEquals(1, notifications.size)
        assertEquals("新しい占いが届きました", notifications[0].extras.getString(Notification.EXTRA_TEXT))
        assertShownAndOpensMain(notifications[0])
    }

    @Test
    fun newTokenIsSavedAndRegistered() {
        val service = Robolectric.setupService(FirebaseMessagingService::class.java)
        val server = TestServer.server
        // Counting the recorded calls first means the check below sees only the request this token
        // triggers, whose last entry must carry the token as device_token.
        val before = server.calls("pushRegist.html").size
        service.onNewToken("token-123")
        // The token is saved before the registration request is made, so it can be read at once.
        assertEquals("token-123", S.getFcmToken())
        assertTrue(idleUntil { server.calls("pushRegist.html").size > before })
        assertEquals("token-123", server.calls("pushRegist.html").last()["device_token"])
    }
}
