/*
 * Checks plugin data and forwards it to the log writer that the subclass supplies. Single items
 * are wrapped in a one-element list and sent through the list methods, so the null, empty and
 * missing-config checks live in one place. The plain variants write on the IO pool, while the
 * OnMainThread variants write at once on the calling thread.
 */
package com.lanvitor.android.sdk.hototogisu;

import com.lanvitor.android.sdk.hototogisu.collect.PluginConfig;
import com.lanvitor.android.sdk.hototogisu.interfaces.ICommitManager;
import com.lanvitor.android.sdk.hototogisu.interfaces.IData;
import com.lanvitor.android.sdk.hototogisu.interfaces.ILogWriter;
import com.lanvitor.android.sdk.hototogisu.utils.CommonUtils;
import com.lanvitor.android.sdk.hototogisu.utils.ThreadPoolUtil;

import java.util.Collections;
import java.util.List;

public abstract class CommitManagerImpl implements ICommitManager {

    @Override
    public <T extends IData> void commitData(final T data, final PluginConfig pluginConfig) {
        if (data == null) {
            return;
        }
        commitDataList(Collections.singletonList(data), pluginConfig);
    }


    @Override
    public <T extends IData> void commitDataList(final List<T> dataList, final PluginConfig pluginConfig) {
        if (dataList == null || dataList.size() == 0 || pluginConfig == null) {
            return;
        }
        CommonUtils.log(pluginConfig.getPluginCode() + "开始上传数据");
        // The list is passed by reference, not copied, so changes the caller makes before the task
        // runs reach the writer.
        ThreadPoolUtil.IO.execute(new Runnable() {
            @Override
            public void run() {
                getLogWriter().writeDates((List<IData>) (List<?>) dataList, pluginConfig);
            }
        });
    }

    @Override
    public <T extends IData> void commitDataOnMainThread(T data, PluginConfig config) {
        if (data == null) {
            return;
        }
        commitDataListOnMainThread(Collections.singletonList(data), config);
    }

    @Override
    public <T extends IData> void commitDataListOnMainThread(List<T> list, PluginConfig config) {
        if (list == null || list.size() == 0 || config == null) {
            return;
        }
        CommonUtils.log(config.getPluginCode() + "开始上传数据");
        // There is no thread switch here: the write blocks whichever thread calls this, main or
        // not.
        getLogWriter().writeDates((List<IData>) (List<?>) list, config);
    }

    public abstract ILogWriter getLogWriter();
}
