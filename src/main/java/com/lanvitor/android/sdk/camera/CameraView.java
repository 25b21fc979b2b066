/*
 * A FrameLayout that owns a Camera1 controller and a TextureCameraPreview and routes each preview
 * frame to at most one listener. Construction wires the controller to the preview and to the inner
 * CameraCallback, and start and stop forward to the controller. A sync listener runs on the thread
 * that delivers the frame, and its buffer goes back to the camera right after. An async listener
 * gets frames posted to a dedicated HandlerThread, one at a time. Setting a sync listener tears
 * down the async thread; destroy does the same but leaves the camera running.
 */
package com.lanvitor.android.sdk.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanvitor.android.sdk.camera.interfaces.ICameraCallback;
import com.lanvitor.android.sdk.camera.views.CameraPreview;
import com.lanvitor.android.sdk.camera.views.TextureCameraPreview;

public class CameraView extends FrameLayout {

    private CameraController mCameraController;
    private CameraPreview mCameraPreview;
    private ICameraCallback mCameraCallback;

    private PreviewListener mSyncPreviewListener;   //同步回调
    private PreviewListener mAsyncPreviewListener;  //异步回调

    private Handler mDetectHandler;
    /**
     * True from posting an async frame until the listener returns; frames arriving meanwhile are
     * skipped by recycling their buffer.
     */
    private boolean mIsAsycnComputing = false;
    private HandlerThread mDetectThread;
    /**
     * Only consulted in async mode; when false every frame is skipped, while a sync listener still
     * gets all frames.
     */
    private boolean mNeedPreviewCallback = true;


    public CameraView(@NonNull Context context) {
        this(context, null);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        initCameraControllerAndPreview();
    }

    private void initCameraControllerAndPreview() {

        // The view's context must be an Activity, otherwise this cast throws ClassCastException
        // during inflation.
        mCameraController = new Camera1((Activity) getContext());
        mCameraPreview = new TextureCameraPreview(getContext(), this, mCameraController);

        // The preview already holds the controller, so this gives the controller its side of the
        // two-way link before any callback can arrive.
        mCameraController.setPreview(mCameraPreview);
        mCameraCallback = new CameraCallback();
        mCameraController.setCameraCallback(mCameraCallback);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CameraController getCameraController() {
        return mCameraController;
    }

    public void stop() {
        if (mCameraController != null) {
            mCameraController.stopCamera();
        }
    }

    public void start(){
        if (mCameraController != null) {
            mCameraController.startCamera();
        }
    }

    /**
     * Stops only the async worker thread and clears the async listener; the camera itself is
     * stopped through stop().
     */
    public void destroy(){
        stopThread();
        mAsyncPreviewListener = null;
    }

    /**
     * 设置同步回调，如果已经设置异步了需要取消
     * @param listener
     */
    public void setSyncPreviewListener(PreviewListener listener) {
        if (mAsyncPreviewListener != null){
            //如果该对象已经被设置了异步对象则需要退出异步线程
            stopThread();
            mAsyncPreviewListener = null;
        }
        mSyncPreviewListener = listener;
    }

    public void setNeedPreviewCallback(boolean needPreviewCallback){
        mNeedPreviewCallback = needPreviewCallback;
    }

    public void setAsyncPreviewListener(PreviewListener listener) {
        // The worker thread is created only when no async listener exists, so replacing one async
        // listener with another reuses the running thread.
        if (mAsyncPreviewListener == null){
            mDetectThread = new HandlerThread("InferenceThread");
            mDetectThread.start();
            mDetectHandler = new Handler(mDetectThread.getLooper());
        }
        mAsyncPreviewListener = listener;
    }

    /**
     * On API 18+ quitSafely lets frames already posted finish, while the older quit drops them.
     * join then blocks the caller until the thread ends; if interrupted, the thread and handler
     * fields stay set.
     */
    private void stopThread(){
        if (mDetectThread != null){
            if(Build.VERSION.SDK_INT>=18){
                mDetectThread.quitSafely();
            }else{
                Looper looper = mDetectThread.getLooper();
                if (looper != null){
                    looper.quit();
                }
            }
            try {
                mDetectThread.join();
                mDetectThread = null;
                mDetectHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * In sync mode yuvData is the camera's own buffer and is handed back for reuse as soon as
     * onPreviewFrame returns, so it must not be kept.
     */
    public interface PreviewListener{
        /**
         * 预览帧数据
         * @param yuvData
         * @param width
         * @param height
         * @param cameraId
         */
        void onPreviewFrame(byte[] yuvData, int width, int height, int cameraId);
    }

    class CameraCallback implements ICameraCallback {

        private CameraCallback() {
        }

        @Override
        public void onPreviewFrame(final Camera camera, final byte[] data, final int previewWidth, final int previewHeight, final int cameraId) {
            //需要通过addCallbackBuffer来确定缓冲对象，否则会一直调用预览方法
            if(mSyncPreviewListener != null){
                // Sync takes priority: while a sync listener is set, an async listener is never
                // called.
                mSyncPreviewListener.onPreviewFrame(data,previewWidth, previewHeight,cameraId);
                camera.addCallbackBuffer(data);
            }else if(mAsyncPreviewListener != null){

                //"再"异步监听中需要分为2种情况
                if (!mNeedPreviewCallback || mIsAsycnComputing){
                    //当前不需要数据回调，复用原来的缓冲
                    camera.addCallbackBuffer(data);
                }else {
                    //当前需要预览回调并且需要获取数据
                    mIsAsycnComputing = true;
                    // The runnable captures data, so this array belongs to the listener until it
                    // returns; the camera receives a fresh array of the same length instead.
                    mDetectHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAsyncPreviewListener.onPreviewFrame(data, previewWidth, previewHeight, cameraId);
                            //拿到数据后 数据回调标志恢复
                            mIsAsycnComputing = false;
                        }
                    });
                    //给一个新的字节数组作为缓冲，防止正在计算的数据被覆盖
                    camera.addCallbackBuffer(new byte[data.length]);
                }

            }else{
                // With no listener the buffer is still recycled, so frames keep arriving and a
                // listener set later starts receiving them.
                camera.addCallbackBuffer(data);
            }
        }
        @Override
        public void onCameraError() {
        }
    }
}
