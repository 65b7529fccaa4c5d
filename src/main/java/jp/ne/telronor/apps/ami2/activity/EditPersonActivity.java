/*
 * Shows and edits the profile of one of two people, chosen by a person number passed in the
 * launching Intent, and writes it back through PersonUtils. onCreate loads the Person from saved
 * data, setupLayout fills the form and wires every button to one click listener, and
 * visiblityControl hides the field groups that the D.Person configuration turns off. Birthday,
 * birth time and birthplace are chosen in dialog fragments, and their callbacks update both a
 * button label and mPerson; names are read from the text fields only on submit. A shared
 * isButtonClicked flag stops a second tap from opening another dialog or repeating the submit
 * until the current action returns. Submit validates the input, keeps the two people's sexes
 * opposite, saves, and finishes with RESULT_OK.
 */
package jp.ne.telronor.apps.ami2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.consts.AppConst;
import jp.ne.telronor.apps.ami2.consts.D;
import jp.ne.telronor.apps.ami2.data.Person;
import jp.ne.telronor.apps.ami2.data.PersonUtils;
import jp.ne.telronor.apps.ami2.ui.fragment.DatePickerDialogFragment;
import jp.ne.telronor.apps.ami2.ui.fragment.MessageDialogFragment;
import jp.ne.telronor.apps.ami2.ui.fragment.PrefecturePickerDialogFragment;
import jp.ne.telronor.apps.ami2.ui.fragment.TimePickerDialogFragment;
import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * Implements the three picker callback interfaces so each dialog fragment reports its result
 * straight to this activity; those callbacks are how birthday, birth time and birthplace reach
 * mPerson before submit.
 */
public class EditPersonActivity extends AppCompatActivity
        implements DatePickerDialogFragment.CallbackFragmentListener,
        TimePickerDialogFragment.CallbackListener,
        PrefecturePickerDialogFragment.CallbackListener {
    private static final String TAG = "EditPersonActivity";

    private Context mContext = null;
    /**
     * The record being edited; picker callbacks and the sex radio group change it in place, and it
     * is persisted only when the submit branch calls PersonUtils.save.
     */
    private Person mPerson;

    private String mEditMode = "";   // 起動時の引数(編集かチュートリアルか)
    private String mMenuId = "";     // 起動時の引数(呼び出し元メニューのID)
    /**
     * Birthday chosen in this session as yyyyMMdd, or BirthdayUnknown; it starts empty and is
     * passed back to the date picker as its initial value each time the picker opens.
     */
    private String mTemporaryBirthday = "";
    /**
     * Hour and minute picked in this session, -1 until the time picker returns; the submit branch
     * rewrites mPerson's birth time from them when either is no longer -1, and they seed the
     * picker when it reopens.
     */
    private int mTemporaryBirthTimeHour = -1;
    private int mTemporaryBirthTimeMinute = -1;
    /**
     * Prefecture index from the last picker submit, -1 until then, handed back to the picker so it
     * can start on the previous choice.
     */
    private int mTemporaryBirthPlace = -1;

    /**
     * Set on a tap in editPersonListener and cleared by dialog callbacks, onResume or failed
     * validation; while it is true every other tap is ignored, so one tap cannot open two dialogs
     * or save twice.
     */
    private boolean isButtonClicked = false;

    /**
     * Values compared against the edit-mode extra; here only the tutorial value changes behaviour,
     * by hiding the cancel button.
     */
    public static final String EDIT_MODE_TUTORIAL = "100";
    public static final String EDIT_MODE_INPUT = "200";

    public static final String INTENT_KEY_EDIT_PERSON_NUMBER = "editPersonNumber";
    public static final String INTENT_KEY_EDIT_MODE = "edit_mode";
    public static final String INTENT_KEY_MENU_ID = "called_menu_id";

    /**
     * Sentinel date stored when the user picks unknown; setupLayout shows 不明 for it instead of
     * formatting it as a date.
     */
    public static final String BirthdayUnknown = "19000101";

    private RadioGroup mSexRadioGroup;
    private String[] mPrefectures;
    private String[] mBloodTypes;
    private EditText mEditSurname;
    private EditText mEditGivenname;
    private EditText mEditSurnameKana;
    private EditText mEditGivennameKana;
    private Button mButtonBirthplace;
    private Button mButtonBirthtime;
    private Button mButtonBirthday;
    private Button mButtonAdress;
    private Button mButtonBlood;
    private Button mButtonSubmit;
    private Button mButtonCancel;

    private ProgressBar mProgressBar;

    private void setButtonFlag(boolean isButtonClicked) {
        this.isButtonClicked = isButtonClicked;
    }

    /**
     * プログレスバー表示状態の設定
     *
     * @param value true:表示/false:非表示
     */
    private void setProgressBar(boolean value) {
        // Guards calls made before setupLayout has looked the bar up.
        if (mProgressBar == null) {
            return;
        }
        if (value) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so showing and
            // hiding it does not shift the form.
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * ハードウェアバックキーがタップされたときの処置(無効化)
     */
    @Override
    public void onBackPressed() {
        //何もしない
    }

    /**
     * Expects INTENT_KEY_EDIT_PERSON_NUMBER as a decimal string; Integer.parseInt throws if the
     * extra is absent or not numeric, so every caller must supply it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Functions.debuglog("EditPersonActivity", "onCreate start");

        super.onCreate(savedInstanceState);
        mContext = this;

        Intent intent = getIntent();
        int personNo = Integer.parseInt(intent.getStringExtra(EditPersonActivity.INTENT_KEY_EDIT_PERSON_NUMBER));
        mEditMode = intent.getStringExtra(EditPersonActivity.INTENT_KEY_EDIT_MODE);
        mMenuId = intent.getStringExtra(EditPersonActivity.INTENT_KEY_MENU_ID);

        mPerson = new Person(personNo);
        // Fills mPerson in place from saved data for its number; this must happen before
        // setupLayout, which copies its fields into the views.
        PersonUtils.setPersonFromSaveData(this, mPerson);
        Functions.debuglog("TimePicker", "Person Load : " + mPerson.getBirthtime() + ", No." + mPerson.getPersonNo());

        setupLayout();

        //  不要なViewを非表示にする
        visiblityControl(personNo);
    }

    @Override
    protected void onResume() {
        Functions.debuglog("EditPersonActivity", "onResume start");

        super.onResume();
        // Clears the tap guard on every return to the foreground, so a flag left set by an
        // interrupted action cannot lock all the buttons.
        setButtonFlag(false);
        // ボタンとプログレスバーの状態を戻す
        setProgressBar(false);
    }

    /**
     * 画面をレイアウトします。
     */
    private void setupLayout() {
        /* 入力モードを変更 */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setContentView must come before every findViewById below.
        setContentView(R.layout.activity_edit_person);

        /* レイアウト調整 */
        S.INSTANCE.responsiveScreen(this);

        mProgressBar = findViewById(R.id.progressBar);

        // These resource arrays load according to Person1's configuration, whichever person is
        // being edited.
        if (D.Person.Person1.getUseBirthplace()
                || D.Person.Person1.getUseAdress()) {
            mPrefectures = getResources().getStringArray(R.array.prefectures);
        }
        if (D.Person.Person1.getUseBlood()) {
            mBloodTypes = getResources().getStringArray(R.array.blood_types);
        }

        mEditSurname = findViewById(R.id.edit_surname);
        mEditGivenname = findViewById(R.id.edit_givenname);
        mEditSurnameKana = findViewById(R.id.edit_surname_yomi_kana);
        mEditGivennameKana = findViewById(R.id.edit_givenname_yomi_kana);

        mButtonBirthday = findViewById(R.id.button_birthday);
        mButtonBirthtime = findViewById(R.id.button_birthtime);
        mButtonBirthplace = findViewById(R.id.button_birthplace);
        mButtonAdress = findViewById(R.id.button_address);
        mButtonBlood = findViewById(R.id.button_blood);
        mButtonSubmit = findViewById(R.id.button_submit);
        mButtonCancel = findViewById(R.id.button_cancel);

        // All seven buttons share one listener that switches on the view id, so its tap guard
        // covers them all.
        mButtonBirthday.setOnClickListener(editPersonListener);
        mButtonBirthtime.setOnClickListener(editPersonListener);
        mButtonBirthplace.setOnClickListener(editPersonListener);
        mButtonAdress.setOnClickListener(editPersonListener);
        mButtonBlood.setOnClickListener(editPersonListener);
        mButtonSubmit.setOnClickListener(editPersonListener);
        mButtonCancel.setOnClickListener(editPersonListener);

        // 読み込んだ情報をセットする
        int personNo = mPerson.getPersonNo();
        // The two branches differ in the header image and in which D.Person flags they read; a
        // person number matching neither leaves every field at its layout default.
        if (personNo == Person.PERSON1) {
            // エントリーのペイン->Person1がメインの時の設定
            // 氏名
            if (D.Person.Person1.getUseSeiMei()) {
                mEditSurname.setText(mPerson.getSurname());
                mEditGivenname.setText(mPerson.getGivenname());
                mEditSurname.clearFocus();
                mEditGivenname.clearFocus();
            }
            // 姓名よみ(カナ)
            if (D.Person.Person1.getUseYomi()) {
                mEditSurnameKana.setText(mPerson.getSurnameKana());
                mEditGivennameKana.setText(mPerson.getGivennameKana());
                mEditSurnameKana.clearFocus();
                mEditGivennameKana.clearFocus();
            }
            // 生年月日
            if (D.Person.Person1.getUseBirthday()) {
                // The unknown sentinel is shown as 不明 rather than being passed to
                // getBirthdayString.
                if (mPerson.getBirthday().equals(BirthdayUnknown)) {
                    mButtonBirthday.setText("不明");
                } else {
                    mButtonBirthday.setText(mPerson.getBirthdayString());
                }
            }
            // 性別
            if (D.Person.Person1.getUseSex()) {
                mSexRadioGroup = findViewById(R.id.radio_group_sex);
                // Any stored value other than m, including empty, checks the female button. The
                // listener is attached only after check(), so the initial selection does not call
                // back into mPerson.
                if (mPerson.getSex().equals("m")) {
                    mSexRadioGroup.check(R.id.radio_button_male);
                } else {
                    mSexRadioGroup.check(R.id.radio_button_female);
                }
                mSexRadioGroup.setOnCheckedChangeListener(sexGroupListener);
            }
            // 生まれた時間
            if (D.Person.Person1.getUseBirthtime()) {
                // createBirthTimeText turns the stored HHMM string into a label, or 不明 when it
                // cannot be read.
                mButtonBirthtime.setText(createBirthTimeText());
            }
            //生まれた場所
            if (D.Person.Person1.getUseBirthplace()) {
                // Uses the same index-to-label conversion as onPrefecturePickerSubmitClicked, so
                // the label matches what the picker later shows.
                mButtonBirthplace.setText(PrefecturePickerDialogFragment.toBirthPlaceText(mPerson.getBornPref()));
            }
            //血液型(とりあえず血液型は現時点では未実装)
            if (D.Person.Person1.getUseBlood()) {
                //未実装
            }

            if (D.Person.Person1.getUseAdress()) {
                //未実装
            }
        } else if (personNo == Person.PERSON2) {
            // エントリーのペイン->Person2がメインの時の設定
            // ヘッダ画像を違うものに差し替え
            ImageView imageView = findViewById(R.id.image_header);
            // Person2 gets its own header image; the field filling below mirrors the Person1
            // branch but reads Person2's flags.
            imageView.setImageResource(R.drawable.title_input_top_anohito_2x);
            // 氏名
            if (D.Person.Person2.getUseSeiMei()) {
                mEditSurname.setText(mPerson.getSurname());
                mEditGivenname.setText(mPerson.getGivenname());
                mEditSurname.clearFocus();
                mEditGivenname.clearFocus();
            }
            // 姓名よみ(カナ)
            if (D.Person.Person2.getUseYomi()) {
                mEditSurnameKana.setText(mPerson.getSurnameKana());
                mEditGivennameKana.setText(mPerson.getGivennameKana());
                mEditSurnameKana.clearFocus();
                mEditGivennameKana.clearFocus();
            }
            // 生年月日
            if (D.Person.Person2.getUseBirthday()) {
                if (mPerson.getBirthday().equals(BirthdayUnknown)) {
                    mButtonBirthday.setText("不明");
                } else {
                    mButtonBirthday.setText(mPerson.getBirthdayString());
                }
            }
            // 性別
            if (D.Person.Person2.getUseSex()) {
                mSexRadioGroup = findViewById(R.id.radio_group_sex);
                if (mPerson.getSex().equals("m")) {
                    mSexRadioGroup.check(R.id.radio_button_male);
                } else {
                    mSexRadioGroup.check(R.id.radio_button_female);
                }
                mSexRadioGroup.setOnCheckedChangeListener(sexGroupListener);
            }
            // 生まれた時間
            if (D.Person.Person2.getUseBirthtime()) {
                mButtonBirthtime.setText(createBirthTimeText());
            }
            //生まれた場所
            if (D.Person.Person2.getUseBirthplace()) {
                mButtonBirthplace.setText(PrefecturePickerDialogFragment.toBirthPlaceText(mPerson.getBornPref()));
            }
            //血液型(とりあえず血液型は現時点では未実装)
            if (D.Person.Person2.getUseBlood()) {
                //未実装
            }
            if (D.Person.Person2.getUseBirthplace()) {
                //未実装
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the fields keep the soft keyboard hidden; returning true marks every
        // such touch as consumed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return true;
    }

    /**
     * 性別の選択に合わせてmPersonの性別を更新する
     */
    private RadioGroup.OnCheckedChangeListener sexGroupListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked button to m or f by comparing its label with D.Strings.Male, so the
            // male button's text must equal that value to count as male. Only mPerson changes
            // here, and for PERSON2 the submit branch later overrides this choice.
            RadioButton radioButton = findViewById(checkedId);
            if (radioButton.getText().equals(D.Strings.Male.getValue())) {
                mPerson.setSex("m");
            } else {
                mPerson.setSex("f");
            }
        }
    };

    /**
     * 不要なViewを非表示にする処理をまとめました。
     */
    private void visiblityControl(int personNo) {
        // Tutorial mode hides cancel, and the back key is ignored as well, so the user can leave
        // only by submitting.
        if (mEditMode.equals(EDIT_MODE_TUTORIAL)) {
            findViewById(R.id.button_cancel).setVisibility(View.GONE);
        }

        // Each group whose flag is off is removed with GONE, so it takes no space; for a person
        // number matching neither constant, every group stays visible.
        if (personNo == Person.PERSON1) {
            if (!D.Person.Person1.getUseSeiMei()) {
                findViewById(R.id.group_name).setVisibility(View.GONE);
            }
            if (!D.Person.Person1.getUseYomi()) {
                findViewById(R.id.group_yomi_kana).setVisibility(View.GONE);
            }
            if (!D.Person.Person1.getUseBlood()) {
                findViewById(R.id.group_blood).setVisibility(View.GONE);
            }
            if (!D.Person.Person1.getUseBirthday()) {
                findViewById(R.id.group_birthday).setVisibility(View.GONE);
            }
            if (!D.Person.Person1.getUseSex()) {
                findViewById(R.id.group_sex).setVisibility(View.GONE);
            }
            if (!D.Person.Person1.getUseBirthtime()) {
                findViewById(R.id.group_birthtime).setVisibility(View.GONE);
            }
            if (!D.Person.Person1.getUseBirthplace()) {
                findViewById(R.id.group_birthplace).setVisibility(View.GONE);
            }
            if (!D.Person.Person1.getUseAdress()) {
                findViewById(R.id.group_address).setVisibility(View.GONE);
            }
        } else if (personNo == Person.PERSON2) {
            // エントリのペイン->Person2がメインの時
            if (!D.Person.Person2.getUseSeiMei()) {
                findViewById(R.id.group_name).setVisibility(View.GONE);
            }
            if (!D.Person.Person2.getUseYomi()) {
                findViewById(R.id.group_yomi_kana).setVisibility(View.GONE);
            }
            if (!D.Person.Person2.getUseBlood()) {
                findViewById(R.id.group_blood).setVisibility(View.GONE);
            }
            if (!D.Person.Person2.getUseBirthday()) {
                findViewById(R.id.group_birthday).setVisibility(View.GONE);
            }
            if (!D.Person.Person2.getUseSex()) {
                findViewById(R.id.group_sex).setVisibility(View.GONE);
            }
            if (!D.Person.Person2.getUseBirthtime()) {
                findViewById(R.id.group_birthtime).setVisibility(View.GONE);
            }
            if (!D.Person.Person2.getUseBirthplace()) {
                findViewById(R.id.group_birthplace).setVisibility(View.GONE);
            }
            if (!D.Person.Person2.getUseAdress()) {
                findViewById(R.id.group_address).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 姓名の入力をチェックします。
     *
     * @return 入力チェック通過時：空文字<br>
     * 入力チェック未通過時：エラーメッセージ
     */
    private String nameInputCheck() {
        String returnString;
        // The array must hold at least five messages, indexed 0 to 4 in the order the checks below
        // run.
        String errorMessages[] = getResources().getStringArray(R.array.input_error_messages);

        returnString = "";

        // 入力内容チェック。問題あり ⇒ エラーメッセージを生成＆エラー表示
        String tmp_surname = String.valueOf(mEditSurname.getText());
        String tmp_givenname = String.valueOf(mEditGivenname.getText());
        // Both lengths are evaluated, since | does not short-circuit; if either name is empty the
        // result is message 0 and the remaining checks are skipped.
        if (tmp_surname.length() == 0 | tmp_givenname.length() == 0) {
            //姓名どちらかが未入力の場合
            returnString = errorMessages[0];
        } else {

            // Only the first failure is reported, in this order: surname length, given-name
            // length, surname pattern, given-name pattern. For example, a surname over the limit
            // together with a given name that fails REGEX_NAME_CHECK returns only message 1.
            if (tmp_surname.length() > AppConst.SURNAME_LENGTH_LIMIT) {
                returnString = errorMessages[1];
            } else if (tmp_givenname.length() > AppConst.GIVENNAME_LENGTH_LIMIT) {
                returnString = errorMessages[2];
            } else if (!(tmp_surname.matches(AppConst.REGEX_NAME_CHECK))) {
                returnString = errorMessages[3];
            } else if (!(tmp_givenname.matches(AppConst.REGEX_NAME_CHECK))) {
                returnString = errorMessages[4];
            }
        }
        return returnString;
    }

    /**
     * ふりがなの入力をチェックします。
     *
     * @return 入力チェック通過時：空文字<br>
     * 入力チェック未通過時：エラーメッセージ
     */
    private String kanaInputCheck() {
        String returnString;
        // Same order and meaning as nameInputCheck, but with the kana length limits,
        // REGEX_KANA_CHECK and its own five-message array.
        String errorMessages[] = getResources().getStringArray(R.array.input_error_messages_kana);

        returnString = "";

        // 入力内容チェック。問題あり ⇒ エラーメッセージを生成＆エラー表示
        String tmp_surname_kana = String.valueOf(mEditSurnameKana.getText());
        String tmp_givenname_kana = String.valueOf(mEditGivennameKana.getText());
        if (tmp_surname_kana.length() == 0 | tmp_givenname_kana.length() == 0) {
            // 姓名よみどちらかが未入力の場合
            returnString = errorMessages[0];
        } else {

            if (tmp_surname_kana.length() > AppConst.KANA_SURNAME_LENGTH_LIMIT) {
                returnString = errorMessages[1];
            } else if (tmp_givenname_kana.length() > AppConst.KANA_GIVENNAME_LENGTH_LIMIT) {
                returnString = errorMessages[2];
            } else if (!(tmp_surname_kana.matches(AppConst.REGEX_KANA_CHECK))) {
                returnString = errorMessages[3];
            } else if (!(tmp_givenname_kana.matches(AppConst.REGEX_KANA_CHECK))) {
                returnString = errorMessages[4];
            }
        }
        return returnString;
    }

    private void showDatePickerDialog() {
        DatePickerDialogFragment datePickerDialogFragment;
        // The person number travels as a string, and mMenuId is passed through unchanged.
        datePickerDialogFragment = DatePickerDialogFragment.newInstance(String.valueOf(mPerson.getPersonNo()),
                mTemporaryBirthday, mMenuId);
        // Not cancelable, so isButtonClicked stays set until one of the three date callbacks below
        // clears it.
        datePickerDialogFragment.setCancelable(false);
        datePickerDialogFragment.show(getSupportFragmentManager(), "EditPersonActivity");
    }

    @Override
    public void onSubmitClicked(int year, int month, int day, String tag) {
        // パターンチェックを入れる場合はここ

        String year_str = String.valueOf(year);
        // Builds yyyyMMdd twice: by manual zero padding for mTemporaryBirthday and by
        // String.format for mPerson. For year 1985, month 3, day 7, both give 19850307 and the
        // label reads 1985年 3月 7日.
        String month_str = String.valueOf(month);
        String day_str = String.valueOf(day);

        // めんどいけど2桁に0埋め...
        if (month_str.length() == 1) {
            month_str = "0" + month_str;
        }
        if (day_str.length() == 1) {
            day_str = "0" + day_str;
        }

        mTemporaryBirthday = year_str + month_str + day_str;
        mButtonBirthday.setText(year + "年 " + month + "月 " + day + "日");
        String birthday = String.format("%1$04d", year) + String.format("%1$02d", month) + String.format("%1$02d", day);
        mPerson.setBirthday(birthday);
        setButtonFlag(false);
    }

    @Override
    public void onCancelClicked() {
        // Cancel leaves the birthday unchanged and only releases the tap guard.
        setButtonFlag(false);
    }

    @Override
    public void onUnknownClicked() {
        // Stores the sentinel in both the session value and mPerson, so the next picker opening
        // and the saved record agree.
        mTemporaryBirthday = BirthdayUnknown;
        mButtonBirthday.setText("不明");
        mPerson.setBirthday(BirthdayUnknown);
        setButtonFlag(false);
    }

    /**
     * Expects HHMM: the first two digits are the hour and the next two the minutes. For 0930 the
     * label is 9時30分, since parseInt drops the leading zero. A null, short or non-numeric value
     * throws inside the try, is logged, and leaves the 99 defaults, which gives 不明; a stored 99
     * does the same.
     */
    private String createBirthTimeText() {
        String birthTime = mPerson.getBirthtime();
        int hours = 99;
        int minutes = 99;

        try {
            hours = Integer.parseInt(birthTime.substring(0, 2));
            minutes = Integer.parseInt(birthTime.substring(2, 4));
        } catch (Exception e) {
            Functions.debuglog(TAG, e.toString());
        }

        if (hours == 99 || minutes == 99) {
            return "不明";
        } else {
            return hours + "時" + minutes + "分";
        }
    }

    private void setBirthTimeButtonText(int tmpHour, int tmpMinutes) {
        String btnText = "";

        // 99 in either value is treated as unknown, the same marker createBirthTimeText uses.
        if (tmpHour == 99 || tmpMinutes == 99) {
            btnText = "不明";
        } else {
            btnText = tmpHour + "時 " + tmpMinutes + "分";
        }

        mButtonBirthtime.setText(btnText);
        // Hour and minute are joined without padding, so 7 and 5 become 75 here; the submit branch
        // replaces this with 0705 from the session fields before saving. 99 and 99 give 9999,
        // which createBirthTimeText reads back as unknown.
        mPerson.setBirthtime(String.valueOf(tmpHour) + tmpMinutes);
        Functions.debuglog("TimePicker", "setBirthTimeButtonText  Hour: " + tmpHour + ", Minutes:" + tmpMinutes);
    }


    @Override
    public void onTimePickerSubmitClicked(int tmpHour, int tmpMinutes) {

        // These raw values are what submit pads and saves, and what the picker shows when it
        // reopens.
        mTemporaryBirthTimeHour = tmpHour;
        mTemporaryBirthTimeMinute = tmpMinutes;			//保留をする

        setBirthTimeButtonText(tmpHour, tmpMinutes);	//画面側に表示する
        setButtonFlag(false);
        Functions.debuglog("TimePicker", "onTimePickerSubmitClicked  Hour: " + tmpHour + ", Minutes:" + tmpMinutes);
        Functions.debuglog("TimePicker", "onTimePickerSubmitClicked  Hour: " + mTemporaryBirthTimeHour + ", Minutes:" + mTemporaryBirthTimeMinute);
    }

    @Override
    public void onTimePickerCancelClicked() {
        // onCancelCallback only releases the tap guard; the birth time stays as it was.
        onCancelCallback();
    }


    @Override
    public void onPrefecturePickerSubmitClicked(int selectedItem) {
        // The tap guard was already cleared right after the picker was shown, so this callback
        // does not touch it.
        mTemporaryBirthPlace = selectedItem;

        String birthPlace = PrefecturePickerDialogFragment.toBirthPlaceText(selectedItem);
        mButtonBirthplace.setText(birthPlace);
        mPerson.setBornPref(selectedItem);
    }

    @Override
    public void onPrefecturePickerCancelClicked() {
        onCancelCallback();
    }

    private void onCancelCallback() {
        setButtonFlag(false);
    }

    /**
     * ボタンタップされたときの処理。
     * タップされたボタンによって処理を変える<br>
     */
    private View.OnClickListener editPersonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns at once while a previous tap is still being handled. The time and place
            // branches clear the flag right after show, so only the date picker and submit keep it
            // set until they finish.
            if (isButtonClicked) return;
            setButtonFlag(true);

            Intent intent;
            switch (v.getId()) {
                case R.id.button_birthday:
                    // The flag stays set here; onSubmitClicked, onCancelClicked or
                    // onUnknownClicked releases it.
                    showDatePickerDialog();
                    break;
                case R.id.button_birthtime:
                    // Passes the session hour and minute, -1 if none has been picked yet, as the
                    // initial time.
                    DialogFragment dialogFragment = TimePickerDialogFragment
                            .newInstance(
                                    String.valueOf(mPerson.getPersonNo()),
                                    mTemporaryBirthTimeHour,
                                    mTemporaryBirthTimeMinute);
                    dialogFragment.show(getSupportFragmentManager(), "EditPerson_BirthTimePicker");
                    // Released right after show rather than in a callback, unlike the date picker.
                    setButtonFlag(false);
                    break;
                case R.id.button_birthplace:
                    dialogFragment = PrefecturePickerDialogFragment
                            .newInstance(
                                    mPerson.getPersonNo(),
                                    mTemporaryBirthPlace
                            );
                    dialogFragment.show(getSupportFragmentManager(), "EditPerson_PreferencePicker");
                    setButtonFlag(false);
                    break;
                // Steps run in a fixed order: validate, copy the text fields, reconcile sexes,
                // apply the session birth time, then save and finish. A validation failure shows a
                // dialog, hides the bar and releases the guard before returning, so neither
                // mPerson nor saved data is touched.
                case R.id.button_submit:
                    // プログレスバーの表示開始を指示
                    setProgressBar(true);

                    // 姓名の入力チェックを（取りあえず）ここで実施。
                    String errorMessage = "";

                    // 氏名入力のチェック
                    errorMessage = nameInputCheck();
                    // A result other than D.Strings.Empty is an error message to show.
                    if (!errorMessage.equals(D.Strings.Empty.getValue())) {
                        // OKボタンを出すので確認ダイアログを表示。
                        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance("入力エラー", errorMessage);
                        messageDialogFragment.show(getSupportFragmentManager(), "EditPersonActivity");
                        // プログレスバーの表示終了を指示
                        setProgressBar(false);
                        setButtonFlag(false);
                        return; // ここで処理中断
                    }

                    // よみ(かな)のチェック。使用しない場合もあるので判定。
                    if ((mPerson.getPersonNo() == Person.PERSON2 ? D.Person.Person2 : D.Person.Person1).getUseYomi()) {
                        errorMessage = kanaInputCheck();
                        //エラーが出ているかチェック
                        if (!errorMessage.equals(D.Strings.Empty.getValue())) {
                            // OKボタンを出すので確認ダイアログを表示。
                            MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance("入力エラー", errorMessage);
                            messageDialogFragment.show(getSupportFragmentManager(), "EditPersonActivity");
                            // プログレスバーの表示終了を指示
                            setProgressBar(false);
                            setButtonFlag(false);
                            return; // ここで処理中断
                        }
                    }

                    // 入力したデータをmPersonにコピー
                    mPerson.setSurname(String.valueOf(mEditSurname.getText()));
                    mPerson.setGivenname(String.valueOf(mEditGivenname.getText()));
                    mPerson.setSurnameKana(String.valueOf(mEditSurnameKana.getText()));
                    mPerson.setGivennameKana(String.valueOf(mEditGivennameKana.getText()));

                    // 性別は特殊なので入力内容によって相方の性別も切り替える
                    if (mPerson.getPersonNo() == Person.PERSON2) {
                        Person subjectPerson = new Person(Person.PERSON1);
                        PersonUtils.loadPersonData(mContext, subjectPerson);
                        if (subjectPerson.getSex().equals("m")) {
                            mPerson.setSex("f");
                        } else {
                            mPerson.setSex("m");
                        }
                    } else {
                        Person subjectPerson = new Person(Person.PERSON2);
                        PersonUtils.loadPersonData(mContext, subjectPerson);
                        if (mPerson.getSex().equals("m")) {
                            subjectPerson.setSex("f");
                        } else {
                            subjectPerson.setSex("m");
                        }
                        PersonUtils.save(mContext, subjectPerson);
                    }

                    Functions.debuglog("TimePicker", "EditProfileSubmit  tmpHour: " + mTemporaryBirthTimeHour + ", tmpMinutes:" + mTemporaryBirthTimeMinute);

                    // 生まれた時間を2桁0埋めの文字列にして一時値で上書きする
                    if (mTemporaryBirthTimeHour != -1 || mTemporaryBirthTimeMinute != -1) {
                        String hourString = (mTemporaryBirthTimeHour > 9) ? mTemporaryBirthTimeHour + "" : "0" + mTemporaryBirthTimeHour;
                        String minutesString = (mTemporaryBirthTimeMinute > 9) ? mTemporaryBirthTimeMinute + "" : "0" + mTemporaryBirthTimeMinute;
                        mPerson.setBirthtime(hourString + minutesString);
                        Functions.debuglog("TimePicker", "EditProfileSubmit(一時値で上書き)  tmpHour: " + mTemporaryBirthTimeHour + ", tmpMinutes:" + mTemporaryBirthTimeMinute);
                    }

                    // The only place the edited person is written; every earlier change lived in
                    // mPerson only.
                    PersonUtils.save(mContext, mPerson);
                    Functions.debuglog(TAG, "番号:" + mPerson.getPersonNo() +
                            "PersonInfo -> 姓:" + mPerson.getSurname() + ", 名:" + mPerson.getGivenname() +
                            ", 性別:" + mPerson.getSex() + ", 出生時間:" + mPerson.getBirthtime() +
                            ", 出生地:" + mPerson.getBornPref() + ", 生年月日:" + mPerson.getBirthday());

                    // 編集が終わったので、完了したことを親画面に返却。
                    intent = new Intent();
                    // The Intent is empty, so the caller learns only that the edit finished;
                    // finishAndRemoveTask also removes the activity's task.
                    setResult(Activity.RESULT_OK, intent);
                    finishAndRemoveTask();
                    break;
                case R.id.button_cancel:
                    // 編集画面を終了。
                    intent = new Intent();
                    // Nothing has been saved at this point, so every change held in mPerson is
                    // discarded.
                    setResult(Activity.RESULT_CANCELED, intent);
                    finishAndRemoveTask();
                    break;
                default:
                    // Any other view id releases the guard so that later taps still work.
                    setButtonFlag(false);
                    break;
            }
        }
    };
}
