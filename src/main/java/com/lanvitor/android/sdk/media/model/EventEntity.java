/*
 * Serializable message that pairs a what code with an optional position and a list of MediaEntity
 * items. Each constructor sets only the values a sender supplies, and position otherwise stays 0.
 */
package com.lanvitor.android.sdk.media.model;

import com.lanvitor.android.sdk.media.core.model.MediaEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventEntity implements Serializable {

    public int what;
    public int position;
    /**
     * Starts as an empty list. The list-taking constructors replace it with the caller's
     * reference, which may be null.
     */
    public List<MediaEntity> mediaEntities = new ArrayList<>();

    public EventEntity() {
    }

    public EventEntity(int what) {
        this.what = what;
    }

    public EventEntity(int what, int position) {
        this.what = what;
        this.position = position;
    }

    public EventEntity(int what, List<MediaEntity> mediaEntities) {
        this.what = what;
        this.mediaEntities = mediaEntities;
    }

    public EventEntity(int what, List<MediaEntity> mediaEntities, int position) {
        this.what = what;
        this.position = position;
        this.mediaEntities = mediaEntities;
    }
}
