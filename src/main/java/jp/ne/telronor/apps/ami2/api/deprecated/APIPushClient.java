/*
 * Prepares a request to Functions.getPushURL() with device_id and ver=1. The base receives a null
 * context, and the common parameters are added at send time.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;

import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * アプリデータの通信クラス
 */
public class APIPushClient extends HttpClient {

    public APIPushClient(Context context) {
        super(null);
        url = Functions.getPushURL();
        putParam("device_id", S.INSTANCE.getDeviceId());
        putParam("ver", "1");
    }
    
}
