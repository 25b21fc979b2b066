/*
 * Dealer-channel singleton that maps interface names to the classes registered for this channel
 * and builds a new instance on each lookup.
 */
package com.lanvitor.android.sdk.channelfactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户渠道
 */

class DFBFactory extends Factory {
    private static DFBFactory instance;

    private DFBFactory() {

    }

    public static DFBFactory getInstance() {
        if (instance == null) {
            instance = new DFBFactory();
        }
        return instance;
    }

    private Map<String, Class<?>> map = new HashMap<>();

    @Override
    public void register(Class<? extends ChannelInterface> channelInterfaceClass) {
        // Only direct interfaces are read, so a class inheriting ChannelInterface through a
        // superclass registers nothing. Each direct interface assignable to ChannelInterface maps
        // to this class, and re-registering replaces the earlier class.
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
            Class registeredClass = map.get(cls.getName());
            if (registeredClass != null) {
                // Uses the no-arg constructor, so every call returns a new object.
                return (T) registeredClass.newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Also null when instantiation fails, and the exception is only printed.
        return null;
    }
}
