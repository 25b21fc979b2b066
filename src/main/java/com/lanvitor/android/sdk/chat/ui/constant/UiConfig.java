/*
 * Holds the chat UI's tunable settings, including audio limits, input length, bubble drawables and
 * colors, time-stamp spacing, page size, background, action factories, the toolbar plugin factory
 * and feature switches, with defaults set in the field initializers. The private constructor
 * leaves the nested Builder as the only way to get an instance. Each Builder setter writes
 * straight into one UiConfig and returns the builder for chaining. build hands back that same
 * object rather than a copy, so setters called after build still change the config already handed
 * out, and repeated build calls on one Builder return the same instance.
 */
package com.lanvitor.android.sdk.chat.ui.constant;

import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.ext.chat.IChatToolbarPluginFactory;
import com.lanvitor.android.sdk.chat.ui.factoy.BaseActionFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * UI Config
 */
public class UiConfig {

    /**
     * Private so that Builder is the only source of instances; the field defaults apply before any
     * setter runs.
     */
    private UiConfig() {
    }

    /**
     * App的文件缓存目录
     */
    private String appCacheDir;

    /**
     * 最长录音时间
     */
    private int audioRecordMaxTime = 60;

    /**
     * 是否支持语音聊天
     */
    private boolean enableAudio = true;

    /**
     * 是否关闭自动连播下一条语音
     */
    private boolean disableAutoPlayNextAudio;

    /**
     * 是否禁用语音消息的已播放的小图标
     */
    private boolean disableAudioPlayedStatusIcon = false;

    /**
     * 消息最大长度
     */
    private int maxInputTextLength = 5000;

    /**
     * These hold resource IDs, as the R.drawable and R.color defaults show, so a replacement
     * passed to the matching setter must also be a resource ID.
     */
    private int messageLeftBackground = R.drawable.message_tabbar_icon_chat_bubble_left_white;
    private int messageRightBackground = R.drawable.message_tabbar_icon_chat_bubble_right_red;
    private int messageLeftColor = R.color.message_title;
    private int messageRightColor = R.color.white;

    /***
     *信息中链接
     */
    private int messageLeftLinkColor = R.color.message_introduce;


    /***
     *信息中链接
     */
    private int messageRightLinkColor = R.color.color_link;
    /***
     *默认头像
     */
    private int avatarResId = R.drawable.qiachat_avatar_default;

    /***
     *默认空布局图
     */
    private int emptyIconRes = R.drawable.empty_image_common;


    /**
     * 间隔多久显示时间
     */
    private long displayMsgTimeWithInterval = 30 * 60 * 1000;

    /**
     * 每次加载消息个数
     */
    private int messageCountLoadOnce = 50;


    /**
     * 聊天界面背景
     */
    private String backgroundUri;
    /**
     * 聊天背景颜色 如果没有设置backgroundUri 则用此颜色做为聊天背景
     */
    private int backgroundColor;

    /**
     * Starts empty and only grows, since addActionFactory appends with no removal or
     * de-duplication; getActionFactories returns this live list, so callers can change it as well.
     */
    private List<BaseActionFactory> actionFactories = new ArrayList<>();
    /**
     * ChatToolbarPlugin 的工厂类
     */
    private IChatToolbarPluginFactory chatToolbarPluginFactory;

    /***
     * 是否显示租户之间聊天的系统信息（入群，开团，分享商品，退出租户等）
     */
    private boolean enableShowSystemMessage = true;


    /**
     * 控制长按消息|(删除，复制,撤回消息,转发)功能
     */
    private boolean enableDeleteMessage = true;

    /**
     * 查询能力
     */
    private boolean showSearch = false;

    /**
     * 是否显示视频功能
     */
    private boolean enableRTCVideo = true;

    /**
     * Returns null unless setAppCacheDir was called, because the field has no initializer.
     */
    public String getAppCacheDir() {
        return appCacheDir;
    }

    public int getAudioRecordMaxTime() {
        return audioRecordMaxTime;
    }

    public boolean isEnableAudio() {
        return enableAudio;
    }

    public boolean isDisableAutoPlayNextAudio() {
        return disableAutoPlayNextAudio;
    }

    public boolean isDisableAudioPlayedStatusIcon() {
        return disableAudioPlayedStatusIcon;
    }

    public int getMaxInputTextLength() {
        return maxInputTextLength;
    }

    public int getMessageLeftBackground() {
        return messageLeftBackground;
    }

    public int getMessageRightBackground() {
        return messageRightBackground;
    }

    public long getDisplayMsgTimeWithInterval() {
        return displayMsgTimeWithInterval;
    }

    public int getMessageCountLoadOnce() {
        return messageCountLoadOnce;
    }

    /**
     * Returns null unless setBackgroundUri was called.
     */
    public String getBackgroundUri() {
        return backgroundUri;
    }

    /**
     * Returns 0 unless setBackgroundColor was called, because the field has no initializer.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public List<BaseActionFactory> getActionFactories() {
        return actionFactories;
    }

    /**
     * Returns null unless setChatToolbarPluginFactory was called, so callers must allow for no
     * factory.
     */
    public IChatToolbarPluginFactory getChatToolbarPluginFactory() {
        return chatToolbarPluginFactory;
    }

    public boolean isEnableShowSystemMessage() {
        return enableShowSystemMessage;
    }

    public boolean isEnableDeleteMessage() {
        return enableDeleteMessage;
    }

    public int getMessageLeftColor() {
        return messageLeftColor;
    }

    public int getMessageRightColor() {
        return messageRightColor;
    }

    public int getMessageLeftLinkColor() {
        return messageLeftLinkColor;
    }

    public int getMessageRightLinkColor() {
        return messageRightLinkColor;
    }

    public int getAvatarResId() {
        return avatarResId;
    }

    public int getEmptyIconRes() {
        return emptyIconRes;
    }

    public boolean isShowSearch() {
        return showSearch;
    }

    public boolean isEnableRTCVideo() {
        return enableRTCVideo;
    }

    public static class Builder {
        /**
         * The single instance that every setter mutates and build returns.
         */
        private final UiConfig uiConfig;

        public Builder() {
            uiConfig = new UiConfig();
        }

        public Builder setAppCacheDir(String cacheDir) {
            uiConfig.appCacheDir = cacheDir;
            return this;
        }

        /**
         * Replaces the default of 60; there is no range check, so zero or negative values are
         * stored as given.
         */
        public Builder setAudioRecordMaxTime(int maxTime) {
            uiConfig.audioRecordMaxTime = maxTime;
            return this;
        }

        public Builder enableAudio(boolean audio) {
            uiConfig.enableAudio = audio;
            return this;
        }

        /**
         * 禁用语音消息的已播放的小图标
         */
        public Builder disableAudioPlayStatusIcon(boolean disable) {
            uiConfig.disableAudioPlayedStatusIcon = disable;
            return this;
        }

        /**
         * Replaces the default of 5000 with no validation.
         */
        public Builder setMaxInputTextLength(int maxInputTextLength) {
            uiConfig.maxInputTextLength = maxInputTextLength;
            return this;
        }

        /**
         * The default 30 * 60 * 1000 equals 1,800,000, thirty minutes if read as milliseconds; a
         * new value must use the same unit and is not range-checked.
         */
        public Builder setDisPlayMsgTimeWithInterval(long interval) {
            uiConfig.displayMsgTimeWithInterval = interval;
            return this;
        }

        /**
         * Replaces the default page size of 50 with no validation.
         */
        public Builder setMessageCountLoadOnce(int count) {
            uiConfig.messageCountLoadOnce = count;
            return this;
        }

        public Builder setBackgroundUri(String uri) {
            uiConfig.backgroundUri = uri;
            return this;
        }

        public Builder setBackgroundColor(int bgColor) {
            uiConfig.backgroundColor = bgColor;
            return this;
        }

        /**
         * Appends to the list, so factories keep the order in which they were added; adding the
         * same factory twice keeps both entries, and a null argument is stored, because ArrayList
         * permits null elements.
         */
        public Builder addActionFactory(BaseActionFactory actionFactory) {
            uiConfig.actionFactories.add(actionFactory);
            return this;
        }

        /**
         * 是否显示租户之间聊天的系统信息（入群，开团，分享商品，退出租户等）
         */
        @Deprecated
        public Builder enableShowSystemMessage(boolean enable) {
            // Still writes the field although deprecated, so isEnableShowSystemMessage reflects
            // whatever is passed here; the default is true.
            uiConfig.enableShowSystemMessage = enable;
            return this;
        }


        /**
         * Default is true, so the long-press message actions stay on unless this is called with
         * false.
         */
        public Builder enableDeleteMessage(boolean enable) {
            uiConfig.enableDeleteMessage = enable;
            return this;
        }

        public Builder setMessageLeftColor(int messageLeftColor) {
            uiConfig.messageLeftColor = messageLeftColor;
            return this;
        }

        public Builder setMessageLeftLinkColor(int messageLeftLinkColor) {
            uiConfig.messageLeftLinkColor = messageLeftLinkColor;
            return this;
        }

        public Builder setMessageRightColor(int messageRightColor) {
            uiConfig.messageRightColor = messageRightColor;
            return this;
        }

        public Builder setMessageRightBackground(int messageRightBackground) {
            uiConfig.messageRightBackground = messageRightBackground;
            return this;
        }

        public Builder setMessageLeftBackground(int messageLeftBackground) {
            uiConfig.messageLeftBackground = messageLeftBackground;
            return this;
        }

        public Builder setMessageRightLinkColor(int messageRightLinkColor) {
            uiConfig.messageRightLinkColor = messageRightLinkColor;
            return this;
        }

        public Builder setDefaultAvatar(int defAvatarResId) {
            uiConfig.avatarResId = defAvatarResId;
            return this;
        }

        public Builder setEmptyIconRes(int emptyIconRes) {
            uiConfig.emptyIconRes = emptyIconRes;
            return this;
        }

        /**
         * 显示查询能力
         */
        public Builder showSearch(boolean showSearch) {
            uiConfig.showSearch = showSearch;
            return this;
        }

        /**
         * 开启RTC，视频功能(可以视频、音频)
         */
        public Builder enableRTCVideo(boolean enableRTCVideo) {
            uiConfig.enableRTCVideo = enableRTCVideo;
            return this;
        }

        /**
         * Only one factory is held, so a later call replaces an earlier one;
         * ChatCustomerPluginFactory is one implementation that can be passed here.
         */
        public Builder setChatToolbarPluginFactory(IChatToolbarPluginFactory chatToolbarPluginFactory) {
            uiConfig.chatToolbarPluginFactory = chatToolbarPluginFactory;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a snapshot.
         */
        public UiConfig build() {
            return uiConfig;
        }
    }
}
