/*
 * Holds a request's URL, headers and parameters, which subclass constructors fill, and sends them
 * through HTTPRequestHelper. getData starts a new thread and reports to an Android Handler through
 * the helper's response handler. getDataResponse sends on the calling thread and returns the
 * HttpResponse. Both first write common parameters into the same params map, so those entries stay
 * for later sends. While params is non-null, every send is a form POST.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import jp.ne.telronor.apps.ami2.utils.Functions;
import jp.ne.telronor.apps.ami2.utils.S;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

@Deprecated
public class HttpClient {
    protected Context mContext = null;
    /**
     * Live form parameters, written by putParam, by getParams callers and by both send paths.
     */
    protected HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Request headers passed to the helper, which copies them. No method here adds to this map.
     */
    protected HashMap<String, String> headers = new HashMap<String, String>();
    /**
     * Target URL, set by subclass constructors and possibly extended by their setGetParam or setID
     * before a send.
     */
    protected String url;
    protected String extra;
    protected String result;

    public HttpClient(final Context context) {
        mContext = context;
    }

    /**
     * Returns at once. The body text, or an "Error - " text on failure, arrives later as a message
     * to handler, which must be non-null.
     */
    public void getData(final Handler handler) {
        performRequest(mContext, url, headers, params,  handler);
    }

    /**
     * Blocks the calling thread, so on Android it must not run on the main thread. It returns the
     * server response, or the 500 fallback, and the caller must read or close the entity.
     */
    public HttpResponse getDataResponse() {
        return performRequestResponse(mContext, url, headers, params, null);
    }

    private void performRequest(Context context, final String url, final Map<String, String> headers,
            final Map<String, String> params, final Handler handler) {

        // Built before the thread starts. handler is touched only when the response arrives.
        final ResponseHandler<String> responseHandler = HTTPRequestHelper.getResponseHandlerInstance(handler);
        // These overwrite any same-named values a subclass set. app_id, sdk_ver and dvc_model are
        // added only on this asynchronous path.
        putParam("ua_kind", "android");
        putParam("app_ver", "1.0.0");
        putParam("device_id", S.INSTANCE.getDeviceId());
        putParam("app_id", "jp.ne.telronor.apps.ami2");
        putParam("sdk_ver", Integer.toString(Build.VERSION.SDK_INT));
        putParam("dvc_model", Build.MODEL);

        // One new thread per call, with no way to cancel it. The caller continues while the
        // request runs.
        new Thread() {
            @Override
            public void run() {
                HTTPRequestHelper client = new HTTPRequestHelper(responseHandler);
                // params refers to the field map, so a form POST is sent unless that field was set
                // to null.
                if (params == null) {
                    client.performGet(url, null, null, headers);
                } else {
                    client.performPost(null, url, null, null, headers, params);
                }
            }
        }.start();
    }


    private HttpResponse performRequestResponse(Context context, final String url, final Map<String, String> headers,
            final Map<String, String> params, final Handler handler) {

        // Only these three are added here, so a synchronous send lacks app_id, sdk_ver and
        // dvc_model unless an earlier getData on this object left them in the map.
        putParam("ua_kind", "android");
        putParam("app_ver", "1.0.0");
        putParam("device_id", S.INSTANCE.getDeviceId());
        // A null response handler makes the helper return the response instead of handling it.
        HTTPRequestHelper client = new HTTPRequestHelper(null);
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
        // A duplicate key replaces the earlier value. Common parameters are written again at each
        // send, so caller values under those keys do not survive.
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
     * パラメータ一覧を取得する
     * @return パラメータ一覧
     */
    public HashMap<String, String> getParams() {
        // Returns the live map, not a copy, so edits through it change what the next send carries.
        return params;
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
        // Replaces the whole URL, discarding any query or path that setGetParam or setID added.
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
