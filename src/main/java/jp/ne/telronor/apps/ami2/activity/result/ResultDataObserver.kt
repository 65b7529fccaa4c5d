/*
 * Takes each parsed ResultData and stores it on the activity. A coroutine then runs point
 * processing, the free-status update with its possible local push, result tracking and an
 * analytics event on the IO dispatcher. The layout is built only after all of these return.
 */
package jp.ne.telronor.apps.ami2.activity.result

import androidx.lifecycle.Observer
import jp.ne.telronor.apps.ami2.utils.S
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResultDataObserver(
    private val activity: ResultActivity
) : Observer<ResultData> {
    override fun onChanged(resultData: ResultData?) = S.log("ResultActivity", "resultData parsed.").also {
        activity.resultData = resultData
        CoroutineScope(activity.coroutineContext).launch {
            activity.resultData?.let {
                withContext(Dispatchers.IO) {
                    activity.viewModel.processPoints(it)
                    activity.viewModel.updateFreeStatusAndFireLocalPushIfNeeded(it)
                    activity.viewModel.resultTracking(it)
                    S.logEvent(
                        "select_content",
                        if (it.isPreview) "RESULT_PREVIEW"
                        else if (it.isFree) "RESULT_FREE"
                        else "RESULT_PAY"
                    )
                }
                activity.setupLayout(it)
            }
        }

    }
}
