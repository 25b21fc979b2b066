/*
 * Attachment that wraps a Location object passed in at construction and returns it unchanged.
 */
package com.lanvitor.android.sdk.chat.model;

import chat.rocket.core.internal.model.Location;

public class LocationAttachment implements MsgAttachment {
    private Location location;

    public LocationAttachment(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
