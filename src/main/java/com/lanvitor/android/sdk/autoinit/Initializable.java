package com.lanvitor.android.sdk.autoinit;

import java.util.Map;

/**
 * Contract implemented by generated per-module registration code; the pool reads startOn and
 * dependsOn before calling init exactly once.
 */
interface Initializable {
    /**
     * SDK Name
     */
    String getSdkName();

    /**
     * 启动时机，从{@link InitializablePool}类中定义，默认为{@link InitializablePool#START_ON_APP_CREATED}
     */
    int getStartOn();

    /**
     * 依赖前置Module名称数组
     *
     * @return the sdk name array
     */
    String[] getDependsOn();

    /**
     * 以Map<参数名，参数类型>存储的Module对应的参数名与参数类型
     *
     * @return the parameter type
     */
    Map<String, Class> getParamsInfo();

    /**
     * 获取当前Module的描述
     *
     * @return the desc
     */
    String getDesc();

    /**
     * 初始化，执行具体初始化逻辑，由AutoInit框架在指定线程中直接调用
     */
    void init(AutoInitContext context);
}
