/*
 * Base for modules with defaults of no dependencies, no parameter info or description, and a start
 * on the main thread at app creation; subclasses supply getSdkName and init.
 */
package com.lanvitor.android.sdk.autoinit;

import java.util.Map;

// 内部处理的默认父类，将部分方法做了默认实现
abstract class InnerInitializable implements Initializable {
    @Override
    public String[] getDependsOn() {
        return null;
    }

    @Override
    public Map<String, Class> getParamsInfo() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public int getStartOn() {
        return InitializablePool.START_ON_APP_CREATED;
    }
}
