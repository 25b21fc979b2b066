/*
 * Gives camera plugins one handle to the host Activity, the camera controller and the mask view.
 * Alongside that come a reusable loading dialog, toasts and UI toggles that cast the Activity to
 * CameraContextController. Results are either returned to the caller through Router under
 * mRequestCode, or first sent to a route parsed from a plugin's result protocol, whose reply is
 * then returned. After returning, the activity is finished or the camera restarted. It also wraps
 * the controller's video recorder so that recording calls swap the capture button's icon.
 */
package com.lanvitor.android.sdk.camera;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.QueryString;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.router.core.Uri;
import com.lanvitor.android.sdk.camera.plugin.CameraPlugin;
import com.lanvitor.android.sdk.camera.views.CameraMaskView;

import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulation of the Camera dependent on the component and provide a given
 * component of some tool call interface
 * <p/>
 * 封装依赖于Camera的组件以及提供给给定组件的一些工具调用接口
 */
public class CameraContext {

    private Activity mActivity;
    private CameraController mCameraController;
    private NotifyToolsChangeListener mToolsChangeListener;
    private CameraMaskView mCustomViewContainer;

    /**
     * Created on the first showLoading and reused afterwards, with only its text replaced.
     */
    private CameraDialog mLoadingDialog;
    /**
     * Stays 0 until setRequestCode is called; it identifies the result handed to
     * Router.invokeCallback.
     */
    private int mRequestCode;

    public CameraContext(Activity activity, CameraController cameraController, CameraMaskView customView) {
        this.mActivity = activity;
        this.mCameraController = cameraController;
        this.mCustomViewContainer = customView;
    }

    public CameraMaskView getCustomViewContainer() {
        return mCustomViewContainer;
    }

    public CameraController getCameraController() {
        return mCameraController;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void showLoading(int resid) {
        showLoading(mActivity.getString(resid));
    }

    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CameraDialog(mActivity, msg);
        } else {
            mLoadingDialog.setText(msg);
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    public void notifyToolsStateChange() {
        if (mToolsChangeListener != null) {
            mToolsChangeListener.onNotifyToolsChange();
        }
    }

    public interface NotifyToolsChangeListener {
        void onNotifyToolsChange();
    }

    public void setToolsChangeListener(NotifyToolsChangeListener listener) {
        this.mToolsChangeListener = listener;
    }

    public void setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
    }

    /**
     * With no explicit callback URI, only the plugin's result protocol can redirect the result.
     */
    public void invokeCallback(CameraPlugin plugin, Map<String, Object> params) {
        invokeCallback(plugin, null, params);
    }

    /**
     * A non-empty result protocol from the plugin overrides optionsCb. The "plug" entry is written
     * into params, so params must be mutable. With no URI the result goes straight back and the
     * activity finishes; with a malformed URI the error is printed and nothing is delivered.
     */
    public void invokeCallback(CameraPlugin plugin, String optionsCb, final Map<String, Object> params) {
        if (!TextUtils.isEmpty(plugin.getResultProtocol())) {
            optionsCb = plugin.getResultProtocol();
        }
        params.put("plug", plugin.getPluginId());
        if (TextUtils.isEmpty(optionsCb)) {
            invokeCallback(params, true);
        } else {
            try {
                Uri url = Uri.parse(optionsCb);
                List<String> namesAndValues = QueryString.toNamesAndValues(url.getQuery());
                // Query values replace same-named entries in params. When both sides hold maps,
                // the params map is first copied into the query map, so params win on inner keys
                // that clash.
                if (namesAndValues.size() > 0) {
                    Map<String, Object> cbparams = QueryString.parse(namesAndValues, true);
                    Set<String> keys = cbparams.keySet();
                    for (String key : keys) {
                        if (params.containsKey(key)) {
                            Object value = params.get(key);
                            Object queryValue = cbparams.get(key);
                            if (value instanceof Map && queryValue instanceof Map) {
                                ((Map) queryValue).putAll((Map) value);
                            }
                        }
                    }
                    params.putAll(cbparams);

                }
                // The route name is the URI path with every '/' removed, so "/save" becomes
                // "save". The reply is returned to the caller with finish.
                Router.parse(RouteIntent.createWithParams(url.getPath().replace("/", ""),
                        url.getHost(), params)).call(mActivity, new Callback() {
                    @Override
                    public void onResult(Map<String, Object> result) {
                        invokeCallback(result, true);
                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the UI thread because the routed reply may arrive on another thread. needFinish
     * closes the activity; otherwise the camera is restarted so the user can capture again.
     */
    public void invokeCallback(final Map<String, Object> result, final boolean needFinish) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Router.invokeCallback(mRequestCode, result, needFinish);
                if (needFinish) {
                    mActivity.finish();
                } else {
                    mCameraController.restartCamera();
                }
            }
        });
    }

    public void showToast(int mode, String msg) {
        CameraToast.showToast(mActivity, mode, msg);
    }

    public void showToast(int mode, int msgId) {
        showToast(mode, mActivity.getString(msgId));
    }

    /**
     * 设置是否处于拍照状态
     */
    public void setTakePhotoEnable(boolean enable) {
        ((CameraContextController) mActivity).setTokePhotoEnable(enable);
    }

    /**
     * Like the other UI toggles, this throws ClassCastException if the host Activity does not
     * implement CameraContextController.
     */
    public void setActionVisibility(boolean visible) {
        ((CameraContextController) mActivity).setActionVisibility(visible);
    }

    public void setToolVisibility(boolean visible) {
        ((CameraContextController) mActivity).setToolVisibility(visible);
    }

    /**
     * Returns null when the controller has no recorder. The capture button is looked up once, when
     * the wrapper is created, and its icon tracks start and cancel.
     */
    public VideoController getVideoRecoderController() {
        final VideoRecorderController mediaRecorder = getCameraController().getMediaRecorder();
        if (mediaRecorder == null) {
            return null;
        }
        return new VideoController() {
            ImageView mImgTakePicture;

            {
                // findViewById returns null if the layout lacks this id, so every icon change
                // checks for null first.
                mImgTakePicture = (ImageView) getActivity().findViewById(R.id.iv_take_picture);
            }

            @Override
            public void startRecord() {
                mediaRecorder.startRecord();
                if (mImgTakePicture != null) {
                    mImgTakePicture.setImageResource(R.drawable.kirin_video_button_pause);
                }
            }

            @Override
            public void stopRecord() {
                VideoRecorderController.RecordListener recordListener = mediaRecorder.getRecordListener();
                if (recordListener != null) {
                    // The result of stopRecord() is passed on when a record listener is set.
                    recordListener.onRecordFinished(mediaRecorder.stopRecord());
                } else {
                    // With no listener set, the result of stopRecord is dropped.
                    mediaRecorder.stopRecord();
                }
            }

            @Override
            public void pauseRecord() {
                mediaRecorder.pauseRecord();
            }

            @Override
            public void resumeRecord() {
                mediaRecorder.resumeRecord();
            }

            @Override
            public void cancelRecord() {
                if (mImgTakePicture != null) {
                    mImgTakePicture.setImageResource(R.drawable.kirin_video_button_start);
                }
                mediaRecorder.cancelRecord();
            }

            @Override
            public boolean isRecord() {
                return mediaRecorder.isRecord();
            }
        };
    }

    /**
     * The plugin-facing recording API, implemented only by the anonymous wrapper in
     * getVideoRecoderController.
     */
    public static abstract class VideoController {
        public abstract void startRecord();

        public abstract void stopRecord();

        public abstract void pauseRecord();

        public abstract void resumeRecord();

        public abstract void cancelRecord();

        public abstract boolean isRecord();
    }

    /**
     * 由宿主Activity实现的界面控制接口
     */
    public interface CameraContextController {
        /**
         * 设置是否处于拍摄状态
         */
        void setTokePhotoEnable(boolean enable);

        /**
         * Called through setActionVisibility with the activity cast to this interface.
         */
        void setActionVisibility(boolean isShow);

        void setToolVisibility(boolean enable);

    }
}
