/*
 * Prepares a request to Functions.getResultURL() with device_token and ver=1 as body parameters.
 * Callers can extend the URL's query string before sending.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;

import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * アプリデータの通信クラス
 */
public class APIResultClient extends HttpClient {

    public APIResultClient(Context context) {
        super(context);
        url = Functions.getResultURL();
        putParam("device_token", S.INSTANCE.getFcmToken());
        putParam("ver", "1");
    }

    /**
     * Appends param unencoded, adding '?' the first time and '&' after that, e.g. "r" becomes
     * "r?a=1", then "r?a=1&b=2".
     */
    public void setGetParam(String param) {
        if (url.contains("?")) {
            url = url + "&" + param;
        } else {
            url = url + "?" + param;
        }
    }

}
