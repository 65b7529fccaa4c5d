/*
 * Sends one GET or form-encoded POST per call, each on a new DefaultHttpClient with 5 s connect
 * and 10 s socket timeouts. Extra headers are attached by a request interceptor. When the helper
 * holds a ResponseHandler, execute hands it the response, or a synthetic 500 response on failure,
 * and the request methods return null. Without a handler, the response or the synthetic 500 is
 * returned to the caller. getResponseHandlerInstance builds the handler that reads the body as
 * text and posts it to an Android Handler.
 */
package jp.ne.telronor.apps.ami2.api.deprecated;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ne.telronor.apps.ami2.utils.Functions;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP送信処理クラス
 *
 * Uses a new Apache client per request. Results go to the ResponseHandler given at
 * construction, or back to the caller when it is null.
 */
public class HTTPRequestHelper {

	/**
	 * performRequest sets this header name to the given MIME type on POSTs. It replaces a caller
	 * header under this exact key.
	 */
	private static final String CONTENT_TYPE = "Content-Type";

	/**
	 * Private selectors for performRequest, which sends nothing and returns null for any other
	 * value.
	 */
	private static final int POST_METHOD = 1;

	private static final int GET_METHOD = 2;

	/**
	 * POST送信時のContent-Type
	 * */
	private final static String MIME_FORM_ENCODE = "application/x-www-form-urlencode";

	/**
	 * Decides the result path in execute. When null, the HttpResponse goes back to the caller and
	 * the client is left open. When set, successes and failures go to it and the request methods
	 * return null.
	 */
	private final ResponseHandler<String> responseHandler;

	/**
	 * HTTPRequestHelperを生成する。 レスポンスの処理は指定された
	 * <code>ResponseHandler</code>
	 * に従う。
	 *
	 * @param responseHandler
	 */
	public HTTPRequestHelper(final ResponseHandler<String> responseHandler) {
		this.responseHandler = responseHandler;
	}

	/**
	 * HTTPGET要求を行う
	 *
	 * @param url ベースURL文字列
	 * @param userID WEBアクセスユーザID。必須ではないのでnullを指定しても構わない。
	 * @param userPw WEBアクセスユーザパスワード。必須ではないのでnullを指定しても構わない。
	 * @param headers HTTPSetRequestHeader値。必須ではないのでnullを指定しても構わない。
	 */
	public void performGet(final String url, final String userID, final  String userPw, final Map<String, String> headers) {
		// The response that performRequest returns is dropped here, so a GET made this way reports
		// only through the response handler.
		performRequest(null, url, userID, userPw, headers,  null, GET_METHOD);
	}

	/**
	 * HTTPPOST要求を行う
	 *
	 * @param extra 未使用
	 * @param url ベースURL文字列
	 * @param userID WEBアクセスユーザID。必須ではないのでnullを指定しても構わない。
	 * @param userPw WEBアクセスユーザパスワード。必須ではないのでnullを指定しても構わない。
	 * @param params HTTPPOSTパラメータ値
	 * @param headers HTTPSetRequestHeader値。必須ではないのでnullを指定しても構わない。
	 */
	public void performPost(String extra, final String url,  String userID, final String userPw, final Map<String, String> headers,
		final Map<String, String> params) {
		// The form MIME type is forced into the Content-Type header. As with performGet, the
		// return value is dropped.
		performRequest(MIME_FORM_ENCODE, url, userID, userPw, headers, params, POST_METHOD);
	}

	public HttpResponse performGetResponse(final String url, final String userID, final String userPw, final Map<String, String> headers) {
		// With no response handler, returns the server response, or the synthetic 500 on failure.
		// With a handler, returns null once the handler has run, or the 500 if the handler threw
		// while reporting a failure.
		return performRequest(null, url, userID, userPw, headers,  null, GET_METHOD);
	}

	public HttpResponse performPostResponse(String extra, final String url, final String userID, final String userPw, final Map<String, String> headers,
		final Map<String, String> params) {
		// Same result rules as performGetResponse, but params go out as a UTF-8 form body.
		return performRequest(MIME_FORM_ENCODE, url, userID, userPw, headers, params, POST_METHOD);
	}

	private HttpResponse performRequest(final String mime, final String url, final String userID, final String userPw,
		final Map<String, String> headers, final Map<String, String> params, final int method) {

		// A fresh client per call, so no pooled connections or cookies carry over between
		// requests.
		final DefaultHttpClient client = new DefaultHttpClient();

		/* タイムアウト設定 */
		HttpParams httpParams = client.getParams();
		// Either timeout surfaces as an exception, which execute turns into the synthetic 500
		// response.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000); //接続タイムアウト
		HttpConnectionParams.setSoTimeout(httpParams, 10000); //通信タイムアウト

		// Copies into a new map so that adding Content-Type never changes the caller's headers
		// map.
		final Map<String, String> sendHeaders = new HashMap<String, String>();

		if (headers != null && headers.size() > 0) {
			sendHeaders.putAll(headers);
		}

		if (method == POST_METHOD) {
			sendHeaders.put(CONTENT_TYPE, mime);
		}

		// setRequestHeaderをかぶさっているコード
		if (sendHeaders.size() > 0) {
			// Registered only when there is a header to send. A header is added only when the
			// request has none of that name, so headers already on the request are kept.
			client.addRequestInterceptor((new HttpRequestInterceptor() {
				public void process(final HttpRequest request, final HttpContext context) throws HttpException,
						IOException {

				   Set<String> keys = sendHeaders.keySet();

				   for(String key : keys)  {
					   if (!request.containsHeader(key)) {
						   request.addHeader(key, sendHeaders.get(key));
					   }
				   }
			    }
			}));
		}

		HttpResponse response = null;
		if (method == POST_METHOD) {
			Functions.debuglog("HTTPRequestHelper", "POST:" + url);
			final HttpPost post = new HttpPost(url);
			List<NameValuePair> pairs = null;
			// With null or empty params, no entity is set and the POST goes out with an empty
			// body.
			if (params != null && params.size() > 0) {
				pairs = new ArrayList<NameValuePair>();
				// Body fields follow the map's iteration order, which for a HashMap is
				// unspecified.
				for (String key : params.keySet()) {
					Functions.debuglog("HTTPRequestHelper", "" + key + "=" + params.get(key));
					pairs.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			if (pairs != null) {
				try {
					// Names and values are percent-encoded as UTF-8 form data.
					post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
				}
			}
			response = execute(client, post);
		} else if (method == GET_METHOD) {
			Functions.debuglog("HTTPRequestHelper", "GET:" + url);
			final HttpGet get = new HttpGet(url);
			response = execute(client, get);
		}
		// A handled response has been read; one returned to the caller still needs its connection.
		if (responseHandler != null) client.getConnectionManager().shutdown();
		return response;
	}

	/**
	 * 通信に失敗し、ハンドラが無い場合は擬似的なエラーレスポンス(500)を返す
	 */
	private HttpResponse execute(final DefaultHttpClient client, final HttpRequestBase request) {
		Functions.debuglog("HTTPRequestHelper", "execute");
		// Fallback used on any exception. Its protocol name HTTP_ERROR differs from a real server
		// reply's HTTP.
		BasicHttpResponse basicHttpResponse = new BasicHttpResponse(new ProtocolVersion("HTTP_ERROR", 1, 1), 500,
				"ERROR");

		try {
			Functions.debuglog("HTTPRequestHelper", "execute 1");
			// Without a handler, every server status, 4xx and 5xx included, is returned as is.
			// Only exceptions lead to the fallback.
			if (responseHandler == null) {
				Functions.debuglog("HTTPRequestHelper", "execute 2");
				HttpResponse httpResponse = client.execute(request);
				Functions.debuglog("HTTPRequestHelper", "getStatusCode:"+httpResponse.getStatusLine().getStatusCode());
				return httpResponse;
			}
			Functions.debuglog("HTTPRequestHelper", "execute 3");
			// The handler's String result is not kept, so a handled success ends at the final
			// return null.
			client.execute(request, responseHandler);
		} catch (Exception e) {
			Functions.debuglog("HTTPRequestHelper", "execute 4");
			// The reason phrase becomes the exception's message. For example, a connect timeout
			// reaches the UI as "Error - " plus that message.
			basicHttpResponse.setReasonPhrase(e.getMessage());
			try {
				Functions.debuglog("HTTPRequestHelper", "execute 5");
				if (responseHandler == null) {
					Functions.debuglog("HTTPRequestHelper", "execute 6");
					return basicHttpResponse;
				}
				// The fallback has no entity, so the handler built by getResponseHandlerInstance
				// sends "Error - " plus the reason phrase. The method then falls through to return
				// null.
				responseHandler.handleResponse(basicHttpResponse);
			} catch (Exception e2) {
				Functions.debuglog("HTTPRequestHelper", "execute 6.5 " + e2.getMessage());
				// If reporting through the handler fails, the fallback is returned to the caller
				// instead.
				return basicHttpResponse;
			}
		}
		Functions.debuglog("HTTPRequestHelper", "execute 7");
		// Reached after a handled success or a handled failure.
		return null;
	}

	/**
	 * HTTPResponseを処理するための<code>ResponseHabdler</code>実装クラスを生成する
	 * 処理されたレスポンス文字列は<code>handler</code>にsetDataで格納される
	 *
	 * @param handler
	 * @return
	 */
	public static ResponseHandler<String> getResponseHandlerInstance(final Handler handler) {
		// The returned handler keeps handler and calls obtainMessage on it when a response
		// arrives, so handler must be non-null by then. Messages are delivered on the thread of
		// that Handler's Looper, not on the request thread.
		return new ResponseHandler<String>() {
			@Override
			public String handleResponse(final HttpResponse response) {
				// Every branch below sends one message whose Bundle holds the text under the key
				// "RESPONSE".
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();

				String result = null;
				response.getStatusLine();

				HttpEntity entity = response.getEntity();
				// The status code is not checked, so any reply with a body, such as a 404 page, is
				// delivered as a normal result.
				if (entity != null) {
					BufferedReader rd;
					try {
						// Decodes with the platform default charset, not a charset named in the
						// response headers.
						rd = new BufferedReader(new InputStreamReader(entity.getContent()));

					    StringBuilder sb = new StringBuilder();
					    String line = null;
					    while ((line = rd.readLine()) != null) {
					    	// Each line gets a trailing newline, so a body "ok" arrives as "ok\n"
					    	// and CRLF endings become "\n".
					    	sb.append(line + "\n");
					    }
					    rd.close();
					    result = sb.toString();
					    bundle.putString("RESPONSE", result);
						msg.setData(bundle);
						handler.sendMessage(msg);
						Functions.debuglog("HTTPRequestHelper", "RESPONSE result:" + result);
					} catch (IOException e) {
						// A read failure still sends a message. Receivers can tell it from a body
						// only by the "Error - " prefix.
						bundle.putString("RESPONSE", "Error - " + response.getStatusLine().getReasonPhrase());
						msg.setData(bundle);
						handler.sendMessage(msg);
						Functions.debuglog("HTTPRequestHelper", "RESPONSE Error - " + response.getStatusLine().getReasonPhrase());
					}
				}  else {
					bundle.putString("RESPONSE", "Error - " + response.getStatusLine().getReasonPhrase());
				    msg.setData(bundle);
				    handler.sendMessage(msg);
					Functions.debuglog("HTTPRequestHelper", "RESPONSE Error - " + response.getStatusLine().getReasonPhrase());
				}

				// Null on both error branches. execute ignores this value.
				return result;
			}
		};
	}
}
