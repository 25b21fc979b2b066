/*
 * Broadcasts a named action and its arguments to each registered ActionListener in registration
 * order, and hands any exception a listener throws to Zeus.exceptionHandler.
 */
package com.lanvitor.android.zeus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 事件分发器.
 */
public final class ActionInterceptor {
	final static ActionInterceptor INSTANCE = new ActionInterceptor();
	private final List<ActionListener> listeners = new LinkedList<ActionListener>();

	public interface ActionListener {
		/**
		 * 处理分发事件.
		 */
		boolean process(String actionName, Object[] args);
	}

	/**
	 * 事件分发，每个监听器都会收到参数的副本.
	 */
	boolean dispatch(String actionName, Object[] args) {
		// Iterating over a copy lets a listener register or remove listeners during dispatch
		// without a ConcurrentModificationException.
		for (ActionListener listener : new ArrayList<ActionListener>(listeners)) {
			try {
				// The shallow clone stops one listener's element changes from reaching the next
				// listener; a null args array throws here and goes to the handler.
				listener.process(actionName, args.clone());
			} catch (Exception e) {
				// With the default handler the exception is rethrown and dispatch ends; with a
				// null handler the exception is dropped and the next listener runs.
				if (Zeus.exceptionHandler != null) {
					Zeus.exceptionHandler.uncaughtException(Thread.currentThread(), e);
				}
			}
		}
		return false;
	}

	/**
	 * 注册事件监听器.
	 */
	public void register(ActionListener listener) {
		listeners.add(listener);
	}

	/**
	 * 移除事件监听器.
	 */
	public void remove(ActionListener listener) {
		listeners.remove(listener);
	}
}
