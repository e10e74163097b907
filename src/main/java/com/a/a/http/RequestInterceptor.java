/*
 * Decorates every outgoing request: it asks for gzip unless an Accept-Encoding header is already
 * set, then appends each entry of the FinalHttp's extraHeaders map.
 */
package com.a.a.http;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 每个请求加 Accept-Encoding: gzip 和 FinalHttp 的附加请求头
 */
final class RequestInterceptor implements HttpRequestInterceptor {
	private final FinalHttp finalHttp;

	RequestInterceptor(FinalHttp finalHttp) {
		this.finalHttp = finalHttp;
	}

	@Override
	public void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
		// The map is read on every request, so later changes apply to later requests, and
		// addHeader appends rather than replaces.
		for (Map.Entry<String, String> header : finalHttp.extraHeaders.entrySet()) {
			request.addHeader(header.getKey(), header.getValue());
		}
	}
}
