package com.lanvitor.android.sdk.cuckoo.entity;

import com.lanvitor.android.sdk.hototogisu.interfaces.IData;

/**
 * A developer's own log line, kept by the user-log plugin.
 */
public class UserLogEntity implements IData {
}
