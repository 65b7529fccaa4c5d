/*
 * Prepares an HttpClient request to Functions.getTrackingURL() with device_token from
 * S.INSTANCE.getFcmToken() and ver "1". The token is read once, when the object is built.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;

import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * トラッキングの通信クラス
 */
public class APITrackingClient extends HttpClient {

    public APITrackingClient(Context context) {
        super(context);
        url = Functions.getTrackingURL();
        putParam("device_token", S.INSTANCE.getFcmToken());
        putParam("ver", "1");
    }

}
