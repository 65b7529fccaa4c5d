/*
 * Looks up the menu for data.menuId, builds its view and hands it to SetupLayoutMenuView.
 */
package jp.ne.telronor.apps.ami2.activity.result

import android.view.View

import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.ui.layout.Layout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ResultActivity.loadMainMenu(activity: ResultActivity, data: ResultData) {

    // The !! throws if no menu matches this id.
    val menu = viewModel.getMenuEntity(data.menuId)!!

    val view: View = Layout.createMenuView(activity, menu, D.Request.Result.code, false)

    // SetupLayoutMenuView runs on the main dispatcher, since Android views are changed on the UI
    // thread.
    withContext(Dispatchers.Main) {
        SetupLayoutMenuView(activity, view).run()
    }
}
