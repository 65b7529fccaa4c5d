/*
 * Prepares a request to Functions.getOsusumeURL() with device_token and ver=1 as body parameters.
 * Callers can add query parameters to the URL before sending.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;

import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * アプリデータの通信クラス
 */
public class APIOsusumeClient extends HttpClient {

    public APIOsusumeClient(Context context) {
        super(context);
        url = Functions.getOsusumeURL();
        putParam("device_token", S.INSTANCE.getFcmToken());
        putParam("ver", "1");

    }

    /**
     * Appends param verbatim, so it must already be an encoded key=value pair. The first call adds
     * '?' and later calls add '&', e.g. "list" becomes "list?page=2", then "list?page=2&sort=new".
     */
    public void setGetParam(String param) {
        if (url.contains("?")) {
            url = url + "&" + param;
        } else {
            url = url + "?" + param;
        }
    }
    
}
