/*
 * Process-wide singleton that chooses which channel factory serves lookups. The channel is read
 * from SharedPreferences at construction, with enterprise as the default when none is saved.
 * setChannel saves it and re-selects the factory, and get delegates to the selected DFCFactory or
 * DFBFactory. register writes into the factory named by its own argument, independent of the
 * current channel.
 */
package com.lanvitor.android.sdk.channelfactory;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于设置渠道
 */

public class ChannelFactory {

    @StringDef({
            CHANNEL_DFC_ENTERPRISE,
            CHANNEL_DFC_DEALER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel {
    }

    private String channel;
    public static final String CHANNEL_DFC_ENTERPRISE = "CHANNEL_DFC_ENTERPRISE";
    public static final String CHANNEL_DFC_DEALER = "CHANNEL_DFC_DEALER";


    private static ChannelFactory instance;

    public static ChannelFactory getInstance(Context context) {
        if(instance == null){
            // Created once with the first context passed, and later calls ignore their context
            // argument.
            instance = new ChannelFactory(context);
        }
        return instance;
    }

    /**
     * 根据渠道获得工厂
     */
    private Factory mFactory;
    private Context mContext;

    private ChannelFactory(Context context){
        this.mContext = context;
        // Must run before setFactory, which chooses the factory from this value.
        channel = getCacheChannel();
        setFactory();
    }

    /**
     * 设置渠道
     */
    public void setChannel(@Channel String channel) {
        this.channel = channel;
        // Saved before the factory switch, so the next construction of the singleton reads the
        // same channel back.
        cacheChannel();
        setFactory();
    }

    /**
     * 得到渠道
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 为相应的渠道设置对应的工厂
     */
    private void setFactory() {
        if (CHANNEL_DFC_ENTERPRISE.equals(channel)) {
            this.mFactory = DFCFactory.getInstance();
        } else if (CHANNEL_DFC_DEALER.equals(channel)) {
            this.mFactory = DFBFactory.getInstance();
        } else {
            // Any value other than the two constants, including null, falls back to the enterprise
            // factory.
            this.mFactory = DFCFactory.getInstance();
        }
    }


    private final static String CACHE_FILE_NAME = ChannelFactory.class.getName();
    private final static String KEY_CHANNEL = CACHE_FILE_NAME + "_CHANNEL";

    private void cacheChannel(){
        SharedPreferences sp = mContext.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_CHANNEL, channel);
        // commit writes synchronously, and its boolean result is discarded.
        editor.commit();
    }

    private String getCacheChannel(){
        SharedPreferences sp = mContext.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_CHANNEL, CHANNEL_DFC_ENTERPRISE);
    }

    public void register(@Channel String channel, Class<? extends ChannelInterface> cls) {

        ensureChannel();
        if (CHANNEL_DFC_ENTERPRISE.equals(channel)) {
            DFCFactory.getInstance().register(cls);
        } else if (CHANNEL_DFC_DEALER.equals(channel)) {
            DFBFactory.getInstance().register(cls);
        } else {
            DFCFactory.getInstance().register(cls);
        }
    }

    public <T> T get(Class<T> cls) {
        // Resolves only through the current channel's factory, so a class registered solely for
        // the other channel yields null here.
        return this.mFactory.get(cls);
    }


    /**
     * 以前没用过channelFactory的，统一判定为企业渠道
     */
    private void ensureChannel(){
        // Reloads the cached value when channel is null and uses enterprise if that is null too.
        // The selected factory is left unchanged.
        if(channel == null){
            channel = getCacheChannel();
            if(channel == null){
                channel = CHANNEL_DFC_ENTERPRISE;
            }
        }
    }
}
