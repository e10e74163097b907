/*
 * Sends GET and POST requests through one shared Apache HttpClient. Each request is handed to a
 * RequestTask on a background executor, which reports back through a ResponseCallback. The
 * constructor builds the pooled, thread-safe connection manager, the interceptors and the retry
 * policy once. It also stores the app identity values that are later merged into requests that
 * carry common or signed parameters. The parameter helpers add those values and then a sign field
 * computed by SignatureBuilder over every field already put, so the sign must come after all other
 * fields. Before any network work, execute checks connectivity and fails the callback at once when
 * offline.
 */
package com.a.a.http;

import android.content.Context;
import android.text.TextUtils;

import com.app.core.net.NetworkStatus;
import com.app.core.util.LogConfig;
import com.a.a.http.request.RequestParams;
import com.a.a.http.request.RequestTask;
import com.a.a.http.request.ResponseCallback;
import com.a.a.http.request.RetryPolicy;
import com.app.core.http.response.ApiError;
import com.a.a.sign.SignatureBuilder;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public final class FinalHttp {
	private static final String TAG = "FinalHttp";

	private final HttpContext httpContext;
	private final DefaultHttpClient httpClient;

	/**
	 * Starts empty and is package-visible rather than private, so other classes in this package
	 * can reach it through an instance.
	 */
	final Map<String, String> extraHeaders;

	/**
	 * These static limits are read only in the constructor, so they shape every client built
	 * afterwards; the 10000 ms timeout applies to pool wait, socket read and connect alike.
	 */
	private static int maxConnectionsPerRoute = 10;
	private static int timeoutMillis = 10000;

	/**
	 * A non-null charset makes RequestTask parse response bodies as text; a null one would send
	 * them to the file parser instead.
	 */
	private String charset = "utf-8";

	/**
	 * Passed to RetryPolicy at construction; RequestTask asks that handler whether to try again
	 * after each IOException.
	 */
	private static int maxRetries = 1;

	private Context context;

	private String appKey;
	private String appSecret;
	private String appVersion; //当前app版本号
	private String uuid;
	private String channel; //推广渠道号

	public FinalHttp(Context context, String key, String secret, String version, String mychannel, String myuuid) {
		this.context = context;

		final BasicHttpParams httpParams = new BasicHttpParams();

		ConnManagerParams.setTimeout(httpParams, timeoutMillis);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
				new ConnPerRouteBean(maxConnectionsPerRoute));
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);

		HttpConnectionParams.setSoTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMillis);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);

		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				httpParams, schemeRegistry);

		// A single context is shared by every request from this instance; the synchronized wrapper
		// lets tasks running in parallel on the executor use it together.
		this.httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		this.httpClient = new DefaultHttpClient(manager, httpParams);

		this.httpClient.addRequestInterceptor(new RequestInterceptor(this));
		this.httpClient.addResponseInterceptor(new ResponseInterceptor(this));

		this.httpClient.setHttpRequestRetryHandler(new RetryPolicy(maxRetries));

		this.extraHeaders = new HashMap<String, String>();

		//给公有参数赋值
		if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret) && !TextUtils.isEmpty(myuuid) ){
			appKey = key;
			appSecret = secret;
			appVersion = version;
			uuid = myuuid;
			channel = mychannel;
		}else{
			LogConfig.error(TAG, "appVersion or appKey or appSecret or uuid is empty.");
		}
	}

	public final void postWithCommonParams(String url, RequestParams params,
			ResponseCallback<? extends Object> callback, int requestId) {
		LogConfig.info(TAG, "url: " + url );
		// Common params are added before the entity is built, so the sign covers exactly the
		// fields that are posted.
		postEntity(url, toEntity(addCommonParams(params)), callback, requestId);
	}
	
	public final void getWithCommonParams(String url, RequestParams params,
			ResponseCallback<? extends Object> callback, int requestId) {
		LogConfig.info(TAG, "url: "+ url );
		// For GET, the same signed params become the query string.
		RequestParams finalParams = addCommonParams(params);
		execute(this.httpClient, this.httpContext, new HttpGet(appendParams(
				url, finalParams)), callback, requestId);
	}

	public final void post(String url, RequestParams params,
			ResponseCallback<? extends Object> callback, int requestId) {
		LogConfig.info(TAG, "url: "+ url );
		// params must not be null here, because toQueryString is called on it for logging before
		// toEntity's own null check.
		LogConfig.info(TAG, "params: " + params.toQueryString() );
		postEntity(url, toEntity(params), callback, requestId);
	}

	public final void get(String url, RequestParams params,
			ResponseCallback<? extends Object> callback, int requestId) {
		LogConfig.info(TAG, "url: "+ url );
		// As in post, params is dereferenced for logging, so null fails here even though
		// appendParams accepts null.
		LogConfig.info(TAG, "params: " + params.toQueryString());
		execute(this.httpClient, this.httpContext, new HttpGet(appendParams(
				url, params)), callback, requestId);
	}

	private void postEntity(String url, HttpEntity entity,
			ResponseCallback<? extends Object> callback, int requestId) {
		LogConfig.info(TAG, "url: " + url );
		HttpPost httpPost = new HttpPost(url);
		// A null entity leaves the POST without a body.
		if (entity != null)
			httpPost.setEntity(entity);
		execute(this.httpClient, this.httpContext, httpPost, callback, requestId);
	}

	private <T> void execute(DefaultHttpClient client,
			HttpContext httpContext, HttpUriRequest uriRequest,
			ResponseCallback<T> callback, int requestId) {
		
		// Reports code 2 when not connected, and code 3 when connected but not available, then
		// skips the request. With a null callback neither branch runs, so the request still
		// starts. The trailing arguments tell doInBackground that the third value is a request id
		// (mode 0), not a charset.
		NetworkStatus nwStatus = NetworkStatus.getInstance(context);
		boolean isRequestValid = true;
		if (!nwStatus.isConnected() && callback!=null) {
			ApiError error = new ApiError();
			error.code = 2;
			error.msg = "net unconnect";
			callback.onFailure(requestId, error);
			isRequestValid = false;
		}else if (!nwStatus.isAvailable() && callback!=null) {
			ApiError error = new ApiError();
			error.code = 3;
			error.msg = "net unavilable";
			callback.onFailure(requestId, error);
			isRequestValid = false;
		}
		if (isRequestValid) 
			new RequestTask(client, httpContext, callback, charset)
				.executeOnExecutor(RequestTask.DEFAULT_EXECUTOR, uriRequest, Integer.valueOf(0), Integer.valueOf(requestId));

	}

	public RequestParams addCommonParams(RequestParams params) {
		// A null input gets a fresh instance, so the return value must be used rather than the
		// argument.
		if (null == params) {
			params = new RequestParams();
		}

		params.put("os", "2");
		params.put("uuid", uuid);
		params.put("version", appVersion);
		params.put("channel", channel);
		params.put("fkey", "kswby");
		// rstr is the current time in milliseconds, so two calls never produce the same signed set
		// unless they fall in the same millisecond.
		params.put("rstr", System.currentTimeMillis() + "");
		String sign = appKey;
		// sign is put last, so it is not part of its own input. Because put overwrites, running
		// this twice on one instance signs over the earlier sign field as well.
		params.put("sign", SignatureBuilder.sign(appSecret, params));
		LogConfig.info(TAG, "params: " + params.toQueryString());

		return params;
	}

	/**
	 * Example: "/p" with a=1 gives "/p?a=1", and "/p?x=2" gives "/p?x=2&a=1". An empty url, null
	 * params, or params with no string fields return url unchanged.
	 */
	public static String appendParams(String url, RequestParams params) {
		if (TextUtils.isEmpty(url) || params == null) {
			return url;
		}

		final String paramsString = params.toQueryString();

		if (TextUtils.isEmpty(paramsString)) {
			return url;
		}

		if (url.contains("?")) {
			url += "&";
		} else {
			url += "?";
		}

		return url + paramsString;
	}
	
	private static HttpEntity toEntity(RequestParams params) {
		// Null params mean the POST carries no body.
		return params != null ? params.toHttpEntity() : null;
	}
	
	/**
	 * 添加签名验证
	 * */
	public final RequestParams addSignedParams(RequestParams params) {
		// Unlike addCommonParams, this adds retype, signs with the three-argument builder that
		// mixes in appKey and yields uppercase hex, and puts fkey after signing, so fkey is sent
		// but not covered. params must not be null.
		params.put("os", "2");
		params.put("uuid", uuid );
		params.put("version", appVersion );
		params.put("channel", channel);
		params.put("rstr", System.currentTimeMillis() + "");
        params.put("retype", "2");
		params.put("sign", SignatureBuilder.sign(appKey, appSecret, params));
		params.put("fkey", "kswby");
		LogConfig.info(TAG, "params: " + params.toQueryString() );
		return params;
	}

	// 调用方使用的其他方法名
	public final void fetch(String url, RequestParams params, ResponseCallback<? extends Object> callback, int requestId) { get(url, params, callback, requestId); }
	/**
	 * fetch and request both map to the unsigned get and submit to the unsigned post. The four
	 * params helpers all use the signed variant, not addCommonParams.
	 */
	public final void request(String url, RequestParams params, ResponseCallback<? extends Object> callback, int requestId) { get(url, params, callback, requestId); }
	public final void submit(String url, RequestParams params, ResponseCallback<? extends Object> callback, int requestId) { post(url, params, callback, requestId); }
	public final RequestParams sign(RequestParams params) { return addSignedParams(params); }
	public final RequestParams signParams(RequestParams params) { return addSignedParams(params); }
	public final RequestParams buildParams(RequestParams params) { return addSignedParams(params); }
	public final RequestParams withCommonParams(RequestParams params) { return addSignedParams(params); }
}
