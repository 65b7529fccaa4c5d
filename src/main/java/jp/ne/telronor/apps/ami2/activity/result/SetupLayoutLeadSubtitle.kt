/*
 * Runs the view model's lead-subtitle lookup with this activity, its result data, the subtitle map
 * and the click listener.
 */
package jp.ne.telronor.apps.ami2.activity.result

class SetupLayoutLeadSubtitle(
    private val activity: ResultActivity,
    private val subtitleMap: Map<String, String>,
    layoutType: String,
    private val data: ResultData
) {
    suspend fun run() = activity.viewModel.getLeadSubtitle(
        activity, data, subtitleMap, activity.listener
    )

}
