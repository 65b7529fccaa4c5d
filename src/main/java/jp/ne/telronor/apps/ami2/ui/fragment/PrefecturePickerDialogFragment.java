/*
 * Shows a dialog with a NumberPicker of prefecture names and hands the chosen code back to the
 * host activity through CallbackListener, without saving it. Stored codes use 99 for unknown while
 * the picker uses index 0, so onCreateDialog maps 99 to 0 when filling the picker and submit maps
 * 0 back to 99. The start value comes from the arguments built by newInstance, or from the
 * person's stored data when that argument is -1. toBirthPlaceText turns a stored code into display
 * text for other screens.
 */
package jp.ne.telronor.apps.ami2.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.data.Person;
import jp.ne.telronor.apps.ami2.data.PersonUtils;
import jp.ne.telronor.apps.ami2.utils.Functions;

/**
 * 都道府県ピッカーのDialogFragment
 */
public class PrefecturePickerDialogFragment extends DialogFragment {

    private static final String TAG = "PrefecturePicker";

    /**
     * 都道府県一覧
     */
    public static final String[] Prefectures =
            { "不明", "北海道", "青森県", "岩手県", "宮城県", "秋田県", "山形県", "福島県",
                    "茨城県", "栃木県", "群馬県", "埼玉県", "千葉県", "東京都", "神奈川県", "新潟県", "富山県", "石川県", "福井県",
                    "山梨県", "長野県", "岐阜県", "静岡県", "愛知県", "三重県", "滋賀県", "京都府", "大阪府", "兵庫県", "奈良県", "和歌山県",
                    "鳥取県", "島根県", "岡山県", "広島県", "山口県", "徳島県", "香川県", "愛媛県", "高知県", "福岡県", "佐賀県", "長崎県",
                    "熊本県", "大分県", "宮崎県", "鹿児島県", "沖縄県" };

    /**
     * Picker index for unknown; DisplayUnknown is the stored value with the same meaning, and the
     * two are swapped when the dialog opens and on submit.
     */
    private static final int PrefectureUnknown = 0;
    private static final int DisplayUnknown = 99;

    public static final String PARAM_KEY_PREFECTURE = "temporary_prefecture"; // 都道府県(一時保存用構造体の)キー
    public static final String PARAM_KEY_PERSON_NO = "personNo";
    /**
     * Person number from the arguments, used only to load stored data when no temporary value was
     * passed.
     */
    private int mPersonNo;

    private NumberPicker mPrefecturePicker;

    /**
     * ButtonのOnClick
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submit sends the value before dismissing; cancel notifies the host only if it
            // implements CallbackListener, then runs on into default, which does nothing more.
            switch (v.getId()) {
                case R.id.button_submit:
                    submit();
                    dismiss();
                    break;
                case R.id.button_cancel:
                    if (getActivity() instanceof CallbackListener) {
                        ((CallbackListener) getActivity()).onPrefecturePickerCancelClicked();
                    }
                    dismiss();
                default:
                    break;
            }
        }
    };

    /**
     * 呼び出し元のコールバック
     */
    public interface CallbackListener {
        void onPrefecturePickerSubmitClicked(int prefCode);
        void onPrefecturePickerCancelClicked();
    }

    /**
     * 都道府県コードを名称文字列に変換する
     */
    private String getPrefectureName(int prefCode) {
        // No range check here: a code outside 0 to 47 throws ArrayIndexOutOfBoundsException,
        // unlike toBirthPlaceText.
        return Prefectures[prefCode];
    }

    public static String toBirthPlaceText(int prefCode) {
        String birthPlace;

        // 99 is checked first because it lies outside the array; 0 counts as invalid here, so a
        // raw picker index of 0 gives "-" rather than the unknown label. Example: 13 gives 東京都, 48
        // gives "-".
        if (prefCode == PrefecturePickerDialogFragment.DisplayUnknown) {
            birthPlace = "不明";
        } else {
            if (prefCode <= 0 || Prefectures.length <= prefCode) {
                Functions.debuglog(TAG, "出生地の値が不正です(" + prefCode + ")");
                birthPlace = "-";
            } else {
                birthPlace = Prefectures[prefCode];
            }
        }

        return birthPlace;
    }

    /**
     * @return インスタンス
     */
    public static PrefecturePickerDialogFragment newInstance(int personNo, int prefecture) {
        PrefecturePickerDialogFragment fragment = new PrefecturePickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_KEY_PERSON_NO, personNo);
        args.putInt(PARAM_KEY_PREFECTURE, prefecture);
        // Both values travel in the arguments Bundle, so they are available again when the
        // fragment is recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 他から渡されてきた値保存用変数
        int prefecture;

        Bundle args = getArguments();

        // 渡されてきた人物No保持
        mPersonNo = args.getInt(PARAM_KEY_PERSON_NO);

        // 一時保存されてから渡されてきた都道府県コードを取得
        prefecture = args.getInt(PARAM_KEY_PREFECTURE);

        // データの有無で整形
        if (prefecture == DisplayUnknown) {
            prefecture = PrefectureUnknown;
        }

        // Inflated without a parent, because the view is handed to the dialog through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_picker_prefecture, null, false);

        view.findViewById(R.id.button_submit).setOnClickListener(onClickListener);
        view.findViewById(R.id.button_cancel).setOnClickListener(onClickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        mPrefecturePicker = view.findViewById(R.id.picker_prefecture);
        // Min 0 and max 47 match the array, so setDisplayedValues shows one name per code.
        mPrefecturePicker.setMinValue(0);
        mPrefecturePicker.setMaxValue(Prefectures.length -1);
        mPrefecturePicker.setDisplayedValues(Prefectures);

        // getInt gives 0 for a missing key, so the database is read only when the caller passes -1
        // explicitly; any other value, with 99 already turned into 0, is used as the picker index.
        if (prefecture != -1) {
            mPrefecturePicker.setValue(prefecture);
        } else { // 一時保存データがない場合はDBから
            Person person = new Person(mPersonNo);
            PersonUtils.loadPersonData(getContext(), person);

            // If reading the stored birthplace fails, the picker falls back to the unknown entry
            // instead of being left unset.
            try {
                int bornPref = person.getBornPref();
                if (bornPref == DisplayUnknown) {
                    bornPref = PrefectureUnknown;
                }
                mPrefecturePicker.setValue(bornPref);
            } catch (Exception e) {
                Functions.debuglog(TAG, "Personから出生地の取得に失敗：" + e.toString());
                mPrefecturePicker.setValue(PrefectureUnknown);
            }
        }

        Functions.debuglog(TAG, "読み込んだPersonから初期化完了 出生地: " + mPrefecturePicker.getValue());

        // Runs after the picker is set up; it only restyles the selection divider.
        setNumberPickerDividerColor(mPrefecturePicker);

        builder.setView(view);

        return builder.create();
    }

    /**
     * 決定ボタンを押されたときの処理
     * 呼び出し元に都道府県コードを返す
     * ただ返すのみ　保存はされない
     */
    private void submit() {
        int prefCode = mPrefecturePicker.getValue();
        // Example: choosing 不明 (index 0) returns 99, and choosing 北海道 returns 1.
        if (prefCode == PrefectureUnknown) {
            prefCode = DisplayUnknown;
        }

        // If the host activity does not implement CallbackListener, the choice is discarded.
        if (getActivity() instanceof CallbackListener) {
            ((CallbackListener) getActivity()).onPrefecturePickerSubmitClicked(prefCode);
            Functions.debuglog(TAG, "Submit. prefNumber: " + prefCode);
        }
    }

    /**
     * ピッカーのディバイダー(線)の色を変更
     */
    private void setNumberPickerDividerColor(NumberPicker picker) {
        // medium divider color
        final Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, getResources().getDrawable(R.drawable.bg_date_picker_divider));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
