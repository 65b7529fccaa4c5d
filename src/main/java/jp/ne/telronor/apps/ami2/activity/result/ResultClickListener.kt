/*
 * Turns taps on the result screen's buttons into actions by dispatching on the view id. The
 * actions are returning to the main screen, opening the free menu, starting a purchase flow,
 * checking points before a point payment, or asking for the new-app dialog. Every action depends
 * on activity.resultData, which the data observer sets. The view model's progress flag is switched
 * on before the dispatch and cleared only by some branches.
 */
package jp.ne.telronor.apps.ami2.activity.result

import android.content.Intent
import android.view.View
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.free.FreeMenuActivity
import jp.ne.telronor.apps.ami2.activity.main.MainActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.ui.fragment.CommonDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResultClickListener(
    private val activity: ResultActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Taps are ignored until resultData has been set; while it is null, not even the progress
        // flag changes.
        activity.resultData?.let { activity.resultData!!.let { resultData ->
            activity.viewModel.setProgress(true)
            when (v.id) {
                R.id.button_back_top -> {
                    val intent = MainActivity.createIntent(activity)
                    // Assigning flags replaces any flags createIntent set, and CLEAR_TOP drops the
                    // activities above an existing MainActivity in the task.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    activity.startActivity(intent)
                    activity.viewModel.setProgress(false)
                    // Progress is cleared before finishAndRemoveTask, which ends this activity and
                    // takes its task out of recents.
                    activity.finishAndRemoveTask()
                }
                R.id.button_tokuten -> {
                    val intent = FreeMenuActivity.createIntent(
                        activity, D.Request.Result.code
                    )
                    activity.startActivity(intent)
                    activity.viewModel.setProgress(false)
                    activity.finishAndRemoveTask()
                }
                R.id.button_free_open -> {
                    // Both purchase branches mark the payment as not point-based and leave the
                    // progress flag on here.
                    resultData.isPointPay = false
                    activity.startPurchaseFlow("menu_release")
                }
                R.id.button_result_pay, R.id.button_preview_pay -> {
                    resultData.isPointPay = false
                    activity.startPurchaseFlow(resultData.menuId)
                }
                // The point check runs in a coroutine bound to the activity's context; getOwnPoint
                // reads off the main thread, and the dialog is shown on it.
                R.id.button_point_pay -> CoroutineScope(activity.coroutineContext).launch {
                    withContext(Dispatchers.Main) {
                        val ownPoint = activity.viewModel.getOwnPoint()
                        // getValue throws if the price key is missing, and toInt throws if the
                        // stored value is not an integer.
                        val payPrice = resultData.menuMap.getValue(D.JsonResult.PayPrice.key).toInt()
                        // For example, 300 points against a price of 500 gives the shortage
                        // dialog, while 500 against 500 reaches the confirmation dialog.
                        if (ownPoint < payPrice) {
                            // The RateX and RateY tags in the template become the price and the
                            // owned points.
                            val dialogMessage = activity
                                .getString(R.string.point_not_enough)
                                .replace(D.Tag.RateX.value , payPrice.toString())
                                .replace(D.Tag.RateY.value, ownPoint.toString())
                            val dialogTitle = activity.getString(R.string.point_lack_message)
                            activity.viewModel.setupDialogMessage(dialogTitle, dialogMessage)
                            activity.viewModel.setProgress(false)
                        } else {
                            val pointPayMessage = activity.getString(R.string.point_pay)
                                .replace(D.Tag.RateX.value, payPrice.toString())
                                .replace(
                                    D.Tag.Menu.value, resultData.menuMap.getValue(
                                        D.JsonResult.MenuTitle.key
                                    )
                                )
                                .replace(D.Tag.RateY.value, ownPoint.toString())
                            activity.viewModel.setProgress(false)
                            // The confirmation is shown under activity.TAG through the support
                            // fragment manager.
                            CommonDialogFragment.newInstance(
                                activity.getString(R.string.title_point_purchase),
                                pointPayMessage
                            ).show(activity.supportFragmentManager, activity.TAG)
                        }
                    }
                }
                R.id.button_back_menu -> {
                    // This branch does not clear the progress flag itself.
                    activity.viewModel.showNewAppDialogIfNeeded()
                }
            }

        } }
    }
}
