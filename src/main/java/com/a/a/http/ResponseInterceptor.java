/*
 * Swaps a gzip-encoded response body for a wrapper that inflates it as it is read, so later code
 * sees plain bytes; other responses pass through untouched.
 */
package com.a.a.http;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * gzip 压缩的响应换成解压后的正文
 */
final class ResponseInterceptor implements HttpResponseInterceptor {

	ResponseInterceptor(FinalHttp finalHttp) {
	}

	@Override
	public void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		if (entity == null || entity.getContentEncoding() == null) {
			return;
		}
		// Content-Encoding may list several codings; the name match ignores case, and the first
		// gzip found wraps the entity once and then stops.
		for (HeaderElement element : entity.getContentEncoding().getElements()) {
			if ("gzip".equalsIgnoreCase(element.getName())) {
				response.setEntity(new GzipDecompressingEntity(entity));
				return;
			}
		}
	}
}
