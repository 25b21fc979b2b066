/*
 * Keeps one process-wide registry that maps keys to user environments and permission holders. The
 * register methods fill it, and the get methods read it back. Both kinds share a single map, so
 * each lookup checks the stored object's type. A lookup returns null when the key is absent or
 * when it names an object of the other kind.
 */
package com.lanvitor.fengche.sdk.userlibrary;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

public class UserContextImp<K,V extends IUserPermissions> implements UserContext<K,V> {


    /**
     * getInstance returns this one object whatever K and V the caller picks, so those type
     * arguments are not enforced at runtime.
     */
    private final static UserContextImp INSTANCE = new UserContextImp<>();

    @NonNull
    public static <K,V extends IUserPermissions> UserContextImp<K,V> getInstance(){
        return INSTANCE;
    }

    private UserContextImp(){}

    /**
     * A second registration with an equal key replaces the first entry, whichever kind it was.
     */
    private final ArrayMap<String,Object> registry = new ArrayMap<>();




    @Override
    public UserContext<K,V> registerUserEnv(@NonNull IUserEnv<K> userEnv) {
        // The key is read from the object once, at registration. For example, a holder registered
        // under the same key as an environment replaces it, and getUserIMP for that key then
        // returns null.
        registry.put(userEnv.keyOfIMP(),userEnv);
        return this;
    }

    @Override
    public UserContext<K,V> registerPermissionHolder(@NonNull IPermissionHolder<V> permissionHolder) {
        registry.put(permissionHolder.keyOfIMP(),permissionHolder);
        return this;
    }

    @Override
    public IUserEnv<K> getUserIMP(String userEnvUniqueKey) {
        if(registry.containsKey(userEnvUniqueKey) && registry.get(userEnvUniqueKey) instanceof IUserEnv) {
            return (IUserEnv) registry.get(userEnvUniqueKey);
        }
        return null;
    }

    @Override
    public IPermissionHolder<V> getPermissionIMP(String permissionUniqueKey) {
        if(registry.containsKey(permissionUniqueKey) && registry.get(permissionUniqueKey) instanceof IPermissionHolder) {
            return (IPermissionHolder) registry.get(permissionUniqueKey);
        }
        return null;
    }
}
