/*
 * Turns source values into results off the main thread in batches and hands each result back on
 * the main thread to a listener tied to a View. transform first tries the optional cache, then
 * wraps the request in a TransformInfo that tags the View, and gives it to the Integrable with a
 * fresh BatchAction. The Integrable calls runAgainAfter to schedule delayed re-calls and perform
 * to release a batch, which runBatch transforms on the shared pool before posting the results to
 * the main-thread handler. Results are cached and reach only requests still tagged on their View.
 */
package com.lanvitor.android.utils.transformhelper;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TransformHelper<F, T> {

	/**
	 * A fixed pool of three threads shares one unbounded queue that hands out the newest task
	 * first, so recent batches run before older ones.
	 */
	public static ExecutorService EXECUTOR_SERVICE = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingStack<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "TransformHelper");
                }
	    });

	/**
	 * Every insertion pushes at the head, and the executor takes from the head, so queued tasks
	 * run last-in, first-out.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	static final class LinkedBlockingStack<T> extends LinkedBlockingDeque<T> {

		private LinkedBlockingStack() {}

		@Override
		public boolean add(T t) {
			super.addFirst(t);
			return true;
		}

		@Override
		public boolean offer(T t) {
			return super.offerFirst(t);
		}

		@Override
		public void put(T t) throws InterruptedException {
			super.putFirst(t);
		}

		@Override
		public boolean offer(T t, long timeout, TimeUnit unit) throws InterruptedException {
			return super.offerFirst(t, timeout, unit);
		}

	}

	/**
	 * Both the batching delays and result delivery go through the main looper, so listener
	 * callbacks run on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private final Transformable<F, T> transformable;
	private final Integrable<TransformInfo<F, T>> integrable;
	private final MapCache<F, T> cache;

	public TransformHelper(Integrable<TransformInfo<F, T>> integrable, Transformable<F, T> transformable, MapCache<F, T> cache) {
        this.integrable = integrable;
        this.transformable = transformable;
		this.cache = cache;
	}

	public void transform(View bindViewHolder, F from, OnProcessListener<F, T> listener) {
		if (from == null) throw new NullPointerException();
		if (cache != null) {
			T to = cache.get(from);
			// A cache hit with no listener falls through and is queued like a miss.
			if (to != null && listener != null) {
				// Clearing the tag makes an earlier in-flight request for this View fail the
				// findInfoOnView check, so its late result cannot overwrite this one.
				bindViewHolder.setTag(TransformInfo.VIEW_TAG_KEY, null);
				listener.onFinish(bindViewHolder, from, to);
				return;
			}
		}

		// Building the info tags the View with it and calls onPreProcess before the item is
		// queued.
		TransformInfo<F, T> info = new TransformInfo<>(bindViewHolder, from, listener);
		integrable.addItem(info, new BatchAction());
	}

	/**
	 * One instance is made per transform call, and its pendingCount tracks the delayed re-calls it
	 * has scheduled.
	 */
	final class BatchAction implements Integrable.NextAction<TransformInfo<F, T>> {

			private int pendingCount = 0;

			private BatchAction() {}

			@Override
			public void perform(TransformInfo<F, T>[] batch) {
				runBatch(batch);
			}

			public void runBatch(final TransformInfo<F, T>[] infos) {
				// A null or empty batch throws instead of submitting an empty task.
				if (infos == null || infos.length == 0) throw new IllegalArgumentException();

				EXECUTOR_SERVICE.execute(new Runnable() {
					@Override
					public void run() {
						@SuppressWarnings("unchecked")
						F[] fs = transformable.newOriginDataArray(infos.length);
						for (int i = 0; i < infos.length; i++) {
							fs[i] = infos[i].from;
						}
						final T[] ts = transformable.onTransform(fs);

						handler.post(new Runnable() {
							@Override
							@TargetApi(Build.VERSION_CODES.DONUT)
							public void run() {
								for (int i = 0; i < infos.length; i++) {
									TransformInfo<F, T> info = infos[i];
									// Every result is cached, even when its View was rebound or
									// collected.
									if (cache != null) cache.put(info.getFrom(), ts[i]);
									// 只通知仍绑定在 View 上的请求
									if (info == info.findInfoOnView() && info.listener != null) {
										info.listener.onFinish(info.getView() ,info.getFrom(), ts[i]);
									}
								}
							}
						});
					}
				});
			}

			@Override
			public void runAgainAfter(long delayMillis) {
				// The count rises before posting, so willBeCalledAgainInFuture already reports
				// true, and it drops before addItem(null), so the last re-call sees zero and
				// flushes.
				pendingCount++;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pendingCount--;
						integrable.addItem(null, BatchAction.this);
					}
				}, delayMillis);
			}

			@Override
			public boolean willBeCalledAgainInFuture() {
				return pendingCount > 0;
			}
			
	}



}
