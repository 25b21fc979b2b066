package com.lanvitor.android.sdk.channelmanagelibrary;

import java.util.List;

public interface ChannelContainer<E> {
    /**
     * 获取注册的某一个服务
     *
     * @param granularityService 接口类对象
     * @return 相应接口服务实现
     */
    E get(Class<E> granularityService);

    /**
     * 获取批量注册的某一个服务
     *
     * @param granularityService 接口类对象
     * @return 相应接口服务实现
     */
    List<E> getMulti(Class<E> granularityService);

    /**
     * 实例注册方法
     *
     * @param service 接口实现的实例
     */
    void register(E service);

    /**
     * 批量实例注册方法
     *
     * @param service 接口实现的实例
     */
    void registerMulti(E service);

    /**
     * 移除某一个注册的接口
     *
     * @param granularityService 接口类对象
     */
    void remove(Class<E> granularityService);

    /**
     * 移除某一个接口的批量注册组
     *
     * @param granularityService 接口类对象
     */
    void removeMulti(Class<E> granularityService);
}
