/*
 * Lets the user pick a birthday in a dialog and returns the year, month and day to the host
 * activity. onCreateDialog inflates the layout, limits the picker to the range from 1900-01-01 to
 * today, and preselects a date. That date comes from the temporary birthday argument, otherwise
 * from the stored person data, otherwise 1990-01-01. Submit checks the year, then calls the host's
 * CallbackFragmentListener with a 1-based month and the person number read in onCreateDialog.
 * Cancel forwards to the host and dismisses. The divider drawable is replaced through reflection
 * on NumberPicker.
 */
package jp.ne.telronor.apps.ami2.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.consts.D;
import jp.ne.telronor.apps.ami2.data.Person;
import jp.ne.telronor.apps.ami2.data.PersonUtils;
import jp.ne.telronor.apps.ami2.utils.Functions;

public class DatePickerDialogFragment extends DialogFragment {

    private final static String TAG = "DatePickerDialogFragment";

    // 1900年〜今年までの間で入力してください。
    public static final int AVAILABLE_MIN_YEAR = 1900;
    /**
     * Argument keys filled by newInstance and read back in onCreateDialog.
     */
    public static final String PARAM_KEY_TEMPORARY_BIRTHDAY = "temporary_birthday";
    public static final String PARAM_KEY_MENU_ID = "args_menu_id";
    public static final String PARAM_KEY_PERSON_NO = "personNo";

    /**
     * Set in onCreateDialog and read by submit, so submit relies on the dialog having already been
     * created.
     */
    private String mPersonNo;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The host must implement CallbackFragmentListener, because this cast is unchecked
                // and any other activity throws ClassCastException.
                case R.id.button_unknown:
                    ((CallbackFragmentListener) getActivity()).onUnknownClicked();
                    dismiss();
                    break;
                case R.id.button_cancel:
                    ((CallbackFragmentListener) getActivity()).onCancelClicked();
                    dismiss();
                    break;
                case R.id.button_submit:
                    // An error message keeps the dialog open with an alert shown; only a valid
                    // year reaches submit and dismiss.
                    String errorMessage = inputCheck();
                    if (!errorMessage.equals(D.Strings.Empty.getValue())) {
                        Functions.alertDialog(getContext(), errorMessage, null);
                        return;
                    }
                    submit();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * personNo is later parsed as an int, and temporaryBirthday is read as eight digits in
     * yyyyMMdd order.
     */
    public static DatePickerDialogFragment newInstance(String personNo, String temporaryBirthday, String menuId) {
        DatePickerDialogFragment dialog = new DatePickerDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_KEY_PERSON_NO, personNo);
        bundle.putString(PARAM_KEY_TEMPORARY_BIRTHDAY, temporaryBirthday);
        bundle.putString(PARAM_KEY_MENU_ID, menuId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        mPersonNo = arguments.getString(PARAM_KEY_PERSON_NO);
        // 仮の生年月日
        String temporaryBirthday = arguments.getString(PARAM_KEY_TEMPORARY_BIRTHDAY);
        arguments.getString(PARAM_KEY_MENU_ID);

        // Viewを生成
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_picker_date, null, false);

        // クリックリスナーを設定
        view.findViewById(R.id.button_submit).setOnClickListener(onClickListener);
        view.findViewById(R.id.button_cancel).setOnClickListener(onClickListener);
        // The unknown button is hidden, so this dialog offers only submit and cancel.
        view.findViewById(R.id.button_unknown).setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        GregorianCalendar calYear = new GregorianCalendar();
        int year = calYear.get(Calendar.YEAR);
        int month = calYear.get(Calendar.MONTH);
        int day = calYear.get(Calendar.DAY_OF_MONTH);
        GregorianCalendar calMax = new GregorianCalendar();
        GregorianCalendar calMin = new GregorianCalendar();
        // set changes only the date fields and keeps the current time of day, so the maximum is
        // today at the present clock time and the minimum is 1900-01-01 at that same time.
        calMax.set(year, month, day);
        calMin.set(AVAILABLE_MIN_YEAR, 0, 1);
        DatePicker picker = view.findViewById(R.id.date_picker);
        picker.setMaxDate(calMax.getTimeInMillis());
        picker.setMinDate(calMin.getTimeInMillis());
        // Set Birth day
        if (temporaryBirthday != null && !temporaryBirthday.isEmpty()) {
            // A stored value of "19000101" opens the picker at 1990-01-01 instead of the stored
            // date.
            if (temporaryBirthday.equals("19000101")) {
                picker.updateDate(1990, 0, 1);
            } else {
                // The digits are sliced as yyyyMMdd, and the month is reduced by one because
                // DatePicker months are 0-based; for example, "19851203" becomes 1985, 11, 3.
                picker.updateDate(Integer.parseInt(temporaryBirthday.substring(0, 4)), Integer.parseInt(temporaryBirthday.substring(4, 6)) - 1, Integer.parseInt(temporaryBirthday.substring(6, 8)));
            }
        } else if (mPersonNo != null && !mPersonNo.equals(D.Strings.Empty.getValue())) {
                /* クラス Person のインスタンス作成 */
            Person p = new Person(Integer.parseInt(mPersonNo));             /* fileを読み込み、個人データを Person にセット  */
            PersonUtils.loadPersonData(getContext(), p);

            // The stored birthday follows the same rules as the temporary one: "19000101" maps to
            // 1990-01-01 and anything else is sliced as yyyyMMdd.
            if (p.getBirthday().equals("19000101")) {
                picker.updateDate(1990, 0, 1);
            } else {
                picker.updateDate(Integer.parseInt(p.getBirthday().substring(0, 4)), Integer.parseInt(p.getBirthday().substring(4, 6)) - 1, Integer.parseInt(p.getBirthday().substring(6, 8)));
            }
        } else {
            // Default
            picker.updateDate(1990, 0, 1);
        }

        setDividerColor(picker);
        builder.setView(view);
        return builder.create();
    }

    /**
     * 入力チェック
     */
    private String inputCheck() {
        // The picker is looked up through the live dialog, so this works only while the dialog is
        // showing.
        DatePicker datePicker = getDialog().findViewById(R.id.date_picker);

        int targetYear = datePicker.getYear();
        int calenderYear = Calendar.getInstance().get(Calendar.YEAR);

        // The picker bounds already limit the year; this check repeats the rule from 1900 to the
        // current year and builds the message shown to the user.
        if (targetYear > calenderYear || targetYear < AVAILABLE_MIN_YEAR) {
            return AVAILABLE_MIN_YEAR
                    + "年 ～ "
                    + calenderYear
                    + "年の間で入力してください。";
        }
        // An empty string means the year is valid; any other value is the text shown in the alert.
        return "";
    }

    /**
     * 日付指定完了
     */
    private void submit() {
        DatePicker datePicker = getDialog().findViewById(R.id.date_picker);

        int year = datePicker.getYear();
        // Converts the picker's 0-based month to the 1-based value the callback receives; December
        // comes back as 11 and is passed on as 12.
        int month = datePicker.getMonth() + 1;
        int day = datePicker.getDayOfMonth();
        ((CallbackFragmentListener)getActivity()).onSubmitClicked(year, month, day, mPersonNo);
    }

    private void setDividerColor(DatePicker datePicker) {
        // The names of the year, month and day spinners inside DatePicker, resolved as ids in the
        // android package.
        String[] dateDividers = new String[]{"year", "month", "day"};
        for (String dateDivider : dateDividers) {
            dateDividerTheme((NumberPicker) getViewByIdName(datePicker, dateDivider));
        }
    }

    private View getViewByIdName(View container, String idName) {
        // getIdentifier returns 0 when no id by that name exists in the android package.
        return container.findViewById(getResources().getIdentifier(idName, "id", "android"));
    }

    private void dateDividerTheme(NumberPicker picker) {
        // Scans NumberPicker's own declared fields for mSelectionDivider and replaces it with the
        // app's drawable. The loop stops at the first match, and if no field has that name the
        // picker is left unchanged.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);

                try {
                    pf.set(picker, getResources().getDrawable(R.drawable.bg_date_picker_divider));
                } catch (IllegalAccessException e) {
                    // If setting the field fails, the stack trace is printed and the picker keeps
                    // its default divider.
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * The host implements this to get the result; onSubmitClicked receives a 1-based month and the
     * person number passed to newInstance.
     */
    public interface CallbackFragmentListener {
        void onSubmitClicked(int year, int month, int day, String personNo);

        void onCancelClicked();

        void onUnknownClicked();
    }
}
