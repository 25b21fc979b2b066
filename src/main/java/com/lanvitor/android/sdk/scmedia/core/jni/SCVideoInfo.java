/*
 * Plain mutable record of one video's properties with public fields and no logic; rotate and
 * createTime are kept as text, not numbers.
 */
package com.lanvitor.android.sdk.scmedia.core.jni;

/**
 * A video file's information, as SCCoreJNI.getVideoInfo reads it.
 */
public class SCVideoInfo {
    public long size;
    public String fileName;
    public double duration;
    public String vcodec;
    public int framesNumber;
    public int width;
    public int height;
    public double vbitRate;
    public double fps;
    public double abitRate;
    public int abits;
    public String acodec;
    public String createTime;
    public String rotate;
}
