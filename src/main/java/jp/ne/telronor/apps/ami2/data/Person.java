/*
 * Holds one person's input-screen data (names, kana, birthday, birth time, sex, prefecture codes,
 * blood type) and turns it into display strings. A new instance holds only its person number, so
 * one of the four init methods or the setters must run before the display getters, which
 * dereference the string fields. Values arrive through typed setters or the string-keyed
 * setValue/getValue pair, which converts prefecture codes between int and String. Age is derived
 * only when setBirthday(String) gets an eight-character value, and age, sex and person number
 * together pick the honorific suffix.
 */
package jp.ne.telronor.apps.ami2.data;

import java.util.Calendar;

import jp.ne.telronor.apps.ami2.consts.D;
import jp.ne.telronor.apps.ami2.utils.Functions;

/**
 * 入力画面にて使用されるデータクラスです。
 */
@Deprecated
public class Person {
    /**
     * Compared against person_no: PERSON1 is the user and PERSON2 the partner, matching the
     * comment on person_no.
     */
    public static final int PERSON1 = 0;
    public static final int PERSON2 = 1;

    /** RequestParameter [sex に利用] */
    public static final String SEX_TYPE_MALE = "m";
    /** RequestParameter [sex に利用] */
    public static final String SEX_TYPE_FEMALE = "f";
    /** RequestParameter [blood に利用] */
    public static final String BLOOD_TYPE_UNKNOWN = "9";
    /**
     * These defaults are non-final statics shared by every instance, so reassigning one changes
     * what later init calls assign on all Person objects.
     */
    public static String Empty = "";

    public static String defaultBirthday = "19750101";
    /**
     * Four characters, not six; initializers assign it directly, bypassing setBirthtime, and
     * getBirthTimeDisplayStyle still recognizes it because it tests only the "9999" prefix.
     */
    public static String defaultBirthtime = "9999";
    public static String defaultBlood = "0";

    public static int defaultNowPlace = 99;
    public static int defaultBornPlace = 99;
    public static String defaultMeSex = SEX_TYPE_FEMALE;
    public static String defaultYouSex = SEX_TYPE_MALE;


    private String surname; //姓
    private String surnameKana; //姓カナ
    private String givenname; //名
    private String givennameKana; //名カナ
    private String birthday; //生年月日
    private String birthtime; //誕生時間
    private String sex; //性別
    private int bornPref; //本籍地都道府県コード
    private int nowPref; //滞在地都道府県コード
    private int person_no; //人No 0:本人/1:相手
    private int age; //年齢 (保存なし、誕生日入力時に計算)
    /**
     * Not touched by any init method, so it stays null until setField is called.
     */
    private String[] field; //表示項目配列
    private boolean kanji_flg; //漢字有効フラグ
    private String blood; //血液型 1:A/2:B/3:O/4:AB

    /**
     * 人Noのみを割り当てる
     */
    public Person(int person_no) {
        // All other fields keep Java defaults (null strings, zero ints, false) until an init
        // method runs.
        this.person_no = person_no;
    }

    /**
     * 各項目に初期値を代入する<br>
     *     本人用<br>
     */
    public void initPerson1(){
        // Resets every field except field and person_no; age becomes 0, so a female user with a
        // name gets the ちゃん suffix until a birthday sets the age.
        kanji_flg = false;
        surname = Empty;
        givenname = Empty;
        surnameKana = Empty;
        givennameKana = Empty;
        birthday = defaultBirthday;
        birthtime = defaultBirthtime;

        bornPref = defaultBornPlace;
        nowPref = defaultNowPlace;
        sex = defaultMeSex;
        blood = "0";
        age = 0;
    }

    /**
     * 各項目に初期値を代入する<br>
     *      相手用<br>
     */
    public void initPerson2(){
        // Same resets as initPerson1 except sex, which takes the partner default.
        kanji_flg = false;
        surname = Empty;
        givenname = Empty;
        surnameKana = Empty;
        givennameKana = Empty;
        birthday = defaultBirthday;
        birthtime = defaultBirthtime;

        bornPref = defaultBornPlace;
        nowPref = defaultNowPlace;
        sex = defaultYouSex;
        blood = "0";
        age = 0;
    }

    /**
     * 各項目に初期値を代入する<br>
     *      本人用<br>
     */
    public void Person0(){
        // Assigns exactly the same values as initPerson1.
        kanji_flg = false;
        surname = Empty;
        givenname = Empty;
        surnameKana = Empty;
        givennameKana = Empty;
        birthday = defaultBirthday; //19750101
        birthtime = defaultBirthtime; //9999

        bornPref = defaultBornPlace; //99
        nowPref = defaultNowPlace; //99
        sex = defaultMeSex; //f
        blood = "0";
        age = 0;
    }

    /**
     * 各項目に初期値を代入する<br>
     *      相手用<br>
     */
    public void Person0_you(){
        // Assigns exactly the same values as initPerson2.
        kanji_flg = false;
        surname = Empty;
        givenname = Empty;
        surnameKana = Empty;
        givennameKana = Empty;
        birthday = defaultBirthday;
        birthtime = defaultBirthtime;

        bornPref = defaultBornPlace;
        nowPref = defaultNowPlace;
        sex = defaultYouSex;
        blood = "0";
        age = 0;
    }

        /**
         * Unknown keys are silently ignored, and a null key throws NullPointerException. The
         * prefecture keys are spelled birthpref/nowpref and are parsed with Integer.parseInt, so a
         * non-numeric value throws NumberFormatException. A birthday goes through
         * setBirthday(String), so it also recomputes age.
         */
        public void setValue(String key, String value){
        if ( key.equals("surname")){
            setSurname(value);
        }else if( key.equals("givenname")){
            setGivenname(value);
        }else if( key.equals("surnameKana")){
            setSurnameKana(value);
        }else if( key.equals("givennameKana")){
            setGivennameKana(value);
        }else if( key.equals("birthday")){
            setBirthday(value);
        }else if( key.equals("birthtime")){
            setBirthtime(value);
        }else if( key.equals("birthpref")){
            setBornPref(Integer.parseInt(value));
        }else if( key.equals("nowpref")){
            setNowPref(Integer.parseInt(value));
        }else if( key.equals("sex")){
            setSex(value);
        }else if( key.equals("blood")){
            setBlood(value);
        }
    }

    /**
     * Mirror of setValue with the same keys; prefecture codes come back as decimal strings, and
     * any other key returns null.
     */
    public String getValue(String key){
        if (key.equals("surname")){
            return surname;
        }else if( key.equals("givenname")){
            return givenname;
        }else if( key.equals("surnameKana")){
            return surnameKana;
        }else if( key.equals("givennameKana")){
            return givennameKana;
        }else if( key.equals("birthday")){
            return birthday;
        }else if( key.equals("birthtime")){
            return birthtime;
        }else if( key.equals("birthpref")){
            return String.valueOf(bornPref);
        }else if( key.equals("nowpref")){
            return String.valueOf(nowPref);
        }else if( key.equals("sex")){
            return sex;
        }else if( key.equals("blood")){
            return blood;
        }else{
            return null;
        }
    }

    public String[] getField() {
        return field;
    }
    public void setField(String[] field) {
        this.field = field;
    }

    public String getSurname() {
        return surname;
    }
    public void setSurname(String surname) {
        this.surname = surname;
    }
    /**
     * Ordered checks: with a name, the user who is female and under 40 gets ちゃん, everyone else さん;
     * with an empty name, the user is called あなた and the partner あのひと. A null surname or sex
     * throws NullPointerException.
     */
    private String getSurnameHonorific(){
        if (surname.length() != 0) {
            if(age < 40 && sex.equals(SEX_TYPE_FEMALE) && person_no == PERSON1) {
                return surname + "ちゃん";
            }else{
                return surname + "さん";
            }
        } else {
            if (person_no == PERSON1) {
                return "あなた";
            } else {
                return "あのひと";
            }
        }
    }
    public String getSurnameKana() {
        return surnameKana;
    }
    public void setSurnameKana(String surnameKana) {
        this.surnameKana = surnameKana;
    }

    public String getGivenname() {
        return givenname;
    }
    public void setGivenname(String givenname) {
        this.givenname = givenname;
    }
    /**
     * Same rules as getSurnameHonorific, applied to the given name.
     */
    private String getGivennameHonorific(){
        if(givenname.length() != 0) {
            if(age < 40 && sex.equals(SEX_TYPE_FEMALE) && person_no == PERSON1) {
                return givenname + "ちゃん";
            }else{
                return givenname + "さん";
            }
        }else{
            if (person_no == PERSON1) {
                return "あなた";
            } else {
                return "あのひと";
            }
        }
    }
    public String getGivennameKana() {
        return givennameKana;
    }
    public void setGivennameKana(String givennameKana) {
        this.givennameKana = givennameKana;
    }


    public String getBirthday() {
        return birthday;
    }

    /**
     * Pads one-digit month and day with a leading zero, e.g. "3","7" become "03","07", then asks
     * PersonUtils.checkDate about the joined string. The year is not padded or length-checked
     * here. On any rejection it returns false and leaves birthday unchanged, and even on success
     * age is not recomputed.
     */
    public boolean setBirthday(String year, String month, String day) {
        if ((month != null) && ((month.length() == 1) || (month.length() == 2)) &&
            (day != null) && ((day.length() == 1) || (day.length() == 2))) {
            if (month.length() == 1) {
                month = "0" + month;
            }
            if (day.length() == 1) {
                day = "0" + day;
            }
            if(PersonUtils.checkDate(year + month + day)){
                this.birthday = year + month + day;
                return true;
            }
        }

        return false;
    }


    /**
     * Stores the value first, even null or a wrong length. Age is recomputed only for eight
     * characters: current calendar year minus the first four digits, ignoring month and day, so
     * before the birthday in a year it is one higher than completed years. A non-digit year throws
     * NumberFormatException after the value is already stored.
     */
    public void setBirthday(String birthday) {

        this.birthday = birthday;

        if(birthday != null && birthday.length() == 8){
            Functions.debuglog("", "birthday2=" + birthday);
            int birthy = Integer.parseInt(birthday.substring(0,4));
            Calendar now = Calendar.getInstance();
            int nowy = now.get(Calendar.YEAR);
            setAge(nowy - birthy);
        }
        Functions.debuglog("", "birthday3=" + birthday);
    }

    private void setAge(int age){
        this.age = age;
    }
    public String getBirthtime() {
        return birthtime;
    }
    public void setBirthtime(String birthtime) {
        // Keeps hour and minute and forces seconds to zero, e.g. "123045" becomes "123000" and
        // "9999" becomes "999900". Null or shorter input becomes "000000".
        if(birthtime != null && birthtime.length() >= 4){
            // 秒が送られてきても切り捨てる
            this.birthtime = birthtime.substring(0, 4) + "00";
        }else{
            this.birthtime = "000000";
        }
    }


    /**
     * 誕生時間を「99時99分」型で返却（不明時は「不明」）
     * @return 表示用の誕生時間
     */
    public String getBirthTimeDisplayStyle(){
        // Relies on at least four characters; "123000" renders as "12時30分".
        if(birthtime.startsWith("9999")){
            return "不明";
        }else{
            return birthtime.substring(0,2)+"時"+birthtime.substring(2,4)+"分";
        }
    }

    public int getBornPref() {
        return bornPref;
    }
    public void setBornPref(int bornPref) {
        this.bornPref = bornPref;
    }

    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getNowPref() {
        return nowPref;
    }
    public void setNowPref(int nowPref) {
        this.nowPref = nowPref;
    }

    public int getPersonNo() { return person_no; }
    public void setPersonNo(int person_no) { this.person_no = person_no; }

    public boolean isKanjiFlg() { return kanji_flg; }
    public void setKanjiFlg(boolean kanji_flg) { this.kanji_flg = kanji_flg; }

    public String getBlood() { return blood; }
    public void setBlood(String blood) { this.blood = blood; }
    public String getBloodPostCD(){
        // Codes "1" to "4" map to A, B, O and AB; anything else, including the init value "0" and
        // BLOOD_TYPE_UNKNOWN "9", yields "99". A null blood throws NullPointerException.
        if(blood.equals("1")){
            return "A";
        }else if(blood.equals("2")){
            return "B";
        }else if(blood.equals("3")){
            return "O";
        }else if(blood.equals("4")){
            return "AB";
        }else{
            return "99";
        }
    }

    /**
     * 生年月日を表示タイプ「9999 年99 月99日」型でStringにして返却
     * @return 修正済みタイプの生年月日
     */
    public String getBirthdayString() {
        // Expects an eight-character yyyyMMdd string: "19750101" gives "1975 年01 月01日", and a
        // shorter value throws StringIndexOutOfBoundsException.
        return birthday.substring(0, 4) + " 年" + birthday.substring(4, 6) + " 月" + birthday.substring(6, 8) + "日";
    }

    /**
     * フルネーム取得
     * @return フルネーム
     *  EX）（姓）＋" "+（名）
     */
    public String getFullName() {
        String displayNameStr;
        displayNameStr = surname + " " + givenname;

        // When either part is empty the separator is not wanted, but replaceAll rewrites every
        // space in the joined string, including any inside the remaining name.
        if(surname.isEmpty() || givenname.isEmpty()){
            displayNameStr = displayNameStr.replaceAll(" ", D.Strings.Empty.getValue());
        }
        return displayNameStr;
    }

    /**
     * フルフリガナ取得
     * @return フルフリガナ
     *  EX）（姓カナ）＋" "+（名カナ）
     */
    public String getFullKana() {
        String kanaStr;
        kanaStr = surnameKana + " " + givennameKana;
        // Same separator rule as getFullName, applied to the kana fields.
        if(surnameKana.isEmpty() || givennameKana.isEmpty()){
            kanaStr = kanaStr.replaceAll(" ", D.Strings.Empty.getValue());
        }
        return kanaStr;
    }

    /**
     * 性別取得
     * @return 性別(文字文)
     */
    public String getSexString() {
        // Only "m" counts as male; any other value, including an unexpected code, displays as
        // female.
        if(sex.equals(SEX_TYPE_MALE)) {
            return D.Strings.Male.getValue();
        } else{
            return D.Strings.Female.getValue();
        }
    }
}
