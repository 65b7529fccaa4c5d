package jp.ne.telronor.apps.ami2.consts;

import java.util.HashMap;

/**
 * アプリで利用する定数を定義しているクラスです。
 */
@Deprecated
public final class Const {
    /** UA種別 */
    public static final String UA_KIND = "android";
    /** リクエスト用のバージョン */
    private static final String VERSION_DEFAULT = "1";
    /** インフォメーションAPIバージョン */
    public static final String INFO_VERSION = VERSION_DEFAULT;
    /** インフォメーションAPI URL */
    public static final String INFO_URL = "/android/api/info.html";
    /** メニューAPIバージョン */
    public static final String MENU_VERSION = VERSION_DEFAULT;
    /** メニューAPI URL */
    public static final String MENU_URL = "/android/api/menu.html";
    /** PUSHAPIバージョン */
    public static final String PUSH_VERSION = VERSION_DEFAULT;
    /** PUSHAPI URL */
    public static final String PUSH_URL = "/android/api/pushRegist.html";
    /** オスススAPIバージョン */
    public static final String OSUSUME_VERSION = VERSION_DEFAULT;
    /** オスススAPI URL */
    public static final String OSUSUME_URL = "/api/leaflets.html";
    /** ウラナビAPIバージョン */
    public static final String URANAVI_VERSION = VERSION_DEFAULT;
    /** ウラナビAPI URL */
    public static final String URANAVI_URL = "/api/portal.html";
    /** 本番KEY App Domain*/
    public static final String APP_DOMAIN = "fortune-site.example";
    /** 本番KEY App Sub domain*/
    public static final String APP_SUBDOMAIN = "ami-app";
    /** 本番 ウラナビ Key App URL*/
    public static final String APP_URANAVI_SUBDOMAIN = "uranavi";

    /** 開発用 KEY Debug */
    public static final String APP_DOMAIN_DEV = "fortune-site.example";
    /** 開発用 KEY App Sub domain*/
    public static final String APP_SUBDOMAIN_DEV = "ami-appdev";
    /** 開発用 ウラナビ Key App URL*/
    public static final String APP_URANAVI_SUBDOMAIN_DEV = "uranavidev";

    /** アナリティクス＞トラッキングAPIバージョン */
    public static final String TRACKING_VERSION = VERSION_DEFAULT;
    /** アナリティクス＞トラッキングAPI URL */
    public static final String TRACKING_URL = "/android/api/tracking.html";
    /** AD BANNERAPIバージョン */
    public static final String AD_BANNER_VERSION = VERSION_DEFAULT;
    /** AD BANNER API URL */
    public static final String AD_BANNER_URL = "/adv/getAD.html";
    /** IDFAバージョン */
    public static final String IDFA_VERSION = VERSION_DEFAULT;
    /** IDFA URL */
    public static final String IDFA_URL = "/android/api/idfaRegist.html";

    // リクエストコード
    public static final int REQUEST_UNKNOWN = -1;
    /**
     * Request codes must stay unique; TRACKING_TAG is keyed by these values, so renumbering one
     * moves its tracking tag to a different screen. REQUEST_UNKNOWN (-1) sits outside the 0 to 12
     * run.
     */
    public static final int REQUEST_MAINVIEW = 0;
    public static final int REQUEST_MENULISTVIEW = 1;
    public static final int REQUEST_INPUTVIEW = 2;
    public static final int REQUEST_PREVIEW = 3;
    public static final int REQUEST_PAYMENTHISTORYVIEW = 4;
    public static final int REQUEST_RESULTVIEW = 5;
    public static final int REQUEST_OSUSUMEVIEW = 6;
    public static final int REQUEST_URANAVIVIEW = 7;
    public static final int REQUEST_GANSOUSELECTVIEW = 8;
    public static final int REQUEST_GANSOUCONFIRMVIEW = 9;
    public static final int REQUEST_TUTORIALVIEW = 10;
    public static final int REQUEST_RESULTDOWNLOADVIEW = 11;
    public static final int REQUEST_MENULIST_FREE = 12;

    /** RESULT API */
    public static final String RESULT_VERSION = VERSION_DEFAULT;
    /** RESULT API URL */
    public static final String RESULT_URL = "/android/api/result.html";
    /** RESULTDOWNLOAD API */
    public static final String RESULT_DOWNLOAD_VERSION = VERSION_DEFAULT;
    /** RESULTDOWNLOAD API URL */
    public static final String RESULT_DOWNLOAD_URL = "/android/api/recovery/";
    /** まとめパック遷移用storeRedirectAPIバージョン */
    public static final String STORE_REDIRECT_VERSION = VERSION_DEFAULT;
    /** まとめパック遷移用storeRedirectAPI URL */
    public static final String STORE_REDIRECT_URL = "/api/storeRedirect.html";

    //インテントキー
    /** 相性診断メインから相性画面を呼び出すときに、呼び出す占いのIDを指定 */
    public static final String CALL_MENU_ID = "call_menu_id";
    /**
     * Sender and receiver must both use this constant. Intent extra keys are case-sensitive, so a
     * differently cased literal reads nothing.
     */
    public static final String INTENT_KEY_REQUEST_CODE = "REQUEST_CODE";

    /** 画面表示タグ */
    public static final HashMap<Integer, String> TRACKING_TAG =
        new HashMap<Integer, String>() {{
            // Only these two request codes have a tag; HashMap.get returns null for every other
            // code, so callers must handle a missing tag. The map is built with an anonymous
            // subclass initializer. The field is final, but the map is still mutable, so a put
            // anywhere changes the tags for every reader.
            put(REQUEST_MENULISTVIEW, "activity_menulist");
            put(REQUEST_RESULTVIEW, "result");
        }};
    /** 画面表示タグ */
    public static final String TRACKING_PREV = "tracking_prev";
    /** 画面表示タグ
     *  メニュー画面からメインに戻るパターンも考慮 */
    public static final String TRACKING_PREV_MENU = "tracking_prev_menu";
    /** トランザクションID */
    public static final String TRACKING_PARAM_TRANSACTION = "transaction";
    /** ActionID */
    public static final String TRACKING_PARAM_ACTION = "action";
    /** 決済ボタン */
    public static final String TRACKING_PARAM_PAY = "pay";
    /** プレビューより決済ボタン */
    public static final String TRACKING_PARAM_PAY_PREVIEW = "pay_preview";
    /** ストアからの一部URL抜き出し */
    public static final String TRACKING_PARAM_ICHIBU = "ichibu";
    /** リクエストのみ */
    public static final String TRACKING_PARAM_REQUEST = "request";

    /** アナリティクス＞カスタムイベント 運営ID */
    public static final String EVENT_TOP = "TOP";
    /** アナリティクス＞カスタムイベント メニューID */
    public static final String EVENT_MENULIST = "MENULIST";
    /** アナリティクス＞カスタムイベント 入力ID */
    public static final String EVENT_INPUT = "INPUT";
    /** アナリティクス＞カスタムイベント アプリ起動ID */
    public static final String EVENT_INSTALL = "INSTALL";
    /** アナリティクス＞カスタムイベント 結果画面無料ID */
    public static final String EVENT_RESULT_FREE = "RESULT_FREE";
    /** アナリティクス＞カスタムイベント 結果画面有料ID */
    public static final String EVENT_RESULT_PAY = "RESULT_PAY";
    /** アナリティクス＞カスタムイベント 結果画面部分公開 有料ID */
    public static final String EVENT_RESULT_PREVIEW = "RESULT_PREVIEW";

    /**
     * BADGE_FREE_NEW (100) stands apart from the 1 to 7 sequence of the other badges; a new badge
     * value must not collide with either.
     */
    public static final int BADGE_FREE_NEW = 100;
    public static final int BADGE_NEW = 1;
    public static final int BADGE_HOT = 2;
    public static final int BADGE_OSUSUME = 3;
    public static final int BADGE_ICHIOSHI = 4;
    public static final int BADGE_NINKI = 5;
    public static final int BADGE_TEIBAN = 6;
    public static final int BADGE_PACK = 7;

    // GooglePlayストア
    public static final String GOOGLEPLAY_URL = "market://details";

    /** AD BANNER ウラナビ トップ 0 */
    public static final String BANNER_TAG_URANAVI_TOP = "0";
    /** AD BANNER メニュー リストトップ 1 */
    public static final String BANNER_TAG_MENULIST_TOP = "1";
    /** AD BANNER メニュー リストボトム 2 */
    public static final String BANNER_TAG_MENULIST_BOTTOM = "2";
    /** AD BANNER 入力トップ 3 */
    public static final String BANNER_TAG_INPUT_TOP = "3";
    /** AD BANNER 結果ボトム 4 */
    public static final String BANNER_TAG_RESULT_BOTTOM = "4";
    /** AD BANNER インストールTOP 5 */
    public static final String BANNER_TAG_TOP_BOTTOM = "5";
    /** AD BANNER 200 */
    public static final String BANNER_TAG_200 = "200";
    /** AD BANNER 201 */
    public static final String BANNER_TAG_201 = "201";
    /** AD BANNER 202 */
    public static final String BANNER_TAG_202 = "202";
    /** AD BANNER 203 */
    public static final String BANNER_TAG_203 = "203";

    /** チュートリアル開始　Index0 */
    public static final int TUTORIAL_START = 0;
    /** チュートリアルメッセージ1   Index1 */
    public static final int TUTORIAL_MESSAGE1 = 1;
    /** チュートリアルメッセージ2   Index2 */
    public static final int TUTORIAL_MESSAGE2 = 2;
    /** チュートリアルメッセージ3   Index3 */
    public static final int TUTORIAL_MESSAGE3 = 3;

    /** チュートリアル完了　Index10 */
    public static final int TUTORIAL_FINISH = 10;
    /** チュートリアルエラー　Index99 */
    public static final int TUTORIAL_ERROR = 99;
}
