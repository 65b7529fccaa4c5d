/*
 * Backs the fortune-result screen by turning the result JSON carried in the launching Intent into
 * a ResultData. That data then drives everything else: deducting or granting points, marking free
 * menus read and scheduling the next free-menu alarm, sending tracking, and inflating the result
 * views. Repository work runs in coroutines on Dispatchers.IO. Outcomes reach the screen only as
 * LiveData posts: dialog text, progress, the parsed data, a stamp-board refresh flag and the
 * new-app dialog decision. parseResultJson has to deliver its ResultData before the point,
 * read-state, tracking and view-building methods can be called, because each of them takes that
 * object. getSubtitle and getCommon build and return views directly instead of posting them, so
 * the caller attaches them.
 */
package jp.ne.telronor.apps.ami2.activity.result

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.UranaiAPI
import jp.ne.telronor.apps.ami2.consts.AppConst
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.BrowsingHistroy
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.database.entity.Payment
import jp.ne.telronor.apps.ami2.service.AlarmReceiver
import jp.ne.telronor.apps.ami2.ui.layout.Layout
import jp.ne.telronor.apps.ami2.ui.layout.LayoutUtils
import jp.ne.telronor.apps.ami2.utils.Functions
import jp.ne.telronor.apps.ami2.utils.S
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Extends AndroidViewModel, so the repositories and every getString lookup below use the
 * application context rather than an Activity.
 */
class ResultViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application
    /**
     * Both repositories come from getInstance, so this ViewModel shares the same instances as
     * other callers of getInstance.
     */
    private val repository = Repository.getInstance(app)
    private val pref = PrefRepository.getInstance(app)

    // 処理中かどうかを示すフラグ
    private val _isProcessing = MutableLiveData<Boolean>()
    val isProcessing: LiveData<Boolean> = _isProcessing

    // ダイアログの表示
    private val _showMessage = MutableLiveData<Pair<String, String>>()
    val showMessage: LiveData<Pair<String, String>> = _showMessage

    // スタンプボード更新のフラグ
    private val _onStampboardUpdate = MutableLiveData<Boolean>()
    val onStampboardUpdate: LiveData<Boolean> = _onStampboardUpdate

    // 結果データ
    private val _resultData = MutableLiveData<ResultData>()
    val resultData: LiveData<ResultData> = _resultData

    // 新アプリダイアログ情報
    private val _isShowNewAppDialog = MutableLiveData<Pair<Boolean, Map<String, String>?>>()
    val isShowNewAppDialog: LiveData<Pair<Boolean, Map<String, String>?>> = _isShowNewAppDialog

    /**
     * Posts false at creation so observers start with the progress indicator hidden.
     */
    init {
        setProgress(false)
    }

    // ダイアログのメッセージ設定
    fun setupDialogMessage(title: String, message: String) {
        // postValue lets IO coroutines request a dialog. If two pairs are posted before the main
        // thread runs, only the last one reaches observers.
        _showMessage.postValue(Pair(title, message))
    }

    // プログレスの設定
    fun setProgress(isProcessing: Boolean) {
        // Posted rather than set, so this can be called from background coroutines as well as the
        // main thread.
        _isProcessing.postValue(isProcessing)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any IO coroutines still running in viewModelScope when the ViewModel is cleared.
        viewModelScope.cancel()
    }

    // 無料メニューの既読状態更新とローカルプッシュ予約の設定
    fun updateFreeStatusAndFireLocalPushIfNeeded(data: ResultData) {
        // 無料メニューの状態更新
        if (!D.Free.isFreeOpenMenu(data.categoryId)) {
            // Only categories that D.Free reports as free-open continue. Other menus are neither
            // marked read nor given an alarm.
            return
        }

        // 既読処理
        if (repository.isRead(data.menuId)) {
            // A menu already marked read returns here before any server call, so a repeat visit
            // neither reschedules the alarm nor overwrites readDate.
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Without a server time nothing is changed. An error dialog is posted and the menu
            // stays unread, so a later visit tries again.
            val serverTimeMillis = repository.getServerTimeMillis() ?: run {
                setupDialogMessage("エラー", "サーバーとの通信に失敗しました。")
                return@launch
            }

            // 次のメニューが存在すればアラームのセットを行う
            val nextMenu = repository.getNextOpenMenu()
            // The next menu is handled only while its sortOrderId is an index below the size of
            // D.Free.getMenuIdArray().
            if ((nextMenu != null) && (nextMenu.sortOrderId < D.Free.getMenuIdArray().size)) {
                // 23時間後にセットする
                val nextAlarmTime = serverTimeMillis + AppConst.FREE_SP_INTERVAL

                // FREE_SP_INTERVAL is 23 hours, so the alarm fires 23 hours after the server
                // time, not the device time.
                val calender = Calendar.getInstance().apply {
                    // The Calendar only carries the epoch value. For server time T, the alarm time
                    // is T + AppConst.FREE_SP_INTERVAL.
                    timeInMillis = nextAlarmTime
                }
                val intent = Intent(app, AlarmReceiver::class.java).apply {
                    // The extra carries D.Request.Result.code to AlarmReceiver.
                    this.putExtra("requestCode", D.Request.Result.code)
                }
                // Request code 0 with the same component means each call gets the same
                // PendingIntent, since extras are not part of PendingIntent matching. Setting it
                // again replaces the earlier alarm instead of adding a second one.
                val pendingIntent = PendingIntent.getBroadcast(app, 0, intent, 0)
                val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

                // アラームをセットする
                alarmManager.set(
                        AlarmManager.RTC_WAKEUP, calender.timeInMillis, pendingIntent
                )
            }

            // 無料メニュー状態を更新
            repository.getFreeMenuStatus(data.menuId)?.let {
                // readDate uses the same server time as the alarm base, not the device clock.
                it.isRead = true
                it.readDate = serverTimeMillis
                repository.updateMenuStatus(it)
            }
        }
    }

    // 結果jsonを解析
    fun parseResultJson(intent: Intent) {
        // Runs on IO. A missing extra, a missing map key or a non-numeric category all throw
        // inside the try and end in the catch below.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The result JSON and all flag extras are required (!! throws when one is absent).
                // Only PurchaseOrderId may be null.
                val resultJson = intent.getStringExtra(ResultActivity.Args.ResultJson.key)!!
                val purchaseOrderId = intent.getStringExtra(ResultActivity.Args.PurchaseOrderId.key)
                // String.toBoolean is true only for "true" in any letter case. Every other string,
                // such as "1", gives false.
                val isPreview = intent.getStringExtra(ResultActivity.Args.IsPreview.key)!!.toBoolean()
                val isPointPay = intent.getStringExtra(ResultActivity.Args.IsPointPay.key)!!.toBoolean()
                val isHistory = intent.getStringExtra(ResultActivity.Args.IsHistory.key)!!.toBoolean()
                val isFree = intent.getStringExtra(ResultActivity.Args.IsFree.key)!!.toBoolean()
                val pointCreated = intent.getStringExtra(ResultActivity.Args.PointCreated.key)!!

                // uranaiApiで返ってきたjsonをMapに変換
                val originalMap = UranaiAPI.convertFromJson(resultJson)

                // テンプレートだけ取り出す
                val templateList = Functions.sortBody(originalMap).let { pair ->
                    arrayListOf<Map<String, String>>().apply {
                        // Walks the keys returned by Functions.sortBody in their order and keeps
                        // each section found in originalMap. Keys with no section are skipped, so
                        // templateList can be shorter than the key list.
                        pair.forEach { pairMap ->
                            originalMap[pairMap]?.let { map ->
                                this.add(map)
                            }
                        }
                    }
                }

                // ResultData形式に変換
                val data = originalMap.getValue(D.JsonResult.Control.key).let { control ->
                    val menuId = control.getValue(D.JsonResult.Menu.key)
                    // Person1 is required (getValue throws when it is absent). Person2 uses a
                    // plain lookup, so it is null for results without a second person.
                    val person = mapOf(
                            D.JsonResult.Person1.key to originalMap.getValue(D.JsonResult.Person1.key),
                            D.JsonResult.Person2.key to originalMap[D.JsonResult.Person2.key]
                    )
                    val menu = originalMap.getValue(D.JsonResult.Menu.key)
                    // toInt throws NumberFormatException for a non-numeric category. The catch
                    // turns that into the error dialog.
                    val categoryId = menu.getValue(D.JsonResult.CategoryId.key).toInt()
                    val message = originalMap.getValue(D.JsonResult.Message.key)
                    ResultData(purchaseOrderId, resultJson, originalMap, menuId, categoryId, control, person, menu, message, templateList, isPreview, isFree, isHistory, pointCreated, isPointPay)
                }
                // Posted only when every step above succeeded. Observers never receive a partial
                // ResultData.
                _resultData.postValue(data)
            }
            catch (e: Exception) {
                // On failure, resultData is never posted. The user gets an error dialog and
                // progress is hidden.
                setupDialogMessage("エラー","結果データの取得に失敗しました。")
                setProgress(false)
            }
        }
    }

    // ポイント付与履歴とポイントの付与 または ポイントでの購入の場合は購入
    fun processPoints(data: ResultData) {
        // The whole point flow runs only when a history entry exists for pointCreated. If
        // getPointHistoryAddType returns null, nothing happens and no dialog is shown.
        viewModelScope.launch(Dispatchers.IO) {
            // 重複チェック
            repository.getPointHistoryAddType(data.pointCreated)?.let { pointHistory ->
                // type 0 の場合、未処理の履歴のみ処理する
                if (pointHistory == 0) {
                    // Point payment branch: deducts the menu price from the stored balance and
                    // records the deduction as a negative amount.
                    if (data.isPointPay) {
                        // ポイントで払う場合はポイントの支払い処理
                        val point = repository.getOwnPoint()
                        // Worked example: a balance of 500 and a PayPrice of 300 give a newPoint
                        // of 200, and the history entry receives -300. The subtraction is not
                        // checked against the balance.
                        val pay = data.menuMap.getValue(D.JsonMenu.PayPrice.key).toInt()
                        val newPoint = point - pay
                        repository.updateOwnPoint(newPoint)
                        repository.updatePointHistory(pay * -1, data.pointCreated)
                        // Mutates the ResultData instance the caller holds, so any later reader of
                        // isPointPay on that object sees false.
                        data.isPointPay = false
                        // Placeholders are replaced case-sensitively. A missing MenuTitle becomes
                        // the text "null" through toString.
                        val message = app.getString(R.string.point_granted_message)
                                .replace(D.Tag.Price.value, pay.toString(), false)
                                .replace(D.Tag.Title.value, data.menuMap[D.JsonResult.MenuTitle.key].toString(), false)
                                .replace(D.Tag.Point.value, newPoint.toString(), false)
                        val title = app.getString(R.string.point_purchase_by_point)
                        setupDialogMessage(title, message)
                    } else {
                        // ポイントを付与する処理
                        if (data.isHistory || data.isPreview) {
                            // Results opened from history or as previews grant nothing and show no
                            // dialog.
                            return@launch
                        }

                        // キャンペーン表示
                        val rate = D.Uranai.getPurchasePointRate(data.controlMap.getValue(
                                D.JsonResult.Campaign2.key
                        ))
                        // RateX in the campaign line is filled with the rate here. This happens
                        // before the message's own RateX tokens are later filled with the granted
                        // point count.
                        val campaignText = (app.getString(R.string.point_get_campaign_pay) + "\n\n")
                                .replace(D.Tag.RateX.value, rate.toString(), false)
                        val title = app.getString(R.string.point_get_pay_title)
                        var message = app.getString(R.string.point_get_pay_message) + "\n\n"
                        // 1より大きければキャンペーンメッセージを追加
                        if(1 < rate){
                            message+= campaignText
                        }

                        message += app.getString(R.string.point_get_pay_description)
                        if (data.isFree) {
                            // The Free01 menu never grants points on a free view.
                            if (data.menuId == D.Free.Free01.menuId) {
                                return@launch
                            }

                            // For free menus, the browsing history acts as the duplicate guard.
                            // The first view inserts a record and grants points; later views find
                            // the record and do nothing.
                            val myMenuInfo = repository.getBrowsingHistroy(data.menuId)
                            // 閲覧履歴がない場合にポイント付与
                            if (myMenuInfo == null) {
                                repository.insertBrowsingHistroy(BrowsingHistroy(0, data.menuId))
                                val isLimited = D.LimitedFree.isLimitedFreeMenu(data.categoryId)
                                // Limited-free categories use their own per-category grant, and
                                // other free menus use the fixed D.Uranai.Free.grantPoint.
                                val point = if (isLimited) {
                                    D.LimitedFree.getGrantPoint(data.categoryId)
                                } else {
                                    D.Uranai.Free.grantPoint
                                }
                                val newPoint = repository.getOwnPoint() + point
                                // The free grant updates only the balance. No point history entry
                                // is written here.
                                repository.updateOwnPoint(newPoint)
                                val pointStr = point.toString()
                                val finalMessage = message.replace(D.Tag.RateX.value, pointStr, false)
                                setupDialogMessage(title, finalMessage)
                            }
                        } else {
                            // 有料メニューの場合
                            val payPrice = data.menuMap.getValue(D.JsonResult.PayPrice.key).toInt()
                            // A tenth of the price, rounded down by integer division, times the
                            // campaign rate. For example, PayPrice 1005 gives 100, and with rate 2
                            // the grant is 200.
                            val newPoint = payPrice / 10
                            val newPurchasePoint = rate * newPoint
                            val point = repository.getOwnPoint() + newPurchasePoint
                            repository.updateOwnPoint(point)
                            // Records the positive grant against the same pointCreated key used by
                            // the duplicate check.
                            repository.updatePointHistory(newPurchasePoint, data.pointCreated)
                            val pointStr = newPurchasePoint.toString()
                            val finalMessage = message.replace(D.Tag.RateX.value, pointStr, false)
                            // The dialog shows the granted amount in place of any RateX left in
                            // the message and description.
                            setupDialogMessage(title, finalMessage)
                        }
                    }
                }
            }
        }
    }

    // 結果画面のトラッキング送信
    fun resultTracking(resultData: ResultData){
        // Results opened from history send no tracking at all.
        if (!resultData.isHistory) {
            val trackingMap = mutableMapOf<String, String>()
            if (resultData.isPreview) {
                // Sends "ichibu" for preview results and "pay" for full results.
                trackingMap["action"] = "ichibu"
            } else {
                trackingMap["action"] = "pay"
            }

            // pay_preview is sent as "0" in both cases.
            trackingMap["pay_preview"] = "0"
            trackingMap["request"] = resultData.controlMap.getValue(D.JsonResult.Request.key).toString()
            val purchaseId = resultData.purchaseOrderId
            // The transaction parameter is added only when the launching Intent carried a purchase
            // order id.
            if(purchaseId != null){
                trackingMap["transaction"] = purchaseId
            }

            Functions.tracking(app, trackingMap)
        }
    }

    // 所持ポイントの取得
    suspend fun getOwnPoint(): Int {
        // The caller suspends until the IO read finishes. The async runs in a fresh CoroutineScope
        // rather than viewModelScope.
        return CoroutineScope(Dispatchers.IO).async {
            repository.getOwnPoint()
        }.await()
    }

    // メニュー全開放処理
    fun freeMenuAllRelease(context: Context) {
        // Posts progress before the coroutine starts. The same coroutine hides it at the end.
        setProgress(true)

        viewModelScope.launch(Dispatchers.IO) {
            val serverTime = repository.getServerTimeMillis()
            val menuList = repository.getFreeMenuStatusList()
            // Only entries not yet opened change. Entries already open keep their original
            // openedDate.
            menuList.forEach { menuStatus ->
                if (!menuStatus.isOpened) {
                    menuStatus.isOpened = true
                    menuStatus.openedDate = serverTime
                }
            }
            // The whole list is written back in one call, unchanged entries included.
            repository.updateMenuStatus(menuList)

            // スタンプボードの更新
            _onStampboardUpdate.postValue(true)

            // メッセージ表示
            setupDialogMessage("無料メニュー開放", "全ての無料メニューを開放しました")
            // Posted after the stamp-board flag and the dialog, so progress hides last.
            setProgress(false)
        }
    }

    /**
     * Same IO async pattern as getOwnPoint. Returns null when the repository has no menu for
     * menuId.
     */
    suspend fun getMenuEntity(menuId: String): Menu? {
        return CoroutineScope(Dispatchers.IO).async {
            repository.getMenu(menuId)
        }.await()
    }

    // 新アプリ誘導ダイアログ表示判定とダイアログ表示の値設定
    fun showNewAppDialogIfNeeded() {
        // Always ends with a posted (false, null) unless the checks pass and the server returns
        // error "0".
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Reads the locally saved new-app state from S. Its lastDisplayedTimeMillis and
                // ids feed the checks below.
                val newAppInfo = S.getNewAppInfo()
                // 最後にインストールしてからのアプリ起動回数を取得
                val loginCount = pref.getLoginCount(app)
                // 最後にダイアログを表示した時間の1日後の時間を取得
                val dayAfterLastDisplayedTime = newAppInfo.lastDisplayedTimeMillis + D.Interval_NewApp
                // サーバーの時間を取得
                val serverTimeMillis = repository.getServerTimeMillis()

                // サーバーの時間を取得できなかった場合は、ダイアログを表示しない
                if (serverTimeMillis == null) {
                    // When the server time is missing, false is posted here. The throw on the next
                    // statement is caught, which posts false once more.
                    _isShowNewAppDialog.postValue(Pair(false, null))
                }

                // nullチェック
                serverTimeMillis ?: throw NullPointerException()

                // ダイアログを表示するかテスト
                if (
                        (loginCount <= 1) ||								// アプリ起動回数が1回以下なら表示しない
                        (newAppInfo.newAppId.isEmpty()) ||					// AppIdが空なら表示しない
                        (S.isInstalled(newAppInfo.newAppId)) ||	// 指定したAppIdのアプリがインストールされていれば表示しない
                        (newAppInfo.newAppId == newAppInfo.lastDisplayedAppId) ||	// 前回表示したアプリと同じなら表示しない
                        (dayAfterLastDisplayedTime > serverTimeMillis)	// 最後にダイアログを表示して1日以上経っていなければ表示しない
                ) {
                    // Worked example: with lastDisplayedTimeMillis T, the dialog is allowed only
                    // once server time reaches T + D.Interval_NewApp. A loginCount of 1 blocks it
                    // and 2 passes.
                    _isShowNewAppDialog.postValue(Pair(false, null))
                    return@launch
                }

                val ids = newAppInfo.newAppId
                // テストに成功した場合はアプリ情報を取得する
                val result = repository.getNewAppInfo(ids)
                if (result != null) {
                    // jsonのerrorの値を取得
                    val error = result.getValue(D.JsonAd.Error.key)
                    if (error != null) {
                        // errorの値が0なら（正常取得なら）
                        if (error == "0") {
                            // ダイアログ表示
                            _isShowNewAppDialog.postValue(Pair(true, result))

                            // データを保存
                            val lastNewAppInfo = S.getNewAppInfo()
                            // Re-reads S and keeps its newAppId and requestTag. It stores the ad
                            // app id and the server time, so the next call's interval check starts
                            // from this display.
                            S.saveNewAppInfo(
                                    newAppId = lastNewAppInfo.newAppId,
                                    requestTag = lastNewAppInfo.requestTag,
                                    adAppId = result.getValue(D.JsonAd.AdAppId.key),
                                    lastDisplayedTimeMillis = serverTimeMillis
                            )
                        } else {
                            _isShowNewAppDialog.postValue(Pair(false, null))
                        }
                    }
                } else _isShowNewAppDialog.postValue(Pair(false, null))
            }
            catch (e: Exception){
                _isShowNewAppDialog.postValue(Pair(false, null))
            }
        }
    }

    // 決済履歴の保存
    fun savePaymentHistory(payment: Payment) {
        viewModelScope.launch(Dispatchers.IO) {
            // Fire-and-forget insert. The caller is not told when it finishes or whether it
            // failed.
            repository.insertPaymentHistory(payment)
        }
    }

    // トーカー表示用viewの実体化
    suspend fun getLeadSubtitle(context: Context, data: ResultData, subtitleMap: Map<String, String>, listener: View.OnClickListener?): View? {
        // Builds the layout-21 view from the menu entity named by the subtitle's MenuId. Returns
        // null when no such menu exists.
        return CoroutineScope(Dispatchers.IO).async {
            repository.getMenu(subtitleMap.getValue(D.JsonResult.MenuId.key))?.let { entity ->
                LayoutUtils.getLayoutType21(context, subtitleMap, D.Request.Result.code, entity, data.menuMap, data.personMap.getValue(D.JsonResult.Person1.key))
            }
        }.await()
    }

    // プレビュー用トーク文作成用viewの実体化
    fun getSubtitle(context: Context, data: ResultData, subtitleMap: Map<String, String>, listener: View.OnClickListener?): View? {
        val isFree = data.isFree

        // サブタイトルマップ
        val subTitle = subtitleMap[D.JsonResult.Subtilte.key]
        // Each of these subtitle fields may be null. Only some layout types below require value.
        val msg = subtitleMap[D.JsonResult.Msg.key]
        var value = subtitleMap[D.JsonResult.Value.key]
        val layoutType = subtitleMap[D.JsonResult.LayoutType.key]

        // パーソンマップ
        val person1 = data.personMap.getValue(D.JsonResult.Person1.key)
        // getValue succeeds because parseResultJson always stores a Person2 key, but the map it
        // returns may be null.
        val person2 = data.personMap.getValue(D.JsonResult.Person2.key)

        // レイアウトの作成と値の設定
        val inflater = LayoutInflater.from(context)
        // Stays null for type "21" and any unlisted type. In that case the method returns null
        // instead of a view.
        var layoutMessage: View? = null
        // 値のレイアウトを挿入するかどうか
        var hasValue = false
        // Each layoutType picks a layout, its header text or image, and whether a value block is
        // added. Type "31" returns Layout.createMenuPack at once and skips the value and preview
        // handling at the end.
        when (layoutType) {
            "3" -> {
                layoutMessage = inflater.inflate(R.layout.layout03, null)
                hasValue = true
            }
            "5" -> {
                layoutMessage = inflater.inflate(R.layout.layout03, null)
                hasValue = true
            }
            "21" -> {}

            "24" -> {
                layoutMessage = inflater.inflate(R.layout.layout24, null)
                Layout.setHtmlText(layoutMessage, R.id.text_amis_words, value.toString(), true)
            }
            "25" -> {
                layoutMessage = inflater.inflate(R.layout.layout25, null)
                // value has the form "<sex>/<text>". "man" picks the male header and anything else
                // the female one. The text part, with --MEI1-- replaced by person 1's Mei, becomes
                // the value shown in the value block.
                value = value!!.split(D.Strings.Slash.value).let {
                    if (it[0] == "man") {
                        Layout.setImage(context, layoutMessage, R.id.image_header, "komi_sp_2p_m_top_2x", true)
                    } else {
                        Layout.setImage(context, layoutMessage, R.id.image_header, "komi_sp_2p_f_top_2x", true)
                    }
                    it[1].replace("--MEI1--", person1!!.getValue(D.JsonPerson.Mei.key))
                }
                hasValue = true
            }
            "26" -> if (value != null && value != "") {
                layoutMessage = inflater.inflate(R.layout.layout26, null)
                value!!.split(D.Strings.Slash.value).let {
                    if (it[0] == "man") {
                        Layout.setImage(context, layoutMessage, R.id.image_header, "komi_sp_2p_m_top_2x", true)
                    } else {
                        Layout.setImage(context, layoutMessage, R.id.image_header, "komi_sp_2p_f_top_2x", true)
                    }
                }
                Layout.setHtmlText(layoutMessage, R.id.text_amis_words, "あの人の隠した想い、\n聴こえてきましたよ……", true)

            } else {
                layoutMessage = inflater.inflate(R.layout.layout32, null)
                Layout.setHtmlText(layoutMessage, R.id.text_amis_words, "あら、今聴こえた音……、\n" + "重要な音ね", true)

            }
            "27" -> {
                layoutMessage = inflater.inflate(R.layout.layout27, null)
                Layout.setText(layoutMessage, R.id.text_amis_words, "未来の音を聴けば、この先どんなことがあるかわかるの。\nどうやらこの日が重要なようね。", true)
                hasValue = true
            }
            "28" -> {
                layoutMessage = inflater.inflate(R.layout.layout28, null)
                hasValue = true
            }
            "29" -> {
                layoutMessage = inflater.inflate(R.layout.layout29, null)
                if(!data.isPreview){
                    value!!.split(D.Strings.Slash.value).let {
                        if (it[0] == "man") {
                            // Outside previews, the face image comes from the second field padded
                            // to two digits. For example, "man/7" gives komi_kao_m_07_2x.
                            val num = String.format("komi_kao_m_%02d_2x", it[1].toIntOrNull())
                            Layout.setImage(context, layoutMessage, R.id.image_face, num)
                        } else {
                            val num = String.format("komi_kao_f_%02d_2x", it[1].toIntOrNull())
                            Layout.setImage(context, layoutMessage, R.id.image_face, num)
                        }
                    }
                }
                Layout.setText(layoutMessage, R.id.text_amis_words, "魂の周波が共鳴する相手こそ、あなたの運命の結婚相手よ。", true)

            }
            "30" -> {
                layoutMessage = inflater.inflate(R.layout.layout30, null)
                Layout.setText(layoutMessage, R.id.text_amis_words, "最後に、これだけはお話しさせてください。", true)
            }
            "31" -> return Layout.createMenuPack(context, subtitleMap)
            "32" -> if (value != null && value != "") {
                // Parses value like type "25" but uses layout26, and the replaced text is shown in
                // the value block.
                layoutMessage = inflater.inflate(R.layout.layout26, null)
                value = value!!.split(D.Strings.Slash.value).let {
                    if (it[0] == "man") {
                        Layout.setImage(context, layoutMessage, R.id.image_header, "komi_sp_2p_m_top_2x", true)
                    } else {
                        Layout.setImage(context, layoutMessage, R.id.image_header, "komi_sp_2p_f_top_2x", true)
                    }
                    it[1].replace("--MEI1--", person1!!.getValue(D.JsonPerson.Mei.key))
                }
                Layout.setHtmlText(layoutMessage, R.id.text_amis_words, "あの人の隠した想い、\n聴こえてきましたよ……", true)
                hasValue = true

            } else {
                layoutMessage = inflater.inflate(R.layout.layout32, null)
                Layout.setHtmlText(layoutMessage, R.id.text_amis_words, "あら、今聴こえた音……、\n" + "重要な音ね", true)

            }
        }

        // レイアウトが生成されていたら処理実施
        return if (layoutMessage != null) {
            // valueに値がある場合はレイアウトを挿入
            if (hasValue) {
                // The created value view is added into layout_value when the inflated layout has
                // one. The preview flag is passed on to createValueLayout.
                val valueView = Layout.createValueLayout(context, value!!, data.isPreview)
                        ?.apply {
                            layoutMessage.findViewById<LinearLayout>(R.id.layout_value)?.addView(this)
                        }
            } else {
                // Layouts without a value hide the value container instead of leaving it empty.
                layoutMessage.findViewById<LinearLayout>(R.id.layout_value)?.visibility = View.GONE
            }

            // プレビューの場合はタイトル部分とプレビューボタンのレイアウトを挿入
            if (data.isPreview) {
                // Previews show subTitle and msg as preview texts plus buttons labelled with the
                // menu's PayPrice. The listener must be non-null on this path.
                Layout.setPreviewTitleAndText(layoutMessage, title = subTitle, previewMessage = msg)
                val payPrice = data.menuMap.getValue(D.JsonResult.PayPrice.key)
                Layout.setupPreviewButtons(layoutMessage, payPrice, listener!!)
            } else {
                // 閲覧モードの場合はプレビューレイアウトを非表示にする
                Layout.setTitleAndText(layoutMessage, title = subTitle, message = msg)
                // Full results show the same texts as the normal title and message and hide the
                // preview block.
                layoutMessage.findViewById<View>(R.id.preview_layout)?.visibility = View.GONE
            }

            layoutMessage
        } else {
            null
        }
    }

    // コモン部分の情報作成
    fun getCommon(context: Context, data: ResultData, listener: View.OnClickListener?): View {
        val isFree = data.isFree

        // 2人鑑定か1人鑑定かを判定
        val menuMap = data.menuMap
        // Only an InputLayoutType of "2" counts as a two-person reading. Every other value uses
        // the one-person layout.
        val isTwoPerson = menuMap.getValue(D.JsonResult.InputLayoutType.key) == "2"

        // プロフィールマップ
        val prof1Info = data.personMap.getValue(D.JsonResult.Person1.key)!!
        // May be null. It is dereferenced only on the two-person paths below.
        val prof2Info = data.personMap.getValue(D.JsonResult.Person2.key)

        // 各情報
        val name1Mei = prof1Info.getValue(D.JsonPerson.Mei.key)
        // The displayed name is Sei and Mei joined by one space.
        val name1 = prof1Info.getValue(D.JsonPerson.Sei.key) + " " + name1Mei
        val dateOfBirth = prof1Info.getValue(D.JsonPerson.BirthDay.key)
        val sex = prof1Info.getValue(D.JsonPerson.Sex.key)

        // レイアウトの作成
        val layoutType: Int
        // Picks the inflated layout by reading type. The two layouts differ in having a second
        // profile text.
        layoutType = if (!isTwoPerson) {
            R.layout.layout_person1
        } else if (isTwoPerson) {
            R.layout.layout_person2
        } else {
            throw IllegalArgumentException("不正なパラメータです。")
        }

        val inflater = LayoutInflater.from(context)
        val resultView = inflater.inflate(layoutType, null)

        // 画像名の作成
        var imageName: String
        // Only "男性" maps to "m". Any other or missing-looking sex text maps to "f".
        val sexInitial = if (sex == "男性") {
            "m"
        } else {
            "f"
        }

        // The profile's Image number is padded to two digits. For example, "3" with a male profile
        // gives result_1p_m_03_2x.
        val personNum = String.format("%02d", prof1Info.getValue(D.JsonPerson.Image.key).toIntOrNull())
        imageName = String.format("result_1p_%s_%s_2x", sexInitial, personNum)

        // 2人鑑定の際のハチコン置き換え
        if (isTwoPerson) {
            val person2Num = String.format("%02d", prof2Info!!.getValue(D.JsonPerson.Image.key).toIntOrNull())
            // Two-person readings replace the name with result_2p_NN_2x, built from person 2's
            // image number only, without any sex letter.
            imageName = String.format("result_2p_%s_2x", person2Num)
        }

        // Both branches make the same call. The chosen image name is what differs between one- and
        // two-person readings.
        if (isTwoPerson) {
            Layout.setImage(context, resultView, R.id.image_hachou, imageName, true)
        } else {
            Layout.setImage(context, resultView, R.id.image_hachou, imageName, true)
        }

        // プロフィール
        val text = app.getString(R.string.common_profile, name1, dateOfBirth, sex)
        // Person 1's line is the common_profile string formatted with full name, birth date and
        // sex in that order.
        Layout.setText(resultView, R.id.text_profile_person1, text)
        if (isTwoPerson) {
            // Person 2's line shows only the name, after the fixed "名前：" prefix.
            Layout.setText(resultView, R.id.text_profile_person2, "名前：" + prof2Info!!.getValue(D.JsonPerson.Sei.key) + " " + prof2Info.getValue(D.JsonPerson.Mei.key))
        }

        // Always returns a view. Missing profile keys throw before this point instead of producing
        // a partial view.
        return resultView
    }
}
