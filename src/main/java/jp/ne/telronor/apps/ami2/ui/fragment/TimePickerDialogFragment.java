/*
 * Shows a 24-hour time picker dialog for one person's birth time and reports the choice to the
 * hosting Activity through CallbackListener, without saving it. newInstance puts the person number
 * and any temporarily held hour and minute into the arguments. onCreateDialog falls back to the
 * person's saved birth time when nothing is held, and to 12:00 when the time is unknown. Submit
 * returns the picker's values, the unknown button returns 99 for both, cancel only notifies, and
 * every button dismisses the dialog.
 */
package jp.ne.telronor.apps.ami2.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.data.Person;
import jp.ne.telronor.apps.ami2.data.PersonUtils;
import jp.ne.telronor.apps.ami2.utils.Functions;

/**
 * 出生時間ピッカーのDialogFragment
 */
public class TimePickerDialogFragment extends DialogFragment {

    private static final String TAG = "TimePicker";

    /**
     * 時・分の「不明」
     */
    private static final int TimeUnknown = 99;
    /**
     * 未選択(一時保存なし)
     */
    private static final int TimeNone = -1;

    /**
     * Argument keys; callers pass -1 for hour and minute when no time is held temporarily.
     */
    public static final String PARAM_KEY_PERSON_NO = "personNo";
    public static final String PARAM_KEY_HOUR = "temporary_hour";
    public static final String PARAM_KEY_MINUTE = "temporary_minute";

    /**
     * Assigned in onCreateDialog and read by the click listener, so it is valid only once the
     * dialog has been built.
     */
    private TimePicker mTimePicker;

    /**
     * ButtonのOnClick
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_submit:
                    submit(mTimePicker.getHour(), mTimePicker.getMinute());
                    dismiss();
                    break;
                case R.id.button_unknown:
                    submit(TimeUnknown, TimeUnknown);
                    dismiss();
                    break;
                case R.id.button_cancel:
                    // A host Activity that does not implement CallbackListener gets no cancel
                    // notice, but the dialog still closes.
                    if (getActivity() instanceof CallbackListener) {
                        ((CallbackListener) getActivity()).onTimePickerCancelClicked();
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 呼び出し元のコールバック
     */
    public interface CallbackListener {
        void onTimePickerSubmitClicked(int hour, int minute);
        void onTimePickerCancelClicked();
    }

    public static TimePickerDialogFragment newInstance(String personNo, int hour, int minute) {
        TimePickerDialogFragment fragment = new TimePickerDialogFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_KEY_PERSON_NO, personNo);
        args.putInt(PARAM_KEY_HOUR, hour);
        args.putInt(PARAM_KEY_MINUTE, minute);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String personNo = args.getString(PARAM_KEY_PERSON_NO);
        int hour = args.getInt(PARAM_KEY_HOUR);
        int minute = args.getInt(PARAM_KEY_MINUTE);

        // 一時保存データがない場合は保存済みのPersonから(HHmm)
        if (hour == TimeNone || minute == TimeNone) {
            // personNo must parse as an int; a NumberFormatException here is outside the try
            // below.
            Person person = new Person(Integer.parseInt(personNo));
            PersonUtils.loadPersonData(getContext(), person);
            try {
                // The birth time is read as HHmm, so "0930" gives hour 9 and minute 30. A null or
                // shorter string throws, is logged, and becomes unknown, which the next check
                // turns into 12:00.
                hour = Integer.parseInt(person.getBirthtime().substring(0, 2));
                minute = Integer.parseInt(person.getBirthtime().substring(2, 4));
            } catch (Exception e) {
                Functions.debuglog(TAG, "Personから出生時間の取得に失敗：" + e.toString());
                hour = TimeUnknown;
                minute = TimeUnknown;
            }
        }
        // 不明の場合は12時0分から
        if (hour == TimeUnknown || minute == TimeUnknown) {
            // If either value is 99, both are reset, so a half-unknown time still opens at 12:00.
            hour = 12;
            minute = 0;
        }

        // Inflated without a parent; the AlertDialog built below supplies the container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_picker_time, null, false);

        view.findViewById(R.id.button_submit).setOnClickListener(onClickListener);
        view.findViewById(R.id.button_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.button_unknown).setOnClickListener(onClickListener);

        mTimePicker = view.findViewById(R.id.time_picker);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setHour(hour);
        mTimePicker.setMinute(minute);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    /**
     * 呼び出し元に時・分を返す(保存はしない)
     */
    private void submit(int hour, int minute) {
        // Only the Activity is checked, so a parent Fragment implementing CallbackListener would
        // not receive the result.
        if (getActivity() instanceof CallbackListener) {
            ((CallbackListener) getActivity()).onTimePickerSubmitClicked(hour, minute);
        }
    }
}
