/*
 * ResultActivity shows a diagnosis result screen and handles paying for the full result. onCreate
 * has the view model parse the launching Intent, then observes its LiveData for progress,
 * messages, stampboard refreshes, the new-app dialog and the ResultData that starts layout
 * building. Purchases reported by the BillingBaseActivity callbacks, and point payments confirmed
 * in the CommonDialogFragment, are saved and then relaunch the result through goResult. All
 * coroutines hang off one Job that onDestroy cancels. Most handlers read resultData with !!, so
 * they expect it to be assigned before they run.
 */
package jp.ne.telronor.apps.ami2.activity.result

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import jp.ne.telronor.apps.ami2.BannerManager
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.billing.BillingBaseActivity
import jp.ne.telronor.apps.ami2.activity.billing.BillingManager
import jp.ne.telronor.apps.ami2.activity.free.FreeMenuActivity
import jp.ne.telronor.apps.ami2.activity.menulist.MenuListActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.database.entity.Payment
import jp.ne.telronor.apps.ami2.database.entity.TableMenu
import jp.ne.telronor.apps.ami2.databinding.ActivityResultBinding
import jp.ne.telronor.apps.ami2.ui.fragment.CommonDialogFragment
import jp.ne.telronor.apps.ami2.ui.fragment.MessageDialogFragment
import jp.ne.telronor.apps.ami2.ui.fragment.NewAppDialogFragment
import jp.ne.telronor.apps.ami2.ui.layout.Layout
import jp.ne.telronor.apps.ami2.utils.Functions
import jp.ne.telronor.apps.ami2.utils.S
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

class ResultActivity : BillingBaseActivity(), CommonDialogFragment.CallbackListener,
    CoroutineScope, NewAppDialogFragment.Listener {

    /**
     * Parent of every coroutine started through this scope; cancelling it in onDestroy stops any
     * layout work still pending when the screen closes.
     */
    private val job = Job()
    /**
     * Combines the job with Dispatchers.Main, so launch and withContext(coroutineContext) run on
     * the main thread unless a block switches dispatcher.
     */
    override val coroutineContext
        get() = job + Dispatchers.Main

    lateinit var binding: ActivityResultBinding
    internal lateinit var viewModel: ResultViewModel
    /**
     * Nullable, yet setupButtons, backToMenuList, goResult and the billing callbacks all use !!,
     * so reaching them while it is null throws a NullPointerException.
     */
    internal var resultData: ResultData? = null

    /**
     * One listener instance is shared by the bottom buttons, the stampboard and the common and
     * subtitle views built by the view model.
     */
    internal val listener = ResultClickListener(this)
    internal val TAG = LogTag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before any layout work and released first in onDestroy.
        mBillingManager = BillingManager(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_result)
        val viewModelFactory = ResultViewModelFactory(application)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ResultViewModel::class.java)
        S.responsiveScreen(this)

        /**
         * LiveData Observe
         */
        viewModel.apply {
            //Args ResultJson PurchaseOrderID
            setProgress(true)
            // Progress is switched on before the extras are parsed. For preview and history
            // results it is switched off at the end of setupLayout; other paths rely on later
            // calls such as goResult or the dialog callbacks.
            parseResultJson(intent)

            //処理中フラグを監視し、処理中ボタンの制御を行う
            isProcessing.observe(this@ResultActivity, {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            })

            //ポップアップのメッセージが送られてきた場合
            showMessage.observe(this@ResultActivity, {
                // The pair's first and second values become the dialog's two arguments; every
                // message reuses the same fragment tag.
                MessageDialogFragment.newInstance(it.first, it.second)
                    .show(supportFragmentManager, "result_message_dialog")
            })

            //スタンプボードなどを更新したらセットアップする
            onStampboardUpdate.observe(this@ResultActivity, {
                if (it) {
                    // Rebuilds only the ad and stampboard area, and only once resultData exists;
                    // before that the update is ignored.
                    this@ResultActivity.resultData?.let { data -> setupFreeLayoutIfNeeded(data) }
                }
            })

            isShowNewAppDialog.observe(this@ResultActivity, {
                // The pair's first value selects the branch: true shows the dialog built from the
                // map in second, and false leaves for the menu list. A null map shows nothing. A
                // missing key makes getValue throw, which is caught and logged, so no dialog
                // appears.
                if (it.first) {
                    try {
                        it.second?.let { ad ->
                            val imageUrl = ad.getValue(D.JsonAd.ImageURL.key)
                            val linkUrl = ad.getValue(D.JsonAd.LinkURL.key)
                            val adAppId = ad.getValue(D.JsonAd.AdAppId.key)
                            val text = ad.getValue(D.JsonAd.Text.key)
                            NewAppDialogFragment.newInstance(imageUrl, linkUrl, adAppId, text)
                                .show(supportFragmentManager, "new_app")
                        }
                    } catch (e: Exception) {
                        S.log(LogTag, "NewAppDialog Error: $e")
                    }
                } else {
                    backToMenuList()
                }
            })

            /**
             * LiveData ResultData
             * 結果画面のデータを準備し、セットアップを開始する
             */
            resultData.observe(this@ResultActivity, ResultDataObserver(this@ResultActivity))
        }
    }

    /**
     * 実際のレイアウト処理
     * @param data 結果画面表示に必要なデータ
     */
    internal suspend fun setupLayout(data: ResultData) {
        S.log(LogTag, "setupLayout Start.")

        //バックボタンのアクションを無効化
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        //Tipsなどの表示/非表示の設定
        setContainerVisiblity(data)

        //履歴・プレビュー・Free01・Free11以外の場合次回予告表示
        if (!data.isHistory && !data.isPreview && data.menuId != D.Free.Free01.menuId
            && data.menuId != D.Strings.Free11.value
        ) {
            // getValue throws if NextMenuLead is absent, and that exception is not caught here, so
            // it escapes setupLayout.
            val nextMenuLead = S.replaceBr(
                data.menuMap.getValue(D.JsonResult.NextMenuLead.key)
            )
            val nextMenuLeadView = Layout.createNextMenuLead(this, nextMenuLead)
            binding.containerNextMenuLead.addView(nextMenuLeadView)
        } else {
            // Free01, Free11, preview and history results hide the lead container instead of
            // filling it.
            binding.containerNextMenuLead?.visibility = View.GONE
        }

        //結果画面下部のボタンのリスナーを設定
        setupButtons()

        //個人情報画像
        var v = try {
            // If the person view fails to build, the failure is logged and the container stays
            // empty while the rest of the layout continues.
            viewModel.getCommon(this, data, listener)
        } catch (e: Exception) {
            S.log("ResultActivity", "CommonInflateError! MenuId:${data.menuId}, isPreview:${data.isPreview}")
            null
        }
        if (v != null) binding.containerPerson.addView(v)

        //結果画面のメッセージ本文
        val message = S.replaceBr(
            data.messageMap.getValue(D.JsonResult.Msg.key)
        )
        val messageView = Layout.createResultMenuLead(this, message)
        binding.containerTopLead.addView(messageView)
        binding.containerTopLead.visibility = View.VISIBLE

        //サブヘッダのレイアウトをセットアップ
        S.log(LogTag, "inflateSubtitles...")
        // Each body entry yields at most one view. A failure in one entry is logged and skips only
        // that entry, so one bad subtitle does not stop the others.
        data.bodyList.forEach { subtitleMap ->
            val layoutType = subtitleMap.getValue(D.JsonResult.LayoutType.key)
            v = try {
                //レイアウトタイプが21,22,23ならIOスレッドで生成する
                if (layoutType == "21"
                    || layoutType == "22"
                    || layoutType == "23"
                ) {
                    // Layout types 21, 22 and 23 are built by SetupLayoutLeadSubtitle; every other
                    // type goes through the view model.
                    SetupLayoutLeadSubtitle(this@ResultActivity, subtitleMap, layoutType, data).run()
                } else {
                    viewModel.getSubtitle(this, data, subtitleMap, listener)
                }
            } catch (e: Exception) {
                S.log(
                    LogTag,
                    "InflateError! type:${layoutType}, id:${data.menuId}, Preview:${data.isPreview}, Exception:$e"
                )
                null
            }
            // Views of types 21 to 23 go to the preview container; all other types go to the
            // subtitle container.
            v?.let {
                //レイアウトタイプが21,22,23なら診断結果解説ではなくPreview画面のコンテナに入れる
                if (layoutType == "21"
                    || layoutType == "22"
                    || layoutType == "23"
                ) binding.containerPreview.addView(it)
                else binding.containerSubtitle.addView(it)
            }
        }
        S.log(LogTag, "Subtitles Complete.")

        //無料診断のメニューはこの時点で広告やスタンプボードの配置が決まるのでレイアウト実行
        setupFreeLayoutIfNeeded(data)

        //おすすめ診断のメニュー選定と無料診断ルーレットのルーレット準備
        withContext(Dispatchers.IO) {
            //このメソッドで次のおすすめ診断、無料診断を設定
            loadMainMenu(this@ResultActivity, data)
        }

        //プレビュー時と履歴時はバナーを非表示
        if (data.isPreview || data.isHistory) {
            // Preview and history results end here without a banner or next menus, so progress is
            // cleared directly.
            viewModel.setProgress(false)
            S.log(LogTag, "setupLayout Complete. (no Banner)")
        } else {
            //バナーセットアップ
            BannerManager(this, Handler(), binding.containerBanner).setBanner("4")
            // Returns to the activity's Main-plus-job context before loading the next menus.
            withContext(coroutineContext) {
                //次のおすすめ、無料占い
                loadNextMenus(this@ResultActivity, data)
            }
        }
    }

    /**
     * 結果画面下部のボタンクリックリスナーを設定する
     */
    private fun setupButtons() {
        // Launched on the main context. For a preview, the pay buttons get the listener and the
        // price text comes from PayPrice parsed as an Int; a non-numeric price throws
        // NumberFormatException.
        CoroutineScope(coroutineContext).launch {
            binding.buttonBackMenu.setOnClickListener(listener)
            // The back-to-top button is hidden on every result.
            binding.buttonBackTop.visibility = View.GONE
            if (resultData!!.isPreview) {
                binding.buttonResultPay.setOnClickListener(listener)
                binding.buttonPointPay.setOnClickListener(listener)
                val price =
                    resultData!!.menuMap.getValue(D.JsonResult.PayPrice.key).toInt()
                binding.textResultPayPrice.text = S.toPriceText(price)
            }
        }
    }

    /**
     * 必要のないコンテナを非表示にする
     * @param data ResultData
     */
    private fun setContainerVisiblity(data: ResultData) {
        //無料・有料診断の場合END要素は表示しない
        if (data.isFree || data.isPreview) {
            binding.containerEnd.visibility = View.GONE
        }

        //有料診断の場合次のおすすめメニュー等は使わない
        if (data.isPreview) {
            binding.containerPayButtons.visibility = View.VISIBLE
            binding.containerNextMenuLead.visibility = View.GONE
            binding.containerPreview.visibility = View.GONE
            binding.textRecommend.visibility = View.GONE
            binding.containerNextMenus.visibility = View.GONE
            binding.containerBanner.visibility = View.GONE
        } else {
            binding.containerPayButtons.visibility = View.GONE
        }

        //無料診断の場合は広告とスタンプボード表示
        binding.containerAds.visibility = if (data.isFree) View.VISIBLE else View.GONE
        binding.containerStampboard.visibility = if (data.isFree) View.VISIBLE else View.GONE

        //履歴フラグある場合次のおすすめ・バナー・占う表示切替
        if (data.isHistory) {
            binding.textRecommend.visibility = View.GONE
            binding.containerPreview.visibility = View.GONE
            binding.containerNextMenuLead.visibility = View.GONE
            binding.containerNextMenus.visibility = View.GONE
            binding.containerBanner.visibility = View.GONE
        }
    }

    /**
     * 必要ならレイアウトを進める
     * スタンプボードや追加個所はここで必要なら動く
     */
    private fun setupFreeLayoutIfNeeded(data: ResultData) {
        val inflater = LayoutInflater.from(this)

        //広告・スタンプボードエリアをセットアップする
        val v = when (data.menuId) {
            D.Free.Free01.menuId -> {
                inflater.inflate(R.layout.view_free01_ad, null)
            }
            D.Strings.Free11.value -> {
                inflater.inflate(R.layout.view_free11_ad, null)
            }
            else -> null
        }

        //広告追加
        v?.let {
            // Clearing before adding keeps repeated calls from piling up ad views.
            binding.containerAds.removeAllViews()
            binding.containerAds.addView(it)
            binding.containerAds.visibility = View.VISIBLE
        }

        //スタンプボードを作り直して表示する
        if (D.Free.isFreeOpenMenu(data.categoryId)) {
            val stampboard = Layout.createStampboard(
                this, data.menuId, listener, coroutineContext
            )
            binding.containerStampboard.also {
                if (it.childCount > 0) it.removeAllViews()
                it.addView(stampboard)
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * メニューリストに戻る
     */
    private fun backToMenuList() {
        // Free-open and special amenity categories return to FreeMenuActivity with the Result
        // request code; all other categories return to MenuListActivity.
        val intent = if (D.Free.isFreeOpenMenu(resultData!!.categoryId)
            || D.MenuCategory.isSpecialAmenityMenu(resultData!!.categoryId)
        ) {
            FreeMenuActivity.createIntent(this, D.Request.Result.code)
        } else {
            MenuListActivity.createIntent(this)
        }

        // CLEAR_TOP returns to an existing menu activity, and finishAndRemoveTask closes this
        // result screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finishAndRemoveTask()
    }


    /**
     * CommonDialogFragment1つ前に戻るが呼び出された場合（キャンセルボタンなど）
     */
    override fun onNegativeButtonClicked() {
        //ダイアログをキャンセルした場合処理中ボタンOFF
        viewModel.setProgress(false)
    }

    /**
     * CommonDialogFragment 次に進むが呼び出された場合（OKボタンなど）
     */
    override fun onPositiveButtonClicked() {
        // Set before goResult, because goResult copies isPointPay into the relaunch extras.
        resultData!!.isPointPay = true

        //ポイント決済の日時とオーダーIDを作成
        val date = System.currentTimeMillis()
        // The same timestamp is formatted two ways; !! throws if millisToStr returns null.
        val yyyyMMddHHmmss = S.millisToStr(date, D.Date.yyyyMMddHHmmss)!!
        val yyyyMMdd_HHmmss = S.millisToStr(date, D.Date.yyyyMMdd_HHmmss)!!
        // The order id is the prefix plus a second currentTimeMillis call, so it can differ by a
        // few milliseconds from date.
        val orderId = "mkb_${System.currentTimeMillis()}"

        val menuId = resultData!!.menuId
        val menuTitle = resultData!!.menuMap.getValue(D.JsonResult.MenuTitle.key)
        val payPrice = resultData!!.menuMap.getValue(D.JsonResult.PayPrice.key).toInt()
        val resultJson = resultData!!.resultJson
        val payment = Payment(
            0,
            orderId,
            "0",
            yyyyMMddHHmmss,
            yyyyMMdd_HHmmss,
            menuId,
            menuTitle,
            payPrice,
            resultJson
        )

        //決済履歴保存
        viewModel.savePaymentHistory(payment)
        //ダイアログのOKボタンはポイント決済を意味するので
        viewModel.setProgress(false)
        //ポイント決済完了したら結果画面に戻る
        goResult(yyyyMMddHHmmss)
    }

    /**
     * 画面破棄時に処理
     */
    override fun onDestroy() {
        // Billing is released and the coroutines are cancelled before the superclass teardown.
        mBillingManager?.destroy()
        job.cancel()
        super.onDestroy()
    }

    /**
     * Consume処理成功時に来る
     * @param purchase 購入データ
     */
    override fun onBillingSuccess(purchase: Purchase?) {
        // begin_checkout is logged on every success callback, before the purchase is checked for
        // null.
        S.logEvent(
            "begin_checkout",
            "item_id", "ami2_" + resultData!!.menuId,
            "item_name",
            "ami2_" + resultData!!.menuMap.getValue(D.JsonResult.MenuTitle.key),
            "item_category", "ami2_" + resultData!!.categoryId,
            "quantity", 1,
            "item_brand", "mkb.apps"
        )

        if (purchase != null) {
            val playOrderId = purchase.orderId //プレイストアからのorderId
            val productId = purchase.sku //商品ID
            // After consuming, the thread that delivered this callback is blocked for 3000 ms. An
            // interruption only prints the stack trace, and processing carries on.
            consume(purchase)

            try {
                //購入処理後に3秒待機
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            // The "menu_release" product releases all free menus and does not navigate. Every
            // other product id saves the menu, sends tracking and analytics, and relaunches the
            // result.
            if (productId == "menu_release") {
                //handle menu release item purchased
                viewModel.freeMenuAllRelease(this)
            } else {
                //購入したメニューを保存
                val menu = TableMenu()
                menu.menuId = resultData!!.menuId
                menu.menuTitle =
                    resultData!!.menuMap.getValue(D.JsonResult.MenuTitle.key)
                menu.payPrice =
                    resultData!!.menuMap.getValue(D.JsonResult.PayPrice.key)
                        .toInt()
                saveOnBillingResult(this, purchase, menu, resultData!!.resultJson)
                val map = HashMap<String, String>()
                map["action"] = "successOnBilling"
                map["json"] = purchase.originalJson
                // Falls back to an empty string only when controlMap is null; a missing Request
                // key still makes getValue throw.
                map["request"] = resultData?.controlMap?.getValue(D.JsonResult.Request.key) ?: ""
                Functions.tracking(this, map)
                S.logEvent(
                    "ecommerce_purchase",
                    "item_id", "ami2_" + resultData!!.menuId,
                    "item_name",
                    "ami2_" + resultData!!.menuMap.getValue(D.JsonResult.MenuTitle.key),
                    "item_category", "ami2_" + resultData!!.categoryId,
                    "price",
                    resultData!!.menuMap.getValue(D.JsonResult.PayPrice.key),
                    "quantity", 1,
                    "transaction_id", purchase.orderId,
                    "item_brand", "mkb.apps",
                    "item_variant", "preview"
                )

                // The Play Store order id becomes the order id of the relaunched result.
                goResult(playOrderId)
            }
        }
    }

    /**
     * 結果画面を再表示する
     */
    private fun goResult(order_id: String) = with(resultData!!) {
        // Inside with(resultData), isPreview and the other flags are ResultData fields. Clearing
        // isPreview first makes the relaunched screen show the full result, and all four flags are
        // passed as strings.
        isPreview = false
        val intent = GoResultActivity.createIntent(
            this@ResultActivity,
            resultJson,
            order_id,
            D.Request.Result.code,
            isPreview.toString(),
            isPointPay.toString(),
            isHistory.toString(),
            isFree.toString()
        )
        // NO_HISTORY keeps the relaunched screen out of the back stack, and REORDER_TO_FRONT
        // reuses an existing instance if one is already running.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        viewModel.setProgress(false)
        startActivity(intent)
        finishAndRemoveTask()
    }

    /**
     * 購入失敗時に来る
     * @param responseCode 購入失敗コード
     */
    override fun onBillingFailed(responseCode: Int) {
        // Only a user cancel is tracked, but progress is cleared for every failure code.
        if (responseCode == BillingClient.BillingResponse.USER_CANCELED) {
            val map = HashMap<String, String>()
            map["action"] = "cancel"
            map["menu_id"] = resultData?.menuId ?: ""
            map["type"] = "ichibu"
            Functions.tracking(this, map)
        }

        viewModel.setProgress(false)
    }

    /**
     * 結果画面解除ダイアログをキャンセルする
     */
    override fun onClickCancel() {
        // Cancelling the new-app dialog leads back to the same menu list as a false
        // isShowNewAppDialog value.
        backToMenuList()
    }

    /**
     * 結果画面解除のストアボタンを押す
     * @param linkUrl ダウンロードURL
     */
    override fun onClickDownload(linkUrl: String) {
        // An unparsable link, or no activity able to handle it, is caught and logged; progress is
        // cleared either way.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            S.log(LogTag, "StoreRedirectError:$e")
        }
        viewModel.setProgress(false)
    }

    /**
     * consumeしていない購入データを解析する
     * @param purchase 購入データ
     */
    override fun notConsumedItemProcessor(purchase: Purchase?) {

    }

    /**
     * 結果画面の引数をまとめるEnum
     */
    enum class Args(val key: String) {
        ResultJson("ResultJson"),
        PurchaseOrderId("PurchaseOrderId"),
        RequestCode("RequestCode"),
        IsPreview("IsPreview"),
        IsPointPay("IsPointPay"),
        IsHistory("IsHistory"),
        IsFree("IsFree"),
        PointCreated("point_created")
    }

    companion object {
        const val LogTag = "ResultActivity"

        /**
         * 結果画面を生成
         * @param resultJson 最新のResultJson
         * @param purchaseOrderId 決済に使ったOrderID
         * @param requestCode 親画面から来たrequestCode
         * @param isPreview 有料診断フラグ
         * @param isPointPay ポイント決済フラグ
         * @param isHistory 決済履歴フラグ
         * @param isFree 無料診断フラグ
         * @return Intent 結果画面
         */
        fun createIntent(
            context: Context,
            resultJson: String,
            purchaseOrderId: String?,
            requestCode: Int,
            isPreview: Boolean,
            isPointPay: Boolean,
            isHistory: Boolean,
            isFree: Boolean,
            pointCreated: String
        ): Intent {
            // The request code and all four flags are stored as String extras, not Int or Boolean,
            // so whoever reads them must parse the strings.
            val intent = Intent(context, ResultActivity::class.java).apply {
                putExtra(Args.ResultJson.key, resultJson)
                putExtra(Args.PurchaseOrderId.key, purchaseOrderId)
                putExtra(Args.RequestCode.key, requestCode.toString())
                putExtra(Args.IsPointPay.key, isPointPay.toString())
                putExtra(Args.IsPreview.key, isPreview.toString())
                putExtra(Args.IsHistory.key, isHistory.toString())
                putExtra(Args.IsFree.key, isFree.toString())
                putExtra(Args.PointCreated.key, pointCreated)
            }
            return intent
        }

        /**
         * Activityの引数をそのまま持ってくるので他のActivityに渡すだけならこっちを使う
         * @param context Intentを作成するContext
         * @param extras ResultJsonなどの引数
         * @return Intent ResultActivity
         */
        fun createIntent(
            context: Context,
            pointCreated: String,
            extras: Bundle
        ): Intent {
            // putExtras runs after putExtra, so a point_created value inside extras replaces the
            // pointCreated argument.
            val intent = Intent(context, ResultActivity::class.java).apply {
                putExtra(Args.PointCreated.key, pointCreated)
                putExtras(extras)
            }
            return intent
        }
    }
}
