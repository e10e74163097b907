package com.app.core.http.response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;

/**
 * 把响应正文保存到 savePath，并报告进度；返回带请求号的 ApiResult，content 为保存的路径
 */
public final class FileResponseParser {

	public Object handleEntity(HttpEntity entity, ProgressListener listener,
			String savePath, int requestId) throws IOException {
		long total = entity.getContentLength();
		InputStream in = entity.getContent();
		OutputStream out = new FileOutputStream(new File(savePath));
		try {
			byte[] buffer = new byte[4096];
			long count = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				listener.onProgress(count, total);
			}
		} finally {
			out.close();
			in.close();
		}
		ApiResult result = new ApiResult();
		result.requestId = requestId;
		result.content = savePath;
		return result;
	}
}
