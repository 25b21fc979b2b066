/*
 * Base plugin that keeps the Application given to init so getContext can return it; before init,
 * getContext returns null.
 */
package com.lanvitor.android.sdk.NirvanaPush;

import android.app.Application;
import android.content.Context;

/**
 * 推送插件抽象类
 */
public abstract class PushPlugin implements IPushPlugin {

    protected Context context;

    @Override
    public void init(Application context, PushParam pushParam) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
