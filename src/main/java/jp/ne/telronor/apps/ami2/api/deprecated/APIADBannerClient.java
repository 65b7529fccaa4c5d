/*
 * Prepares an HttpClientResponse request aimed at Functions.getADBannerURL() and adds the
 * parameter ver with value "1".
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;

import jp.ne.telronor.apps.ami2.utils.Functions;

/**
 * 広告バナーの通信クラス
 */
public class APIADBannerClient extends HttpClientResponse {

    public APIADBannerClient(Context context) {
        super(context);
        url = Functions.getADBannerURL();
        putParam("ver", "1");
    }

}
