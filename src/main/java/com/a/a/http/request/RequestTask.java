/*
 * Runs one HTTP request off the main thread and reports the outcome through progress codes that
 * onProgressUpdate turns into callback calls. The codes are 1 for started, 2 for transfer
 * progress, 3 for failure and 4 for success with the parsed body. Retries after IO errors are
 * decided by the client's retry handler. A set charset selects the text parser, otherwise the file
 * parser writes to savePath.
 */
package com.a.a.http.request;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import com.app.core.task.AsyncTaskBase;
import com.app.core.http.response.ApiError;
import com.app.core.http.response.FileResponseParser;
import com.app.core.http.response.StringResponseParser;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

public final class RequestTask extends AsyncTaskBase<Object, Object, Object> {

	private static final FileResponseParser fileResponseParser = new FileResponseParser();
	private static final StringResponseParser stringResponseParser = new StringResponseParser();

	private final AbstractHttpClient httpClient;
	private final HttpContext httpContext;
	final ResponseCallback responseCallback;
	private int retryCount = 0;
	private String savePath;
	private String charset = null;

	private int requestId = 0;

	public RequestTask(AbstractHttpClient client, HttpContext context,
			ResponseCallback<?> callback, String charset) {
		httpClient = client;
		httpContext = context;
		responseCallback = callback;
		this.charset = charset;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params[1] is a mode: 1 means params[2] is a charset, 0 means it is the request id.
		// FinalHttp always passes 0, with the charset already set.
		if (params != null) {
			if (((Integer) params[1]).intValue() == 1) {
				charset = String.valueOf(params[2]);
			} else if (((Integer) params[1]).intValue() == 0) {
				requestId = (Integer) params[2];
			}
		}

		try {
			publishProgress(1);
			HttpUriRequest request = (HttpUriRequest) params[0];
			int requestIdTemp = requestId;

			IOException cause = null;
			HttpRequestRetryHandler retryHandler = httpClient
					.getHttpRequestRetryHandler();
			boolean retry = true;

			while (retry) {
				try {

					if (isCancelled())
						return null;

					HttpResponse response = httpClient.execute(request,
							httpContext);

					if (isCancelled())
						return null;

					StatusLine status = response.getStatusLine();

					// Any status of 300 or more is a failure. The body is consumed first so the
					// pooled connection can be reused.
					if (status.getStatusCode() >= 300) {
						if (response.getEntity() != null)
							response.getEntity().consumeContent();
						publishProgress(3, new HttpResponseException(
								status.getStatusCode(), status
										.getReasonPhrase()));
						return null;
					}

					try {
						HttpEntity entity = response.getEntity();
						Object result = null;

						if (entity != null) {
							if (null != charset) {
								result = stringResponseParser.handleEntity(entity,
										new RequestProgressListener(this),
										charset, requestIdTemp);

							} else {
								result = fileResponseParser.handleEntity(entity,
										new RequestProgressListener(this),
										savePath, requestIdTemp);
							}
						}
						// A response without an entity still reports success, with a null result.
						publishProgress(4, result);
					} catch (IOException e) {
						publishProgress(3, e);
					}
					return null;

				} catch (UnknownHostException e) {
					publishProgress(3, e);
					return null;
				} catch (IOException e) {
					cause = e;
					retry = retryHandler.retryRequest(cause, ++retryCount,
							httpContext);
				} catch (NullPointerException e) {
					// Wrapping the NPE lets the retry handler judge it like any IO error.
					cause = new IOException("NPE in HttpClient" + e.getMessage());
					retry = retryHandler.retryRequest(cause, ++retryCount,
							httpContext);
				}
			}

			// Reached only when the handler refuses another try. The last cause is attached so
			// onProgressUpdate can tell timeouts apart from other IO errors.
			ConnectException ex = new ConnectException();
			ex.initCause(cause);
			throw ex;
		} catch (ConnectException e) {
			publishProgress(3, e);
		}

		return null;
	}

	@Override
	protected final void onProgressUpdate(Object... params) {
		// A cancelled task or one without a callback never calls back.
		if (isCancelled() || null==responseCallback ) {
			super.onProgressUpdate(params);
			return;
		}
		// Example: a ConnectException caused by SocketTimeoutException gives code 4,
		// UnknownHostException gives code 5, and the HttpResponseException from a bad status falls
		// through to code 0.
		switch (Integer.valueOf(String.valueOf(params[0]))) {
		case 1:
			break;
		case 2:
			Long.valueOf(String.valueOf(params[1]));
			Long.valueOf(String.valueOf(params[2]));
			break;
		case 4:
			responseCallback.onSuccess(params[1]);
			break;
		case 3:
			Throwable error = (Throwable) params[1];
			ApiError apiError = new ApiError();
			if (error instanceof ConnectException) {
				Throwable cause = ((ConnectException) error).getCause();
				if (cause instanceof ConnectTimeoutException) {
					apiError.code = 4;
					apiError.msg = "ConnectTimeoutException";
				} else if (cause instanceof SocketTimeoutException) {
					apiError.code = 4;
					apiError.msg = "SocketTimeoutException";
				} else {
					apiError.code = 0;
					apiError.msg = "IOException";
				}
			} else if (error instanceof UnknownHostException) {
				apiError.code = 5;
				apiError.msg = "UnknownHostException";
			} else {
				apiError.code = 0;
				apiError.msg = "unKnowException";
			}
			// Uses the requestId stored in doInBackground; onSuccess receives no id.
			responseCallback.onFailure(requestId, apiError);
			break;
		}

		super.onProgressUpdate(params);
	}
}
