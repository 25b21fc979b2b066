/*
 * Describes one camera mode plugin, holding its identity, optional views and layout resources,
 * display flags and event listeners, all assembled through Builder. Callers drive it through
 * lifecycle methods (createPlugin, enterPlugin, cameraResume, cameraPause, leavePlugin,
 * releasePlugin) and event methods (previewCallback, takePicture, clickAction, clickAssistAction,
 * receiveImagePath), each of which forwards to its listener only when one was supplied. The list
 * of tool plugins is attached after build through setToolsPluginList and is the main shared state.
 * enterPlugin and notifyCameraConfigChange push the current camera facing to every tool, and
 * leavePlugin resets them. takePicture can also cut the photo down to the mask view's on-screen
 * rectangle for a separate crop listener.
 */
package com.lanvitor.android.sdk.camera.plugin;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

import com.lanvitor.android.sdk.camera.CameraConfig;
import com.lanvitor.android.sdk.camera.CameraContext;
import com.lanvitor.android.sdk.camera.CameraController;
import com.lanvitor.android.sdk.camera.PreviewData;
import com.lanvitor.android.sdk.camera.Size;
import com.lanvitor.android.sdk.camera.enums.MainType;
import com.lanvitor.android.sdk.camera.model.VideoModel;
import com.lanvitor.android.sdk.camera.views.CameraMaskView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CameraPlugin {

    /**
     * Not carried by the Builder; set only through setResultProtocol after build.
     */
    private String mResultProtocol;
    /**
     * Stored by reference as given to the Builder or to setCustomParam; it is not copied.
     */
    private Map<String, Object> customParam;
    /**
     * Like the result protocol, set only through setCodeType after build.
     */
    private String mCodeType;

    /**
     * Private, so instances come only from Builder.build, which passes the three identity values
     * here and assigns every other field directly afterwards.
     */
    private CameraPlugin(@NonNull MainType mainType, @NonNull String pluginId, @NonNull String pluginName) {
        this.mMainType = mainType;
        this.mPluginId = pluginId;
        this.mPluginName = pluginName;
    }

    /**
     * Both stay null unless supplied to the Builder; every forwarding method checks for null
     * first, so an unset callback turns the event into a no-op.
     */
    private ICameraPluginLifecycle mPluginLifecycle;
    private ICameraPreviewCallback mPreviewCallback;

    /**
     * 通知摄像头配置变更
     */
    public void notifyCameraConfigChange(CameraContext cameraContext) {
        // The context is told to refresh tool state only when at least one tool plugin returned
        // true from its own notifyCameraConfigChange.
        if (changeToolsState(cameraContext)) {
            cameraContext.notifyToolsStateChange();
        }
    }

    /**
     * Each callback receives the plugin itself as well as the context, so one listener instance
     * can serve several plugins and tell them apart.
     */
    public interface ICameraPluginLifecycle {
        void onCreatePlugin(CameraContext cameraContext, CameraPlugin cameraPlugin);

        void onEnterPlugin(CameraContext cameraContext, CameraPlugin cameraPlugin);

        void onCameraResume(CameraContext cameraContext, CameraPlugin cameraPlugin);

        void onCameraPause(CameraContext cameraContext, CameraPlugin cameraPlugin);

        void onLeavePlugin(CameraContext cameraContext, CameraPlugin cameraPlugin);

        void onReleasePlugin(CameraContext cameraContext, CameraPlugin cameraPlugin);
    }

    /**
     * Gives empty defaults for every callback except onEnterPlugin, which stays abstract, so a
     * subclass must implement at least that one.
     */
    public static abstract class SimpleLifecycle implements ICameraPluginLifecycle {
        @Override
        public void onCreatePlugin(CameraContext cameraContext, CameraPlugin cameraPlugin) {

        }

        @Override
        public void onCameraResume(CameraContext cameraContext, CameraPlugin cameraPlugin) {

        }

        @Override
        public void onCameraPause(CameraContext cameraContext, CameraPlugin cameraPlugin) {

        }

        @Override
        public void onLeavePlugin(CameraContext cameraContext, CameraPlugin cameraPlugin) {

        }

        @Override
        public void onReleasePlugin(CameraContext cameraContext, CameraPlugin cameraPlugin) {

        }
    }

    /**
     * Invoked by previewCallback with whatever frame the caller passes in, together with this
     * plugin.
     */
    public interface ICameraPreviewCallback {
        void onPreviewFrame(PreviewData previewData, CameraContext cameraContext, CameraPlugin cameraPlugin);
    }

    /**
     * Used for two separate slots, the full-picture listener and the crop listener, both called
     * from takePicture.
     */
    public interface OnTakePictureListener {
        void onTakePicture(CameraContext cameraContext, CameraPlugin cameraPlugin, Bitmap bitmap);
    }

    /**
     * Stored by the plugin and exposed through getRecordVideoListener; nothing in this class calls
     * it.
     */
    public interface OnRecordVideoListener {

        /**
         * 开始录制
         */
        void onStartRecordVideo(CameraContext cameraContext, CameraPlugin cameraPlugin);

        /**
         * 取消录制
         */
        void onCancelRecord(CameraContext cameraContext, CameraPlugin cameraPlugin);

        /**
         * 录制时间变化
         *
         * @param duration 当前已录制时长
         */
        void onRecordTimeChange(CameraContext cameraContext, CameraPlugin cameraPlugin, int duration);

        /**
         * 暂停录制
         */
        void onPauseRecord(CameraContext cameraContext, CameraPlugin cameraPlugin);

        /**
         * 完成录制
         */
        void onRecordFinished(CameraContext cameraContext, CameraPlugin cameraPlugin, VideoModel videoModel);

    }

    /**
     * Invoked from receiveImagePath with the path string exactly as given.
     */
    public interface OnReceiveImagePathListener {
        void onReceiveImagePath(CameraContext cameraContext, CameraPlugin cameraPlugin, String imgPath);
    }

    /**
     * 下一步按钮
     */
    public interface OnActionClickListener {
        void onActionClick(CameraContext cameraContext, CameraPlugin cameraPlugin);
    }

    /**
     * Full-frame listener, which gets the bitmap exactly as passed to takePicture.
     */
    private OnTakePictureListener mTakePictureListener;
    /**
     * Crop listener, which gets a new bitmap cut to the mask rectangle (see takePicture).
     */
    private OnTakePictureListener mTakeCropPictureListener;

    private OnReceiveImagePathListener mReceiveImagePathListener;
    /**
     * The primary and assist buttons share one listener type; clickAction and clickAssistAction
     * decide which of the two fires.
     */
    private OnActionClickListener mActionClickListener, mAssistActionClickListener;

    private View mBottomCenterView;
    private View mAssistActionView;
    private View mActionView;
    private String mPluginName;
    private String mPluginId;
    private MainType mMainType;
    private View mMaskView;
    private int mMaskViewLayoutRes;
    private int mActionViewLayoutRes;
    private int mBottomCenterViewLayoutRes;
    private int mAssistActionViewLayoutRes;
    private int mTipsViewLayoutRes;
    private View mTipsView;
    private View bottomPluginView;
    private List<String> mDefaultToolsList;
    /**
     * Not set by the Builder; it is attached with setToolsPluginList. While it is null, reset does
     * nothing and changeToolsState returns false, so enter, leave and config notifications skip
     * all tool handling.
     */
    private List<ToolsPlugin> mToolsPluginList;
    private boolean mIsCameraFacingFront = false;
    private boolean mIsSupportZoom = false;
    private boolean showBackIcon = true;
    /**
     * Stays -1 unless the Builder sets another value; it is kept as given with no range check.
     */
    private int maxVideoDuration = -1;

    /**
     * 是否使用前置摄像头
     */
    public boolean isCameraFacingFront() {
        return mIsCameraFacingFront;
    }

    /**
     * 是否支持缩放功能
     */
    public boolean isSupportZoom() {
        return mIsSupportZoom;
    }

    /**
     * 获取插件工具配置
     */
    public List<String> getDefaultToolsList() {
        return mDefaultToolsList;
    }

    public ICameraPreviewCallback getPreviewCallback() {
        return mPreviewCallback;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    /**
     * 0 unless set through setBgColor or the two-argument setMaskViewLayoutRes.
     */
    private int mBgColor;

    private OnRecordVideoListener recordVideoListener;

    /**
     * 摄像头数据回调
     */
    public void previewCallback(PreviewData previewData, CameraContext cameraContext) {
        if (mPreviewCallback != null) {
            mPreviewCallback.onPreviewFrame(previewData, cameraContext, this);
        }
    }

    /**
     * Fires the full-picture listener first with the untouched bitmap. Then, if a crop listener is
     * set, it maps the mask view's on-screen rectangle into bitmap pixels and hands over the
     * cut-out, so both listeners may fire for one picture.
     */
    public void takePicture(CameraContext cameraContext, Bitmap bitmap) {
        if (mTakePictureListener != null) {
            mTakePictureListener.onTakePicture(cameraContext, this, bitmap);
        }
        if (mTakeCropPictureListener != null) {
            // The crop path needs a context whose mask container and camera controller are both
            // available; neither is null-checked here.
            CameraMaskView customViewContainer = cameraContext.getCustomViewContainer();
            Rect maskViewRect = customViewContainer.getMaskViewRect();
            Size previewSize = cameraContext.getCameraController().getPreviewSize();
            //图片旋转过的必须按照旋转后的计算
            if (bitmap.getWidth() != previewSize.height || bitmap.getHeight() != previewSize.width) {
                bitmap = scaleBitmap(bitmap, previewSize.height, previewSize.width);
            }

            // Container width maps onto bitmap width, so one factor scales both axes. For example,
            // a 1920 by 1080 preview, a 1080 by 1920 bitmap and a 540 px wide container give a
            // ratio of 2.0, and mask rect (50, 100, 490, 400) becomes (100, 200, 980, 800).
            float ratio = (previewSize.height * 1.0f) / customViewContainer.getWidth();
            Rect rect =
                    new Rect((int) (maskViewRect.left * ratio), (int) (maskViewRect.top * ratio), (int) (maskViewRect.right * ratio),
                            (int) (maskViewRect.bottom * ratio));
            // The scaled rect must lie inside the bitmap, or Bitmap.createBitmap throws
            // IllegalArgumentException. In the example above it cuts out 880 by 600 pixels.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            mTakeCropPictureListener.onTakePicture(cameraContext, this, newBitmap);
        }
    }

    /**
     * Scales uniformly by the larger of the two factors, so the result covers dstWidth by
     * dstHeight and keeps its aspect ratio, then crops the centre to exactly that size; for
     * example, 2000 by 1000 into 1080 by 1920 gives scale 1.92, 3840 by 1920, cropped to 1080 by 1920.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        float widthScale = dstWidth * 1.0f / bitmap.getWidth();
        float heightScale = dstHeight * 1.0f / bitmap.getHeight();
        float scale = Math.max(widthScale, heightScale);
        // Math.max keeps each side at least the target size even if float rounding falls short, so
        // the crop below never reaches past the scaled bitmap.
        int scaledWidth = Math.max(dstWidth, (int) Math.ceil(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(dstHeight, (int) Math.ceil(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // The centre offsets use integer division, so an odd surplus trims one more pixel from the
        // right or bottom than from the left or top.
        return Bitmap.createBitmap(scaled, (scaledWidth - dstWidth) / 2, (scaledHeight - dstHeight) / 2, dstWidth, dstHeight);
    }

    /**
     * Fires the primary action listener; does nothing when no listener was given to the Builder.
     */
    public void clickAction(CameraContext cameraContext) {
        if (mActionClickListener != null) {
            mActionClickListener.onActionClick(cameraContext, this);
        }
    }

    /**
     * Same as clickAction, but for the assist button's separate listener.
     */
    public void clickAssistAction(CameraContext cameraContext) {
        if (mAssistActionClickListener != null) {
            mAssistActionClickListener.onActionClick(cameraContext, this);
        }
    }

    /**
     * Forwards the path unchanged, with no check for null or for the file existing.
     */
    public void receiveImagePath(CameraContext cameraContext, String imgPath) {
        if (mReceiveImagePathListener != null) {
            mReceiveImagePathListener.onReceiveImagePath(cameraContext, this, imgPath);
        }
    }

    /**
     * Only forwards to the lifecycle listener; unlike enterPlugin and leavePlugin, it does no tool
     * handling.
     */
    public void createPlugin(CameraContext cameraContext) {
        if (mPluginLifecycle != null) {
            mPluginLifecycle.onCreatePlugin(cameraContext, this);
        }
    }

    public void enterPlugin(CameraContext cameraContext) {
        // Tool states are synced to the current camera before onEnterPlugin, so the listener
        // already sees updated tools. The changed flag is ignored here, unlike in
        // notifyCameraConfigChange.
        changeToolsState(cameraContext);
        if (mPluginLifecycle != null) {
            mPluginLifecycle.onEnterPlugin(cameraContext, this);
        }
    }

    /**
     * Resets each attached tool plugin. leavePlugin calls it, and it is public so callers can
     * reset tools without leaving the plugin.
     */
    public void reset() {
        if (mToolsPluginList != null) {
            for (ToolsPlugin toolsPlugin : mToolsPluginList) {
                toolsPlugin.reset();
            }
        }
    }

    public void cameraResume(CameraContext cameraContext) {
        if (mPluginLifecycle != null) {
            mPluginLifecycle.onCameraResume(cameraContext, this);
        }
    }

    public void cameraPause(CameraContext cameraContext) {
        if (mPluginLifecycle != null) {
            mPluginLifecycle.onCameraPause(cameraContext, this);
        }
    }

    public void leavePlugin(CameraContext cameraContext) {
        // Tools are reset before onLeavePlugin runs, so the listener observes the reset state.
        reset();
        if (mPluginLifecycle != null) {
            mPluginLifecycle.onLeavePlugin(cameraContext, this);
        }
    }

    /**
     * Only notifies the listener; it clears no fields or tools, so the plugin keeps its views and
     * listeners afterwards.
     */
    public void releasePlugin(CameraContext cameraContext) {
        if (mPluginLifecycle != null) {
            mPluginLifecycle.onReleasePlugin(cameraContext, this);
        }
    }

    /**
     * Builds a CameraConfig from the controller's current facing, front or back, and offers it to
     * every tool plugin.
     */
    private boolean changeToolsState(CameraContext cameraContext) {
        CameraController cameraController = cameraContext.getCameraController();
        CameraConfig cameraConfig = new CameraConfig(cameraController.isFacingFront() ?
                Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        boolean changed = false;
        if (mToolsPluginList != null) {
            for (ToolsPlugin toolsPlugin : mToolsPluginList) {
                // There is no early exit, so every tool is notified even after one reports a
                // change. The result is true if any tool returned true.
                if (toolsPlugin.notifyCameraConfigChange(cameraContext, cameraConfig)) {
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Collects settings in package-visible fields; unset references stay null, ints stay 0,
     * maxVideoDuration stays -1 and showBackIcon stays true. Each build call gives a new plugin
     * that shares the same listener and view references.
     */
    public static class Builder {
        String pluginName;
        String pluginId;
        MainType mainType;
        ICameraPluginLifecycle cameraPluginListener;
        ICameraPreviewCallback previewCallback;
        OnTakePictureListener takePictureClickListener;
        OnTakePictureListener takeCropPictureListener;
        OnReceiveImagePathListener receiveImagePathListener;
        OnActionClickListener actionClickListener;
        OnRecordVideoListener recordVideoListener;
        int maskViewLayoutRes;
        int actionViewLayoutRes;
        int tipsViewLayoutRes;
        int bgColor;
        int maxVideoDuration = -1;

        View bottomPluginView;
        List<String> defaultToolsList;
        boolean cameraFacingFront = false;
        boolean isSupportZoom = false;
        boolean showBackIcon = true;
        View maskView, tipsView, mActionView, mBottomCenterView, mAssistActionView;
        int mBottomCenterViewLayoutRes, mAssistActionViewLayoutRes;
        Map<String, Object> customParam;
        OnActionClickListener mAssistActionClickListener;

        public Builder() {
        }

        /**
         * Sets the id and name that build passes to the constructor; without this call both are
         * null.
         */
        public Builder setPluginType(String pluginId, String pluginName) {
            this.pluginId = pluginId;
            this.pluginName = pluginName;
            return this;
        }

        public Builder setCameraPluginLifecycleListener(ICameraPluginLifecycle cameraPluginListener) {
            this.cameraPluginListener = cameraPluginListener;
            return this;
        }

        public Builder setCameraPreviewCallback(ICameraPreviewCallback previewCallback) {
            this.previewCallback = previewCallback;
            return this;
        }

        public Builder setBottomPluginView(View view){
            this.bottomPluginView = view;
            return this;
        }

        public Builder setOnTakePictureListener(OnTakePictureListener takePictureClickListener) {
            this.takePictureClickListener = takePictureClickListener;
            return this;
        }

        public Builder setOnTakeCropPictureListener(OnTakePictureListener takeCropPictureListener) {
            this.takeCropPictureListener = takeCropPictureListener;
            return this;
        }

        public Builder setOnActionClickListener(OnActionClickListener clickListener) {
            this.actionClickListener = clickListener;
            return this;
        }

        public Builder setOnRecordVideoListener(OnRecordVideoListener recordVideoListener) {
            this.recordVideoListener = recordVideoListener;
            return this;
        }

        public Builder setMainType(MainType mainType) {
            this.mainType = mainType;
            return this;
        }

        public Builder setMaskView(View maskView) {
            this.maskView = maskView;
            return this;
        }

        public Builder setTipsView(View tipsView) {
            this.tipsView = tipsView;
            return this;
        }

        public Builder setMaskViewLayoutRes(@LayoutRes int maskViewLayoutRes) {
            this.maskViewLayoutRes = maskViewLayoutRes;
            return this;
        }

        public Builder setActionViewLayoutRes(@LayoutRes int actionViewLayoutRes) {
            this.actionViewLayoutRes = actionViewLayoutRes;
            return this;
        }

        /**
         * Overload that also sets the background colour; whichever of this and setBgColor is
         * called last decides bgColor.
         */
        public Builder setMaskViewLayoutRes(@LayoutRes int maskViewLayoutRes, int bgColor) {
            this.maskViewLayoutRes = maskViewLayoutRes;
            this.bgColor = bgColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setTipsViewLayoutRes(int tipsViewLayoutRes) {
            this.tipsViewLayoutRes = tipsViewLayoutRes;
            return this;
        }

        public Builder setReceiveImagePathListener(OnReceiveImagePathListener receiveImagePathListener) {
            this.receiveImagePathListener = receiveImagePathListener;
            return this;
        }

        public Builder setCustomParam(Map<String, Object> customParam) {
            this.customParam = customParam;
            return this;
        }

        /**
         * Arrays.asList wraps the varargs array in a fixed-size list, so add or remove on the list
         * returned by getDefaultToolsList throws UnsupportedOperationException.
         */
        public Builder setDefaultToolsList(String... toolsList) {
            this.defaultToolsList = Arrays.asList(toolsList);
            return this;
        }

        public Builder setCameraFacingFront(boolean isFacingFront) {
            this.cameraFacingFront = isFacingFront;
            return this;
        }

        public Builder setSupportZoom(boolean isSupportZoom) {
            this.isSupportZoom = isSupportZoom;
            return this;
        }

        public Builder setShowBackIcon(boolean showBackIcon) {
            this.showBackIcon = showBackIcon;
            return this;
        }

        public Builder setActionView(View actionView) {
            this.mActionView = actionView;
            return this;
        }

        public Builder setMaxVideoDuration(int maxVideoDuration) {
            this.maxVideoDuration = maxVideoDuration;
            return this;
        }

        public Builder setBottomCenterView(View bottomCenterView) {
            this.mBottomCenterView = bottomCenterView;
            return this;
        }

        public Builder setAssistActionView(View assistActionView) {
            this.mAssistActionView = assistActionView;
            return this;
        }

        public Builder setBottomCenterViewLayoutRes(int bottomCenterViewLayoutRes) {
            this.mBottomCenterViewLayoutRes = bottomCenterViewLayoutRes;
            return this;
        }

        public Builder setAssistActionViewLayoutRes(int assistActionViewLayoutRes) {
            this.mAssistActionViewLayoutRes = assistActionViewLayoutRes;
            return this;
        }

        public Builder setAssistActionClickListener(OnActionClickListener clickListener) {
            this.mAssistActionClickListener = clickListener;
            return this;
        }

        /**
         * Copies every Builder field into the new plugin. The result protocol, code type and tool
         * plugin list are not part of the Builder and must be set on the plugin afterwards.
         */
        public CameraPlugin build() {
            CameraPlugin cameraPlugin = new CameraPlugin(mainType, pluginId, pluginName);
            cameraPlugin.mPluginLifecycle = cameraPluginListener;
            cameraPlugin.mPreviewCallback = previewCallback;
            cameraPlugin.mTakePictureListener = takePictureClickListener;
            cameraPlugin.mReceiveImagePathListener = receiveImagePathListener;
            cameraPlugin.mActionClickListener = actionClickListener;
            cameraPlugin.mMaskViewLayoutRes = maskViewLayoutRes;
            cameraPlugin.mMaskView = maskView;
            cameraPlugin.mBgColor = bgColor;
            cameraPlugin.mActionViewLayoutRes = actionViewLayoutRes;
            cameraPlugin.mTipsViewLayoutRes = tipsViewLayoutRes;
            cameraPlugin.mDefaultToolsList = defaultToolsList;
            cameraPlugin.mIsCameraFacingFront = cameraFacingFront;
            cameraPlugin.mIsSupportZoom = isSupportZoom;
            cameraPlugin.mTakeCropPictureListener = takeCropPictureListener;
            cameraPlugin.customParam = customParam;
            cameraPlugin.mTipsView = tipsView;
            cameraPlugin.recordVideoListener = recordVideoListener;
            cameraPlugin.bottomPluginView = bottomPluginView;
            cameraPlugin.showBackIcon = showBackIcon;
            cameraPlugin.mActionView = mActionView;
            cameraPlugin.maxVideoDuration = maxVideoDuration;
            cameraPlugin.mBottomCenterView = mBottomCenterView;
            cameraPlugin.mAssistActionView = mAssistActionView;
            cameraPlugin.mBottomCenterViewLayoutRes = mBottomCenterViewLayoutRes;
            cameraPlugin.mAssistActionViewLayoutRes = mAssistActionViewLayoutRes;
            cameraPlugin.mAssistActionClickListener = mAssistActionClickListener;
            return cameraPlugin;
        }
    }

    public String getResultProtocol() {
        return mResultProtocol;
    }

    public void setResultProtocol(String mResultProtocol) {
        this.mResultProtocol = mResultProtocol;
    }

    public Map<String, Object> getCustomParam() {
        return customParam;
    }

    public void setCustomParam(Map<String, Object> customParam) {
        this.customParam = customParam;
    }

    public String getPluginId() {
        return mPluginId;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public MainType getMainType() {
        return mMainType;
    }


    public View getMaskView() {
        return mMaskView;
    }

    public View getBottomPluginView() {
        return bottomPluginView;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public View getTipsView() {
        return mTipsView;
    }

    public OnRecordVideoListener getRecordVideoListener() {
        return recordVideoListener;
    }

    public int getMaskViewLayoutRes() {
        return mMaskViewLayoutRes;
    }

    public int getActionViewLayoutRes() {
        return mActionViewLayoutRes;
    }

    public int getTipsViewLayoutRes() {
        return mTipsViewLayoutRes;
    }

    public void setMaskView(View maskView) {
        this.mMaskView = maskView;
    }

    public void setBottomPluginView(View bottomPluginView) {
        this.bottomPluginView = bottomPluginView;
    }

    public View getAssistActionView() {
        return mAssistActionView;
    }

    public void setAssistActionView(View assistActionView) {
        this.mAssistActionView = assistActionView;
    }

    public void setBottomCenterView(View mBottomCenterView) {
        this.mBottomCenterView = mBottomCenterView;
    }

    public View getBottomCenterView() {
        return mBottomCenterView;
    }

    public int getmAssistActionViewLayoutRes() {
        return mAssistActionViewLayoutRes;
    }

    public void setmAssistActionViewLayoutRes(int assistActionViewLayoutRes) {
        this.mAssistActionViewLayoutRes = assistActionViewLayoutRes;
    }

    public int getmBottomCenterViewLayoutRes() {
        return mBottomCenterViewLayoutRes;
    }

    public void setmBottomCenterViewLayoutRes(int mBottomCenterViewLayoutRes) {
        this.mBottomCenterViewLayoutRes = mBottomCenterViewLayoutRes;
    }

    public void setTipsView(View tipsView) {
        this.mTipsView = tipsView;
    }

    public void setActionView(View actionView) {
        this.mActionView = actionView;
    }

    public View getActionView() {
        return mActionView;
    }

    public boolean isShowBackIcon() {
        return showBackIcon;
    }

    public void setShowBackIcon(boolean showBackIcon) {
        this.showBackIcon = showBackIcon;
    }

    /**
     * Replaces the list used by changeToolsState and reset; it is stored by reference, so later
     * changes made to the same list are seen by the plugin.
     */
    public void setToolsPluginList(List<ToolsPlugin> toolsPluginList) {
        mToolsPluginList = toolsPluginList;
    }

    /**
     * Returns the same list instance given to setToolsPluginList, or null if none was set.
     */
    public List<ToolsPlugin> getToolsPluginArray() {
        return mToolsPluginList;
    }

    public void setCodeType(String codeType) {
        this.mCodeType = codeType;
    }

    public String getCodeType() {
        return mCodeType;
    }
}
