package com.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.a.a.http.FinalHttp;
import com.a.a.http.request.RequestParams;
import com.a.a.http.request.ResponseCallback;
import com.app.core.http.response.ApiError;
import com.app.core.http.response.ApiResult;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FinalHttpTest {
	private final Context context = RuntimeEnvironment.getApplication();
	// callers pass (..., version, channel, device id)
	private final FinalHttp http = new FinalHttp(context, "KEY", "SECRET", "3", "chan", "dev-1");
	private final Object[] got = new Object[2];
	private final ResponseCallback<ApiResult> callback = new ResponseCallback<ApiResult>() {
		public void onSuccess(Object resp) { got[0] = resp; }
		public void onFailure(int requestId, ApiError error) { got[0] = requestId; got[1] = error; }
	};

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	private static TreeMap<String, String> params(RequestParams p) {
		TreeMap<String, String> m = new TreeMap<String, String>();
		for (BasicNameValuePair pair : p.toNameValuePairs()) m.put(pair.getName(), pair.getValue());
		return m;
	}

	private static RequestParams request() {
		RequestParams p = new RequestParams();
		p.put("zeta", "z");
		p.put("alpha", "你 好");
		return p;
	}

	@Test
	public void commonParamsSignLowerMd5OfSortedPairsAndSecret() throws Exception {
		TreeMap<String, String> m = params(http.addCommonParams(request()));
		assertEquals("dev-1", m.get("uuid"));
		assertEquals("chan", m.get("channel"));
		assertEquals("kswby", m.get("fkey"));
		String sign = m.remove("sign");
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : m.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
		assertEquals(md5(s + "SECRET"), sign);
	}

	@Test
	public void signedParamsSignUpperMd5OfKeyPairsSecretWithoutFkey() throws Exception {
		TreeMap<String, String> m = params(http.addSignedParams(request()));
		assertEquals("kswby", m.remove("fkey"));
		assertEquals("2", m.get("retype"));
		String sign = m.remove("sign");
		StringBuilder s = new StringBuilder("KEY");
		for (Map.Entry<String, String> e : m.entrySet()) s.append(e.getKey()).append(e.getValue());
		assertEquals(md5(s + "SECRET").toUpperCase(), sign);
	}

	@Test
	public void offlineRequestIsRefusedWithNotConnected() {
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		http.get("http://127.0.0.1:9/", new RequestParams(), callback, 7);
		assertEquals(7, got[0]);
		assertEquals(2, ((ApiError) got[1]).code);
	}

	@Test
	public void getDeliversGzippedReplyWithRequestIdOnMainLooper() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", ex -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(body)) {
				gz.write(ex.getRequestURI().getRawQuery().getBytes("UTF-8"));
			}
			ex.getResponseHeaders().add("Content-Encoding", "gzip");
			ex.sendResponseHeaders(200, body.size());
			ex.getResponseBody().write(body.toByteArray());
			ex.close();
		});
		server.start();
		try {
			RequestParams p = new RequestParams();
			p.put("q", "你好");
			http.get("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", p, callback, 3);
			for (int i = 0; i < 200 && got[0] == null; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			if (!(got[0] instanceof ApiResult)) fail("no reply: " + got[1]);
			assertEquals(3, ((ApiResult) got[0]).requestId);
			assertEquals("q=%E4%BD%A0%E5%A5%BD", ((ApiResult) got[0]).content);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void errorRepliesFreeTheirConnectionsForLaterRequests() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			int status = ex.getRequestURI().getPath().equals("/ok") ? 200 : 404;
			ex.sendResponseHeaders(status, 2);
			ex.getResponseBody().write("no".getBytes("UTF-8"));
			ex.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// one more than the pool's ten connections
			for (int n = 0; n <= 10; n++) {
				got[0] = null;
				http.get(base + (n < 10 ? "/gone" : "/ok"), new RequestParams(), callback, n);
				for (int i = 0; i < 200 && got[0] == null; i++) {
					Thread.sleep(25);
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
			if (!(got[0] instanceof ApiResult)) fail("no reply: " + got[0]);
			assertEquals("no", ((ApiResult) got[0]).content);
		} finally {
			server.stop(0);
		}
	}
}
