/*
 * Wraps HttpClient's default retry handler; passing true also allows retrying requests that were
 * already fully sent.
 */
package com.a.a.http.request;

import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

/**
 * 重试策略：最多重试 maxRetries 次；超时、未知主机、连接被拒不重试
 */
public final class RetryPolicy extends DefaultHttpRequestRetryHandler {

	public RetryPolicy(int maxRetries) {
		super(maxRetries, true);
	}
}
