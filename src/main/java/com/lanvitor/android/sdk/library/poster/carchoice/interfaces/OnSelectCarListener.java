package com.lanvitor.android.sdk.library.poster.carchoice.interfaces;

/**
 * @Desc：选择车Listener
 */
public interface OnSelectCarListener<T> {

    /**
     * 选择完成
     */
    void onSelectedCarFinished(T t);
}
