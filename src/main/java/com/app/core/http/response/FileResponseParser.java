/*
 * Streams a response body into a file through StringResponseParser.copy and returns an ApiResult
 * whose content is the file's path rather than its text.
 */
package com.app.core.http.response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;

/**
 * 把响应正文保存到 savePath，并报告进度；返回带请求号的 ApiResult，content 为保存的路径
 */
public final class FileResponseParser {

	public Object handleEntity(HttpEntity entity, ProgressListener listener,
			String savePath, int requestId) throws IOException {
		// Creates or truncates the file; a missing parent directory makes this throw before
		// anything is read, and a failed copy leaves a partial file behind.
		OutputStream out = new FileOutputStream(new File(savePath));
		try {
			StringResponseParser.copy(entity, listener, out);
		} finally {
			out.close();
		}
		ApiResult result = new ApiResult();
		result.requestId = requestId;
		result.content = savePath;
		return result;
	}
}
