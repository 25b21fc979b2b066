package com.lanvitor.android.sdk.lib_device_control.camera;

/**
 * Implementations drive a camera preview bound to a TextureView's size.
 */
public interface ICamera {

    /**
     * 当 TextureView 的大小有变化，此方法会响应，需要设置 SurfaceTexture 的缓冲区大小
     * @param width
     * @param height
     */
    void sizeChanged(int width, int height);

    /**
     * 打开摄像机
     * @param width   TextureView 的宽
     * @param height  TextureView 的高
     */
    void openCamera(int width, int height);
}
