/*
 * Adds a view for each next menu listed in the result, then clears progress.
 */
package jp.ne.telronor.apps.ami2.activity.result

import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.ui.layout.Layout
import jp.ne.telronor.apps.ami2.utils.S

suspend fun ResultActivity.loadNextMenus(activity: ResultActivity, data: ResultData) {

    // The value is comma-separated, so "a,b" yields ids a and b; getValue throws if the key is
    // absent.
    data.menuMap.getValue(D.JsonResult.NextMenu.key).split(D.Strings.Comma.value).forEach {

        val menu = viewModel.getMenuEntity(it)

        // Ids without a matching menu are skipped.
        if (menu != null && menu.menuId == it) {
            val view = Layout.createMenuView(activity, menu, D.Request.Result.code, true)
            binding.containerNextMenus.addView(view)
        }
    }
    // Runs only after every id is handled.
    viewModel.setProgress(false)

    S.log("ResultActivity", "setupLayout Complete. (with Banner)")
}
