/*
 * Prepares an HttpClient request whose url comes from Functions.getUranaviURL(). It adds
 * device_token from S.INSTANCE.getFcmToken(), read once at construction, plus ver "1".
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;

import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * ウラナビの通信クラス
 */
public class APIUranaviClient extends HttpClient {

    public APIUranaviClient(Context context) {
        super(context);
        url = Functions.getUranaviURL();
        putParam("device_token", S.INSTANCE.getFcmToken());
        putParam("ver", "1");
    }

}
