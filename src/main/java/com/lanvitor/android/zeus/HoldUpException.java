/*
 * A listener of a Zeus event proxy throws this to stop the remaining listeners and the wrapped
 * object, and the carried object becomes the call's return value.
 */
package com.lanvitor.android.zeus;

/**
 * 用来阻止事件分发，并且把一个对象作为分发事件返回.
 */
public final class HoldUpException extends RuntimeException {
	private Object eventResult;

	public HoldUpException() {
		this(null);
	}

	public HoldUpException(Object eventResult) {
		this.eventResult = eventResult;
	}

	public Object getEventResult() {
		return eventResult;
	}
}
