/*
 * Shows an optional title and message with a single OK button that only closes the dialog. A null
 * title or message is left out of the arguments and so is not shown. Each time the dialog starts,
 * its window is widened to 95% of the screen width.
 */
package jp.ne.telronor.apps.ami2.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.ne.telronor.apps.ami2.R;

public class MessageDialogFragment extends DialogFragment {
    private final             String TAG         = "MessageDialogFragment";
    private static final String KEY_TITLE   = "TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";

    public static MessageDialogFragment newInstance(String title, String message) {

        MessageDialogFragment dialog = new MessageDialogFragment();
        Bundle bundle = new Bundle();

        // Skipping nulls means getString later returns null for that key, so the matching part of
        // the dialog is never set.
        if (title   != null) bundle.putString(KEY_TITLE,   title);
        if (message != null) bundle.putString(KEY_MESSAGE, message);

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //引数を取得
        Bundle bundle  = getArguments();
        String title   = bundle.getString(KEY_TITLE);
        String message = bundle.getString(KEY_MESSAGE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogFragmentTheme);

        //Dialogを生成

        if (null != title)      builder.setTitle (title);
        if (null != message)    builder.setMessage(message);

        // A null listener means OK simply dismisses the dialog without calling back.
        builder.setPositiveButton(getString(R.string.ok), null);
        return builder.create();
    }

    @Override
    public void onStart() {
        // The dialog window exists by onStart, so its size can be changed here; this repeats on
        // every start, for example after rotation.
        super.onStart();
        //サイズ調整
        setupScreenSize();
    }

    /**
     * ダイアログの幅を画面幅の95%に変更する
     */
    private void setupScreenSize()
    {
        Dialog dialog = getDialog();

        //LayoutParamsを取得かつ変更
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The cast drops the fraction: a 1080-pixel-wide screen gives 1026 pixels, and 1081 gives
        // 1026.95, stored as 1026.
        params.width  = (int)(getResources().getDisplayMetrics().widthPixels * 0.95);

        //Dialogにセットする
        dialog.getWindow().setAttributes(params);
    }
}
