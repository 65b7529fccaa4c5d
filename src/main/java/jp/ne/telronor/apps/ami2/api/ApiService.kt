/*
 * Declares the Retrofit GET endpoints of the app's server API. Each request's query starts with
 * the shared map from getDefaultParams unless the caller passes its own. Registration and tracking
 * endpoints return a Call that the caller must execute or enqueue. The suspend endpoints return
 * the response body as a String.
 */
package jp.ne.telronor.apps.ami2.api

import jp.ne.telronor.apps.ami2.utils.S
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {

    @GET("pushRegist.html")
    fun pushRegist(
            @QueryMap params: Map<String, String> = getDefaultParams(),
            @Query("push") push: String = "true"): Call<String>

    @GET("idfaRegist.html")
    fun idfaRegist(
            @QueryMap params: Map<String, String> = getDefaultParams(),
            @Query("idfa_id") idfaId: String = S.getIdfaId()): Call<String>

    @GET("info.html")
    suspend fun info(
            @QueryMap params: Map<String, String> = getDefaultParams()
    ): String

    @GET("menu.html")
    suspend fun menu(
            @QueryMap params: Map<String, String> = getDefaultParams()
    ): String

    @GET("result.html")
    suspend fun result(
            @QueryMap params: Map<String, String> = getDefaultParams(),
            @QueryMap(encoded = true) extraParams: Map<String, String>
    ): String

    @GET
    suspend fun getAd(
            @Url url: String = "${uranaviBaseURL}adv/getAD.html",
            @QueryMap params: Map<String, String> = getDefaultParams(),
            @Query("request_app_id") newAppId: String,
            @Query("tag") tag: String
    ): String

    @GET("tracking.html")
    fun tracking(
            @QueryMap params: Map<String, String> = getDefaultParams(),
            @QueryMap extraParams: Map<String, String>
    ): Call<String>
}
