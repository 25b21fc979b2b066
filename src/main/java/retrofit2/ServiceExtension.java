/*
 * Hook that GlobalExtPool.notifyExecute calls with the service, method and nullable arguments.
 */
package retrofit2;

import java.lang.reflect.Method;

import javax.annotation.Nullable;

public interface ServiceExtension {
    void onExecute(Class<?> service, Method method, @Nullable Object[] args);
}
