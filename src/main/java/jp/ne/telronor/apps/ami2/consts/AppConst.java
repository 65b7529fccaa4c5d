package jp.ne.telronor.apps.ami2.consts;

/**
 * アプリ固有の定数クラスです。
 */
public final class AppConst {
    /**
     * 課金コンソール を利用 or 利用しない(コンパイル用に他を選択する)
     *   使い方）分岐させたいブロックを if (RELEASE_MODE_BILLING) で囲う。
     */
    public static final boolean RELEASE_MODE_BILLING = true;

    /**
     * Firebase Analytics を利用 or 利用しない(コンパイル用に他を選択する)
     *   使い方）分岐させたいブロックを if (FIREBASE_ANALYTICS) で囲う。
     */
    public static final boolean FIREBASE_ANALYTICS = true;

    /**
     * ログを出す or 出さないの指定を行います。
     */
    public static final boolean LOG_MODE = false;

    /**
     * リリースモード 開発 or 本番(コンパイル用に他を選択する)
     *   使い方）分岐させたいブロックを if (RELEASE_MODE) で囲う。
     */
    public static final boolean RELEASE_MODE = true;

    /**
     * 時間帯無料期間の時間（23時間） ＜＜＜ 3600000の倍数で記載
     */
    public static final long FREE_SP_INTERVAL = 82800000;

    /**
     * Entries use the same key strings that Person.setValue and Person.getValue accept; a name
     * outside that set is ignored by setValue and gives null from getValue.
     */
    public static final String[] PERSON_FIELD_1 = { "surname", "givenname", "birthday", "sex" };
    /**
     * Kept as a subset of PERSON_FIELD_1 with the same key spelling, so both lists stay usable
     * with the Person key lookups.
     */
    public static final String[] PERSON_FIELD_2 = { "surname", "givenname" };
    public static final boolean PERSON_KANJI_FLG_1 = true;
    public static final boolean PERSON_KANJI_FLG_2 = true;

    /** 姓（半角）最大長 */
    public static final int SURNAME_LENGTH_LIMIT = 8;

    /** 名（半角）最大長 */
    public static final int GIVENNAME_LENGTH_LIMIT = 8;

    /** 姓カナ（半角）最大長 */
    public static final int KANA_SURNAME_LENGTH_LIMIT = 8;

    /** 名カナ（半角）最大長 */
    public static final int KANA_GIVENNAME_LENGTH_LIMIT = 8;

    /** 名前チェック用正規表現 */
    public static final String REGEX_NAME_CHECK = D.Regex.Hiragana.getPattern();
    /** カナチェック用正規表現 */
    public static final String REGEX_KANA_CHECK = D.Regex.Hiragana.getPattern();

}
