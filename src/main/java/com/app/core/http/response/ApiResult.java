/*
 * Plain holder pairing a request's id with either its body text or a saved file path.
 */
package com.app.core.http.response;

/**
 * 请求结果：请求号和响应正文
 */
public final class ApiResult {
	public int requestId;
	public String content;
}
