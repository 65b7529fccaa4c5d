/*
 * Shared helpers in one singleton: date, duration, price and HTML text formatting, store
 * redirects, debug logging, Firebase Analytics events, stored identifiers, and new-app notice data
 * read through PrefRepository. init must run first; it keeps the application context, which the
 * preference, string and analytics helpers use. getNewAppInfo and saveNewAppInfo round-trip one
 * JSON string through preferences.
 */
package jp.ne.telronor.apps.ami2.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.util.Log
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.consts.AppConst
import jp.ne.telronor.apps.ami2.consts.Const
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.NewAppInfo
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * アプリ共通の処理
 */
object S {
    /**
     * lateinit, so touching it before init throws UninitializedPropertyAccessException; keeping
     * applicationContext holds no Activity alive.
     */
    private lateinit var context: Context

    /** Applicationの起動時に呼ぶ */
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * タブレット対応 Activityの縦横サイズ設定
     */
    fun responsiveScreen(activity: Activity) {
        // Only devices whose smallest width is 600dp or more are resized. Width is capped at 9/16
        // of the height: a 1600×2560 display gives min(1600, 1440) = 1440 pixels at full height.
        if (activity.resources.configuration.smallestScreenWidthDp < 600) return
        val metrics = activity.resources.displayMetrics
        val width = minOf(metrics.widthPixels, metrics.heightPixels * 9 / 16)
        activity.window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun millisToStr(millis: Long, format: D.Date): String =
        SimpleDateFormat(format.format, Locale.JAPAN).format(Date(millis))

    /** 残り時間 "HH:mm:ss" */
    fun millisToDateStr(millis: Long): String {
        // Hours are not wrapped at 24: 3,725,000 ms becomes 3725 s and "01:02:05", and 90,000 s
        // gives "25:00:00".
        val seconds = millis / 1000
        return String.format(Locale.JAPAN, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    /**
     * parse throws ParseException when the text does not fit the pattern; the !! only satisfies
     * the nullable return type.
     */
    fun dateStrToMillis(dateStr: String): Long =
        SimpleDateFormat(D.Date.yyyyMMdd_HHmmss.format, Locale.JAPAN).parse(dateStr)!!.time

    /** "19900307" → "1990年03月07日" */
    fun addYearMonthDay(birthday: String): String =
        millisToStr(SimpleDateFormat("yyyyMMdd", Locale.JAPAN).parse(birthday)!!.time, D.Date.yyyyNENmmGATSUddNITI)

    /**
     * Null and "" both map to D.Strings.Unknown's value; any other text passes through, even if it
     * is only spaces.
     */
    fun replaceEmptyToUnknown(text: String?): String =
        if (text.isNullOrEmpty()) D.Strings.Unknown.value else text

    /**
     * Adds comma grouping: 12345 becomes "12,345円".
     */
    fun toPriceText(price: Int): String = String.format(Locale.JAPAN, "%,d円", price)

    fun fromHtmlCompat(source: String): Spanned =
        HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /**
     * Each of the three break-tag values in D.HtmlTag is replaced with a newline, in that order.
     */
    fun replaceBr(text: String): String =
        text.replace(D.HtmlTag.Break.value, "\n")
            .replace(D.HtmlTag.Break2.value, "\n")
            .replace(D.HtmlTag.Break3.value, "\n")

    /**
     * Needs init to have run, because it reads the app name from the stored context.
     */
    fun replaceNametag(text: String): String =
        text.replace(D.Tag.AppName.value, context.getString(R.string.app_name))

    fun isInstalled(packageName: String): Boolean = Functions.isInstalled(context, packageName)

    fun isNetworkConnected(context: Context): Boolean = Functions.isConnected(context)

    /** ストアのアプリページを開く */
    fun redirectAppStore(activity: FragmentActivity, packageName: String) {
        // If no app handles the first store URL, it retries with the web store page; an exception
        // from that second call is not caught.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("${Const.GOOGLEPLAY_URL}?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    fun log(tag: String, message: String) {
        if (AppConst.LOG_MODE) Log.d(tag, message)
    }

    /**
     * Firebase Analyticsへイベント送信
     * @param params キーと値を交互に並べる。値1つだけならCONTENT_TYPE
     */
    fun logEvent(event: String, vararg params: Any?) {
        try {
            val bundle = Bundle()
            // A single value is sent as CONTENT_TYPE; any exception in this method is logged
            // rather than thrown.
            if (params.size == 1) {
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, params[0].toString())
            } else {
                // Items pair as key then value: ("price", 500, "id", "A") stores price as Long 500
                // and id as a String. With an odd count above one, the last item is dropped; with
                // no items, the bundle is empty.
                for (i in 0 until params.size - 1 step 2) {
                    val key = params[i].toString()
                    when (val value = params[i + 1]) {
                        is Int -> bundle.putLong(key, value.toLong())
                        is Long -> bundle.putLong(key, value)
                        is Double -> bundle.putDouble(key, value)
                        else -> bundle.putString(key, value?.toString())
                    }
                }
            }
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
        } catch (e: Exception) {
            log("logEvent", "$event: $e")
        }
    }

    @Synchronized
    fun getDeviceId(): String {
        // @Synchronized keeps two first calls from each creating and saving a different UUID; an
        // empty stored value triggers a new random id.
        val pref = PrefRepository.getInstance(context)
        return pref.getDeviceId(context).ifEmpty {
            UUID.randomUUID().toString().also { pref.saveDeviceId(context, it) }
        }
    }

    fun getFcmToken(): String = PrefRepository.getInstance(context).getFcmToken(context)

    fun setFcmToken(token: String) = PrefRepository.getInstance(context).saveFcmToken(context, token)

    fun getIdfaId(): String = PrefRepository.getInstance(context).getIdfa(context)

    @Suppress("DEPRECATION")
    fun getVerionCode(): Int = context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /** FirebaseIdの取得(確認) FirebaseAppが無ければ "" */
    val firebaseInstanceId: String
        get() = try {
            FirebaseInstanceId.getInstance().id
        } catch (e: Exception) {
            ""
        }

    /** 新着アプリお知らせ情報 (getNewAppInfo()と同じもの) */
    val newAppInfo: NewAppInfo
        @JvmName("currentNewAppInfo") get() = getNewAppInfo()

    fun getNewAppInfo(): NewAppInfo {
        val str = PrefRepository.getInstance(context).getNewAppInfo(context)
        // With nothing stored, this returns empty strings and 0. Stored text that is not valid
        // JSON, or that lacks one of the keys, throws JSONException.
        if (str.isEmpty()) return NewAppInfo("", "", "", 0L)
        val json = JSONObject(str)
        return NewAppInfo(
            json.getString("newAppId"),
            json.getString("requestTag"),
            json.getString("lastDisplayedAppId"),
            json.getLong("lastDisplayedTimeMillis")
        )
    }

    fun saveNewAppInfo(
        newAppId: String = "",
        requestTag: String = "",
        adAppId: String = "",
        lastDisplayedTimeMillis: Long = 0L
    ) {
        // adAppId is written under the lastDisplayedAppId key that getNewAppInfo reads back; the
        // defaults write the same values returned when nothing is stored.
        val json = JSONObject()
            .put("newAppId", newAppId)
            .put("requestTag", requestTag)
            .put("lastDisplayedAppId", adAppId)
            .put("lastDisplayedTimeMillis", lastDisplayedTimeMillis)
        PrefRepository.getInstance(context).saveNewAppInfo(context, json.toString())
    }
}
