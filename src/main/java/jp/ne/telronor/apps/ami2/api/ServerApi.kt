package jp.ne.telronor.apps.ami2.api

object ServerApi {
    /**
     * The proxy is built once, on first access, and shared by every caller.
     */
    val service: ApiService by lazy { retrofit.create(ApiService::class.java) }
}
