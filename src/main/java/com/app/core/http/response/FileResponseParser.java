package com.app.core.http.response;

import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * RequestTask 的默认解析：FinalHttp 把字符集放在保存路径的位置传入（FinalHttp 中 charset），
 * 所以这里按该字符集读取正文，返回带请求号的 ApiResult
 */
public final class FileResponseParser {
	private final StringResponseParser stringParser = new StringResponseParser();

	public Object handleEntity(HttpEntity entity, ProgressListener listener,
			String charset, int requestId) throws IOException {
		ApiResult result = new ApiResult();
		result.requestId = requestId;
		result.content = (String) stringParser.handleEntity(entity, listener, charset);
		return result;
	}
}
