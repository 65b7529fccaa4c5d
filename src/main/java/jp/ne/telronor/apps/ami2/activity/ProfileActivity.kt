/*
 * Builds a profile screen whose buttons all share one click listener that branches on the clicked
 * view's id. setup wires each button to that listener, so a new button needs both a branch in the
 * listener and a registration there. Most buttons start another screen: the tutorial, the system
 * app details page, or InfoActivity with a chosen type. The menu update button opens a dialog
 * instead, and this activity, as that dialog's Listener, shows its finish or error text as a long
 * toast.
 */
package jp.ne.telronor.apps.ami2.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.tutorial.TutorialPagerActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.data.repository.PrefRepository
import jp.ne.telronor.apps.ami2.ui.fragment.MenuUpdateDialogFragment
import jp.ne.telronor.apps.ami2.utils.S

class ProfileActivity : AppCompatActivity(), MenuUpdateDialogFragment.Listener {
    private val listener = View.OnClickListener { v ->
        when (v.id) {
            R.id.button_tutorial -> {
                // チュートリアル表示
                val pref = PrefRepository.getInstance(this)
                // The tutorial status is written before the tutorial screen is started, so it is
                // already saved when that screen opens.
                pref.saveTutorialStatus(this, D.TutorialStatus.Start)
                val intent = Intent(this, TutorialPagerActivity::class.java)
                startActivity(intent)
            }
            R.id.button_push -> {
                // プッシュ通知設定起動
                val action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // Opens the system app details page for the package named in the URI; the NEW_TASK
                // flag has it started as a new task.
                val intent = Intent(action, Uri.parse("package:jp.ne.telronor.apps.ami2"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            R.id.button_menu_update -> {
                val dialog = MenuUpdateDialogFragment.newInstance()
                dialog.show(supportFragmentManager, "profile_activity")
            }
            R.id.button_privacy -> {
                val intent = InfoActivity.createIntent(this, InfoActivity.Type.PrivacyPolicy)
                startActivity(intent)
            }
            R.id.button_about -> {
                val intent = InfoActivity.createIntent(this, InfoActivity.Type.AboutApp)
                startActivity(intent)
            }
            R.id.button_specified_commercial_transaction -> {
                val intent = InfoActivity.createIntent(this, InfoActivity.Type.SpecifiedCommercialTransaction)
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setup()

        // タブレット対応
        S.responsiveScreen(this)
    }

    private fun setup() {
        findViewById<TextView>(R.id.text_teller).text =
            S.fromHtmlCompat(getString(R.string.profile_senja))

        // A button missing from this list keeps no click handler, even if the listener has a
        // branch for its id.
        findViewById<Button>(R.id.button_tutorial).setOnClickListener(listener)
        findViewById<Button>(R.id.button_push).setOnClickListener(listener)
        findViewById<Button>(R.id.button_menu_update).setOnClickListener(listener)
        findViewById<Button>(R.id.button_privacy).setOnClickListener(listener)
        findViewById<Button>(R.id.button_about).setOnClickListener(listener)
        findViewById<Button>(R.id.button_specified_commercial_transaction).setOnClickListener(listener)
    }

    override fun onFinish(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onError(errorMessage: String) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }
}
