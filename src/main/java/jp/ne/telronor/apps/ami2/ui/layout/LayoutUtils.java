/*
 * Builds the views for menu result screens. getLayoutType21 picks one of three result layouts from
 * a layout-type string, adds the menu row and preview text, and hooks the continue button to a
 * request built from saved profile data; the response opens the result screen. createValueLayout
 * chooses between plain text and rows of digit images for a value, using getCalenderLayout for
 * real digits or getPreviewCalenderLayout for placeholders. The other helpers fill titles,
 * messages, images and a price, and skip views the layout lacks. The static flag and handler are
 * shared by every view built here; one tap sets the flag, and it is cleared when the input screen
 * opens or when the response arrives.
 */
package jp.ne.telronor.apps.ami2.ui.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Map;

import jp.ne.telronor.apps.ami2.R;
import jp.ne.telronor.apps.ami2.UranaiAPI;
import jp.ne.telronor.apps.ami2.activity.input.InputActivity;
import jp.ne.telronor.apps.ami2.activity.result.GoResultActivity;
import jp.ne.telronor.apps.ami2.api.deprecated.APIResultClient;
import jp.ne.telronor.apps.ami2.consts.Const;
import jp.ne.telronor.apps.ami2.consts.D;
import jp.ne.telronor.apps.ami2.data.Person;
import jp.ne.telronor.apps.ami2.data.PersonUtils;
import jp.ne.telronor.apps.ami2.database.entity.Menu;
import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * Every member is static and no instance is ever needed; the two mutable static fields below are
 * the only state kept between calls.
 */
@Deprecated
public class LayoutUtils {
    private static final String TAG = "LayoutUtils";
    /**
     * Set on the first tap of any continue button from getLayoutType21, and cleared only when that
     * tap opens the input screen or when its response arrives. Because it is static, one pending
     * request blocks taps on every such button, not just the one tapped.
     */
    private static Boolean mButtonOnFlag = false;
    /**
     * Replaced on each accepted tap; holds the handler that gets the response message and opens
     * the result screen.
     */
    private static Handler handlerFree = null;

    /*
     * バッジ用のUtils
     * */
    public static int getBadgeResourceID(Context context, int badge_type) {
        // Stays empty for any badge_type the checks below do not match, and the method then
        // returns 0 without a resource lookup.
        String resource_name = "";
        if (badge_type == Const.BADGE_FREE_NEW) {
            resource_name = "free_new_2x";
        } else {
            switch (badge_type) {
                case Const.BADGE_NEW:
                    resource_name = "menu_badge1_new";
                    break;
                case Const.BADGE_HOT:
                    resource_name = "menu_badge2_hot";
                    break;
                case Const.BADGE_OSUSUME:
                    resource_name = "menu_badge3_osusume";
                    break;
                case Const.BADGE_ICHIOSHI:
                    resource_name = "menu_badge4_ichioshi";
                    break;
                case Const.BADGE_NINKI:
                    resource_name = "menu_badge5_ninki";
                    break;
                case Const.BADGE_TEIBAN:
                    resource_name = "menu_badge6_teiban";
                    break;
                case Const.BADGE_PACK:
                    resource_name = "menu_badge7_pack";
                    break;
            }
        }
        // getIdentifier also returns 0 when no drawable has the given name, so callers get the
        // same 0 for an unknown badge type and for a missing drawable.
        int resource = 0;
        if (!resource_name.isEmpty())
            resource = context.getResources().getIdentifier(resource_name, D.Resource.Drawable.getType(), context.getPackageName());
        return resource;
    }

    //レイアウト21用
    public static View getLayoutType21(final Context context,
                                       Map<String, String> returnArray,
                                       final int requestcd,
                                       final Menu menuEntity,
                                       Map<String, String> pAmisPersonal1,
                                       Map<String, String> pAmisPersonal2) {
        // Values are read from the parsed result map by key. categoryID must later parse as an
        // integer, since the response handler passes it to Integer.valueOf.
        final String categoryID = returnArray.get(D.JsonResult.CategoryId.getKey());
        final String menuTitle = returnArray.get(D.JsonResult.MenuTitle.getKey());
        final String subTitle = returnArray.get(D.JsonResult.Subtilte.getKey());
        final String message = returnArray.get(D.JsonResult.Msg.getKey());
        // amisWords has two uses: HTML text for layouts 22 and 23, and the value string passed to
        // createValueLayout.
        final String amisWords = returnArray.get(D.JsonResult.Value.getKey());
        final String menuId = returnArray.get(D.JsonResult.MenuId.getKey());
        // mode -1 stands for an unknown layout type. show_menu becomes 1 only when one of the
        // three layouts was inflated.
        int mode = -1;
        int show_menu = 0;

        //レイアウトを取得
        switch (returnArray.get(D.JsonResult.LayoutType.getKey()).toString()) {
            // The layout type key must be present, because a null value throws on toString before
            // any view is built. For example "22" gives mode 1, which inflates layout22.
            case "21":
                mode = 0;
                break;
            case "22":
                mode = 1;
                break;
            case "23":
                mode = 2;
                break;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView;
        switch (mode) {
            case 0:
                // Inflated with no parent, so the root's layout params take effect only once the
                // caller attaches the view.
                menuView = inflater.inflate(R.layout.layout21, null);
                show_menu = 1;
                break;
            case 1:
                // Layouts 22 and 23 also show amisWords as HTML in text_amis_words; layout 21
                // leaves that view as inflated.
                menuView = inflater.inflate(R.layout.layout22, null);
                ((TextView) menuView.findViewById(R.id.text_amis_words)).setText(Html.fromHtml(amisWords));
                show_menu = 1;
                break;
            case 2:
                menuView = inflater.inflate(R.layout.layout23, null);
                ((TextView) menuView.findViewById(R.id.text_amis_words)).setText(Html.fromHtml(amisWords));
                show_menu = 1;
                break;
            default:
                // For an unknown type menuView stays null, and the calls on menuView below then
                // throw. Callers must pass only types 21, 22 or 23.
                menuView = null;
                break;
        }
        //ここでメニューを表示。--------------
        if (show_menu != 0) {
            // The menu row for menuEntity is added only when the inflated layout has a
            // container_menu view.
            View menu_parts = Layout.INSTANCE.createMenuView(context, menuEntity, requestcd, false);
            FrameLayout menu_container = menuView.findViewById(R.id.container_menu);
            if (menu_container != null) menu_container.addView(menu_parts);
        }
        // subTitle goes to text_title as is. message is cut down to its preview part before it
        // goes into text_msg.
        setPreviewTitleAndText(menuView, subTitle, message);
        // preview is true here. A date value shows placeholder digit images, and a word value
        // hides the value area.
        createValueLayout(context, inflater, menuView, amisWords, true);

        // All three layouts must have button_tuzuki, or setOnClickListener throws on null.
        Button buttontuzuki = menuView.findViewById(R.id.button_tuzuki);
        buttontuzuki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap before the response is ignored, so only one request goes out.
                if (mButtonOnFlag) return;
                // Set before any work, so each path that ends the tap without a pending response
                // has to clear it again; a path that returned without clearing would block all
                // later taps.
                mButtonOnFlag = true;
                APIResultClient client = new APIResultClient(context);
                // Gives a 14-digit local timestamp from year down to seconds, with no separators.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

                // menu_id and ua_kind go into the params and also into the GET query string built
                // below.
                client.putParam("menu_id", menuId);
                client.putParam("ua_kind", "android");

                //時刻もらう
                client.putParam("ttime", sdf.format(System.currentTimeMillis()));
                // The key is derived from the exact ttime string stored just above, so ttime has
                // to be put first, and both are sent together.
                client.putParam("key", UranaiAPI.getAccessKey(client.getParam("ttime")));
                // For menu_id "123" this gives "ua_kind=android&menu_id=123".
                client.setGetParam("ua_kind=" + client.getParam("ua_kind") + "&menu_id=" + client.getParam("menu_id"));

                //ここでプロフィール取得
                Person person1 = PersonUtils.build(Person.PERSON1);

                // Person 1 is loaded from saved data and sent without the isValidate check that
                // person 2 gets below.
                PersonUtils.setPersonFromSaveData(context, person1);
                client.putParam("bymd1", person1.getBirthday());
                client.putParam("bhms1", person1.getBirthtime());
                client.putParam("bpref1", String.valueOf(person1.getBornPref()));
                client.putParam("pref1", String.valueOf(person1.getNowPref()));
                // prn gets the same getNowPref value as pref1.
                client.putParam("prn", String.valueOf(person1.getNowPref()));
                client.putParam("sex1", person1.getSex());
                client.putParam("bt1", person1.getBloodPostCD());

                // Names are put as typed; the form POST encodes them.
                try {
                    client.putParam("surname1", person1.getSurname());
                    client.putParam("givenname1", person1.getGivenname());
                    client.putParam("surnameKana1", person1.getSurnameKana());
                    client.putParam("givennameKana1", person1.getGivennameKana());

                } catch (Exception e) {

                }

                //ここで相手のプロフィール取得
                if ((menuEntity.getInputLayoutType() == 2) || menuEntity.getInputLayoutType() == 4) {
                    // Only input layout types 2 and 4 send a second person. If that person's saved
                    // data fails isValidate, the tap opens the input screen for this menu and
                    // sends no request.
                    Person person2 = PersonUtils.build(Person.PERSON2);

                    PersonUtils.setPersonFromSaveData(context, person2);
                    if (!PersonUtils.isValidate(person2, true)) {
                        // 次のレイアウトへ
                        Intent intent = InputActivity.Companion.createIntent(context, menuId);
                        try {
                            // The tracking tag is looked up by requestcd. Any exception from the
                            // lookup is only logged, and the input screen still opens without the
                            // extra.
                            intent.putExtra("tracking_prev", Const.TRACKING_TAG.get(Integer.valueOf(requestcd)));
                        } catch (Exception e) {
                            Functions.debuglog("DisplayUtils getRowMenuView", "no Tracking Tag. Requestcd is:" + requestcd);
                        }
                        context.startActivity(intent);
                        // No request goes out on this path, so the flag is cleared here; otherwise
                        // the button would stay blocked.
                        mButtonOnFlag = false;
                        return;
                    }
                    // Person 2 sends no current prefecture params, unlike person 1.
                    client.putParam("bymd2", person2.getBirthday());
                    client.putParam("bhms2", person2.getBirthtime());
                    client.putParam("bpref2", String.valueOf(person2.getBornPref()));
                    client.putParam("sex2", person2.getSex());
                    client.putParam("bt2", person2.getBloodPostCD());

                    try {
                        client.putParam("surname2", person2.getSurname());
                        client.putParam("givenname2", person2.getGivenname());
                        client.putParam("surnameKana2", person2.getSurnameKana());
                        client.putParam("givennameKana2", person2.getGivennameKana());

                    } catch (Exception e) {

                    }

                }

                // The no-argument Handler binds to the looper of the thread that creates it.
                // onClick runs on the main thread, so handleMessage also runs there and can start
                // an activity.
                handlerFree = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Reads the response text stored under "RESPONSE" in the message's bundle.
                        String responseString = msg.getData().getString("RESPONSE");
                        // The free flag comes from categoryID and, like the other three flags, is
                        // passed to the result screen as a "true"/"false" string.
                        boolean is_free = Layout.INSTANCE.isFreeMenu(Integer.valueOf(categoryID));
                        Intent next_intent = GoResultActivity.Companion.createIntent(context, responseString, "", requestcd, String.valueOf(true), String.valueOf(false), String.valueOf(false), String.valueOf(is_free));
                        context.startActivity(next_intent);
                        // Cleared only after the result screen is started, so taps stay ignored
                        // until the response has been handled.
                        mButtonOnFlag = false;
                    }
                };
                // ここでAPI叩く
                client.getData(handlerFree);
            }
        });

        // The listener holds context, menuEntity and the strings read above, so the returned view
        // keeps them alive for as long as it exists.
        return menuView;
    }

    /**
     * Turns a date string into digit images named "date_" plus each character. For example, parts
     * "1234", "5" and "67" set the four year slots to date_1 through date_4, hide month1 and set
     * month2 to date_5, then set day1 to date_6 and day2 to date_7.
     */
    @Deprecated
    public static View getCalenderLayout(Context context, String CalenderString) {

        // Null or empty input returns null, and createValueLayout then adds nothing.
        if ((CalenderString != null) && (!CalenderString.isEmpty())) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View return_view;
            return_view = inflater.inflate(R.layout.view_calender_days, null);
            // Split on D.Strings.Slash. The number of parts decides which slots are filled and
            // which are hidden.
            String[] divide_date = CalenderString.split(D.Strings.Slash.getValue());
            // Three parts mean year, month and day; any count other than two or three is treated
            // as a year only. A year part must have at least four characters or substring throws.
            // A month or day of one character hides the tens slot; a longer one uses only its
            // first two characters.
            if (divide_date.length == 3) {
                ((ImageView) return_view.findViewById(R.id.image_year1)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(0, 1), "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(1, 2), "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year3)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(2, 3), "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year4)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(3, 4), "drawable", context.getPackageName()));
                // With a one-character month the tens slot is gone, so the digit shows in the
                // units slot.
                if (divide_date[1].length() == 1) {
                    ((ImageView) return_view.findViewById(R.id.image_month1)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_month2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[1].substring(0, 1), "drawable", context.getPackageName()));
                } else {
                    ((ImageView) return_view.findViewById(R.id.image_month1)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[1].substring(0, 1), "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_month2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[1].substring(1, 2), "drawable", context.getPackageName()));
                }
                // The day follows the same one-or-two-character rule as the month above.
                if (divide_date[2].length() == 1) {
                    ((ImageView) return_view.findViewById(R.id.image_day1)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_day2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[2].substring(0, 1), "drawable", context.getPackageName()));
                } else {
                    ((ImageView) return_view.findViewById(R.id.image_day1)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[2].substring(0, 1), "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_day2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[2].substring(1, 2), "drawable", context.getPackageName()));
                }
            } else if (divide_date.length == 2) {
                // Two parts are split by the first part's length. Four characters mean year and
                // month, and the day images and label are hidden. Any other length means month and
                // day, and all year images and the year label are hidden.
                if (divide_date[0].length() == 4) {
                    ((ImageView) return_view.findViewById(R.id.image_year1)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(0, 1), "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_year2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(1, 2), "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_year3)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(2, 3), "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_year4)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(3, 4), "drawable", context.getPackageName()));
                    if (divide_date[1].length() == 1) {
                        ((ImageView) return_view.findViewById(R.id.image_month1)).setVisibility(View.GONE);
                        ((ImageView) return_view.findViewById(R.id.image_month2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[1].substring(0, 1), "drawable", context.getPackageName()));
                    } else {
                        ((ImageView) return_view.findViewById(R.id.image_month1)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[1].substring(0, 1), "drawable", context.getPackageName()));
                        ((ImageView) return_view.findViewById(R.id.image_month2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[1].substring(1, 2), "drawable", context.getPackageName()));
                    }
                    ((ImageView) return_view.findViewById(R.id.image_day1)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_day2)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_day_text)).setVisibility(View.GONE);
                } else {
                    ((ImageView) return_view.findViewById(R.id.image_year1)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_year2)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_year3)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_year4)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_year_text)).setVisibility(View.GONE);
                    // In the month-and-day case, for example, "5" and "67" hide month1, show
                    // date_5, and then date_6 and date_7 for the day.
                    if (divide_date[0].length() == 1) {
                        ((ImageView) return_view.findViewById(R.id.image_month1)).setVisibility(View.GONE);
                        ((ImageView) return_view.findViewById(R.id.image_month2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(0, 1), "drawable", context.getPackageName()));
                    } else {
                        ((ImageView) return_view.findViewById(R.id.image_month1)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(0, 1), "drawable", context.getPackageName()));
                        ((ImageView) return_view.findViewById(R.id.image_month2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(1, 2), "drawable", context.getPackageName()));
                    }
                    if (divide_date[1].length() == 1) {
                        ((ImageView) return_view.findViewById(R.id.image_day1)).setVisibility(View.GONE);
                        ((ImageView) return_view.findViewById(R.id.image_day2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[1].substring(0, 1), "drawable", context.getPackageName()));
                    } else {
                        ((ImageView) return_view.findViewById(R.id.image_day1)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[1].substring(0, 1), "drawable", context.getPackageName()));
                        ((ImageView) return_view.findViewById(R.id.image_day2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[1].substring(1, 2), "drawable", context.getPackageName()));
                    }
                }
            } else {
                ((ImageView) return_view.findViewById(R.id.image_year1)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(0, 1), "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year2)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(1, 2), "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year3)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(2, 3), "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year4)).setImageResource(context.getResources().getIdentifier("date_" + divide_date[0].substring(3, 4), "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_month1)).setVisibility(View.GONE);
                ((ImageView) return_view.findViewById(R.id.image_month2)).setVisibility(View.GONE);
                ((ImageView) return_view.findViewById(R.id.image_month_text)).setVisibility(View.GONE);
                ((ImageView) return_view.findViewById(R.id.image_day1)).setVisibility(View.GONE);
                ((ImageView) return_view.findViewById(R.id.image_day2)).setVisibility(View.GONE);
                ((ImageView) return_view.findViewById(R.id.image_day_text)).setVisibility(View.GONE);
            }
            return return_view;
        }
        return null;
    }

    /**
     * Uses the same branches as getCalenderLayout, but every shown slot gets the "date_null"
     * drawable. The layout shows which fields the date has, never its digits. Unlike the full
     * version, one-character months or days do not hide their tens slot.
     */
    @Deprecated
    public static View getPreviewCalenderLayout(Context context, String CalenderString) {
        // Stays null for null or empty input, which is what the method then returns.
        View return_view = null;
        if ((CalenderString != null) && (!CalenderString.isEmpty())) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            return_view = inflater.inflate(R.layout.view_calender_days, null);
            // Split on a literal "/"; the digits themselves are never read.
            String[] divide_date = CalenderString.split("/");

            // Only the part count, and for two parts the first part's length (4 or not), choose
            // which slots and labels are shown.
            if (divide_date.length == 3) {
                //日付まであるとき
                ((ImageView) return_view.findViewById(R.id.image_year1)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year2)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year3)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year4)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_month1)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_month2)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_day1)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_day2)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
            } else if (divide_date.length == 2) {
                //年月のとき で分岐
                if (divide_date[0].length() == 4) {
                    //年は残す
                    ((ImageView) return_view.findViewById(R.id.image_year1)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_year2)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_year3)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_year4)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_month1)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_month2)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_day1)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_day2)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_day_text)).setVisibility(View.GONE);
                } else {
                    //年とると
                    ((ImageView) return_view.findViewById(R.id.image_year1)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_year2)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_year3)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_year4)).setVisibility(View.GONE);
                    ((ImageView) return_view.findViewById(R.id.image_year_text)).setVisibility(View.GONE);

                    ((ImageView) return_view.findViewById(R.id.image_month1)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_month2)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_day1)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                    ((ImageView) return_view.findViewById(R.id.image_day2)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                }
            } else {
                //年だけだわ．
                ((ImageView) return_view.findViewById(R.id.image_year1)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year2)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year3)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_year4)).setImageResource(context.getResources().getIdentifier("date_null", "drawable", context.getPackageName()));
                ((ImageView) return_view.findViewById(R.id.image_month1)).setVisibility(View.GONE);
                ((ImageView) return_view.findViewById(R.id.image_month2)).setVisibility(View.GONE);
                ((ImageView) return_view.findViewById(R.id.image_month_text)).setVisibility(View.GONE);
                ((ImageView) return_view.findViewById(R.id.image_day1)).setVisibility(View.GONE);
                ((ImageView) return_view.findViewById(R.id.image_day2)).setVisibility(View.GONE);
                ((ImageView) return_view.findViewById(R.id.image_day_text)).setVisibility(View.GONE);
            }
        }
        // Null here tells createValueLayout to add nothing.
        return return_view;
    }

    /**
     * Fills the layout_value area of base_view from divide_data. A date-like value becomes a
     * calendar image row, real or placeholder by the preview flag. A plain word becomes HTML text,
     * or is hidden in preview mode.
     */
    public static void createValueLayout(Context context, LayoutInflater inflater, View base_view, String divide_data, boolean preview) {

        //valueのレイアウト分岐
        LinearLayout container_view = base_view.findViewById(R.id.layout_value);
        // Layouts without a layout_value view are left as they are.
        if (container_view == null) return;

        // A null or empty value hides the whole value area.
        if ((divide_data == null) || (divide_data.isEmpty())) {
            container_view.setVisibility(View.GONE);
        } else {
            // Limit -1 keeps trailing empty parts, so "12/" splits into two parts, "12" and "",
            // rather than one.
            String[] data_array = (divide_data).split(D.Strings.Slash.getValue(), -1);
            if (divide_data.isEmpty()) {
                container_view.setVisibility(View.GONE);
            } else {
                // The date branch is taken for a value containing the slash value, splitting into
                // several parts, or of at most four characters. "abcd" takes it but adds nothing,
                // because the inner check needs "/", so the area stays empty yet visible. "abcde"
                // is handled as a word.
                TextView value_text = container_view.findViewById(R.id.text_value);
                //日付か単語か
                if ((divide_data.contains(D.Strings.Slash.getValue())) || (data_array.length != 1) || (data_array[0].length() <= 4)) {
                    //日付のとき

                    if (divide_data.contains("/")) {
                        View replace = null;
                        // The preview flag picks between placeholder digits and real digits; both
                        // builders return null only for null or empty input.
                        if (preview) {
                            replace = getPreviewCalenderLayout(context, divide_data);
                        } else {
                            replace = getCalenderLayout(context, divide_data);
                        }

                        // addView appends, so a second call on the same base view adds a second
                        // calendar row.
                        if (replace != null) container_view.addView(replace);

                    }
                } else {
                    //単語のとき
                    if (preview) {
                        // In preview mode a word value is hidden completely instead of shown.
                        container_view.setVisibility(View.GONE);
                    } else {
                        // Only one part reaches this branch, so data_array[0] is the whole value.
                        value_text.setText(S.INSTANCE.fromHtmlCompat(data_array[0]));
                    }
                }
            }
        }
    }

    /**
     * Appends each non-null part with its unit suffix and skips null parts. ("12", null, "3")
     * gives "12年3日". An empty string still gets its suffix: ("", "4", null) gives "年4月".
     */
    public static String createDateString(String p_year, String p_month, String p_day) {
        String date_string = "";
        if (p_year != null) {
            date_string += p_year + "年";
        }
        if (p_month != null) {
            date_string += p_month + "月";
        }
        if (p_day != null) {
            date_string += p_day + "日";
        }
        return date_string;
    }

    /**
     * Does nothing when base has no view with that id.
     */
    public static void setText(View base, int view_id, String text) {
        TextView textview = base.findViewById(view_id);
        if (textview != null) {
            textview.setText(text);
        }
    }

    /**
     * Looks the drawable up by name. An unknown name gives 0, and the method returns before
     * touching the view, so the view keeps its earlier image and visibility.
     */
    public static void setImageResource(Context context, View base, int view_id, String resource_set) {
        int resourceID = context.getResources().getIdentifier(resource_set, D.Resource.Drawable.getType(), context.getPackageName());
        if (resourceID == 0) return;
        ImageView imagerView = base.findViewById(view_id);
        if (imagerView != null) {
            imagerView.setImageResource(resourceID);
            // Made visible even if the layout had it hidden or gone.
            imagerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows date_text as HTML in the given view after every cut marker is removed. date_text must
     * not be null.
     */
    public static void tagConverter(final View base_view, int view_id, String date_text) {
        // replaceAll treats the cut value as a regular expression.
        String text = date_text.replaceAll(D.Tag.Cut.getValue(), "");
        Spanned text_spanned = S.INSTANCE.fromHtmlCompat(text);
        //ここで後処理
        TextView text_view = base_view.findViewById(view_id);
        // A missing view is skipped. Otherwise the view is shown even if it was hidden before.
        if (text_view != null) {
            text_view.setText(text_spanned);
            //非表示になっていたら出す
            text_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps only the text before the first cut marker and adds "......". With marker X, "abcXdef"
     * gives "abc......". Text with no marker gives an empty string.
     */
    private static String createPreviewText(String text) {
        // split treats the cut value as a regular expression and drops trailing empty strings. So
        // "abcX" gives a single part, and the method returns an empty string.
        String[] sprit_text = text.split(D.Tag.Cut.getValue());
        String ret_text = "";
        if (sprit_text.length >= 2) {
            ret_text += sprit_text[0] + "......";
        }
        return ret_text;
    }

    /**
     * Uses the default title and message view ids.
     */
    public static void setPreviewTitleAndText(View base_view, String title_string, String top_message) {
        setPreviewTitleAndText(base_view, R.id.text_title, title_string, R.id.text_msg, top_message);
    }

    /**
     * An empty or null title leaves the title view as inflated. A null message leaves the message
     * view as it is, an empty one hides it, and any other message is cut down to its preview part.
     */
    public static void setPreviewTitleAndText(View base_view, int title_id, String title_string, int message_id, String top_message) {
        if ((title_string != null) && (!title_string.isEmpty())) {
            TextView text_view = base_view.findViewById(title_id);
            if (text_view != null) {
                text_view.setText(title_string);
            }
        }
        TextView text_view;
        // The assignment inside the condition means the lookup runs only for a non-null message; a
        // missing view skips the message entirely.
        if ((top_message != null) && ((text_view = base_view.findViewById(message_id)) != null)) {
            if (top_message.isEmpty()) {
                text_view.setVisibility(View.GONE);
            } else {
                // Runs before createPreviewText, so the cut marker is searched for in the
                // converted text.
                top_message = S.INSTANCE.replaceBr(top_message);//その後改行タグを変換
                String preview_text = createPreviewText(top_message);
                // Set as a plain String, so it is not parsed as HTML, unlike the message in
                // setTitleAndText.
                text_view.setText(preview_text);
            }
        }
    }

    /**
     * Uses the default title and message view ids.
     */
    public static void setTitleAndText(View base_view, String title_string, String message_string) {
        setTitleAndText(base_view, R.id.text_title, title_string, R.id.text_msg, message_string);
    }

    /**
     * Unlike the preview version, an empty title is still set and clears the view. The full
     * message goes through tagConverter, which strips the markers, renders HTML and makes the view
     * visible.
     */
    public static void setTitleAndText(View base_view, int title_id, String title_string, int message_id, String message_string) {
        if (title_string != null) {
            TextView text_view = base_view.findViewById(title_id);
            if (text_view != null) {
                text_view.setText(title_string);
            }
        }
        // This only tests that the view exists; tagConverter looks it up again.
        if ((message_string != null) && ((TextView) base_view.findViewById(message_id) != null)) {
            tagConverter(base_view, message_id, message_string);
        }
    }

    /**
     * Both pay buttons get the same listener, which can tell them apart by the view passed to
     * onClick.
     */
    public static void setPreviewButton(View buy_view, String price, View.OnClickListener listener) {
        Button button;
        if ((button = buy_view.findViewById(R.id.button_preview_pay)) != null) {
            button.setOnClickListener(listener);
        }
        TextView price_text;
        if ((price_text = buy_view.findViewById(R.id.text_price)) != null) {
            // The price is parsed only if text_price exists; there, a null or non-numeric price
            // throws NumberFormatException.
            price_text.setText(S.INSTANCE.toPriceText(Integer.parseInt(price)));
        }
        if ((button = buy_view.findViewById(R.id.button_point_pay)) != null) {
            button.setOnClickListener(listener);
        }
    }
}
