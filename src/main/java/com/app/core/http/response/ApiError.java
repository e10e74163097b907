/*
 * Plain holder for a failed request's numeric category and its message text.
 */
package com.app.core.http.response;

/**
 * 请求错误：0 IO/未知, 2 网络未连接, 3 网络不可用, 4 超时, 5 未知主机
 */
public final class ApiError {
	public int code;
	public String msg;
}
