/*
 * An OK/Cancel alert dialog whose title and message travel in the fragment arguments, so they
 * survive when the system recreates the fragment. Button clicks reach the host activity only if it
 * implements CallbackListener; otherwise the buttons just close the dialog. Back and outside taps
 * go through the negative listener, so the host gets the same callback as for Cancel.
 */
package jp.ne.telronor.apps.ami2.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.ne.telronor.apps.ami2.R;

public class CommonDialogFragment extends DialogFragment {

    private final String TAG = "CommonDialogFragment";
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";

    /**
     * getActivity() is null once the fragment is detached, and instanceof is false for null, so
     * the callback is skipped.
     */
    private DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getActivity() instanceof CallbackListener) {
                ((CallbackListener) getActivity()).onNegativeButtonClicked();
            }
        }
    };

    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getActivity() instanceof CallbackListener) {
                ((CallbackListener) getActivity()).onPositiveButtonClicked();
            }
        }
    };

    /**
     * The values go into the arguments Bundle rather than fields, so a recreated fragment rebuilds
     * the same dialog.
     */
    public static CommonDialogFragment newInstance(String title, String message) {
        CommonDialogFragment dialog = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String title = bundle.getString(KEY_TITLE);
        String message = bundle.getString(KEY_MESSAGE);

        // DialogFragmentTheme styles the alert; the listeners are shared by both the button path
        // and the cancel path.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogFragmentTheme);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), positiveListener)
                .setNegativeButton(getString(R.string.cancel), negativeListener);
        return builder.create();
    }

    /** Back or a tap outside answers as Cancel, so the host's processing state is cleared. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Implemented by the host activity to receive the OK or Cancel outcome; cancelling by back or
     * an outside tap reports as negative.
     */
    public interface CallbackListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }
}
