/*
 * Holds the app's fixed settings and lookup tables, with no mutable state. Most enums pair numeric
 * or string ids with icon names, label images, grant points or JSON and server keys. Companion
 * helpers turn an incoming id into one of those values, and unknown input gives "", 0 or a default
 * entry. MenuCategory.getIconName folds the day ids from Free and every LimitedFree id into their
 * parent category's icon. The campaign helpers map campaign code strings to rates.
 */
package jp.ne.telronor.apps.ami2.consts

/**
 * Nested enums here reuse names such as Free, LimitedFree, Error and Regex, so inside a nested
 * scope the nearest declaration wins and D.-qualified or kotlin.text.-qualified references are
 * needed to reach the others.
 */
object D {
    /**アプリ名*/
    const val AppName = "ami2"
    /**アプリ名（ドメイン用）*/
    const val AppName_domein = "ami"

    /**パッケージ名*/
    const val PackageName = "jp.ne.telronor.apps.ami2"

    /**パックのレイアウトタイプ*/
    const val PackLayoutType = 31

    /**トップ画面を使うかどうか*/
    const val UseTopScreen = false

    /**サブタイトル一覧にアイコンを使うかどうか*/
    const val UseSubtitleListIcon = false

    const val SkuId_MenuRelease = "menu_release"
    const val PackIconName = "list_gold_2x"
    /**
     * User-facing Japanese text: "The menu is up to date." (24) and "Menu update finished." (25).
     */
    const val MenuIsLatestState = "メニューは最新です。"
    const val MenuUpdateCompleteMessage = "メニューの更新が完了しました。"

    /**新着アプリの間隔 1日(ms)*/
    const val Interval_NewApp = 86400000

    /**日付の画像を使うかどうか*/
    const val UseValueDateImage = true

    /**
     * 個人情報の入力画面タイプ
     * */
    enum class Person(val inputLayoutType: Int,
                      val useSeiMei : Boolean,
                      val useYomi : Boolean,
                      val useSex : Boolean,
                      val useBirthday : Boolean,
                      val useBirthtime : Boolean,
                      val useBirthplace : Boolean,
                      val useAdress : Boolean,
                      val useBlood : Boolean
    ) {
        /**
         * Arguments follow the constructor order. Person1 is input layout 1 and asks for name, sex
         * and birthday. Reading, birth time, birthplace, address and blood are off.
         */
        Person1(1,true, false, true,true, false,false,false,false),
        /**
         * Layout 2 enables only the name.
         */
        Person2(2,true,false,false,false,false,false,false,false)
    }

    /**
     * レイアウトカテゴリ
     * */
    enum class LayoutCategory(val categoryId:Int, categoryName:String){
        /** 特集 */
        Special(1,"特集"),
        /** 開放無料 */
        Free(2, "開放無料"),
        /** 限定無料 */
        LimitedFree(3, "限定無料"),
        /** 新着 */
        NewArrival(0, "新着"),
        /**  オススメ(パック等) */
        RecommendPack(4, "オススメ(パック等)"),
        /**  あの人との恋 */
        Love(5, "あの人との恋"),
        /**  出会いと結婚 */
        MeetAndMarrige(6, "出会いと結婚"),
        /**  人生と仕事 */
        LifeAndJob(7, "人生と仕事"),

    }

    /*** メニューカテゴリ*/
    enum class MenuCategory(val categoryId:Int, val categoryName:String, val iconName:String){
        /**無料*/
        Free(0,"無料","menu_icon_0_2x"),

        /**特典*/
        SpecialAmenity(31,"特典","menu_icon_tokuten_2x"),
        /**特典*/
        SpecialAmenity2(32,"特典","menu_icon_tokuten_2x"),

        /**限定無料*/
        LimitedFree(200,"限定無料","menu_icon_100_2x"),

        /**出会い*/
        Meet(1,"出逢い","menu_icon_1_2x"),
        /**結婚*/
        Marrige(2,"結婚","menu_icon_2_2x"),
        /**そばにある恋*/
        LoveByTheSide(3,"そばにある恋","menu_icon_3_2x"),

        /**恋愛*/
        Love(4,"恋愛","menu_icon_4_2x"),
        /**恋の行方*/
        WhereAboutsOfLove(6,"恋の行方","menu_icon_6_2x"),
        /**片想い*/
        OneSideLove(7,"片想い","menu_icon_7_2x"),
        /**あの人の気持ち*/
        ThatPersonsFeelings(8,"あの人の気持ち","menu_icon_8_2x"),

        /**官能*/
        Sensuality(10,"官能","menu_icon_10_2x"),
        /**不倫*/
        Infidelity(11,"不倫","menu_icon_11_2x"),
        /**復縁*/
        Rebirth(12,"復縁","menu_icon_12_2x"),

        /**人生*/
        Life(13,"人生","menu_icon_13_2x"),
        /**仕事*/
        Job(14,"仕事","menu_icon_14_2x"),
        /**年運*/
        Fortune(15,"年運","menu_icon_15_2x");

        /**
         * Inside this companion, bare Free and LimitedFree resolve to MenuCategory's own entries,
         * so the D.Free and D.LimitedFree enums must be written qualified.
         */
        companion object {
            /**
             * True only for ids 31 and 32, the two entries that share the label 特典 and the same
             * icon.
             */
            fun isSpecialAmenityMenu(categoryId: Int): Boolean {
                return categoryId == SpecialAmenity.categoryId ||
                        categoryId == SpecialAmenity2.categoryId
            }
            /**
             * Maps any category id, including sub-ids from other enums, to an icon drawable name.
             * For example 25 (Free05) gives "menu_icon_0_2x", 1500 gives "menu_icon_100_2x" and 32
             * gives "menu_icon_tokuten_2x". Ids with no branch, such as 5 or 9, return "".
             */
            fun getIconName(categoryId: Int): String {
                return when(categoryId) {
                    // Category 0 and the ten open-free day ids 21–30 all share the free icon.
                    Free.categoryId,
                    D.Free.Free01.categoryId,
                    D.Free.Free02.categoryId,
                    D.Free.Free03.categoryId,
                    D.Free.Free04.categoryId,
                    D.Free.Free05.categoryId,
                    D.Free.Free06.categoryId,
                    D.Free.Free07.categoryId,
                    D.Free.Free08.categoryId,
                    D.Free.Free09.categoryId,
                    D.Free.Free10.categoryId -> Free.iconName
                    SpecialAmenity.categoryId,
                    SpecialAmenity2.categoryId -> SpecialAmenity.iconName
                    // Id 200 is listed twice, as MenuCategory.LimitedFree and as
                    // D.LimitedFree.AppReview. Both lead to the limited-free icon, so the first
                    // match decides nothing different. Every D.LimitedFree id lands here.
                    LimitedFree.categoryId,
                    D.LimitedFree.AppReview.categoryId,
                    D.LimitedFree.AppInstall.categoryId,
                    D.LimitedFree.Undecided100.categoryId,
                    D.LimitedFree.Undecided120.categoryId ,
                    D.LimitedFree.Undecided130.categoryId ,
                    D.LimitedFree.Undecided140.categoryId ,
                    D.LimitedFree.Undecided150.categoryId ,
                    D.LimitedFree.Undecided1100.categoryId,
                    D.LimitedFree.Undecided1200.categoryId,
                    D.LimitedFree.Undecided1300.categoryId,
                    D.LimitedFree.Undecided1400.categoryId,
                    D.LimitedFree.Undecided1500.categoryId,
                    D.LimitedFree.Undecided1600.categoryId,
                    D.LimitedFree.Undecided1700.categoryId,
                    D.LimitedFree.Undecided1800.categoryId,
                    D.LimitedFree.Undecided1900.categoryId,
                    D.LimitedFree.Undecided2000.categoryId  -> LimitedFree.iconName

                    // The remaining categories each map to their own icon; there is no category 5
                    // or 9.
                    Meet.categoryId -> Meet.iconName
                    Marrige.categoryId -> Marrige.iconName
                    LoveByTheSide.categoryId -> LoveByTheSide.iconName
                    Love.categoryId -> Love.iconName
                    WhereAboutsOfLove.categoryId -> WhereAboutsOfLove.iconName
                    OneSideLove.categoryId -> OneSideLove.iconName
                    ThatPersonsFeelings.categoryId -> ThatPersonsFeelings.iconName
                    Sensuality.categoryId -> Sensuality.iconName
                    Infidelity.categoryId -> Infidelity.iconName
                    Rebirth.categoryId -> Rebirth.iconName
                    Life.categoryId -> Life.iconName
                    Job.categoryId -> Job.iconName
                    Fortune.categoryId -> Fortune.iconName
                    else->""
                }
            }
        }
    }

    /**
     * Ten open-free days. Each pairs a menuId string, a category id in 21–30 and the label image
     * for that day.
     */
    enum class Free(val menuId: String, val categoryId: Int,val labelName:String) {
        Free01("free01", 21,"free_day1_2x"),
        Free02("free02", 22,"free_day2_2x"),
        Free03("free03", 23,"free_day3_2x"),
        Free04("free04", 24,"free_day4_2x"),
        Free05("free05", 25,"free_day5_2x"),
        Free06("free06", 26,"free_day6_2x"),
        Free07("free07", 27,"free_day7_2x"),
        Free08("free08", 28,"free_day8_2x"),
        Free09("free09", 29,"free_day9_2x"),
        Free10("free10", 30,"free_day10_2x");

        companion object {
            /**
             * True only for 21–30. MenuCategory.Free's id 0 is not an open-free menu here.
             */
            fun isFreeOpenMenu(categoryId: Int):Boolean{
                return categoryId == Free01.categoryId ||
                        categoryId == Free02.categoryId ||
                        categoryId == Free03.categoryId ||
                        categoryId == Free04.categoryId ||
                        categoryId == Free05.categoryId ||
                        categoryId == Free06.categoryId ||
                        categoryId == Free07.categoryId ||
                        categoryId == Free08.categoryId ||
                        categoryId == Free09.categoryId ||
                        categoryId == Free10.categoryId
            }

            /**
             * Matches on the menuId string, not the category id. For example "free03" gives
             * "free_day3_2x". Any other string, such as "free" or "free11" from Strings, gives "".
             */
            fun getFreeDaysLabal(menuId: String): String {
                return when(menuId) {
                    Free01.menuId -> Free01.labelName
                    Free02.menuId -> Free02.labelName
                    Free03.menuId -> Free03.labelName
                    Free04.menuId -> Free04.labelName
                    Free05.menuId -> Free05.labelName
                    Free06.menuId -> Free06.labelName
                    Free07.menuId -> Free07.labelName
                    Free08.menuId -> Free08.labelName
                    Free09.menuId -> Free09.labelName
                    Free10.menuId -> Free10.labelName
                    else -> ""
                }
            }

            /**
             * Builds a new array on each call, holding the ten menu ids in day order from "free01"
             * to "free10".
             */
            fun getMenuIdArray(): Array<String> {
                return arrayOf(
                    Free01.menuId,
                    Free02.menuId,
                    Free03.menuId,
                    Free04.menuId,
                    Free05.menuId,
                    Free06.menuId,
                    Free07.menuId,
                    Free08.menuId,
                    Free09.menuId,
                    Free10.menuId
                )
            }
        }
    }

    /**
     * 限定無料メニューのカテゴリと付与ポイント
     */
    enum class LimitedFree(val categoryId: Int, val grantPoint: Int){
        /**
         * Entries are not declared in id order (110 comes before 100), so ordinal order differs
         * from categoryId order.
         */
        AppInstall(110, 10),
        /**
         * Id 200 equals MenuCategory.LimitedFree.categoryId, so that id counts both as the
         * limited-free category and as this menu.
         */
        AppReview(200, 10),
        /**
         * Id 100 grants 10. For 120–150 the grant is the id minus 100, e.g. 140 → 40.
         */
        Undecided100(100, 10),
        Undecided120(120, 20),
        Undecided130(130, 30),
        Undecided140(140, 40),
        Undecided150(150, 50),
        /**
         * From 1100 to 2000 the grant is the id minus 1000, e.g. 1300 → 300 and 2000 → 1000.
         */
        Undecided1100(1100, 100),
        Undecided1200(1200, 200),
        Undecided1300(1300, 300),
        Undecided1400(1400, 400),
        Undecided1500(1500, 500),
        Undecided1600(1600, 600),
        Undecided1700(1700, 700),
        Undecided1800(1800, 800),
        Undecided1900(1900, 900),
        Undecided2000(2000, 1000)
        ;

        companion object {
            /**
             * Checks all 17 entries' ids. Category 0 and the open-free ids 21–30 return false.
             */
            fun isLimitedFreeMenu(categoryId: Int): Boolean {
                return categoryId == AppReview.categoryId ||
                        categoryId == AppInstall.categoryId ||

                        categoryId == Undecided100.categoryId ||
                        categoryId == Undecided120.categoryId ||
                        categoryId == Undecided130.categoryId ||
                        categoryId == Undecided140.categoryId ||
                        categoryId == Undecided150.categoryId ||
                        categoryId == Undecided1100.categoryId ||
                        categoryId == Undecided1200.categoryId ||
                        categoryId == Undecided1300.categoryId ||
                        categoryId == Undecided1400.categoryId ||
                        categoryId == Undecided1500.categoryId ||
                        categoryId == Undecided1600.categoryId ||
                        categoryId == Undecided1700.categoryId ||
                        categoryId == Undecided1800.categoryId ||
                        categoryId == Undecided1900.categoryId ||
                        categoryId == Undecided2000.categoryId
            }

            /**
             * Gives the grant for a limited-free id, e.g. 1400 → 400 and 110 → 10. Any other id
             * returns 0, so 0 can't tell "not limited free" apart from a zero grant.
             */
            fun getGrantPoint(categoryId: Int): Int {
                return when(categoryId) {
                    AppReview.categoryId -> AppReview.grantPoint
                    AppInstall.categoryId -> AppInstall.grantPoint
                    Undecided100.categoryId -> Undecided100.grantPoint
                    Undecided120.categoryId -> Undecided120.grantPoint
                    Undecided130.categoryId -> Undecided130.grantPoint
                    Undecided140.categoryId -> Undecided140.grantPoint
                    Undecided150.categoryId -> Undecided150.grantPoint
                    Undecided1100.categoryId -> Undecided1100.grantPoint
                    Undecided1200.categoryId -> Undecided1200.grantPoint
                    Undecided1300.categoryId -> Undecided1300.grantPoint
                    Undecided1400.categoryId -> Undecided1400.grantPoint
                    Undecided1500.categoryId -> Undecided1500.grantPoint
                    Undecided1600.categoryId -> Undecided1600.grantPoint
                    Undecided1700.categoryId -> Undecided1700.grantPoint
                    Undecided1800.categoryId -> Undecided1800.grantPoint
                    Undecided1900.categoryId -> Undecided1900.grantPoint
                    Undecided2000.categoryId -> Undecided2000.grantPoint
                    else -> 0
                }
            }
        }
    }

    /** アプリ情報で使うJsonタグ */
    enum class JsonInfo(val key: String) {
        /**
         * Keys in the app-info JSON are lowercase snake_case. control, tags and menu_last_update
         * repeat the same strings as JsonMenu's keys.
         */
        Control("control"),
        Tags("tags"),
        Campaign1("campaign_1"),
        Campaign2("campaign_2"),

        PortalInfo("portal_info"),
        New("new"),
        AppInfo("app_info"),
        MenuLastUpdate("menu_last_update"),
        CurrentTime("current_time"),
        NewApp("new_app"),
        AppId("app_id"),
        RequestTag("request_tag"),
        MenulistInfo("menulist_info"),
        /**
         * Two separate picture flags, read under distinct keys.
         */
        MenulistPictureFlag1("menulist_pic_flg_1"),
        MenulistPictureFlag2("menulist_pic_flg_2"),

        /**
         * info_id, info_title and info_text are the fields of a new_info item.
         */
        NewInfo("new_info"),
        InfoId("info_id"),
        InfoTitle("info_title"),
        InfoText("info_text"),

        UpdateInfo("update_info"),
        Text("text"),
    }
    /** メニューリストで使うJsonタグ */
    enum class JsonMenu(val key: String) {
        /**
         * JsonMenu mixes lowercase keys for control, tags and the update time with uppercase keys
         * for per-menu fields.
         */
        Control("control"),
        Tags("tags"),
        MenuLastUpdate("menu_last_update"),
        MenuId("MENU_ID"),
        MenuTitle("MENU_TITLE"),
        MenuLead("MENU_LEAD"),
        CategoryId("CATEGORY_ID"),
        LayoutCategoryId("LAYOUT_CATEGORY_ID"),
        BadgeFlag("BADGE_FLG"),
        ExclusiveUseAppId("EXCLUSIVE_USE_APPID"),
        InputLayoutType("INPUT_LAYOUT_TYPE"),
        // for Item Purchase
        PayItemId("PAY_ITEM_ID"),
        /**
         * Price and next-menu keys share their strings with JsonResult's entries.
         */
        PayPrice("PAY_PRICE"),
        NextMenuLead("NEXT_MENU_LEAD"),
        NextMenu("NEXT_MENU"),
        /**
         * Sub number and subtitle keys, uppercase like the other per-menu fields.
         */
        SubNo("SUB_NO"),
        Subtitle("SUBTITLE"),
        LayoutType("LAYOUT_TYPE"),
        PreviewLayoutType("PREVIEW_LAYOUT_TYPE"),
    }
    /** 個人情報や結果に使うJsonタグ */
    enum class JsonPerson(val key: String) {
        /**
         * Name keys split into surname (SEI) and given name (MEI), with separate reading keys.
         */
        Sei("SEI"),
        Mei("MEI"),
        SeiYomi("SEIYOMI"),
        MeiYomi("MEIYOMI"),
        Sex("SEX"),
        BirthDay("BIRTH_DAY"),
        BirthTime("BIRTH_TIME"),
        BirthPlace("BIRTH_PLACE"),
        NowPlace("NOW_PLACE"),
        UranaiDate("URANAI_DATE"),
        Image("IMAGE"),
        /**
         * Five numbered message slots, MES_1 to MES_5.
         */
        Message1("MES_1"),
        Message2("MES_2"),
        Message3("MES_3"),
        Message4("MES_4"),
        Message5("MES_5"),
    }
    /** 結果データの取得に使うJsonタグ */
    enum class JsonResult(val key: String) {
        /**
         * Result-response keys mix lowercase envelope keys (error, control, request, menu, body)
         * with uppercase field keys.
         */
        Error("error"),
        Control("control"),
        CurrentTime("current_time"),
        Campaign1("campaign_1"),
        Campaign2("campaign_2"),
        Request("request"),

        Menu("menu"),
        MenuTitle("MENU_TITLE"),
        MenuLead("MENU_LEAD"),
        CategoryId("CATEGORY_ID"),
        InputLayoutType("INPUT_LAYOUT_TYPE"),
        PayPrice("PAY_PRICE"),
        NextMenuLead("NEXT_MENU_LEAD"),
        NextMenu("NEXT_MENU"),

        Body("body"),
        MenuId("MENU_ID"),
        Value("VALUE"),
        Subtilte("SUBTITLE"),
        /**
         * Two separate person blocks, one for each of the two people a result can carry.
         */
        Person1("person1"),
        Person2("person2"),

        LayoutType("LAYOUT_TYPE"),
        Message("message"),
        Msg("MSG"),
    }
    /** 広告応答で使うJsonタグ */
    enum class JsonAd(val key: String) {
        /**
         * Error key plus the image, link, app id and text keys of an ad.
         */
        Error("error"),
        ImageURL("image_url"),
        LinkURL("link_url"),
        AdAppId("ad_app_id"),
        Text("text"),
    }

    /** リソースの種類 */
    enum class Resource(val type: String) {
        /**
         * Values are the Android resource type names passed as strings.
         */
        Drawable("drawable"),
        Id("id"),
        String("string"),
        Layout("layout"),
        Color("color"),
    }

    /** メニュー一覧画面に出すバッジの種類 */
    enum class MenuBadge(val badgeId: Int, val imageName: String) {
        /**
         * Badge ids 1–7, each mapped to a drawable name.
         */
        New(1, "menu_badge1_new"),
        Hot(2, "menu_badge2_hot"),
        Osusume(3, "menu_badge3_osusume"),
        Ichioshi(4, "menu_badge4_ichioshi"),
        Ninki(5, "menu_badge5_ninki"),
        Teiban(6, "menu_badge6_teiban"),
        // for Package menu
        Pack(7, "menu_badge7_pack"),
        ;

        companion object {
            /**
             * An unknown id such as 0 or 8 returns "".
             */
            fun getBadgeName(badgeId: Int):String{
                return when(badgeId){
                    New.badgeId -> New.imageName
                    Hot.badgeId -> Hot.imageName
                    Osusume.badgeId -> Osusume.imageName
                    Ichioshi.badgeId -> Ichioshi.imageName
                    Ninki.badgeId -> Ninki.imageName
                    Teiban.badgeId -> Teiban.imageName
                    Pack.badgeId -> Pack.imageName
                    else -> ""
                }
            }

        }
    }
    /** 画面遷移で使うコード */
    enum class Request(val code: Int) {
        /**
         * Codes are unique but not contiguous: 3, 7–9, 11 and 13 have no entry, and Unknown uses
         * -1.
         */
        Unknown(-1),
        Main(0),
        MenuList(1),
        Input(2),
        PaymentHistory(4),
        Result(5),
        Osusume(6),
        // for Tutorial screen
        Tutorial(10),
        MenuListFree(12),
        ResultDetail(14),
        Notice(15),
        ;
        companion object {
            /**
             * A companion const, so it is read as Request.ArgsKeyRequestCode without going through
             * any entry.
             */
            const val ArgsKeyRequestCode = "requestCode"
        }
    }

    /** ログインボーナスの処理で使う設定データ */
    enum class LoginBonus(val grantPoint: Int) {
        /**
         * Each entry carries only its point amount; the campaign rate comes from
         * getLoginBonusRate.
         */
        First(100), // 初回特別ポイント
        Normal(5), // 通常ログインボーナス
        Every10days(10), // 10日毎にもらえる特別ボーナス
        ;

        companion object {
            /**
             * Maps campaign_1 codes to a rate: "2" → 2, "3" → 3 and "4" → 5, not 4. Any other
             * string, including "1" and "", gives 1.
             */
            fun getLoginBonusRate(campaign1: String): Int {
                return when(campaign1) {
                    "2" -> 2
                    "3" -> 3
                    "4" -> 5
                    else -> 1
                }
            }
        }
    }

    /**
     * 占いで付与するポイント
     * */
    enum class Uranai(val grantPoint: Int) {
        /** 無料占いの付与ポイント */
        Free(10),
        ;
        companion object {
            /**
             * Maps campaign_2 codes: "5" → 2, "6" → 3, "7" → 5, and anything else → 1. The codes
             * don't overlap with the "2"–"4" used for campaign_1.
             */
            fun getPurchasePointRate(campaign2: String): Int = when(campaign2) {
                "5" -> 2
                "6" -> 3
                "7" -> 5
                else -> 1
            }
        }
    }

    /**
     * 定型文の中で置き換えるタグ
     * */
    enum class Tag(val value: String) {
        /**
         * Placeholders are wrapped in double dashes, mostly uppercase.
         */
        AppName("--NAME--"),
        RateX("--X--"),
        RateY("--Y--"),
        Price("--PRICE--"),
        Title("--TITLE--"),
        Point("--POINT--"),
        /**
         * Menu is lowercase "--menu--", so matching is case-sensitive against the uppercase form.
         */
        Menu("--menu--"),
        Sei1("--SEI1--"),
        Mei1("--MEI1--"),
        Sei2("--SEI2--"),
        Mei2("--MEI2--"),
        Cut("--CUT--"),
        /**
         * Bokashi uses an angle-bracket marker instead of the dash form.
         */
        Bokashi("<bokashi>")
        ;
    }
    /**
     * Three spellings of the HTML line break, so text can be matched against each form.
     */
    enum class HtmlTag(val value: String) {
        Break("<br>"),
        Break2("<br/>"),
        Break3("<br />"),
        ;
    }
    //エラーコード
    enum class Error(val code: Int, val message: String) {
        /** アプリ情報の取得に失敗しました。 */
        InfoApiResultError(code = 1001, message = "アプリ情報の取得に失敗しました。"),
        /** アプリ情報の取得に失敗しました。 */
        InfoApiParseError(code = 1002, message = "アプリ情報の取得に失敗しました。"),

        /** 情報の更新に失敗しました。(1003) */
        DatabaseOpenError(code = 1003, message = "情報の更新に失敗しました。(1003)"),
        /**
         * 1001 and 1002 carry the same message, so only the code tells them apart. The 1003
         * message embeds its own code.
         */
        ;
    }
    /**
     * Strings.Free01 equals Free.Free01.menuId. Free11 has no matching Free entry, so
     * getFreeDaysLabal returns "" for it.
     */
    enum class Strings(val value: String) {
        Empty(""),
        Slash("/"),
        Comma(","),
        SpaceHalfWidth(" "),
        /**
         * Full-width (ideographic) space, U+3000, distinct from the ASCII space above.
         */
        SpaceFullWidth("　"),
        Unknown("不明"),
        /**
         * Eight full-width question marks.
         */
        Question("？？？？？？？？"),
        Male("男性"),
        Female("女性"),
        Anata("あなた"),
        Anohito("あのひと"),
        Free("free"),
        Free01("free01"),
        Free11("free11"),
    }
    /**
     * 日付のフォーマット
     * */
    enum class Date(val format: String) {
        /**
         * Patterns follow SimpleDateFormat letters: MM is month, mm is minutes, HH is the 24-hour
         * clock and SSS is milliseconds. Note that the yyyyMMdd entry's pattern includes slashes.
         */
        yyyyMMdd("yyyy/MM/dd"),
        yyyyMMdd_HHmmss("yyyy/MM/dd HH:mm:ss"),
        yyyyMMdd_HHmm("yyyy/MM/dd HH:mm"),
        yyyyMMddHHmmss("yyyyMMddHHmmss"),
        HHmmss("HH:mm:ss"),
        /**
         * Japanese-style date and time, with 年/月/日 and 時/分 between the fields.
         */
        yyyyNENmmGATSUddNITI("yyyy年MM月dd日"),
        HHJImmFUN("HH時mm分"),
        /**
         * Adds seconds and milliseconds, to 秒 and SSS precision.
         */
        Debug("HH時mm分ss秒SSS"),
    }
    enum class Regex(val pattern: String) {
        Hiragana("^[\\u3040-\\u309F]+$"), // ひらがな
        /**
         * The single backslash lets Kotlin put the characters themselves into the pattern. The
         * class covers hiragana U+3041–3093, katakana U+30A1–30F4, the long-vowel mark U+30FC and
         * CJK U+4E00–9FA5, anchored end to end.
         */
        KanjiKatakanaHiragana("^[\u3041-\u3093([\u30a1-\u30f4]|\u30fc)\u4e00-\u9fa5]+$"), // 漢字・ひらがな・カタカナ
        /**
         * Unanchored, so with isMatch it is true when any digit appears, e.g. "ab3".
         */
        Number("[0-9]"), // 数値
        /**
         * The date patterns check shape only: four-digit years and one- or two-digit parts,
         * separated by slashes.
         */
        DateYmd("^[0-9]{4}\\/[0-9]{1,2}\\/[0-9]{1,2}$"), // 日付(年月日)
        DateYm("^[0-9]{4}\\/[0-9]{1,2}$"), // 日付(年月)
        DateMd("^[0-9]{1,2}\\/[0-9]{1,2}$"), // 日付(月日)
        ;
        companion object {
            /**
             * Compiles a fresh regex on each call. kotlin.text.Regex is written out in full
             * because the enum's own name Regex shadows it. containsMatchIn finds a match
             * anywhere, so only the ^…$ anchors in a pattern enforce a whole-string match.
             */
            fun isMatch(value: String, regex: Regex): Boolean {
                return kotlin.text.Regex(regex.pattern).containsMatchIn(value)
            }
        }
    }
    /**
     * Counter values 0–3 step through the messages, 10 marks the end and 99 marks an error.
     */
    enum class TutorialStatus(val counter: Int) {
        Start(0),
        Message1(1),
        Message2(2),
        Message3(3),
        Finish(10),
        Error(99),
        ;
        companion object {
            /**
             * Any counter without an entry, such as 4 or 50, falls back to Start, not Error.
             */
            fun getStatus(counter: Int): TutorialStatus {
                return when(counter) {
                    Start.counter -> Start
                    Message1.counter -> Message1
                    Message2.counter -> Message2
                    Message3.counter -> Message3
                    Finish.counter -> Finish
                    Error.counter -> Error
                    else -> Start
                }
            }
        }
    }
    /**
     * サーバに渡す時の引数名
     * */
    enum class ServerArgs(val key: String) {
        /**
         * Keys ending in 1 describe the first person and keys ending in 2 the second. Each person
         * has the same eleven fields.
         */
        MenuId("menu_id"),
        TTime("ttime"),
        Sei1("surname1"),
        Mei1("givenname1"),
        YomiSei1("surnameKana1"),
        YomiMei1("givennameKana1"),
        Birthday1("bymd1"),
        Birthtime1("bhms1"),
        Birthplace1("bpref1"),
        Address1("pref1"),
        Sex1("sex1"),
        Blood1("bt1"),
        Sei2("surname2"),
        Mei2("givenname2"),
        YomiSei2("surnameKana2"),
        YomiMei2("givennameKana2"),
        Birthday2("bymd2"),
        Birthtime2("bhms2"),
        Birthplace2("bpref2"),
        Address2("pref2"),
        Sex2("sex2"),
        Blood2("bt2"),
    }
    enum class CharacterCode(val code: String) {
        /**
         * The UTF-8 charset name as a string.
         */
        UTF8("UTF-8")
    }
    /**
     * Entry names are lowerCamel like the keys they hold.
     */
    enum class JsonPurchase(val key: String) {
        orderId("orderID"),
        packageName("packageName"),
        productId("productId"),
        purchaseTime("purchaseTime"),
        purchaseState("purchaseState"),
        purchaseToken("purchaseToken"),
    }
}
