/*
 * Per-channel factory contract: register implementations, then create instances by type.
 */
package com.lanvitor.android.sdk.channelfactory;

/**
 * 工厂
 */

abstract class Factory {

    public abstract void register(Class<? extends ChannelInterface> channelInterfaceClass);

    public abstract <T> T get(Class<T> cls);
}
