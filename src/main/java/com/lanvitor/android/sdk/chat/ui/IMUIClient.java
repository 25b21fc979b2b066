package com.lanvitor.android.sdk.chat.ui;

import android.app.Application;
import android.content.Context;

import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.android.sdk.chat.ui.constant.UiConfig;
import com.lanvitor.android.sdk.chat.ui.factoy.MsgListBaseHolderFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.api.model.session.SessionEventListener;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.MsgListProvider;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginFactory;

import java.util.Map;

/**
 * Public entry point of the UI layer. getInstance always returns the single IMUIClientImpl
 * instance.
 */
public abstract class IMUIClient {

    public static IMUIClient getInstance() {
        return IMUIClientImpl.getInstance();
    }

    /**
     * 初始化
     */
    public abstract void init(Application context);

    /**
     * 初始化 使用UIConfig 配置
     */
    public abstract void init(Application context, UiConfig uiConfig);

    /**
     * 注册自定义消息
     *
     * @param type          自定义消息 唯一标志
     * @param customClass   自定义消息
     * @param viewHolderCls 自定义消息对应的holder
     */
    public abstract void registerCustomMessage(String type, Class customClass, Class<? extends MsgViewHolderBase> viewHolderCls);

    /**
     * 设置 ui相关回调监听
     */
    public abstract void setSessionListener(SessionEventListener sessionListener);

    /**
     * 启动 p2p 聊天
     *
     * @param context     context
     * @param uid         对方的uid
     * @param sessionType 会话类型
     */
    public abstract void startP2PChat(Context context, String uid, SessionType sessionType);

    /**
     * 启动p2p聊天
     *
     * @param context        context
     * @param uid            对方的uid
     * @param sessionType    会话类型
     * @param extensionValue 扩展字段
     */
    public abstract void startP2PChat(Context context, String uid, SessionType sessionType, Map<String, String> extensionValue);

    /**
     * 注册消息列表 自定义消息
     */
    public abstract void registerCustomListMessage(Class customClass, MsgListBaseHolderFactory holderFactory, MsgListProvider provider);

    /**
     * 获取uiConfig 对象
     */
    public abstract UiConfig getUiConfig();

    /**
     * 注册ImInput 扩展 plugin
     */
    public abstract void registerImPluginFactory(ImPluginFactory pluginFactory);

}
