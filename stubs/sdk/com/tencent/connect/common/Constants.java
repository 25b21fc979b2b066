package com.tencent.connect.common;

/**
 * Stand-in for the QQ open SDK's request codes of a share handed to QQ.
 */
public class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
}
