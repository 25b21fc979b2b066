/*
 * Row model for one message-center entry in the room list; the provider fills it from JSON through
 * Gson. The BaseRoomUiModel methods derive from these fields: getTimestamp turns the latest
 * message's text timestamp into a Long, isTop is always false, and getUnread returns the raw
 * unread-count text.
 */
package com.lanvitor.android.sdk.sysmsgprovider;

import com.lanvitor.android.sdk.chat.ui.rooms.uimodel.BaseRoomUiModel;

import org.jetbrains.annotations.Nullable;

public class SystemMessage implements BaseRoomUiModel {

    private String code;
    private String jumpLink;
    private String name;
    /**
     * Kept as text; the view holder parses it as an int and sizes the badge by its length.
     */
    private String unReadCount;
    private String icon;
    private LatestMessageBean latestMessage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(String unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public LatestMessageBean getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(LatestMessageBean latestMessage) {
        this.latestMessage = latestMessage;
    }

    @Nullable
    @Override
    public Long getTimestamp() {
        // Returns null when there is no latest message or it has no timestamp, so the list can
        // show the row without a date.
        if (latestMessage == null) {
            return null;
        }

        String time = latestMessage.getTimestamp();
        if (time == null) {
            return null;
        }

        // Long.valueOf throws NumberFormatException for text that is not a whole number, such as
        // "1.5".
        return Long.valueOf(latestMessage.getTimestamp());
    }

    @Nullable
    @Override
    public Boolean isTop() {
        return false;
    }

    @Nullable
    @Override
    public String getUnread() {
        return unReadCount;
    }

    /**
     * Holds the preview text, the display time and the raw timestamp of the newest message in the
     * entry.
     */
    public static class LatestMessageBean {

        private String content;
        private String timeDisplay;
        private String timestamp;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTimeDisplay() {
            return timeDisplay;
        }

        public void setTimeDisplay(String timeDisplay) {
            this.timeDisplay = timeDisplay;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
