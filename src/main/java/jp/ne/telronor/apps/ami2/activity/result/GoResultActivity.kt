/*
 * Shows a holding screen, waits one second, saves a new PointHistory row stamped with the current
 * time, then opens ResultActivity and closes itself. createIntent stores the result arguments
 * under ResultActivity's Args keys. onCreate forwards those extras unchanged to ResultActivity,
 * together with the same timestamp used for the row. The work runs in a coroutine bound to job,
 * which onDestroy cancels.
 */
package jp.ne.telronor.apps.ami2.activity.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.result.ResultActivity.Args
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.Repository
import jp.ne.telronor.apps.ami2.database.entity.PointHistory
import jp.ne.telronor.apps.ami2.utils.S
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoResultActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Main dispatcher plus job, so launched work runs on the UI thread and stops when job is
     * cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    companion object {
        /**
         * The flags are stored as String extras, so whoever reads them must use getString, not
         * getBoolean.
         */
        fun createIntent(
            context: Context,
            resultJson: String,
            purchaseOrderId: String,
            requestCode: Int,
            isPreview: String,
            isPointPay: String,
            isHistory: String,
            isFree: String
        ): Intent {
            return Intent(context, GoResultActivity::class.java).apply {
                putExtra(Args.ResultJson.key, resultJson)
                putExtra(Args.PurchaseOrderId.key, purchaseOrderId)
                putExtra(Args.RequestCode.key, requestCode)
                putExtra(Args.IsPreview.key, isPreview)
                putExtra(Args.IsPointPay.key, isPointPay)
                putExtra(Args.IsHistory.key, isHistory)
                putExtra(Args.IsFree.key, isFree)
            }
        }
    }

    private val job = Job()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This call has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_go_result)
        S.responsiveScreen(this)

        val args = intent.extras

        CoroutineScope(coroutineContext).launch {

            delay(1000L)

            val historyCreateDate = S.millisToStr(
                System.currentTimeMillis(),
                D.Date.yyyyMMdd_HHmmss
            )

            // The same historyCreateDate string is also passed to ResultActivity below.
            val history = PointHistory(0, 0, 0, 0, historyCreateDate)

            // The insert runs off the main thread, and the coroutine resumes on Main before the
            // next activity starts.
            withContext(Dispatchers.IO) {
                Repository.getInstance(this@GoResultActivity).insertPointHistory(history)
            }

            // args!! throws if this activity was started without extras.
            ResultActivity.createIntent(
                this@GoResultActivity,
                historyCreateDate,
                args!!
            ).also {
                startActivity(it)
            }

            // Finishing keeps Back from ResultActivity from returning to this holding screen.
            finish()
        }
    }

    override fun onDestroy() {
        // If the screen closes during the one-second delay, cancelling here means no row is
        // written and ResultActivity is never started.
        job.cancel()
        super.onDestroy()
    }
}
