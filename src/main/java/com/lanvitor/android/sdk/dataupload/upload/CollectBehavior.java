package com.lanvitor.android.sdk.dataupload.upload;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

/**
 * How a triggered collect plugin's records are handled by the upload manager.
 */
public interface CollectBehavior<T extends DataPacket> {
}
