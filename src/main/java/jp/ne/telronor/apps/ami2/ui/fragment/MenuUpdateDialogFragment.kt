/*
 * Shows a progress dialog that the user cannot cancel, and copies MenuUpdateViewModel's progress
 * and error LiveData into one text view. On either of two fixed completion messages, or on any
 * error, it waits one second, tells the host activity through Listener and dismisses itself. Those
 * delayed steps run under a Job that onDestroy cancels.
 */
package jp.ne.telronor.apps.ami2.ui.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import jp.ne.telronor.apps.ami2.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MenuUpdateDialogFragment: DialogFragment(), CoroutineScope {

    companion object {
        fun newInstance(): MenuUpdateDialogFragment =
            MenuUpdateDialogFragment()
    }

    interface Listener {
        fun onError(errorMessage: String)
        fun onFinish(message: String)
    }

    private lateinit var viewModel: MenuUpdateViewModel

    private val job = Job()
    /**
     * The Main dispatcher keeps the delayed callbacks and dismiss on the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val application = requireActivity().application
        val inflater = LayoutInflater.from(application)
        // The parent is null because the AlertDialog supplies the layout params.
        val view = inflater.inflate(R.layout.fragment_menu_update, null, false)

        val viewModelFactory = MenuUpdateViewModelFactory(application)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MenuUpdateViewModel::class.java)

        val textProgress: TextView = view.findViewById(R.id.text_progress)
        viewModel.progressMessage.observe(this) { message ->
            textProgress.setText(message)
            // Only exact matches end the dialog, and any other text just updates the view.
            if (message == "メニューの更新が完了しました。" || message == "メニューは最新です。") {
                // This scope shares the fragment's job, so cancelling that job also stops this
                // delay.
                CoroutineScope(coroutineContext).launch {
                    delay(1000)
                    (activity as? Listener)?.onFinish(message)
                    dismiss()
                }
            }
        }

        viewModel.errorMessage.observe(this) { errorMessage ->
            textProgress.setText(errorMessage)
            // Every error ends the dialog, whatever its text.
            CoroutineScope(coroutineContext).launch {
                delay(1000)
                (activity as? Listener)?.onError(errorMessage)
                dismiss()
            }
        }

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        // With cancel turned off, the dialog is closed only by the observers above.
        builder.setCancelable(false)
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        setupScreenSize()
    }

    private fun setupScreenSize() {
        // The window exists by onStart, so for example a 1080 px wide screen gives a 540 px wide
        // dialog.
        dialog!!.window!!.attributes = dialog!!.window!!.attributes.also {
            it.width = (resources.displayMetrics.widthPixels * 0.5).toInt()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
