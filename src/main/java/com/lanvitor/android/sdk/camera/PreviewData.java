/*
 * Holds one preview frame: its raw YUV byte array, its width and height, the camera ID, and an
 * optional Rect attached afterwards. The array is stored as passed, not copied, so later writes to
 * it show through getYuvData.
 */
package com.lanvitor.android.sdk.camera;

import android.graphics.Rect;
import android.hardware.Camera;

public class PreviewData {

    private int mPreviewWidth;
    private int mPreviewHeight;
    private byte[] mPreviewBytes;
    private int mCameraId;
    /**
     * Null until setRect is called.
     */
    private Rect mRect;

    public PreviewData(byte[] bytes,int previewWidth,int previewHeight,int cameraId){
        mPreviewBytes = bytes;
        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;
        mCameraId = cameraId;
    }


    public void setRect(Rect rect){
        mRect = rect;
    }

    public Rect getRect(){
        return mRect;
    }


    /**
     * 获得原始yuv数据
     * @return
     */
    public byte[] getYuvData(){
        return mPreviewBytes;
    }

    public int getPreviewWidth(){
        return mPreviewWidth;
    }

    public int getPreviewHeight(){
        return mPreviewHeight;
    }

    /**
     * Compares the stored ID with the front-facing constant, so the cameraId passed in is treated
     * as a facing value.
     */
    public boolean isFacingFront(){
        return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }


}
