/*
 * Carries one recorded event as a data packet: event ids, platform, attributes as JSON text, a
 * timestamp, and the shop and user it belongs to. The class offers setters only.
 */
package com.lanvitor.android.sdk.mobstat.lib.entry;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

import java.io.Serializable;

/**
 * One recorded event, with the id of the event before it and the user it was recorded for.
 */
public class EventEntry extends DataPacket implements Serializable {

    /**
     * Because the class is Serializable, each field's name and type are part of its Java
     * serialized form, so renaming or retyping a field changes that form.
     */
    private String preEventId;

    private String eventId;

    private String platform;

    /** The attributes as a JSON object, or null. */
    private String attributes;

    private long timestamp;

    private String shopCode;

    private String userId;

    private String userTag;

    public void setPreEventId(String preEventId) {
        this.preEventId = preEventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }
}
