/*
 * Shows a local notification that opens MainActivity when an FCM message carrying a notification
 * payload arrives, and handles token refreshes by passing the new token to S.setFcmToken and
 * sending it through APIPushClient. Messages without a notification payload are ignored.
 */
package jp.ne.telronor.apps.ami2.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.main.MainActivity
import jp.ne.telronor.apps.ami2.api.deprecated.APIPushClient
import jp.ne.telronor.apps.ami2.utils.Functions
import jp.ne.telronor.apps.ami2.utils.S

/**
 * FirebaseMessagingService
 */
class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    /**
     * 通知を受け取ったら
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data-only messages have no notification part, so they stop here and no notification is
        // shown.
        val notification = remoteMessage.notification ?: return

        val context = this
        val intent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // FLAG_ONE_SHOT lets this pending intent be used only once.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        val builder = NotificationCompat.Builder(context,
            getString(R.string.notification_channel_default)
        ).setSmallIcon(R.mipmap.small_icon)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setWhen(System.currentTimeMillis())
            .setTicker(getString(R.string.notification_ticker_message))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // From Android O, a notification posted to a channel that does not exist is not shown. The
        // channel is therefore created here, before notify, with the same id the builder uses.
        // Creating an existing channel again does not reset the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // ミディアムチャンネル（音あり）
            val mediumChannel = NotificationChannel(
                getString(R.string.notification_channel_default),
                getString(R.string.notification_channel_default),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(mediumChannel)
        }

        // The id comes from the hash of title plus body, so a second message with the same text
        // replaces the first. A null title or body becomes "null" in the concatenated string.
        notificationManager.notify((notification.title + notification.body).hashCode(), builder.build())
    }

    /**
     * アップデートトークンを受け取ったら
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Functions.debuglog("onNewToken", "token:" + token)
        S.setFcmToken(token)

        // The token is sent as device_token, with push set to "true", and getData is called with
        // null.
        val apiClient = APIPushClient(this)
        apiClient.putParam("device_token", token)
        apiClient.putParam("push", "true")
        apiClient.getData(null)

    }
}
