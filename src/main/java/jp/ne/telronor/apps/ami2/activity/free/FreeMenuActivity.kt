/*
 * Shows menus in two containers and sells the "menu_release" item. onCreate binds the layout,
 * creates the billing manager and view model, then wires LiveData observers for progress, the top
 * message, message dialogs, the released state and the menu list. A click on the open button turns
 * progress on and starts the purchase flow. The billing callbacks then consume the purchase and
 * ask the view model to release everything. Coroutines run on a Job owned by this activity, and
 * onDestroy cancels it.
 */
package jp.ne.telronor.apps.ami2.activity.free

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.Purchase
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.billing.BillingBaseActivity
import jp.ne.telronor.apps.ami2.activity.billing.BillingManager
import jp.ne.telronor.apps.ami2.activity.menulist.MenuListActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.databinding.ActivityFreeMenuBinding
import jp.ne.telronor.apps.ami2.ui.fragment.MessageDialogFragment
import jp.ne.telronor.apps.ami2.ui.layout.Layout
import jp.ne.telronor.apps.ami2.utils.S
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FreeMenuActivity : BillingBaseActivity(), CoroutineScope {

    /**
     * createIntent stores the request code under RequestCode as a string, so whoever reads it must
     * parse it back to an Int.
     */
    enum class Args(val key: String) {
        RequestCode("RequestCode")
    }

    private lateinit var binding: ActivityFreeMenuBinding
    private lateinit var viewModel: FreeMenuViewModel

    /**
     * This is the parent of every coroutine launched here, so cancelling it in onDestroy stops a
     * menu-list build that is still pending.
     */
    private val job = Job()
    /**
     * Launches run on the main dispatcher, so view changes made inside launch happen on the UI
     * thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /*************************************************************************************
     *  override methods
     ************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_free_menu)
        // This is assigned before any billing callback can run, and onDestroy releases it.
        mBillingManager = BillingManager(this)
        S.responsiveScreen(this)

        val factory = FreeMenuViewModelFactory(application)
        viewModel = ViewModelProviders.of(this, factory).get(FreeMenuViewModel::class.java)
        binding.viewModel = viewModel

        viewModel.isProcessing.observe(this, Observer { isProcessing ->
            binding.progressBar.visibility = if (isProcessing) View.VISIBLE else View.INVISIBLE
        })

        viewModel.topMessage.observe(this, Observer { message ->
            binding.textTopMessage.text = message
        })

        // values.first and values.second go to the dialog factory in that order, and every
        // emission opens a new dialog under the same tag.
        viewModel.showMessage.observe(this, Observer { values ->
            MessageDialogFragment.newInstance(values.first, values.second).show(supportFragmentManager, "free_menu_message_dialog")
        })

        viewModel.isAllReleased.observe(this, Observer { isAllReleased ->
            binding.buttonFreeOpen.also {
                // Once everything is released, the button is hidden. Otherwise it gets a click
                // listener. If true arrives after false, the listener remains but the button is
                // gone.
                if (isAllReleased) {
                    it.isEnabled = false
                    it.visibility = View.GONE
                } else {
                    it.setOnClickListener {
                        // Progress goes on before the flow starts, and onBillingFailed turns it
                        // off again.
                        viewModel.setProgress(true)
                        startPurchaseFlow("menu_release")
                    }
                }
            }
        })

        binding.buttonBackMenu.setOnClickListener {
            viewModel.setProgress(true)
            val intent = MenuListActivity.createIntent(this)
            // CLEAR_TOP goes back to an existing MenuListActivity in the back stack and finishes
            // the activities above it, instead of stacking a new copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }

        viewModel.menuEntityList.observe(this, Observer { menuList ->
            createMenuList(menuList)
        })
    }

    private fun createMenuList(menuList: List<Menu>) {
        // Runs on this screen's main-thread scope, cancelled on destroy; each delivery clears the
        // containers when its own views are added, so a second delivery does not double them.
        launch {
            binding.containerFree.removeAllViews()
            binding.containerSpecialAmenity.removeAllViews()
            menuList.forEach {
                val layout = Layout.createMenuView(this@FreeMenuActivity, it, D.Request.MenuListFree.code)
                // A menu that matches neither category still has its view built but never added.
                // When both checks match, the special-amenity branch wins.
                when {
                    D.MenuCategory.isSpecialAmenityMenu(it.categoryId) -> {
                        // The coroutine already runs on Dispatchers.Main, so this switch does not
                        // change threads.
                        withContext(Dispatchers.Main) {
                            binding.containerSpecialAmenity.addView(layout)
                        }
                    }
                    D.Free.isFreeOpenMenu(it.categoryId) -> {
                        withContext(Dispatchers.Main) {
                            binding.containerFree.addView(layout)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The billing manager is released first, then the coroutine job, and then the base class
        // tears down.
        mBillingManager?.destroy()
        job.cancel()
        super.onDestroy()
    }

    override fun onBillingSuccess(purchase: Purchase?) {
        viewModel.setProgress(true)

        // A null purchase skips consume, but the release below still runs.
        purchase?.let {
            consume(it)
        }

        viewModel.executeAllRelease(this)
    }

    override fun onBillingFailed(responseCode: Int) {
        viewModel.setProgress(false)
    }

    /**
     * A purchase left unconsumed is replayed through onBillingSuccess only when it is
     * "menu_release", which consumes it and releases all menus. Other items are ignored.
     */
    override fun notConsumedItemProcessor(purchase: Purchase?) {
        purchase?.let {
            if (it.sku == "menu_release") {
                onBillingSuccess(it)
            }
        }
    }

    companion object {
        /**
         * For example, requestCode 5 is stored as the string "5" under the key "RequestCode".
         */
        fun createIntent(context: Context, requestCode: Int) = Intent(context, FreeMenuActivity::class.java)
            .apply {
                putExtra(Args.RequestCode.key, requestCode.toString())
            }
    }
}
