package com.lanvitor.android.sdk.channelmanagelibrary;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 渠道接口管理器
 * <p>
 * 使用规范：注册必需使用当前手机端渠道类型，取出的时候必需也使用当前的手机端渠道类型。
 * 内部注册了所有渠道，不在其中的渠道 key 无效
 *
 * @see Channel 可使用渠道
 */
public class ChannelManager<E> {

    /**
     * 大企业 渠道码
     */
    public static final String CHANNEL_DFC_ENTERPRISE = "DFC";
    /**
     * 经销商 渠道码
     */
    public static final String CHANNEL_DFC_DEALER = "DFB";
    public static final String CHANNEL_CHEHANG168 = "CH168";
    public static final String CHANNEL_CHEYIPAI = "CYP";
    public static final String CHANNEL_MAICHEGUANJIA = "MCGJ";
    public static final String CHANNEL_TANGECHE = "TGC";

    /**
     * 所有渠道
     */
    private String[] channels = new String[]{
            CHANNEL_DFC_ENTERPRISE,
            CHANNEL_DFC_DEALER,
            CHANNEL_CHEHANG168,
            CHANNEL_CHEYIPAI,
            CHANNEL_MAICHEGUANJIA,
            CHANNEL_TANGECHE};

    private Map<String, ChannelContainer<E>> channelContainerMap;

    public ChannelManager() {
        channelContainerMap = new HashMap<>();
        for (String channelName : channels) {
            channelContainerMap.put(channelName, new ChannelContainerImpl<E>());
        }
    }

    /**
     * 颗粒接口单个注册模式
     *
     * @param channel 渠道 key
     * @param service 接口实现的实例
     * @see Channel 可使用渠道
     */
    public void register(@Channel String channel, E service) {
        if (channelNonNull(channel)) {
            channelContainerMap.get(channel).register(service);
        }
    }

    /**
     * 颗粒接口多个注册模式
     *
     * @param channel 渠道 key
     * @param service 接口实现的实例
     * @see Channel 可使用渠道
     */
    public void registerMulti(@Channel String channel, E service) {
        if (channelNonNull(channel)) {
            channelContainerMap.get(channel).registerMulti(service);
        }
    }

    /**
     * 获取某一个实现
     *
     * @param channel 渠道 key
     * @param clazz   颗粒接口
     * @see Channel 可使用渠道
     */
    public E get(@Channel String channel, Class<E> clazz) {
        if (channelNonNull(channel)) {
            return channelContainerMap.get(channel).get(clazz);
        } else {
            return null;
        }
    }

    /**
     * 获取多个颗粒接口组
     *
     * @param channel 渠道 key
     * @see Channel 可使用渠道
     */
    public List<E> getMulti(@Channel String channel, Class<E> clazz) {
        if (channelNonNull(channel)) {
            return channelContainerMap.get(channel).getMulti(clazz);
        } else {
            return null;
        }
    }

    /**
     * 清除某一个接口
     *
     * @param channel 渠道 key
     * @param clazz   颗粒接口
     * @see Channel 可使用渠道
     */
    public void clear(@Channel String channel, Class<E> clazz) {
        if (channelNonNull(channel)) {
            channelContainerMap.get(channel).remove(clazz);
        }
    }

    /**
     * 清除某一个的批量接口集合
     *
     * @param channel 渠道 key
     * @param clazz   颗粒接口
     * @see Channel 可使用渠道
     */
    public void clearMulti(@Channel String channel, Class<E> clazz) {
        if (channelNonNull(channel)) {
            channelContainerMap.get(channel).removeMulti(clazz);
        }
    }

    /**
     * 判断渠道是否合法
     *
     * @param channel 渠道 key
     */
    private boolean channelNonNull(@Channel String channel) {
        return channelContainerMap.get(channel) != null;
    }

    /**
     * 可使用渠道注解
     *
     * @see ChannelManager#CHANNEL_CHEHANG168 渠道码
     * @see ChannelManager#CHANNEL_CHEYIPAI 渠道码
     * @see ChannelManager#CHANNEL_MAICHEGUANJIA 渠道码
     * @see ChannelManager#CHANNEL_TANGECHE 渠道码
     * @see ChannelManager#CHANNEL_DFC_DEALER 渠道码
     * @see ChannelManager#CHANNEL_DFC_ENTERPRISE 渠道码
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel {
    }
}
