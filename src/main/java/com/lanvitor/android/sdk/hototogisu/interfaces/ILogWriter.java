/*
 * Declares the file operations on plugin logs: appending records, moving a plugin's files, marking
 * them archived, clearing the store and zipping archived files for upload.
 */
package com.lanvitor.android.sdk.hototogisu.interfaces;

import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;

import java.util.List;

/**
 * 文件相关的操作都在这里
 */
public interface ILogWriter {

    public void writeDates(List<IData> datas, PluginConfig pluginConfig);

    public void moveLog(@NonNull String pluginCode, String targetDir);

    public void markIsArchived(@NonNull PluginConfig pluginConfig);


    public void clearAllLog();


    public String zipArchived();
}
