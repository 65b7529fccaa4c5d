/*
 * Prepares a request to the URL from Functions.getIDFAURL() with idfa_id and ver=1. The context
 * argument is not kept, because the base receives null.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;

import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

/**
 * アプリデータの通信クラス
 */
public class APIIDFAClient extends HttpClient {

    public APIIDFAClient(Context context) {
        super(null);
        url = Functions.getIDFAURL();
        putParam("idfa_id", S.INSTANCE.getIdfaId());
        putParam("ver", "1");

    }

}
