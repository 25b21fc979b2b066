/*
 * Three init timings, each with a fixed priority that falls from 2 before Application creation,
 * through 1 in onCreate, to 0 after creation.
 */
package com.lanvitor.android.core.autoinit.annotation;

/**
 * 初始化时机
 */
public enum AutoInitTiming {
    /**
     * 在Application创建之前被调用
     */
    APP_BEFORE_CREATE(2),

    /**
     * 在Application.onCreate中被调用
     */
    APP_ON_CREATE(1),


    /**
     * 在Application创建完毕后被调用
     */
    APP_AFTER_CREATE(0);

    private int priority;

    AutoInitTiming(int i) {
        priority = i;
    }

    /**
     * 优先级
     * @return 优先级
     */
    public int priority() {
        return priority;
    }
}
