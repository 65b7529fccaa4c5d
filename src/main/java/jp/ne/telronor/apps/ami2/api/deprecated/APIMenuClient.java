/*
 * Prepares a request to Functions.getMenuURL() with device_token and ver=1, and keeps the context
 * in the base. The inherited getData or getDataResponse sends it.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;

import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * アプリデータの通信クラス
 */
public class APIMenuClient extends HttpClient {

    public APIMenuClient(Context context) {
        super(context);
        url = Functions.getMenuURL();
        putParam("device_token", S.INSTANCE.getFcmToken());
        putParam("ver", "1");

    }

}
