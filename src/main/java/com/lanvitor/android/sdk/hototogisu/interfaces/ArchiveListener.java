package com.lanvitor.android.sdk.hototogisu.interfaces;

/**
 * 插件缓存回调，插件归档完之后会回调当前通知
 */
public interface ArchiveListener {
    /**
     * 归档完成，开始清理的时候
     * @param fileName 生成的文件路径
     */
    void archiveFinished(String fileName);
}
