/*
 * Drives a menu-list screen that opens other screens from buttons, sets up banners, and fills its
 * views from the LiveData of a MenuListViewModel. onCreate must assign binding and viewModel
 * before setupButtons, setupBanners and the observers run, because all of them read those two
 * fields. Free-menu state flows from freeMenuData through setupFreeButton into freeButtonSwitcher.
 * In the counting case it calls viewModel.startTimer, and the resulting countDownStr updates
 * either show the text or, when empty, stop the timer and switch to the updated label. Every
 * coroutine launched here is a child of job, which onDestroy cancels.
 */
package jp.ne.telronor.apps.ami2.activity.menulist

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import jp.ne.telronor.apps.ami2.BannerManager
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.InfoActivity
import jp.ne.telronor.apps.ami2.activity.ProfileActivity
import jp.ne.telronor.apps.ami2.activity.free.FreeMenuActivity
import jp.ne.telronor.apps.ami2.activity.notice.NoticeActivity
import jp.ne.telronor.apps.ami2.activity.payment_history.PaymentHistoryActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.databinding.ActivityMenuListBinding
import jp.ne.telronor.apps.ami2.ui.fragment.MessageDialogFragment
import jp.ne.telronor.apps.ami2.ui.fragment.RedirectPlayStoreDialogFragment
import jp.ne.telronor.apps.ami2.ui.layout.Layout
import jp.ne.telronor.apps.ami2.uranavi.OsusumeView
import jp.ne.telronor.apps.ami2.utils.Functions
import jp.ne.telronor.apps.ami2.utils.S

import kotlin.coroutines.CoroutineContext

/**
 * Implements RedirectPlayStoreDialogFragment.Callback so that dialog can hand a title and message
 * back, and implements CoroutineScope so every launch here shares the activity's job.
 */
class MenuListActivity :
    AppCompatActivity(),
    RedirectPlayStoreDialogFragment.Callback,
    CoroutineScope {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MenuListActivity::class.java)
        }
    }

    private lateinit var binding: ActivityMenuListBinding

    private lateinit var viewModel: MenuListViewModel

    /**
     * Parent of every coroutine started through coroutineContext, including those made with
     * CoroutineScope(coroutineContext), so one cancel stops them all.
     */
    private val job = Job()

    /**
     * Main dispatcher, so launched blocks touch views on the UI thread unless they switch
     * dispatcher themselves.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * One listener serves every button wired in setupButtons. Progress is set to true before the
     * branch, and each branch, including else, sets it back to false. startActivity is not
     * awaited, so the spinner clears right after the intent is sent.
     */
    private val listener = View.OnClickListener { view ->

        // 処理中にする
        viewModel.setProgress(true)

        when (view.id) {
            R.id.text_about_point -> {
                // ポイントについて
                startActivity(InfoActivity.createIntent(this, InfoActivity.Type.AboutPoint))
                viewModel.setProgress(false)
            }
            R.id.button_notice -> {
                // お知らせ
                startActivity(NoticeActivity.createIntent(this))
                viewModel.setProgress(false)
            }
            R.id.button_category_free -> {
                // 無料カテゴリ
                startActivity(FreeMenuActivity.createIntent(this, D.Request.MenuList.code))
                viewModel.setProgress(false)
            }
            R.id.button_teller_profile -> {
                // テラープロフィール
                startActivity(Intent(this, ProfileActivity::class.java))
                viewModel.setProgress(false)
            }
            R.id.button_purchase_history -> {
                // 購入履歴
                startActivity(PaymentHistoryActivity.createIntent(this))
                viewModel.setProgress(false)
            }
            R.id.button_recommend -> {
                // おすすめ
                startActivity(Intent(this, OsusumeView::class.java))
                viewModel.setProgress(false)
            }
            // If the app is installed, its URI scheme opens the profile directly; otherwise the
            // web address goes through Functions.startApp. Any exception on either path, such as
            // no activity resolving the intent, only shows a toast, and progress is reset either
            // way.
            R.id.button_twitter -> {
                try {
                    val packageName = "com.twitter.android"
                    if (S.isInstalled(packageName)) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse("twitter://user?screen_name=example_account")
                        startActivity(intent)
                    } else {
                        Functions.startApp(this, "", "https://mobile.twitter.com/example_account", "", "")
                    }
                } catch (ex: Exception) {
                    Toast.makeText(this, "エラーが発生しました。", Toast.LENGTH_LONG).show()
                }
                viewModel.setProgress(false)
            }
            else -> {
                viewModel.setProgress(false)
            }
        }
    }

    /**
     * Forwards the dialog's title and message unchanged to the view model.
     */
    override fun onTransitionedToAppStore(title: String, message: String) {
        viewModel.setupDialogMessage(title, message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned first because setupButtons, setupBanners and every observer below dereference
        // binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_menu_list)
        val factory = MenuListViewModelFactory(application)
        // Through the provider, the same view model instance survives configuration changes and is
        // bound into the layout.
        viewModel = ViewModelProviders.of(this, factory).get(MenuListViewModel::class.java)
        binding.viewModel = viewModel

        // 画面調整
        S.responsiveScreen(this)

        setupButtons() // ボタン達設定
        setupBanners() // バナー設定

        // INVISIBLE rather than GONE keeps the progress bar's layout space, so surrounding views
        // do not shift.
        viewModel.isProcessing.observe(this) { isProcessing ->
            binding.progressBar.visibility = if (isProcessing) View.VISIBLE else View.INVISIBLE
        }
        // Each emission shows a new dialog, with the pair's first and second values passed in that
        // order to newInstance.
        viewModel.showMessage.observe(this) { message ->
            MessageDialogFragment.newInstance(message.first, message.second)
                .show(supportFragmentManager, "menulist_message_dialog")
        }
        viewModel.infoData.observe(this) { infoData -> updateByInfo(infoData) }
        viewModel.freeMenuData.observe(this) { freeMenuData -> setupFreeButton(freeMenuData) }

        // Launched because freeButtonSwitcher suspends. A non-empty string is shown as is. An
        // empty string means the countdown ended, so the timer is stopped and the free area
        // switches to the updated label with isCounting false.
        viewModel.countDownStr.observe(this) { countDownStr ->
            CoroutineScope(coroutineContext).launch {
                if (countDownStr.isNotEmpty()) {
                    binding.textCountdown.text = countDownStr
                } else {
                    val updatedLabel = getString(R.string.free_menu_updated)
                    viewModel.stopTimer()
                    freeButtonSwitcher(updatedLabel, false)
                }
            }
        }

        // Each menu view goes to the container matching its layoutCategoryId and is appended to
        // that container's existing children. An id matching none of the seven categories is
        // created but never added.
        viewModel.menuEntityList.observe(this) { menuList ->
            menuList.forEach { menu ->
                val menuView = Layout.createMenuView(this, menu, D.Request.MenuList.code)
                when (menu.layoutCategoryId) {
                    D.LayoutCategory.Special.categoryId -> binding.containerSpecial.addView(menuView)
                    D.LayoutCategory.NewArrival.categoryId -> binding.containerNewArrival.addView(menuView)
                    D.LayoutCategory.LimitedFree.categoryId -> binding.containerLimitedFree.addView(menuView)
                    D.LayoutCategory.RecommendPack.categoryId -> binding.containerSpecialPack.addView(menuView)
                    D.LayoutCategory.Love.categoryId -> binding.containerLove.addView(menuView)
                    D.LayoutCategory.MeetAndMarrige.categoryId -> binding.containerMarrige.addView(menuView)
                    D.LayoutCategory.LifeAndJob.categoryId -> binding.containerLifework.addView(menuView)
                }
            }
        }
    }

    /**
     * Header values come straight from InfoData. nextUpdateInfoMessage is parsed as HTML, and the
     * notice badge is GONE unless hasUnreadNotice is true.
     */
    private fun updateByInfo(info: InfoData) {
        binding.textUserName.text = info.ownPointTitle
        binding.textOwnPoint.text = info.ownPointForDisplay
        // The size is set again in sp on every update, overriding the layout's value.
        binding.textOwnPoint.textSize = 14f
        binding.textCampaign.text = info.pointCampaignMessage
        binding.textNextUpdate.text = Html.fromHtml(info.nextUpdateInfoMessage)
        binding.imageNoticeNew.visibility = if (info.hasUnreadNotice) View.VISIBLE else View.GONE
    }

    /**
     * The order of these checks matters. A null nextOpenMenuStatus means the item was already
     * taken, and that case is handled before free01Status is read. A remainingTime of zero or
     * less counts as updated, and only a positive value starts the countdown.
     */
    private fun setupFreeButton(freeMenuData: FreeMenuData) {
        // The checks run on the IO dispatcher, and freeButtonSwitcher switches back to Main for
        // view access. Example: with a non-null status and isRead true, a remainingTime of 0 shows
        // the updated label, while 90 shows the countdown and calls startTimer(90) from this IO
        // context.
        CoroutineScope(coroutineContext).launch {
            withContext(Dispatchers.IO) {
                when {
                    // すでに取得済みの場合
                    freeMenuData.nextOpenMenuStatus == null -> {
                        val message = getString(R.string.free_menu_completed)
                        freeButtonSwitcher(message, false)
                    }
                    // まだ未使用
                    !freeMenuData.free01Status.isRead -> {
                        val message = getString(R.string.free_menu_not_used)
                        freeButtonSwitcher(message, false)
                    }
                    // 更新済みの場合
                    freeMenuData.remainingTime <= 0 -> {
                        val message = getString(R.string.free_menu_updated)
                        freeButtonSwitcher(message, false)
                    }
                    // カウントダウン中の場合
                    else -> {
                        freeButtonSwitcher(null, true)
                        viewModel.startTimer(freeMenuData.remainingTime)
                    }
                }
            }
        }
    }

    /**
     * A null message leaves the current text untouched, which the counting case relies on.
     * isCounting true hides the message container and the new image and shows the countdown; false
     * does the reverse. It suspends on Main, so callers on any dispatcher may use it.
     */
    suspend fun freeButtonSwitcher(message: String?, isCounting: Boolean) {
        withContext(Dispatchers.Main) {
            if (message != null) {
                binding.textFreeMessage.text = message
            }
            binding.containerFreeMessage.visibility = if (isCounting) View.GONE else View.VISIBLE
            binding.imageNew.visibility = if (isCounting) View.GONE else View.VISIBLE
            binding.containerCountdown.visibility = if (isCounting) View.VISIBLE else View.GONE
        }
    }

    /**
     * 各リンクボタン設定
     */
    private fun setupButtons() {
        // ポイントについて
        binding.textAboutPoint.setOnClickListener(listener)

        // お知らせ
        binding.buttonNotice.setOnClickListener(listener)

        // 無料占い一覧
        binding.buttonCategoryFree.setOnClickListener(listener)

        // テラープロフィール
        binding.buttonTellerProfile.setOnClickListener(listener)

        // 購入履歴
        binding.buttonPurchaseHistory.setOnClickListener(listener)

        // おすすめ
        binding.buttonRecommend.setOnClickListener(listener)

        // 公式ツイッター
        binding.buttonTwitter.setOnClickListener(listener)

    }

    /**
     * 各バナー設定
     */
    private fun setupBanners() {

        // Each BannerManager below gets its own no-argument Handler, which binds to the looper of
        // the calling thread; here that is onCreate on the main thread.
        val context: Context = this

        // 上部バナー
        val pointHalfPriceBanner = BannerManager(context, Handler(), binding.bannerTop)
        pointHalfPriceBanner.setBanner("1")

        // 下部バナー
        val moveToNormalBanner = BannerManager(context, Handler(), binding.bannerBottom)
        moveToNormalBanner.setBanner("2")

        // アイコンバナー（背景が無ければ非表示）
        val moveToCategory1 = BannerManager(context, Handler(), binding.bannerIcon1)
        moveToCategory1.setIconBanner("201")
        // Reads the background right after setIconBanner returns, so a banner whose background is
        // not yet set at that point is hidden and is not shown again here.
        if (binding.bannerIcon1.background == null) {
            binding.bannerIcon1.visibility = View.GONE
        }

        val moveToCategory2 = BannerManager(context, Handler(), binding.bannerIcon2)
        moveToCategory2.setIconBanner("201")
        if (binding.bannerIcon2.background == null) {
            binding.bannerIcon2.visibility = View.GONE
        }

        val moveToCategory3 = BannerManager(context, Handler(), binding.bannerIcon3)
        moveToCategory3.setIconBanner("202")
        if (binding.bannerIcon3.background == null) {
            binding.bannerIcon3.visibility = View.GONE
        }

        val moveToCategory4 = BannerManager(context, Handler(), binding.bannerIcon4)
        moveToCategory4.setIconBanner("203")
        if (binding.bannerIcon4.background == null) {
            binding.bannerIcon4.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Cancels the job before the activity is torn down, so pending countdown or free-button
        // updates do not run against a destroyed binding.
        job.cancel()
        super.onDestroy()
    }
}
