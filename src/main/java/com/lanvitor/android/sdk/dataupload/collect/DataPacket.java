package com.lanvitor.android.sdk.dataupload.collect;

/**
 * One record that a collect plugin hands to the upload manager; it is stored and uploaded as the
 * JSON of its fields.
 */
public abstract class DataPacket {
}
