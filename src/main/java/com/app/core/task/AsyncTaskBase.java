/*
 * Runs doInBackground on an executor through a FutureTask and routes progress updates to the main
 * thread through a Handler.
 */
package com.app.core.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 类似 AsyncTask：doInBackground 在线程池中执行，publishProgress 可由其他类调用，
 * 进度在主线程 onProgressUpdate 中交付
 */
public abstract class AsyncTaskBase<Params, Progress, Result> {

	public static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * Bound to the main looper, so the task may be constructed on any thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile FutureTask<Result> future;

	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... values) {
	}

	public final void publishProgress(final Progress... values) {
		// Cancellation is checked only when posting; an update that is already queued still runs.
		if (isCancelled())
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	public final boolean isCancelled() {
		return future != null && future.isCancelled();
	}

	public final AsyncTaskBase<Params, Progress, Result> executeOnExecutor(
			Executor exec, final Params... params) {
		// future is assigned before submission so that isCancelled can see it; an exception thrown
		// by doInBackground is kept inside the FutureTask and is not thrown on the pool thread.
		future = new FutureTask<Result>(new Callable<Result>() {
			@Override
			public Result call() {
				return doInBackground(params);
			}
		});
		exec.execute(future);
		return this;
	}
}
