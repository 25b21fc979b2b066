package com.lanvitor.android.sdk.base.deviceId;

import android.content.Context;

/**
 * 标识码生成器接口
 */
public interface IDGenerator {

    /**
     * 获取标识码
     *
     * @param context 上下文对象
     * @return 标识码
     */
    String createDeviceId(Context context);
}
