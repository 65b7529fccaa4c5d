/*
 * Drives a menu list screen and exposes everything the screen shows through LiveData. When the
 * view model is created with a network connection, it starts three independent coroutines on the
 * IO dispatcher. One fetches server info, grants a once-a-day login bonus and builds the point and
 * notice header. One reads the free menu status. One loads the menu list. Errors and bonus
 * announcements share one title/message LiveData. A java.util.Timer counts a given duration down
 * in one-second steps for display, and stopTimer cancels the timer and replaces it so a later
 * startTimer gets a fresh one.
 */
package jp.ne.telronor.apps.ami2.activity.menulist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.Timer
import java.util.TimerTask
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.database.entity.Notice
import jp.ne.telronor.apps.ami2.utils.S
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MenuListViewModel(application: Application) : AndroidViewModel(application) {

    private val app = application

    private val repository = Repository.getInstance(app)
    private val pref = PrefRepository.getInstance(app)

    // プログレスバー制御用
    private val _isProcessing = MutableLiveData<Boolean>()
    /**
     * Observers only get a read-only view. All writes use postValue so they can come from IO
     * coroutines, and several posts made before the main thread runs collapse into the last value.
     */
    val isProcessing: LiveData<Boolean>
        get() = _isProcessing

    // ダイアログ表示
    private val _showMessage = MutableLiveData<Pair<String, String>>()
    /**
     * The pair holds the dialog title first and the body second, as built by setupDialogMessage.
     */
    val showMessage: LiveData<Pair<String, String>>
        get() = _showMessage

    // お知らせ最新情報の取得
    private val _infoData = MutableLiveData<InfoData>()
    /**
     * This is posted only after getInfo returns a non-null map.
     */
    val infoData: LiveData<InfoData>
        get() = _infoData

    // メニューリスト作成
    private val _menuEntityList = MutableLiveData<List<Menu>>()
    val menuEntityList: LiveData<List<Menu>>
        get() = _menuEntityList

    // FreeMenuButtonLiveData更新用データ
    // 「お試し無料占い」　開示までの残り時間、占った状況、開示予定の占い名
    private val _freeMenuData = MutableLiveData<FreeMenuData>()
    /**
     * This stays unset when no status is stored for the first free menu.
     */
    val freeMenuData: LiveData<FreeMenuData>
        get() = _freeMenuData

    // 初期化
    init {
        // This runs before the network check, so the progress flag has a value even when the
        // dialog path is taken.
        setProgress(false)

        if (!S.isNetworkConnected(app)) {
            setupDialogMessage("ネットワークエラー", "ネットワークの接続状態を確認してください。")
        } else {
            initialize()
        }
    }

    fun setProgress(isProcessing: Boolean) {
        _isProcessing.postValue(isProcessing)
    }

    /**
     * Each of the three calls only launches a coroutine and returns at once. The catch therefore
     * sees only failures that happen while launching, and the finally clears the progress flag
     * before the loading work ends.
     */
    private fun initialize() {
        setProgress(true)
        try {
            updateInfo()
            updateFreeMenuButton()
            loadMenu()
        } catch (e: Exception) {
            setupDialogMessage("エラー", "初期処理に失敗しました。")
        } finally {
            setProgress(false)
        }
    }

    fun setupDialogMessage(title: String, message: String) {
        _showMessage.postValue(Pair(title, message))
    }

    private fun updateInfo() {
        viewModelScope.launch(Dispatchers.IO) {

            // Grant and parse run one after the other in this coroutine. Because of that order,
            // the point total and unread-notice flag read in parseInfoDataForUI already include
            // the bonus points and welcome notices written by the grant.
            val map = repository.getInfo()
            if (map == null) {
                setupDialogMessage(
                    "エラーが発生しました。",
                    D.Error.InfoApiResultError.message + " (" + D.Error.InfoApiResultError.code + ")"
                )
                return@launch
            }

            // ログインボーナス付与
            grantLoginBonusIfNeeded(map)

            // 「お知らせ」情報表示
            parseInfoDataForUI(map)
        }
    }

    /**
     * This is called only on the first counted login. It inserts two notices with fixed ids 0 and
     * 1, which makes them unread notices for the header.
     */
    private fun insertWelcomNotice() {
        val app_name = app.getString(R.string.app_name)
        val notice1 = Notice(
            id = 0,
            title = "インストールありがとうございます。",
            message = "「${app_name}」をご利用いただきまして、誠にありがとうございます。<br><br>新しい占いは、随時追加されていきますので、お楽しみに！<br><br>また、「ポイントについて」もあわせてご確認ください。<br><br>どうぞ「${app_name}」をご愛顧くださいますよう、よろしくお願い申し上げます。"
        )
        val notice2 = Notice(
            id = 1,
            title = "ポイントについて",
            message = "1ポイント＝1円として占いを購入することができます。現金との併用はできません。<br>（120円の占いを購入するには120ポイントが必要、100円分をポイント、20円分を現金という使い方はできません）<br><br><br>ポイントは下記の条件で付与されます。<br>・起動時（1日1回 5ポイント）<br>　通算10日ごとにポイントアップ<br>・無料メニューを占った時（初回のみ 10ポイント）<br>・有料メニュー購入時（価格の10％分）<br>・その他、イベントなど<br><br><br>※注意※<br>・アプリをアンインストールした場合、ポイントの復元はできません。<br>また、機種変更した場合にポイントの移行もできません。<br>・ポイント付与キャンペーンは予告無く終了する場合がございます。<br>予めご了承ください。"
        )
        repository.insertNotice(notice1)
        repository.insertNotice(notice2)
    }

    // ログインボーナス
    suspend fun grantLoginBonusIfNeeded(infoMap: Map<String, Map<String, String>>) {
        // The server time is split on spaces. Only the first token is used, both as the
        // once-per-day key and as the value saved afterward. Every getValue on the map throws if a
        // key is missing.
        val currentTime = infoMap.getValue(D.JsonInfo.AppInfo.key).getValue(D.JsonInfo.CurrentTime.key)
            .split(" ")

        // １日１回チェック
        if (pref.isGrantTodayLoginBonus(app, currentTime[0])) {
            return
        }

        val app_name = app.getString(R.string.app_name)

        val campaign_bonus = infoMap.getValue(D.JsonInfo.Control.key).getValue(D.JsonInfo.Campaign1.key)
        val campaign_pay = infoMap.getValue(D.JsonInfo.Control.key).getValue(D.JsonInfo.Campaign2.key)
        val loginBonusRate = D.LoginBonus.getLoginBonusRate(campaign_bonus)
        val uranaiPointRate = D.Uranai.getPurchasePointRate(campaign_pay)

        var own_point = repository.getOwnPoint()
        // This is the count including today's login, because the stored count is incremented only
        // at the end.
        val loginCount = pref.getLoginCount(app) + 1

        var title = app.getString(R.string.point_get_login_title)
        var message = ""
        var getPoint = 0

        // キャンペーン開催中のテキスト作成
        val campaignText1 =
            if (loginBonusRate > 1) app.getString(R.string.point_get_campaign_login).replace(
                D.Tag.RateX.value,
                loginBonusRate.toString()
            ) else ""
        // A text is included only when its rate exceeds 1. For example, a login rate of 2 and a
        // purchase rate of 1 give only campaignText1 followed by a blank line.
        val campaignText2 =
            if (uranaiPointRate > 1) app.getString(R.string.point_get_campaign_pay).replace(
                D.Tag.RateX.value,
                uranaiPointRate.toString()
            ) else ""
        val campaignMessage =
            (if (campaignText1.isNotEmpty()) "$campaignText1\n\n" else "") +
                    (if (campaignText2.isNotEmpty()) "$campaignText2\n\n" else "")

        // ログイン回数
        val loginCountStr =
            app.getString(R.string.point_get_login_description).replace(
                D.Tag.RateX.value,
                loginCount.toString()
            )

        // The first-login branch is tested before the every-tenth check. It grants
        // First.grantPoint without applying the campaign rate and leaves out the campaign text. A
        // count of 10 or 20 reaches the Every10days branch, and a count of 11 reaches the normal
        // one.
        if (loginCount == 1) {
            // インストール初回起動時
            // 新規インストール時 通知
            insertWelcomNotice()

            getPoint = D.LoginBonus.First.grantPoint
            message = app.getString(R.string.point_get_first_login_message).replace(
                D.Tag.AppName.value,
                app_name
            ) + "\n\n" + loginCountStr

        } else if (loginCount % 10 == 0) {
            // 通算10日ごと
            getPoint =
                D.LoginBonus.Every10days.grantPoint /* ポイント */ *
                        loginBonusRate /* キャンペーン */
            val text1 = app.getString(R.string.point_get_login_message).replace(
                D.Tag.RateX.value,
                getPoint.toString()
            ) + "\n\n"
            val text2 = app.getString(R.string.point_get_login_message2).replace(
                D.Tag.RateX.value,
                loginCount.toString()
            ) + "\n\n"

            message = text1 + text2 + campaignMessage + loginCountStr

        } else {
            // 通常
            getPoint = D.LoginBonus.Normal.grantPoint /* ポイント */ *
                    loginBonusRate /* キャンペーン */
            val text1 = app.getString(R.string.point_get_login_message).replace(
                D.Tag.RateX.value,
                getPoint.toString()
            ) + "\n\n"

            message = text1 + campaignMessage + loginCountStr

        }

        // ポイント更新
        own_point += getPoint
        // The new total is written before the date flag and the login count are saved. If a step
        // throws before the date is saved, the once-a-day check will not see today as granted on
        // the next run.
        repository.updateOwnPoint(own_point)

        // ポイント取得済みフラグ
        pref.saveLastLoginDate(app, currentTime[0])

        // ログイン回数+1
        pref.incrementLoginCount(app)

        // Dialog表示
        setupDialogMessage(title, message)
    }

    // LiveData更新用データ
    private fun parseInfoDataForUI(infoMap: Map<String, Map<String, String>>) {
        // キャンペーン中テキスト表示
        val campaign_bonus = infoMap.getValue(D.JsonInfo.Control.key).getValue(D.JsonInfo.Campaign1.key)
        // The same Control entries are read again here, so the header reflects the campaign rates
        // independently of the bonus branch.
        val campaign_pay = infoMap.getValue(D.JsonInfo.Control.key).getValue(D.JsonInfo.Campaign2.key)
        val pointCampaignMessage = createCampaingMessage(
            D.LoginBonus.getLoginBonusRate(campaign_bonus),
            D.Uranai.getPurchasePointRate(campaign_pay)
        )

        // アプリからのお知らせ
        val info = infoMap.getValue(D.JsonInfo.UpdateInfo.key).getValue(D.JsonInfo.Text.key)
        val nextUpdateInfoMessage = S.replaceBr(info)

        // 保有ポイント名前
        val person1 = pref.getPerson1(app)
        // An empty given name gives a generic "you" label. Otherwise the given name with an
        // honorific is used.
        val ownPointTitle = (if (person1.givenname == "") "あなた" else person1.givenname + "さん") + "の保有ポイント"

        // 保有ポイント
        val totalPoint = repository.getOwnPoint()

        // 未読お知らせ
        val hasUnreadNotice = repository.hasUnreadNotice()

        val data = InfoData(
            pointCampaignMessage = pointCampaignMessage,
            nextUpdateInfoMessage = nextUpdateInfoMessage,
            hasUnreadNotice = hasUnreadNotice,
            ownPointTitle = ownPointTitle,
            ownPointForDisplay = totalPoint.toString() + "pt"
        )

        _infoData.postValue(data)
    }

    /**
     * A rate of 1 means no campaign. The two middle branches require the other rate to be exactly
     * 1, and any pair not matched above falls through to the default text naming the app.
     */
    private fun createCampaingMessage(
        loginBonusRate: Int,
        uranaiPointRate: Int
    ): String {
        // 開催中のキャンペーンに応じたメッセージ
        return if (loginBonusRate > 1 && uranaiPointRate > 1) {
            // 2件同時
            app.getString(R.string.point_menu_login_pay_campign)
                .replace(D.Tag.RateX.value, loginBonusRate.toString())
                .replace(D.Tag.RateY.value, uranaiPointRate.toString())
        } else if (loginBonusRate > 1 && uranaiPointRate == 1) {
            // ログインボーナスキャンペーン
            app.getString(R.string.point_menu_login_campign)
                .replace(D.Tag.RateX.value, loginBonusRate.toString())
        } else if (loginBonusRate == 1 && uranaiPointRate > 1) {
            // 購入ポイント付与率アップキャンペーン
            app.getString(R.string.point_menu_pay_campign)
                .replace(D.Tag.RateY.value, uranaiPointRate.toString())
        } else {
            val app_name = app.getString(R.string.app_name)
            app.getString(R.string.point_menu_default)
                .replace(D.Tag.AppName.value, app_name)
        }
    }

    private fun updateFreeMenuButton() {
        viewModelScope.launch(Dispatchers.IO) {
            // The remaining time is read before the status, but it is discarded if no status is
            // stored.
            val time = repository.getRemainingTimeUntilNextRelease()
            // With no status stored, freeMenuData is not posted.
            val status = repository.getFreeMenuStatus(D.Free.Free01.menuId) ?: return@launch
            val nextOpenMenuStatus = repository.getNextOpenMenu()

            val data = FreeMenuData(
                remainingTime = time,
                free01Status = status,
                nextOpenMenuStatus = nextOpenMenuStatus
            )

            _freeMenuData.postValue(data)
        }
    }

    private fun loadMenu() {
        viewModelScope.launch(Dispatchers.IO) {
            // This toggles the shared progress flag on its own, independent of the flag set in
            // initialize.
            setProgress(true)
            val menuList = repository.allMenu
            _menuEntityList.postValue(menuList)
            setProgress(false)
        }
    }


    // 次のタイミングまでの残り時間
    // 残り時間更新ごとに1秒毎にカウントを減らす
    private var timer: Timer = Timer()

    private val _countDownStr = MutableLiveData<String>()
    val countDownStr: LiveData<String>
        get() = _countDownStr

    /**
     * The task first runs immediately and then every 1000 ms. Count is reduced before formatting.
     * For example, 3000 shows 2000, 1000 and 0, and the next tick stops the timer and posts an
     * empty string. Only the timer thread touches count.
     */
    fun startTimer(countTimeMillis: Long) {
        var count = countTimeMillis
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (count <= 0) {
                    // Cancelling from inside the running task makes this the timer's last run. The
                    // empty string is still posted because the run continues after the cancel.
                    this@MenuListViewModel.stopTimer()
                    _countDownStr.postValue("")
                } else {
                    count -= 1000
                    _countDownStr.postValue(S.millisToDateStr(count))
                }
            }
        }, 0, 1000)
    }

    /**
     * A cancelled java.util.Timer rejects new schedules, so a fresh instance replaces it here.
     */
    fun stopTimer() {
        timer.cancel()
        timer = Timer()
    }


    override fun onCleared() {
        super.onCleared()

        // ViewModel破棄時にタイマー、コルーチンキャンセル
        timer.cancel()
        viewModelScope.cancel()
    }
}
