/*
 * Holds a request's URL, headers and parameters and sends them through HTTPRequestHelper. Before
 * either send, ua_kind, app_ver and device_id are written into the params map, overwriting
 * same-named entries, and they remain there for later sends. The asynchronous send reports the
 * body text or an "Error - " text to an Android Handler. The blocking send returns the
 * HttpResponse, or the helper's 500 fallback on failure.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * アプリデータの通信クラス
 *
 * Same fields as HttpClient. The Handler form of getData is asynchronous, and the no-argument
 * form blocks.
 */
public class HttpClientResponse {
    protected Context mContext = null;
    /**
     * Form body parameters. Every send writes the common entries into this same map.
     */
    protected HashMap<String, String> params = new HashMap<String, String>();
    protected HashMap<String, String> headers = new HashMap<String, String>();
    protected String url;
    protected String result;

    public HttpClientResponse(final Context context) {
        mContext = context;
    }

    /**
     * handler must be non-null, because the response handler calls obtainMessage on it when the
     * reply or failure arrives.
     */
    public void getData(final Handler handler) {
        performRequest(mContext, url, headers, params,  handler);
    }

    /**
     * Always passes a null handler, so the helper returns the response. On Android this must run
     * off the main thread, and the caller must read or close the entity.
     */
    public HttpResponse getData() {
        return performRequestResponse(mContext, url, headers, params, null);
    }

    // httpリクエスト自体を別スレッドで実行する
    private void performRequest(Context context, final String url, final Map<String, String> headers,
            final Map<String, String> params, final Handler handler) {

        // Only the three common parameters are added here, with no app_id, sdk_ver or dvc_model.
        final ResponseHandler<String> responseHandler = HTTPRequestHelper.getResponseHandlerInstance(handler);
        putParam("ua_kind", "android");
        putParam("app_ver", "1.0.0");
        putParam("device_id", S.INSTANCE.getDeviceId());
        new Thread() {
            @Override
            public void run() {
                HTTPRequestHelper client = new HTTPRequestHelper(responseHandler);
                // params is the field map, so requests go out as form POSTs unless that field was
                // set to null.
                if (params == null) {
                    client.performGet(url, null, null, headers);
                } else {
                    Functions.debuglog("", url);
                    client.performPost(null, url, null, null, headers, params);
                }
            }
        }.start();
    }


    private HttpResponse performRequestResponse(Context context, final String url, final Map<String, String> headers,
            final Map<String, String> params, final Handler handler) {

        // Without a handler no response handler is made, so the helper returns the response itself.
        final ResponseHandler<String> responseHandler = handler == null ? null : HTTPRequestHelper.getResponseHandlerInstance(handler);
        putParam("ua_kind", "android");
        putParam("app_ver", "1.0.0");
        putParam("device_id", S.INSTANCE.getDeviceId());
        HTTPRequestHelper client = new HTTPRequestHelper(responseHandler);
        if (params == null) {
            return client.performGetResponse(url, null, null, headers);
        } else {
            Functions.debuglog("", url);
            return client.performPostResponse(null, url, null, null, headers, params);
            }
    }

    /**
     * パラメータを追加する
     * @param key キー
     * @param value 値
     */
    public void putParam(String key, String value) {
        // Replaces any earlier value for key. The three common keys are overwritten again at the
        // next send.
        params.put(key, value);
    }

    /**
     * パラメータを取得する
     * @param key キー
     * @return 値
     */
    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * パラメータを削除する
     * @param key キー
     */
    public void removeParam(String key) {
        params.remove(key);
    }

    /**
     * 送信するURLを取得する
     * @return URL
     */
    public String getUrl() {
        return url;
    }

    /**
     * 送信するURLを設定する
     * @param url URL
     */
    public void setUrl(String url) {
        // The next send uses this URL. An asynchronous send that has already started keeps the old
        // one, because its thread captured url when it was created.
        this.url = url;
    }

    /**
     * 送信時のレスポンス結果を取得する
     * @return レスポンス結果
     */
    public String getResult() {
        return result;
    }

    /**
     * 送信時のレスポンス結果を設定する
     * @param value レスポンス結果
     */
    public void setResult(String value) {
        result = value;
    }

}
