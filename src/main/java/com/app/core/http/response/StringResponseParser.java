/*
 * Reads a whole response body into memory, decodes it with the given charset and wraps it in an
 * ApiResult; the static copy loop is shared with FileResponseParser.
 */
package com.app.core.http.response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;

/**
 * 按字符集读取响应正文，并报告读取进度；返回带请求号的 ApiResult
 */
public final class StringResponseParser {

	public Object handleEntity(HttpEntity entity, ProgressListener listener,
			String charset, int requestId) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(entity, listener, out);
		ApiResult result = new ApiResult();
		result.requestId = requestId;
		// An unknown charset name throws UnsupportedEncodingException, which is an IOException, to
		// the caller.
		result.content = new String(out.toByteArray(), charset);
		return result;
	}

	/** Copies the entity's body to out, reporting progress; closes the body, not out. */
	static void copy(HttpEntity entity, ProgressListener listener, OutputStream out) throws IOException {
		long total = entity.getContentLength();
		InputStream in = entity.getContent();
		try {
			byte[] buffer = new byte[4096];
			long count = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				// Called once per chunk of at most 4096 bytes, for example 4096, 8192 and 10000
				// for a 10000-byte body; the listener must not be null.
				listener.onProgress(count, total);
			}
		} finally {
			in.close();
		}
	}
}
