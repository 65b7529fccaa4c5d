/*
 * Configures the single Retrofit client and the default query parameters used by ApiService. Hosts
 * come from the ami2.server system property when it is set, otherwise from fixed hosts.
 * ServerApi.service builds the ApiService proxy once, on first access.
 */
package jp.ne.telronor.apps.ami2.api

import android.os.Build
import jp.ne.telronor.apps.ami2.utils.S
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

private const val UserAgent = "android"

private val baseURL = System.getProperty("ami2.server")?.let { "$it/android/api/" } ?: "https://app.example/android/api/"
private const val releaseURL = "https://app.example/android/api/"
private const val debugURL = "https://app-dev.example/android/api/"

internal val uranaviBaseURL = System.getProperty("ami2.server")?.let { "$it/" } ?: "https://portal.example/"
private const val uranaviReleaseURL = "https://portal.example/"
private const val uranaviDebugURL = "https://portal-dev.example/"


/**
 * A fresh map is built on every call, so the version, device id and FCM token are read from S at
 * request time.
 */
internal fun getDefaultParams() = mapOf(
        "ua_kind" to UserAgent,
        "app_ver" to S.getVerionCode().toString(),
        "app_id" to "ami2",
        "device_id" to S.getDeviceId(),
        "device_token" to S.getFcmToken(),
        "sdk_ver" to Build.VERSION.SDK_INT.toString(),
        "dvc_model" to Build.MODEL,
        "ver" to "1.0"
)

internal val retrofit =
    Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .baseUrl(baseURL)
            .build()

object ServerApi {
    val service: ApiService by lazy { retrofit.create(ApiService::class.java) }
}
