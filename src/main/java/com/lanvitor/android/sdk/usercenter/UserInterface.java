package com.lanvitor.android.sdk.usercenter;

import com.lanvitor.android.sdk.channelmanagelibrary.ChannelManageInterface;

/**
 * Marker type for users, so ChannelManager can store and look them up by class.
 */
public interface UserInterface extends ChannelManageInterface {
}
