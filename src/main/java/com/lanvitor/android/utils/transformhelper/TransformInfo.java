/*
 * Records one request: its source value, its listener and a weak link to the View it was made for,
 * and marks that View as owned by the newest request. findInfoOnView lets result delivery check
 * whether the View still belongs to this request or has been collected.
 */
package com.lanvitor.android.utils.transformhelper;

import android.annotation.TargetApi;
import android.view.View;

import java.lang.ref.WeakReference;

public class TransformInfo<F, T> {

	public static int VIEW_TAG_KEY = 53805097;

	private final WeakReference<View> viewRef;

	final F from;

	final OnProcessListener<F, T> listener;

	@TargetApi(4)
	TransformInfo(View bindViewHolder, F from, OnProcessListener<F, T> listener) {
		this.viewRef = new WeakReference<View>(bindViewHolder);
        this.from = from;
		this.listener = listener;
		bindViewHolder.setTag(VIEW_TAG_KEY, this);
		if (listener != null) listener.onPreProcess(bindViewHolder, from);
	}

	public View getView() {
		return viewRef.get();
	}

	public F getFrom() {
		return from;
	}

	@TargetApi(4)
	TransformInfo<F, T> findInfoOnView() {
		View view = viewRef.get();
		if (view == null) return null;
		//noinspection unchecked
		return (TransformInfo<F, T>) view.getTag(VIEW_TAG_KEY);
	}

}
