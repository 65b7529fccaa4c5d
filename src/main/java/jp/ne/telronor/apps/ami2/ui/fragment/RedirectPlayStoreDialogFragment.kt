/*
 * Builds an AlertDialog that sends the user to the app store. newInstance packs the strings and
 * the DialogType name into arguments, and onCreateDialog reads them back. The positive button
 * branches on that type. AppInstall redirects to the stored package name. AppReview saves the
 * review flag, redirects to this app's own package, waits three seconds and then hands a title and
 * message to a host activity that implements Callback. The negative button adds nothing beyond the
 * dialog's own dismiss.
 */
package jp.ne.telronor.apps.ami2.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import jp.ne.telronor.apps.ami2.R
import jp.ne.telronor.apps.ami2.utils.Functions
import jp.ne.telronor.apps.ami2.utils.S

class RedirectPlayStoreDialogFragment: DialogFragment() {

    /**
     * These are the bundle keys shared by newInstance and onCreateDialog.
     */
    enum class Args(val key: String) {
        Title("key_title"),
        Message("key_message"),
        SubmitButtonTitle("key_submit_button_title"),
        CancelButtonTitle("key_cancel_button_title"),
        InstallTargetPackageName("key_package_name"),
        DialogType("key_dialog_type")
    }

    /**
     * The type travels as its name string and is compared against name in the click handler.
     */
    enum class DialogType {
        AppInstall,
        AppReview
    }

    interface Callback {
        fun onTransitionedToAppStore(title: String, message: String)
    }

    /**
     * This listener does nothing; AlertDialog buttons dismiss the dialog themselves.
     */
    private val cancelListener = DialogInterface.OnClickListener { _, _ ->
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        val title = args?.getString(Args.Title.key)
        val message = args?.getString(Args.Message.key)
        val submitButtonTitle = args?.getString(Args.SubmitButtonTitle.key)
        val cancelButtonTitle = args?.getString(Args.CancelButtonTitle.key)
        // With no arguments every value is null, and a null type matches neither branch, so the
        // positive button only dismisses.
        val dialogType = args?.getString(Args.DialogType.key)

        val builder = AlertDialog.Builder(activity!!, R.style.DialogFragmentTheme)
        builder.setTitle(title)
        builder.setMessage(message)

        builder.setPositiveButton(submitButtonTitle) { _, _ ->
            if (dialogType == DialogType.AppInstall.name) {
                args?.let {
                    // An AppInstall dialog made with a null package name skips the redirect.
                    it.getString(Args.InstallTargetPackageName.key)?.let { packageName ->
                        S.redirectAppStore(activity as FragmentActivity, packageName)
                    }
                }
            } else if (dialogType == DialogType.AppReview.name) {
                Functions.saveStoreReview(builder.context, true)
                S.redirectAppStore(activity as FragmentActivity, "jp.ne.telronor.apps.ami2")

                // The click handler pauses 3000 ms before the host is notified.
                Thread.sleep(3000)
                // The local copy lets the is-check smart-cast, which the fragment's activity
                // property would not allow.
                val activity = activity
                if (activity is Callback) {
                    // The title is a fixed string; the message wraps the app_name resource.
                    activity.onTransitionedToAppStore("ありがとうございます！", "今後とも「" + builder.context.getString(R.string.app_name) + "」をよろしくお願いします。")
                }
            }
        }
        builder.setNegativeButton(cancelButtonTitle, cancelListener)
        return builder.create()
    }

    companion object {
        fun newInstance(
            title: String,
            message: String,
            submitButtonTitlte: String,
            cancelButtonTitle: String,
            type: DialogType,
            packageName: String?): RedirectPlayStoreDialogFragment {

            return RedirectPlayStoreDialogFragment().also {
                it.arguments = Bundle().apply {
                    putString(Args.Title.key, title)
                    putString(Args.Message.key, message)
                    putString(Args.SubmitButtonTitle.key, submitButtonTitlte)
                    putString(Args.CancelButtonTitle.key, cancelButtonTitle)
                    putString(Args.DialogType.key, type.name)
                    // Only non-null package names are stored, so reading that key later yields
                    // null otherwise.
                    if (null != packageName) {
                        putString(Args.InstallTargetPackageName.key, packageName)
                    }
                }
            }
        }
    }
}
