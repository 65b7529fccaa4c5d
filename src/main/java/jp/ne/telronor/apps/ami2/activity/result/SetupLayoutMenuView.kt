/*
 * Adds a ready-made menu view into the activity's top menu container.
 */
package jp.ne.telronor.apps.ami2.activity.result

import android.view.View

class SetupLayoutMenuView(
    private val activity: ResultActivity,
    private val menuView: View
) {
    fun run() {
        activity.binding.containerTopMenu.addView(menuView)
    }
}
