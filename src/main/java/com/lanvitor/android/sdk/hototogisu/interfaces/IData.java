package com.lanvitor.android.sdk.hototogisu.interfaces;

/**
 * sdk支持的数据，例如需要提交如下数据
 * public class User implements IData {
 * public String name;
 * public int id;
 * <p>
 * 然后使用{@link ICommitManager#commitData(IData, PluginConfig)}
 * 进行数据提交
 *
 * @see ICommitManager
 */
public interface IData {
}
