/*
 * Collects the local DAOs for free-reading status, notices, app and menu data, points, browsing
 * history and payments, plus the server API service, behind one shared object obtained through
 * getInstance. Most methods pass their arguments straight to a single DAO call and return its
 * result unchanged, so any threading rule is the DAO's own. The suspend methods call the server,
 * turn the response into nested string maps through UranaiAPI, and return null, or a pair of
 * nulls, when any exception is thrown. getRemainingTimeUntilNextRelease joins both sides by
 * subtracting the server time from a release time built from the last opened and read menu.
 */
package jp.ne.telronor.apps.ami2.data.repository

import android.content.Context

import jp.ne.telronor.apps.ami2.UranaiAPI
import jp.ne.telronor.apps.ami2.api.ApiService
import jp.ne.telronor.apps.ami2.api.ServerApi
import jp.ne.telronor.apps.ami2.consts.AppConst
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.database.AppDatabase
import jp.ne.telronor.apps.ami2.database.AppDatabaseDao
import jp.ne.telronor.apps.ami2.database.BrowsingHistoryDatabase
import jp.ne.telronor.apps.ami2.database.BrowsingHistoryDatabaseDao
import jp.ne.telronor.apps.ami2.database.FreeMenuStatusDatabase
import jp.ne.telronor.apps.ami2.database.FreeMenuStatusDatabaseDao
import jp.ne.telronor.apps.ami2.database.NoticeDatabase
import jp.ne.telronor.apps.ami2.database.NoticeDatabaseDao
import jp.ne.telronor.apps.ami2.database.PaymentDatabase
import jp.ne.telronor.apps.ami2.database.PaymentDatabaseDao
import jp.ne.telronor.apps.ami2.database.PointDatabase
import jp.ne.telronor.apps.ami2.database.PointDatabaseDao
import jp.ne.telronor.apps.ami2.database.entity.AppInfo
import jp.ne.telronor.apps.ami2.database.entity.BrowsingHistroy
import jp.ne.telronor.apps.ami2.database.entity.FreeMenuStatus
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.database.entity.Notice
import jp.ne.telronor.apps.ami2.database.entity.Payment
import jp.ne.telronor.apps.ami2.database.entity.PointHistory
import jp.ne.telronor.apps.ami2.database.entity.Subtitle
import jp.ne.telronor.apps.ami2.utils.S

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * 各種データを取得するリポジトリクラス
 */
class Repository(context: Context) {
    // APIインターフェース
    private val serverApi: ApiService = ServerApi.service

    // Dao
    private val freeDao: FreeMenuStatusDatabaseDao
    private val noticeDao: NoticeDatabaseDao
    private val appDao: AppDatabaseDao
    private val pointDao: PointDatabaseDao
    private val browsingHistroyDao: BrowsingHistoryDatabaseDao
    private val paymentDao: PaymentDatabaseDao

    /**
     * Each DAO comes from its own database's getInstance with the same context, so all six are
     * fetched once when this repository is built and reused by every later call.
     */
    init {
        freeDao = FreeMenuStatusDatabase.getInstance(context).freeMenuStatusDatabaseDao
        noticeDao = NoticeDatabase.getInstance(context).noticeDatabaseDao
        appDao = AppDatabase.getInstance(context).appDatabaseDao
        pointDao = PointDatabase.getInstance(context).pointDatabaseDao
        browsingHistroyDao = BrowsingHistoryDatabase.getInstance(context).browsingHistoryDatabaseDao
        paymentDao = PaymentDatabase.getInstance(context).paymentDatabaseDao
    }

    /**
     * DBから無料占い状況を取得
     */
    fun getFreeMenuStatus(menuId: String): FreeMenuStatus? {
        return freeDao.getFreeMenuStatus(menuId)
    }

    /**
     * Returns null when no row matches the sort order.
     */
    fun getFreeMenuStatus(sortOrderId: Int): FreeMenuStatus? {
        return freeDao.getFreeMenuStatusBySortOrderId(sortOrderId)
    }

    fun getFreeMenuStatusList(): List<FreeMenuStatus> {
        return freeDao.getFreeMenuStatusList()
    }

    fun isOpened(menuId: String): Boolean {
        return freeDao.isOpened(menuId)
    }
    fun isRead(menuId: String): Boolean {
        return freeDao.isRead(menuId)
    }
    fun getNextOpenMenu(): FreeMenuStatus? {
        return freeDao.getNextOpenMenu()
    }

    fun getLastOpenedMenu(): FreeMenuStatus? {
        return freeDao.getLastOpenedMenu()
    }

    fun getLastOpenedAndReadMenu(): FreeMenuStatus? {
        return freeDao.getLastOpenedAndReadMenu()
    }

    /**
     * DB：無料占い状況を更新
     * @param freeMenuStatus
     */
    fun updateMenuStatus(freeMenuStatus: FreeMenuStatus) {
        freeDao.update(freeMenuStatus)
    }

    fun updateMenuStatus(freeMenuStatusList: List<FreeMenuStatus>) {
        freeDao.update(freeMenuStatusList)
    }

    /**
     * The custom getter has no backing field, so each read of this property runs a fresh DAO
     * query; the same holds for allMenu, allNotice, allHistory and allPaymentHistory.
     */
    val appInfo: AppInfo?
        /**
         * アプリ情報を取得する
         */
        get() = appDao.getAppInfo()

    /**
     * アプリ情報をDBに更新する
     * @param appInfo
     */
    fun updateAppInfo(appInfo: AppInfo) {
        appDao.updateAppInfo(appInfo)
    }

    val allMenu: List<Menu>
        get() = appDao.getAllMenu()

    fun getMenu(menuId: String): Menu? {
        return appDao.getMenu(menuId)
    }

    fun getMenuByLayoutCategory(categoryId: Int): List<Menu> {
        return appDao.getMenuByLayoutCategory(categoryId)
    }

    /**
     * メニューリストを登録
     *
     * @param menuList
     */
    fun insertMenuList(menuList: List<Menu>) {
        appDao.insertMenuList(menuList)
    }

    /**
     * メニューリストを削除
     *
     */
    fun deleteMenus() {
        appDao.deleteMenus()
    }

    fun getSubtitleList(menuId: String): List<Subtitle> {
        return appDao.getSubtitleList(menuId)
    }

    /**
     * サブタイトルリストを登録
     *
     * @param subtitleList
     */
    fun insertSubtitleList(subtitleList: List<Subtitle>) {
        appDao.insertSubtitleList(subtitleList)
    }

    /**
     * サブタイトルリストを削除
     *
     */
    fun deleteSubtitles() {
        appDao.deleteSubtitles()
    }

    fun getOwnPoint(): Int {
        return pointDao.getOwnPoint()
    }

    fun updateOwnPoint(ownPoint: Int) {
        pointDao.updateOwnPoint(ownPoint)
    }

    /**
     * Returns the Int that the DAO's getPointHistory gives for the creation date string, or null
     * when the DAO yields none.
     */
    fun getPointHistoryAddType(createdDate: String): Int? {
        return pointDao.getPointHistory(createdDate)
    }

    fun insertPointHistory(pointHistory: PointHistory) {
        pointDao.insertPointHistory(pointHistory)
    }

    fun updatePointHistory(point: Int, created: String) {
        pointDao.updatePointHistory(point, created)
    }

    fun getNotice(id: String): Notice? {
        return noticeDao.getNotice(id)
    }

    val allNotice: List<Notice>
        get() = noticeDao.getAllNotice()

    fun hasUnreadNotice(): Boolean {
        return noticeDao.hasUnread()
    }

    fun isExistNotice(id: String): Boolean {
        return noticeDao.isExist(id)
    }

    fun insertNotice(notice: Notice) {
        noticeDao.insert(notice)
    }

    /**
     * Sets read_flg on the caller's own object before writing it, so the instance the caller holds
     * also shows the notice as read after this call.
     */
    fun noticeReadUpdate(notice: Notice) {
        notice.read_flg = 1
        noticeDao.update(notice)
    }

    fun getBrowsingHistroy(menuId: String): BrowsingHistroy? {
        return browsingHistroyDao.getBrowsingHistory(menuId)
    }

    fun insertBrowsingHistroy(browsingHistroy: BrowsingHistroy) {
        browsingHistroyDao.insertBrowsingHistory(browsingHistroy)
    }

    val allHistory: List<BrowsingHistroy>
        get() = browsingHistroyDao.getAllHistory()

    fun existPaymentHistory(menuId:String): Boolean {
        return paymentDao.existPayment(menuId)
    }

    val allPaymentHistory: List<Payment>
        get() = paymentDao.getAllPayment()

    fun getPaymentHistory(menuId: String): Payment? {
        return paymentDao.getPayment(menuId)
    }

    fun insertPaymentHistory(payment: Payment) {
        paymentDao.insertPayment(payment)
    }

    fun deletePaymentHistory(code: String) {
        paymentDao.deletePayment(code)
    }

    /**
     * 各占い情報を取得
     */
    suspend fun getInfo(): Map<String, Map<String, String>>? {
        // Network, HTTP and JSON conversion failures all land in the same catch, so a null result
        // does not tell the caller which step failed.
        try {
            val response = serverApi.info()
            return UranaiAPI.convertFromJson(response)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * サーバーの現在時刻をミリ秒単位で取得する
     */
    suspend fun getServerTimeMillis(): Long? {
        try {
            // This issues a full info request and keeps only one value from it; callers needing
            // both the info map and the time trigger two requests.
            val response = serverApi.info()
            val parsedMap = UranaiAPI.convertFromJson(response)
            // getValue throws NoSuchElementException when either key is absent; the catch below
            // turns that, like a failed date conversion, into a null result.
            val currentTime = parsedMap.getValue(D.JsonInfo.AppInfo.key).getValue(D.JsonInfo.CurrentTime.key)
            return S.dateStrToMillis(currentTime)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 新アプリ情報を取得
     */
    suspend fun getNewAppInfo(newAppId: String, requestTag: String = "300"): Map<String, String>? {
        try {
            // requestTag is sent as the tag query value and falls back to its default when the
            // caller omits it.
            val response = serverApi.getAd(newAppId = newAppId, tag = requestTag)
            return UranaiAPI.convertFromADBannerJson(response)
        } catch (e: Exception) {
            return null
        }
    }

    suspend fun getMenuApi(): Pair<Map<String, Map<String, String>>?, Map<String, Map<String, Map<String, String>>>?> {
        try {
            val response = serverApi.menu()
            // Menus and subtitles are both parsed from the same response; if either conversion
            // throws, the caller gets two nulls rather than one usable half.
            val menus = UranaiAPI.convertFromMenuJson(response)
            val subtitles = UranaiAPI.convertFromMenuJsonSubtitle(response)
            return Pair(menus, subtitles)
        } catch (e: Exception) {
            return Pair(null, null)
        }
    }

    /**
     * 結果取得処理
     *
     * @param params
     */
    suspend fun getResultApi(params: Map<String, String>): String? {
        try {
            return serverApi.result(extraParams = params)
        } catch (e: Exception) {
            // This is the only server call here that logs its exception before returning null.
            S.log("ServerApi", "getResultError: $e")
            return null
        }
    }

    /**
     * 次回鑑定解放までの残り時間をサーバー時刻から算出する
     */
    suspend fun getRemainingTimeUntilNextRelease(): Long {
        // The server request and the DAO read run on the IO dispatcher inside a newly created
        // scope, and await suspends the caller until the value is ready.
        return CoroutineScope(Dispatchers.IO).async {
            val remainingTime =
                    getServerTimeMillis()?.let {
                        val lastOpenedAndReadMenu = freeDao.getLastOpenedAndReadMenu()
                        // With readDate 10,000, an interval of 5,000 and server time 12,000, the
                        // result is 3,000 ms remaining; once the server time passes the release
                        // point the value goes negative, and a missing server time or no opened
                        // and read menu gives -1.
                        if (lastOpenedAndReadMenu != null) {
                            // 閲覧日時から23時間後が次回解放
                            lastOpenedAndReadMenu.readDate!! + AppConst.FREE_SP_INTERVAL - it
                        } else -1L
                    } ?: -1L
            return@async remainingTime
        }.await()
    }

    companion object {

        /**
         * Holds the one repository shared by every caller; it stays null until the first
         * getInstance call.
         */
        private var instance: Repository? = null

        fun getInstance(context: Context): Repository {
            // Locking on the companion object means two threads making the first call at once
            // still build a single repository.
            synchronized(this) {
                if (instance == null) {
                    // Only the context passed on the very first call is used to open the
                    // databases; later calls return the existing instance and ignore their context
                    // argument.
                    instance = Repository(context)
                }
                return instance as Repository
            }
        }
    }
}
