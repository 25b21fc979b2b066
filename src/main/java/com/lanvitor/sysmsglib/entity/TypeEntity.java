/*
 * One message category: its id, code, name, icon, level, unread count and a summary of its latest
 * message. toString renders the object as JSON through a new Gson instance on each call.
 */
package com.lanvitor.sysmsglib.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class TypeEntity implements Serializable {
    public long id;
    public String code;
    public String name;
    public String icon;
    public String level;
    public int unReadCount;
    public LatestMessage latestMessage;

    {
        // Runs for every constructed instance, so latestMessage starts as an empty LatestMessage
        // instead of null.
        latestMessage = new LatestMessage();
    }

    @Override public String toString() {
        return new Gson().toJson(this);
    }

    public static final class LatestMessage implements Serializable {
        public String content;
        public String timeDisplay;
        public String timestamp;
    }
}
