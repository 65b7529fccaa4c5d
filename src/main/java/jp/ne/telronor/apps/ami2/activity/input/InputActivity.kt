/*
 * Runs the input screen for one menu item. It loads the menu and its person data through
 * InputViewModel, draws them, and then handles a free, preview, paid or point-paid request. The
 * menu id from the intent starts getMenuDataFromDatabase. The menuEntity observer then builds
 * inputData and the buttons. The click listener validates the persons, sets the mode flags on
 * inputData and calls requestResultApi. That call stores the response and either opens the result
 * screen at once or goes through billing first. The isProcessing flag guards all of these paths,
 * so each path that ends a request calls setProgress(false).
 */
package jp.ne.telronor.apps.ami2.activity.input

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.billing.BillingBaseActivity
import jp.ne.telronor.apps.ami2.activity.billing.BillingManager
import jp.ne.telronor.apps.ami2.activity.payment_history.PaymentHistoryActivity
import jp.ne.telronor.apps.ami2.activity.result.GoResultActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.database.entity.Menu
import jp.ne.telronor.apps.ami2.database.entity.TableMenu
import jp.ne.telronor.apps.ami2.databinding.ActivityInputBinding
import jp.ne.telronor.apps.ami2.ui.fragment.CommonDialogFragment
import jp.ne.telronor.apps.ami2.ui.fragment.MessageDialogFragment
import jp.ne.telronor.apps.ami2.ui.layout.Layout
import jp.ne.telronor.apps.ami2.utils.Functions
import jp.ne.telronor.apps.ami2.utils.S
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class InputActivity : BillingBaseActivity(), CoroutineScope, CommonDialogFragment.CallbackListener {

	/**
	 * Cancelled in onDestroy, so every coroutine launched on coroutineContext stops with the
	 * activity.
	 */
	private val job = Job()
	/**
	 * The Main dispatcher lets coroutine bodies touch views and show dialogs directly.
	 */
	override val coroutineContext: CoroutineContext
		get() = job + Dispatchers.Main

	companion object {
		/**
		 * The menu id is the only extra this screen requires; onCreate finishes without it.
		 */
		fun createIntent(context: Context, menuId: String): Intent {
			val intent = Intent(context, InputActivity::class.java)
			intent.putExtra(Args.MenuId.key, menuId)
			return intent
		}
	}

	enum class Args(val key: String) {
		MenuId("MenuId")
	}

	private lateinit var binding: ActivityInputBinding
	lateinit var viewModel: InputViewModel
	/**
	 * Assigned only in the menuEntity observer, so the click handlers, billing callbacks and
	 * sendFirebase need the menu to have loaded first.
	 */
	lateinit var inputData: InputData
	lateinit var menuData: Menu

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The billing base class works through mBillingManager, and onDestroy releases it.
		this.mBillingManager = BillingManager(this)

		val factory = InputViewModelFactory(this.application)
		this.viewModel = ViewModelProviders.of(this, factory).get(InputViewModel::class.java)

		this.binding = DataBindingUtil.setContentView(this, R.layout.activity_input)

		val menuId: String
		try {
			// getStringExtra returns null when the extra is absent, and `!!` turns that into an
			// exception that the catch below handles by closing the screen.
			menuId = intent.getStringExtra(Args.MenuId.key)!!
		} catch (e: Exception) {
			this.viewModel.showToast("パラメータが不足しています。")
			this.finish()
			return
		}

		// Tracking needs only the id, so it runs before the menu loads.
		tracking(menuId)

		S.responsiveScreen(this)

		viewModel.toastMessage.observe(this, Observer {
			Toast.makeText(this, it, Toast.LENGTH_LONG).show()
		})

		viewModel.showMessage.observe(this, Observer {
			MessageDialogFragment.newInstance(it.first, it.second)
					.show(supportFragmentManager, "input_message_dialog")
		})

		viewModel.isProcessing.observe(this, Observer {
			binding.progressBar.visibility = if (it) View.VISIBLE else View.INVISIBLE
		})

		// The load starts before the observers are registered; LiveData still delivers the latest
		// value once an active observer attaches.
		this.viewModel.getMenuDataFromDatabase(menuId)
		viewModel.subtitleList.observe(this, Observer {
			if (it != null) {
				this.viewModel.createSubtitleListView(this, it, binding.subtitleArea)
			}
		})
		this.viewModel.menuEntity.observe(this, Observer {
			// A null entity means no menu matched the id.
			if (it == null) {
				this.viewModel.showToast("該当のメニューが存在しませんでした。")
				this.finish()
				return@Observer
			}
			this.menuData = it
			this.inputData = InputData(
					it, it.menuId,
					Layout.isFreeMenu(it.categoryId),
					true, false, false
			)
			// Sent here rather than in onCreate because sendFirebase reads inputData.menuEntity,
			// which exists only from this point.
			sendFirebase("view_item")
			supportActionBar?.setDisplayHomeAsUpEnabled(true)

			val menuView = Layout.createMenuView(this, this.inputData.menuEntity, D.Request.Input.code, false)
			binding.containerMenu.addView(menuView)
			// The result arrives through pairPersons, which fills the person areas below.
			viewModel.getPersonsData(it.inputLayoutType)
			binding.textInputLead.text = S.replaceNametag(inputData.menuEntity.menuLead)
			viewModel.createInputButtons(this, inputData, binding.buttonArea, listener)

		})

		// This can fire more than once, for example after onActivityResult reloads the data, so
		// each area is emptied before its new view is added.
		this.viewModel.pairPersons.observe(this, Observer { it ->
			// PersonのViewを作成する。
			val person1View = this.viewModel.createPersonsView(
					this, it.first, menuId, D.Person.Person1)
			if (person1View != null) {
				if (binding.inputPerson1Area.childCount > 0) {
					binding.inputPerson1Area.removeAllViews()
				}
				binding.inputPerson1Area.addView(person1View)
			}
			val person2 = it.second
			// When the second person is null, the second area is left as it was.
			if (person2 != null) {
				val person2View = this.viewModel.createPersonsView(
						this, person2, menuId, D.Person.Person2)
				if (person2View != null) {
					if (binding.inputPerson2Area.childCount > 0) {
						binding.inputPerson2Area.removeAllViews()
					}
					binding.inputPerson2Area.addView(person2View)
				}
			}
		})
	}

	/** ボタンタップ時の動作を設定するリスナ */
	private val listener = object : View.OnClickListener {
		override fun onClick(view: View?) {
			// Taps made while a request is busy are ignored; `!!` assumes the view model has
			// already given isProcessing a value.
			val processing = viewModel.isProcessing.value!!
			if (processing) {
				return
			}

			// The busy flag is raised before branching, so each branch that stops early must lower
			// it again.
			viewModel.setProgress(true)
			when (view!!.id) {
				R.id.button_pay, R.id.button_point_pay, R.id.button_free, R.id.button_preview -> {
					val message =
							viewModel.personValidation(menuData.inputLayoutType)
					// A non-null message means validation failed, and nothing is requested.
					if (message != null) {
						viewModel.setupDialogMessage("入力エラー", message)
						viewModel.setProgress(false)
						return
					}
					when (view.id) {
						R.id.button_free -> {
							inputData.isFree = true
							inputData.isPointPay = false
							inputData.isPreview = false
							requestResultApi()
						}
						R.id.button_preview -> {
							inputData.isFree = false
							inputData.isPointPay = false
							inputData.isPreview = true
							requestResultApi()
						}
						R.id.button_pay -> {
							inputData.isFree = false
							inputData.isPointPay = false
							inputData.isPreview = false
							requestResultApi()

						}
						R.id.button_point_pay -> {
							// Fetching the balance needs a coroutine. If the balance covers the
							// price, a confirmation dialog opens, and the busy flag stays up until
							// onPositiveButtonClicked or onNegativeButtonClicked.
							CoroutineScope(coroutineContext).launch {
								val point = viewModel.getOwnPoint()
								// For example, with payPrice 300 and point 200 the user sees the
								// shortage dialog with both numbers, and the purchase stops here.
								if (point < menuData.payPrice) {
									val message =
											getString(R.string.point_not_enough_pl, menuData.payPrice, point)
									val title = getString(R.string.point_title_not_enough)
									viewModel.setupDialogMessage(title, message)
									viewModel.setProgress(false)
									return@launch
								}
								// ポイントで購入する処理
								val title = getString(R.string.title_point_purchase)
								val message =
										getString(R.string.point_pay_pl, menuData.payPrice, menuData.menuTitle, point)
								CommonDialogFragment.newInstance(title, message)
										.show(supportFragmentManager, "point_pay")
							}
						}
					}
				}
				// No request is made here, so the busy flag is lowered at once.
				R.id.button_history2 -> {
					val intent = PaymentHistoryActivity.createIntent(this@InputActivity)
					startActivity(intent)
					viewModel.setProgress(false)
				}
			}

		}

	}

	/**
	 * Sends inputData to the API and routes the result by the mode flags that the caller set just
	 * before.
	 */
	fun requestResultApi() {
		CoroutineScope(coroutineContext).launch {
			val response = this@InputActivity.viewModel.requestResultApi(this@InputActivity.inputData)
			// A null response ends the attempt with only the busy flag cleared.
			if (response == null) {
				this@InputActivity.viewModel.setProgress(false)
				return@launch
			}
			this@InputActivity.inputData.resuldJson = response
			// Preview and both kinds of paid request log add_to_cart; only free requests skip it.
			if (!inputData.isFree) {
				sendFirebase("add_to_cart")
			}
			// The checks run in this order: free, then preview, then point, then paid. Free and
			// preview open the result with a null order id and no billing.
			if (inputData.isFree) {
				goResult(null)
			} else if (inputData.isPreview) {
				goResult(null)
			} else if (inputData.isPointPay) {
				// Point payment reuses onBillingSuccess with no Purchase, so nothing is consumed
				// and orderId stays null.
				onBillingSuccess(null)
				sendFirebase("begin_checkout")
			} else {
				// 再ダウンロードの場合
				if (inputData.reDownload) {
					// A re-download reuses the stored unconsumed purchase instead of starting a
					// new store purchase.
					onBillingSuccess(inputData.notComsumedPurchase)
				} else {
					// The menu id is used as the product id, and the outcome comes back through
					// onBillingSuccess or onBillingFailed.
					startPurchaseFlow(this@InputActivity.inputData.menuId)
				}
			}
		}

	}

	/**
	 * Every value is passed as a string; a null orderId arrives as the text "null". The `!!`
	 * requires that requestResultApi has stored a response.
	 */
	private fun goResult(orderId: String?) {
		val intent = GoResultActivity.createIntent(this,
				this.inputData.resuldJson!!,
				orderId.toString(),
				D.Request.Input.code,
				inputData.isPreview.toString(),
				inputData.isPointPay.toString(),
				false.toString(),
				inputData.isFree.toString()
		)

		// With NO_HISTORY the result screen is not kept in the back stack after it is left.
		// REORDER_TO_FRONT brings forward an instance that already exists.
		intent.flags =
				Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
		startActivity(intent)
		viewModel.setProgress(false)

	}

	/**
	 * Runs on return from any started activity and reloads the person data; menuData must already
	 * be set.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// 入力時のデータを新たに取得
		viewModel.getPersonsData(menuData.inputLayoutType)
	}


	/**
	 * The user confirmed the point payment in the CommonDialogFragment, so the request runs in
	 * point mode.
	 */
	override fun onPositiveButtonClicked() {
		this.inputData.isFree = false
		this.inputData.isPointPay = true
		this.inputData.isPreview = false
		requestResultApi()
	}

	override fun onNegativeButtonClicked() {
		viewModel.setProgress(false)
	}

	override fun onDestroy() {
		mBillingManager?.destroy()

		// Cancelling the job also stops any request still running, so no callback touches a
		// destroyed activity.
		job.cancel()
		super.onDestroy()
	}

	override fun onBillingSuccess(purchase: Purchase?) {
		// Only the id, title and price are copied into the record saved with the purchase and the
		// result JSON.
		val menuEntity = TableMenu()
		menuEntity.menuId = this.menuData.menuId
		menuEntity.menuTitle = this.menuData.menuTitle
		menuEntity.payPrice = this.menuData.payPrice
		saveOnBillingResult(this, purchase, menuEntity, inputData.resuldJson)
		var orderId: String? = null
		// Only a real store purchase is consumed and gives an order id; point payments pass null.
		if(purchase != null) {
			consume(purchase)
			orderId = purchase.orderId
		}
		goResult(orderId)
	}

	override fun onBillingFailed(responseCode: Int) {
		viewModel.setProgress(false)
	}

	/**
	 * An unconsumed purchase is offered for re-download only when its product id matches this
	 * screen's menu id. Any other purchase is only logged.
	 */
	override fun notConsumedItemProcessor(purchase: Purchase?) {
		if (purchase != null) {
			if (purchase.sku == intent.getStringExtra(Args.MenuId.key)) {
				val alert = AlertDialog.Builder(this)
				alert.setMessage(getString(R.string.re_download))
				alert.setPositiveButton(R.string.ok) { _, _ ->
					this.inputData.isFree = false
					this.inputData.isPointPay = false
					this.inputData.isPreview = false
					viewModel.setProgress(true)
					// Setting reDownload makes requestResultApi hand this purchase to
					// onBillingSuccess instead of starting a new purchase flow.
					inputData.reDownload = true
					inputData.notComsumedPurchase = purchase
					requestResultApi()
				}
				alert.setNegativeButton(R.string.cancel) { _, _ ->
					viewModel.setProgress(false)
				}
				// The dialog cannot be dismissed, so the user must pick OK or cancel, and each
				// button either starts the request or clears the busy flag.
				alert.setCancelable(false)

				alert.show()
			} else {
				S.log("InputAcitivty", "NotConsumedSkuId:${purchase.sku}, " +
						"MenuId:${intent.getStringExtra(Args.MenuId.key)}")
			}
		}
	}

	/**
	 * An unknown event type logs nothing. Any exception is caught and logged, including reading
	 * inputData before the menu has loaded.
	 */
	private fun sendFirebase(eventType: String) {
		try {
			val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
			val bundle = Bundle()
			when (eventType) {
				"select_content" -> {
					bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "INPUT")
					mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
				}
				"begin_checkout" -> {
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ami2_" + this.inputData.menuEntity.menuId)
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ami2_" + this.inputData.menuEntity.menuTitle)
					bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "ami2_" + this.inputData.menuEntity.categoryId)
					// Reports checkout step 2 with the option "direct".
					bundle.putInt(FirebaseAnalytics.Param.CHECKOUT_STEP, 2)
					bundle.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION, "direct")
					bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "example.brand")
					// The byPoint parameter is present only for point payments.
					if(this.inputData.isPointPay) {
						bundle.putString("byPoint", "true")
					}

					mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle)
				}
				"add_to_cart" -> {
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ami2_" + this.inputData.menuEntity.menuId)
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ami2_" + this.inputData.menuEntity.menuTitle)
					bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "ami2_" + this.inputData.menuEntity.categoryId)
					bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1)
					bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "example.brand")

					mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle)
				}
				"view_item" -> {
					bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ami2_" + this.inputData.menuEntity.menuId)
					bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ami2_" + this.inputData.menuEntity.menuTitle)
					bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "ami2_" + this.inputData.menuEntity.categoryId)
					bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1)
					bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "example.brand")

					mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
				}
			}
		} catch (e: Exception) {
			S.log("ResultActivity", "SendFirebaseError.$e")
		}
	}

	override fun onStart() {
		super.onStart()
		// select_content does not read inputData, so it can be sent here on each start, even
		// before the menu loads.
		sendFirebase("select_content")
	}

	/**
	 * The action-bar Up arrow closes the screen the same way as the back button.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The item id is not checked, so every options item closes the screen.
		finish()
		return true
	}

	/**
	 * Records an "input" action: prev defaults to an empty string, and prev_menu is added only
	 * when that extra exists. Failures are logged and never stop the screen.
	 */
	private fun tracking(menuId: String) {
		try {
			val map = HashMap<String, String>()
			map["action"] = "input"
			map["menu_id"] = menuId
			val prev = intent?.getStringExtra("tracking_prev") ?: ""
			map["prev"] = prev
			intent?.getStringExtra("tracking_prev_menu")?.let {
				map["prev_menu"] = it
			}
			Functions.tracking(this, map)
		}catch (e: Exception) {
			S.log("ResultActivity", "TrackingError.$e")
		}
	}

}
