/*
 * Two public, mutable path fields that are null until set.
 */
package com.lanvitor.android.sdk.camera.model;

/**
 * A recorded video and the picture of its first frame.
 */
public class VideoModel {
    public String videoPath;
    public String coverPath;
}
