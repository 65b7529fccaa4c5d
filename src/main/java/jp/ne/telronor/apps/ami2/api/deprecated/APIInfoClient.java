/*
 * Prepares a request to Functions.getInfoURL() with device_token, ver=1 and two values read from
 * preferences. push_regist carries the stored push_center flag as "true" or "false", and referrer
 * carries the stored install_referrer string. The context is used only for those reads, and the
 * base receives null.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;

import jp.ne.telronor.apps.ami2.data.preference.PreferenceUtils;
import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * アプリデータの通信クラス
 */
public class APIInfoClient extends HttpClient {

    public APIInfoClient(Context context) {
        super(null);
        url = Functions.getInfoURL();
        putParam("device_token", S.INSTANCE.getFcmToken());
        putParam("ver", "1");
        putParam("push_regist", Boolean.toString(PreferenceUtils.getBoolean(context, "push_center")));
        putParam("referrer", PreferenceUtils.getString(context, "install_referrer"));
    }
    
}
