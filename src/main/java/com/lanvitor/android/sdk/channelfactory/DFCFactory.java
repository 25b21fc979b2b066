/*
 * Enterprise-channel factory and the fallback for unknown channels: a lazily created singleton
 * whose name-keyed map links interfaces to registered implementations.
 */
package com.lanvitor.android.sdk.channelfactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业渠道
 */

class DFCFactory extends Factory {


    private static DFCFactory instance;

    private DFCFactory() {
    }

    public static DFCFactory getInstance() {
        if (instance == null) {
            instance = new DFCFactory();
        }
        return instance;
    }

    public Map<String, Class<?>> map = new HashMap<>();

    @Override
    public void register(Class<? extends ChannelInterface> channelInterfaceClass) {
        // Keys are interface names, so the same interface registered twice keeps only the latest
        // class, and classes with no direct interfaces are skipped.
        Class<?>[] interfaces = channelInterfaceClass.getInterfaces();
        if (interfaces == null || interfaces.length <= 0) {
            return;
        }

        for (int i = 0, length = interfaces.length; i < length; i++) {
            Class cls = interfaces[i];
            if(ChannelInterface.class.isAssignableFrom(cls)){
                map.put(cls.getName(),channelInterfaceClass);
            }
        }
    }

    @Override
    public <T> T get(Class<T> cls) {
        try {
            // Only interface types can match because keys come from getInterfaces, so asking for
            // an implementation class returns null.
            Class registeredClass = map.get(cls.getName());
            if (registeredClass != null) {
                return (T) registeredClass.newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


}
