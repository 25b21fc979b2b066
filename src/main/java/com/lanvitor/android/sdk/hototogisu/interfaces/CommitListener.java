package com.lanvitor.android.sdk.hototogisu.interfaces;

/**
 * 提交完成被通知到的接口
 */
public interface CommitListener {

    /**
     * 提交任务项完成后会回调此方法
     */
    void onFinished();
}
