package com.tencent.connect.share;

/**
 * Stand-in for the QQ open SDK's keys of a mood (images) published to Qzone.
 */
public class QzonePublish {
    public static final String PUBLISH_TO_QZONE_KEY_TYPE = "req_type";
    public static final int PUBLISH_TO_QZONE_TYPE_PUBLISHMOOD = 3;
    public static final String PUBLISH_TO_QZONE_IMAGE_URL = "imageUrl";
}
