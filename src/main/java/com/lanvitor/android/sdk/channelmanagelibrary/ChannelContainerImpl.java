package com.lanvitor.android.sdk.channelmanagelibrary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每个渠道用于装载渠道下等到实现的容器
 */
public class ChannelContainerImpl<E> implements ChannelContainer<E> {

    private final Map<String, List<E>> multiModeMap = new HashMap<>();
    private final Map<String, E> singleModeMap = new HashMap<>();

    /**
     * 颗粒接口单个注册模式
     *
     * @param service 接口实现的实例
     */
    @Override
    public void register(E service) {
        Class<?>[] clsArray = service.getClass().getInterfaces();
        if (clsArray != null && clsArray.length > 0) {
            for (Class<?> cls : clsArray) {
                if (ChannelManageInterface.class.isAssignableFrom(cls)) {
                    singleModeMap.put(cls.getName(), service);
                }
            }
        }
    }

    /**
     * 颗粒接口多个注册模式
     *
     * @param service 接口实现的实例
     */
    @Override
    public void registerMulti(E service) {
        Class<?>[] clsArray = service.getClass().getInterfaces();
        if (clsArray != null && clsArray.length > 0) {
            for (Class<?> cls : clsArray) {
                if (ChannelManageInterface.class.isAssignableFrom(cls)) {
                    List<E> list;
                    if (multiModeMap.get(cls.getName()) != null) {
                        list = multiModeMap.get(cls.getName());
                        list.add(service);
                        multiModeMap.put(cls.getName(), list);
                    } else {
                        list = new ArrayList<E>();
                        list.add(service);
                    }
                    multiModeMap.put(cls.getName(), list);
                }
            }
        }
    }

    /**
     * 获取某一个实现
     *
     * @param clazz 颗粒接口
     * @return 渠道颗粒接口实现对象
     */
    @Override
    public E get(Class<E> clazz) {
        return singleModeMap.get(clazz.getName());
    }

    /**
     * 获取多个颗粒接口组
     *
     * @param clazz 颗粒接口
     * @return 渠道颗粒接口实现对象列表
     */
    @Override
    public List<E> getMulti(Class<E> clazz) {
        return multiModeMap.get(clazz.getName());
    }

    @Override
    public void remove(Class<E> clazz) {
        singleModeMap.remove(clazz.getName());
    }

    @Override
    public void removeMulti(Class<E> clazz) {
        multiModeMap.remove(clazz.getName());

    }
}
