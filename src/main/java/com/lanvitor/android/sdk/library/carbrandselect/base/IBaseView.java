package com.lanvitor.android.sdk.library.carbrandselect.base;

/**
 * BaseView
 * <p/>
 */
public interface IBaseView {
    /**
     * 初始化
     */
    void init();

    /**
     * 获取Intent数据
     */
    void obtainIntent();

    /**
     * 绑定监听器
     */
    void bindlistener();
}
