/*
 * Start screen that shows progress, then either opens a menu update dialog or moves on to the menu
 * list or the tutorial. It reacts to MainViewModel LiveData: processing toggles the progress bar,
 * showMessage opens a message dialog, toastMessage shows a long toast, and isInitialized picks
 * between the update dialog and navigation. The dialog reports back through onFinish or onError;
 * both re-enable the start button, but only onFinish navigates.
 */
package jp.ne.telronor.apps.ami2.activity.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.crashlytics.android.answers.Answers

import io.fabric.sdk.android.Fabric

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.activity.menulist.MenuListActivity
import jp.ne.telronor.apps.ami2.activity.tutorial.TutorialPagerActivity
import jp.ne.telronor.apps.ami2.consts.D
import jp.ne.telronor.apps.ami2.databinding.ActivityMainBinding
import jp.ne.telronor.apps.ami2.ui.fragment.MenuUpdateDialogFragment
import jp.ne.telronor.apps.ami2.ui.fragment.MessageDialogFragment
import jp.ne.telronor.apps.ami2.utils.S

class MainActivity : AppCompatActivity(), MenuUpdateDialogFragment.Listener {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    private lateinit var binding: ActivityMainBinding
    private lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        val factory = MainViewModelFactory(application)
        // The factory supplies the Application, and the provider keeps the same view model across
        // configuration changes.
        viewModel = ViewModelProviders.of(this, factory).get(MainViewModel::class.java)
        S.responsiveScreen(this)

        Fabric.with(this, Answers())

        // Set before the observers attach; goNext is the only place shown that turns it off again.
        viewModel.setProgress(true)
        viewModel.isProcessing.observe(this, Observer { isProcessing ->
            if (isProcessing) {
                binding.progressBar.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the bar's layout space, so the screen does not shift when it
                // hides.
                binding.progressBar.visibility = View.INVISIBLE
            }
        })

        viewModel.showMessage.observe(this, Observer { message ->
            MessageDialogFragment.newInstance(message.first, message.second)
                .show(supportFragmentManager, "main_message_dialog")
        })

        viewModel.toastMessage.observe(this, Observer { message ->
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        })

        // Menu data not yet downloaded: show the update dialog, otherwise continue
        viewModel.isInitialized.observe(this, Observer { isInitialized ->
            if (!isInitialized) {
                // The outcome arrives later through onFinish or onError.
                MenuUpdateDialogFragment.newInstance().show(supportFragmentManager, "menuUpdate")
            } else {
                binding.buttonStart.isEnabled = true
                goNext()
            }
        })
    }

    private fun goNext() {
        // Only a Finish status goes to the menu list; every other status opens the tutorial pager.
        val intent = when (viewModel.tutorialStatus) {
            D.TutorialStatus.Finish -> {
                MenuListActivity.createIntent(this)
            }
            else -> {
                Intent(this, TutorialPagerActivity::class.java)
            }
        }
        startActivity(intent)
        // This activity is not finished, so Back returns here.
        viewModel.setProgress(false)
    }

    /**
     * Update succeeded: toast the message, then continue as if already initialized.
     */
    override fun onFinish(message: String) {
        viewModel.showToast(message)
        binding.buttonStart.isEnabled = true
        goNext()
    }

    /**
     * Update failed: show the error dialog and re-enable the button, but stay on this screen.
     */
    override fun onError(errorMessage: String) {
        viewModel.setupDialogMessage("メニュー更新エラー", errorMessage)
        binding.buttonStart.isEnabled = true
    }
}
