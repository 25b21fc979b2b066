/*
 * Wraps an object in a JDK dynamic proxy so that each interface call first runs the listeners
 * registered for the method's declaring interface, then the wrapped object. A listener can throw
 * HoldUpException to stop that chain and supply the return value. Listeners live in one static map
 * keyed by interface, which the add and remove methods change and every proxy reads at call time,
 * so registrations also affect proxies created earlier. Failures go to the shared
 * exceptionHandler, and string-named actions are forwarded to the ActionInterceptor singleton.
 */
package com.lanvitor.android.zeus;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用来分发传递事件的.
 */
public final class Zeus {
	/**
	 * The default handler rethrows unchecked exceptions as they are and wraps checked ones in
	 * RuntimeException, so a failure surfaces at the proxied call site.
	 */
	static Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			if (ex instanceof RuntimeException) {
				throw (RuntimeException) ex;
			}
			throw new RuntimeException(ex);
		}
	};
	/**
	 * Each list holds listeners in call order; a listener added twice appears twice and is invoked
	 * twice.
	 */
	private static Map<Class<?>, List<Object>> listenersByInterface = new HashMap<Class<?>, List<Object>>();

	/**
	 * 新建事件委托者，所有事件通过该委托者代理.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T newEventDelegate(T delegate) {
		if (delegate == null) {
			return null;
		}
		// 防止重复代理.
		if (delegate instanceof Proxy) {
			return delegate;
		}
		// Collects interfaces from the delegate's class and its superclasses, including only those
		// each class declares directly.
		Class<?> proxyClass = delegate.getClass();
		Set<Class<?>> interfaces = new HashSet<Class<?>>();
		while (proxyClass != Object.class) {
			interfaces.addAll(Arrays.asList(proxyClass.getInterfaces()));
			proxyClass = proxyClass.getSuperclass();
			// 遇到 android 框架类时停止收集接口。
			if (proxyClass.getName().startsWith("android.")) {
				break;
			}
		}
		// The proxy implements only the collected interfaces, so callers must use the result
		// through an interface type; assigning it to the concrete class throws ClassCastException.
		return newEventDelegate(
				interfaces.toArray(new Class<?>[interfaces.size()]),
				delegate);
	}

	public static <T> T newEventDelegate(Class<?>[] interfaces, final T delegate) {
		@SuppressWarnings("unchecked")
		T proxy = (T) Proxy.newProxyInstance(
				delegate.getClass().getClassLoader(), interfaces,
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method,
							Object[] arguments) throws Throwable {
						// For equals the proxy compares identity with the argument; hashCode and
						// toString are forwarded to the delegate.
						if (method.getDeclaringClass() == Object.class) {
							if ("equals".equals(method.getName())) {
								return proxy == arguments[0];
							}
							return method.invoke(delegate, arguments);
						}
						Throwable exception;
						Object eventResult = null;
						boolean doesNext = true;
						// The listeners are snapshotted, so listener changes made during the call
						// apply from the next call. Each listener's return value overwrites the
						// previous one.
						for (Object listener : new ArrayList<Object>(
								getListeners(method.getDeclaringClass()))) {
							try {
								eventResult = method.invoke(listener, arguments);
								exception = null;
							} catch (InvocationTargetException e) {
								exception = e.getCause();
							} catch (Throwable e) {
								exception = e;
							}
							// HoldUpException is unwrapped from InvocationTargetException; its
							// result is used and the delegate is skipped.
							if (exception instanceof HoldUpException) {
								eventResult = ((HoldUpException) exception)
										.getEventResult();
								doesNext = false;
								break;
							} else if (exception != null) {
								if (exceptionHandler != null) {
									exceptionHandler.uncaughtException(
											Thread.currentThread(), exception);
								}
								break;
							}
						}
						if (doesNext) {
							try {
								// When the delegate runs, its return value replaces any listener
								// result.
								eventResult = method.invoke(delegate, arguments);
								exception = null;
							} catch (InvocationTargetException e) {
								exception = e.getCause();
							} catch (Throwable e) {
								exception = e;
							}
							if (exception != null) {
								exceptionHandler.uncaughtException(
										Thread.currentThread(), exception);
							}
						}
						// Null is mapped to a primitive default so that the proxy can unbox it.
						// For example, an int method whose result is null returns 0.
						return eventResult == null ? defaultValueOf(method
								.getReturnType()) : eventResult;
					}
				});
		return proxy;
	}

	/**
	 * 事件分发.
	 */
	public static boolean interceptAction(String actionName, Object[] arguments) {
		return ActionInterceptor.INSTANCE.dispatch(actionName, arguments);
	}

	/**
	 * 获取事件分发器，监听外部事件，用来更新UI.
	 */
	public static ActionInterceptor actionInterceptor() {
		return ActionInterceptor.INSTANCE;
	}

	/**
	 * boolean gets false and the primitive types tested here get zero; void, reference types and
	 * every other type get null.
	 */
	private static Object defaultValueOf(Class<?> type) {
		if (type == boolean.class) {
			return false;
		} else if (type == byte.class) {
			return (byte) 0;
		} else if (type == char.class) {
			return (char) 0;
		} else if (type == int.class) {
			return 0;
		} else if (type == long.class) {
			return 0L;
		} else if (type == float.class) {
			return 0F;
		} else if (type == double.class) {
			return 0D;
		} else {
			return null;
		}
	}

	public static void setUncaughtExceptionListener(Thread.UncaughtExceptionHandler handler) {
		Zeus.exceptionHandler = handler;
	}

	public static void addInterfaceListenerAtFirst(Object listener) {
		for (Class<?> clazz : listener.getClass().getInterfaces()) {
			List<Object> listeners = listenersByInterface.get(clazz);
			if (listeners == null) {
				listeners = new LinkedList<Object>();
				listenersByInterface.put(clazz, listeners);
			}
			// Inserting at index 0 makes this listener run before the listeners already registered
			// for each of its interfaces.
			listeners.add(0, listener);
		}
	}

	public static void addInterfaceListener(Object listener) {
		// Only interfaces declared directly by the listener's own class are registered, not those
		// inherited from superclasses or superinterfaces.
		for (Class<?> clazz : listener.getClass().getInterfaces()) {
			List<Object> listeners = listenersByInterface.get(clazz);
			if (listeners == null) {
				listeners = new LinkedList<Object>();
				listenersByInterface.put(clazz, listeners);
			}
			listeners.add(listener);
		}
	}

	public static void removeInterfaceListener(Object listener) {
		for (Class<?> clazz : listener.getClass().getInterfaces()) {
			List<Object> listeners = listenersByInterface.get(clazz);
			if (listeners != null) {
				// List.remove drops only the first occurrence, so a listener added twice needs two
				// removals.
				listeners.remove(listener);
			}
		}
	}

	/**
	 * The unmodifiable view still reflects later additions and removals; callers that iterate it
	 * while the map changes should copy it first, as the proxy does.
	 */
	public static List<Object> getListeners(Class<?> clazz) {
		List<Object> listeners = listenersByInterface.get(clazz);
		if (listeners == null) {
			return Collections.emptyList();
		} else {
			// 返回只读视图
			return Collections.unmodifiableList(listeners);
		}
	}
}
