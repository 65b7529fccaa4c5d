/*
 * Prepares a request to Functions.getResultDownloadURL() with device_token and ver=1. Callers can
 * then add a path segment and query parameters to the URL. Call setID before setGetParam so the
 * segment stays in the path.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;

import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * アプリデータの通信クラス
 */
public class APIResultDownloadClient extends HttpClient {

    public APIResultDownloadClient(Context context) {
        super(context);
        url = Functions.getResultDownloadURL();
        putParam("device_token", S.INSTANCE.getFcmToken());
        putParam("ver", "1");
    }

    /**
     * Appends param as is, using '?' if the URL has no query yet and '&' otherwise.
     */
    public void setGetParam(String param) {
        if (url.contains("?")) {
            url = url + "&" + param;
        } else {
            url = url + "?" + param;
        }
    }

    /**
     * Adds id as a path segment. If a query was already added, the segment lands inside it, e.g.
     * "r?a=1" with id 5 gives "r?a=1/5".
     */
    public void setID(String id) {
        url = url + "/" + id;
    }

}
