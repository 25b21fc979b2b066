/*
 * Holds one push message as a Serializable bean, together with a Builder that collects the same
 * fields and fills in defaults in create(). Only the Builder path fills gaps: an empty or missing
 * string becomes a fixed fallback, and a zero number becomes a default. The model's own setters do
 * no checking. setShowTime adds to the stored value instead of replacing it, so showTime works as
 * a running total across calls.
 */
package com.lanvitor.android.sdk.dingpushlibrary.model;

import android.text.TextUtils;

import com.lanvitor.android.sdk.dingpushlibrary.R;
import com.lanvitor.android.sdk.dingpushlibrary.manager.DingPush;

import java.io.Serializable;

/**
 * 丁丁推模型类
 */

public class DingPushMessageModel implements Serializable {

    private String userId;  //用户ID
    private long createTime; //创建时间
    private int backgroundColor; //丁丁推背景色

    /**
     * Starts at 0 and changes only through setShowTime; create() never sets it.
     */
    private long showTime; //展示时间（累加）

    private int laterTime;  //稍后提醒时间

    /**
     * Typed Object because create() may store either an int resource id or a caller-supplied value
     * of any type.
     */
    private Object icon;  //图标
    private String title; //标题
    private String content; //内容

    private String protocol; //协议

    private String pushId;
    private String channel;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public long getShowTime() {
        return showTime;
    }

    /**
     * Accumulates rather than assigns: calling with 3000 and then with 2000 leaves getShowTime()
     * at 5000.
     */
    public void setShowTime(long showTime) {
        this.showTime += showTime;
    }

    public int getLaterTime() {
        return laterTime;
    }

    public void setLaterTime(int laterTime) {
        this.laterTime = laterTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public static class Builder {

        private String userId;  //用户ID
        private long createTime; //创建时间
        private int backgroundColor; //丁丁推背景色
        private int laterTime;  //稍后提醒时间

        private String title; //标题
        private String content; //内容
        private Object icon;  //图标
        private String protocol; //协议

        private String pushId;
        private String channel;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setLaterTime(int laterTime) {
            this.laterTime = laterTime;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setIcon(Object icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Builds a fresh model and substitutes a default for each field left unset. userId becomes
         * "-1", and title and content get fixed fallback texts. protocol, pushId and channel
         * become empty strings, so every String getter on the result returns non-null.
         */
        public DingPushMessageModel create() {
            DingPushMessageModel model = new DingPushMessageModel();
            if (!TextUtils.isEmpty(userId)) {
                model.setUserId(userId);
            } else {
                model.setUserId("-1");
            }
            // Zero counts as unset, so a creation time of exactly 0 is replaced by the current
            // wall-clock time in milliseconds.
            if (createTime != 0) {
                model.setCreateTime(createTime);
            } else {
                model.setCreateTime(System.currentTimeMillis());
            }
            // Zero counts as unset and falls back to 30; a negative value is kept as given.
            if (laterTime != 0) {
                model.setLaterTime(laterTime);
            } else {
                model.setLaterTime(30);
            }
            // A colour of 0 cannot be kept. It becomes -1, which as an ARGB int is opaque white.
            if (backgroundColor != 0) {
                model.setBackgroundColor(backgroundColor);
            } else {
                model.setBackgroundColor(-1);
            }
            // A non-zero app-wide icon on DingPush overrides any icon set on this Builder. Only
            // when it is 0 is the Builder's icon used, and only if its toString() is non-empty;
            // otherwise the library's bundled drawable is used.
            if (DingPush.mAppIcon != 0) {
                model.setIcon(DingPush.mAppIcon);
            } else if (icon != null && !icon.toString().equals("")) {
                model.setIcon(icon);
            } else {
                model.setIcon(R.drawable.push_msg_tgc_logo);
            }
            if (!TextUtils.isEmpty(title)) {
                model.setTitle(title);
            } else {
                model.setTitle("渠道通知");
            }
            if (!TextUtils.isEmpty(content)) {
                model.setContent(content);
            } else {
                model.setContent("后台推送数据为空");
            }
            if (!TextUtils.isEmpty(protocol)) {
                model.setProtocol(protocol);
            } else {
                model.setProtocol("");
            }
            if (!TextUtils.isEmpty(pushId)) {
                model.setPushId(pushId);
            } else {
                model.setPushId("");
            }

            if (!TextUtils.isEmpty(channel)) {
                model.setChannel(channel);
            } else {
                model.setChannel("");
            }
            return model;
        }
    }
}
