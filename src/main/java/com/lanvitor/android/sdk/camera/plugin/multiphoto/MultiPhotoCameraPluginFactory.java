/*
 * Base factory for template photo plugins, where subclasses supply an ordered list of photo slots,
 * each with a name and a mask drawable. newInstance inflates a mask view with a horizontal
 * thumbnail list backed by PhotoAdapter. Each capture is rotated for the device hold, stored in
 * the currently selected slot, and the list then moves to the next empty slot. Adapter callbacks
 * swap the mask image, enable or disable capture and show the done action. Pressing the action
 * reports all saved paths. Releasing without that press deletes the saved files.
 */
package com.lanvitor.android.sdk.camera.plugin.multiphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanvitor.android.sdk.camera.CameraContext;
import com.lanvitor.android.sdk.camera.enums.MainType;
import com.lanvitor.android.sdk.camera.plugin.CameraPlugin;
import com.lanvitor.android.sdk.camera.plugin.ICameraPluginFactory;
import com.lanvitor.android.sdk.camera.plugin.R;
import com.lanvitor.android.sdk.camera.plugin.utils.CameraFileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多照片拍摄
 */
public abstract class MultiPhotoCameraPluginFactory implements ICameraPluginFactory {

    /**
     * Set when the done action is pressed. onReleasePlugin reads it to decide whether captured
     * files are kept or deleted.
     */
    private boolean clickDone = false;
    //屏幕方向
    private int rotation = 0;

    /**
     * 通过PhotoItem来维护各模板对应的界面类型和各模板的逻辑关系。
     */
    public abstract List<PhotoItem> getModelItemList();

    /**
     * Used both as the plugin type key and as the "plug" value in the result map.
     */
    public abstract String getPluginName();


    @Override
    public CameraPlugin newInstance(final CameraContext cameraContext) {
        // The container is passed only for layout parameters; attach is false because the builder
        // receives the view through setMaskView.
        View maskView = LayoutInflater.from(cameraContext.getActivity()).inflate(R.layout.layout_multiphoto_mask, cameraContext.getCustomViewContainer(), false);
        final ImageView imageView = maskView.findViewById(R.id.iv_model_mask);
        final RecyclerView recyclerView = maskView.findViewById(R.id.rv_photo_guide);
        recyclerView.setLayoutManager(new LinearLayoutManager(cameraContext.getActivity(), LinearLayoutManager.HORIZONTAL, false));

        //初始化照片列表
        final List<PhotoItem> list = getModelItemList();

        // The same list instance is shared by the adapter, the release cleanup and actionClick.
        // The adapter writes each saved path into its items, so the other two see those paths.
        final PhotoAdapter adapter = new PhotoAdapter(list);
        // The list must hold at least one item. The first item's mask is shown because the adapter
        // starts with position 0 selected.
        imageView.setImageResource(list.get(0).mask);
        recyclerView.setAdapter(adapter);

        // Adapter state changes drive the camera UI. A mask change swaps the overlay image,
        // completion disables capture, and the photo count toggles the action.
        adapter.setOnChangedListener(new PhotoAdapter.OnChangedListener() {

            @Override
            public void onMaskChanged(int resId) {
                imageView.setImageResource(resId);
            }

            @Override
            public void onCompleteStatusChanged(boolean complete) {
                //全部照片拍摄完成后禁止拍照
                cameraContext.setTakePhotoEnable(!complete);
            }

            @Override
            public void onShowAction(boolean isShow) {
                //设置自定义Action是否可见
                cameraContext.setActionVisibility(isShow);
            }
        });


        final SensorManager sensorManager = (SensorManager) cameraContext.getActivity().getSystemService(Context.SENSOR_SERVICE);

        //用于处理传感器消息的Handler
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //修改界面展示，改变View的rotation属性
                    case 1000:
                        // The mask image and every thumbnail view are turned to the reported
                        // rotation. The value is also kept for correcting the next capture.
                        imageView.setRotation(msg.arg1);
                        adapter.setRotation(msg.arg1);
                        rotation = msg.arg1;
                        break;
                }
            }
        };

        // Registered right after this; onReleasePlugin unregisters it and drops its pending
        // messages.
        final SensorEventListener sensorEventListener = new OrientationSensorListener(handler);

        sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);


        //多图拍摄插件加工。
        return new CameraPlugin.Builder()
                .setMaskView(maskView)//设置遮罩层,
                .setOnTakePictureListener(new CameraPlugin.OnTakePictureListener() {
                    @Override
                    public void onTakePicture(CameraContext context, CameraPlugin currentPlugin, Bitmap bitmap) {
                        // Same landscape correction as plain photo capture. The bitmap is turned
                        // by minus the rotation only when the rotation is 90 or 270.
                        if (rotation == 90 || rotation == 270) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(-rotation);
                            bitmap = Bitmap.createBitmap(bitmap,
                                    0,
                                    0,
                                    bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, false);
                        }
                        //保存照片并切换到下一个待拍位置
                        adapter.setCurrentPhoto(bitmap);

                        //通知跳转位置
                        int selectedPosition = adapter.getSelectedPosition();
                        // The adapter leaves -1 when every slot has a photo, so there is nothing
                        // to scroll to.
                        if (selectedPosition != -1) {
                            recyclerView.scrollToPosition(selectedPosition);
                        }
                    }
                })//设置拍照回调
                .setOnActionClickListener(new CameraPlugin.OnActionClickListener() {
                    @Override
                    public void onActionClick(CameraContext context, CameraPlugin currentPlugin) {
                        // Set before reporting, so a later release keeps the files instead of
                        // deleting them.
                        clickDone = true;
                        actionClick(context, list);
                    }
                })
                .setActionViewLayoutRes(R.layout.action_view)
                .setMainType(MainType.TYPE_TAKE_PICTURE)
                .setDefaultToolsList("flash")
                .setPluginType(getPluginName(), "模版拍照")
                .setSupportZoom(true)
                .setCameraPluginLifecycleListener(new CameraPlugin.SimpleLifecycle() {
                    @Override
                    public void onReleasePlugin(CameraContext context, CameraPlugin plugin) {
                        // Leaving without pressing done removes every file saved so far, on a
                        // background thread so file deletion does not block the caller.
                        if (!clickDone) {
                            //未点击完成就退出，删除已拍摄的照片
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (PhotoItem item : list) {
                                        if (!TextUtils.isEmpty(item.photoPath)) {
                                            CameraFileUtils.deleteFile(item.photoPath);
                                        }
                                    }
                                }
                            }).start();
                        }
                        // Drops queued rotation messages so none reach the views after release.
                        handler.removeMessages(1000);
                        sensorManager.unregisterListener(sensorEventListener);
                    }

                    @Override
                    public void onEnterPlugin(CameraContext context, CameraPlugin plugin) {
                    }
                })
                .build();
    }

    /**
     * Action的点击事件，将已拍摄的照片路径回调给调用方
     *
     * @param context
     */
    protected void actionClick(CameraContext context, List<PhotoItem> list) {

        //最终传送给业务调用方的数据结构
        Map<String, Object> outMap = new HashMap<>();
        // Result shape: {success: true, data: {imagePath: {photoName: path}}, plug: plugin name}.
        outMap.put("success", true);
        Map<String, Object> photoMap = new HashMap<>();
        for (PhotoItem item : list) {
            // Slots without a photo are left out. Two items with the same photoName keep only the
            // later path.
            if (!TextUtils.isEmpty(item.photoPath))
                photoMap.put(item.photoName, item.photoPath);
        }

        Map<String, Object> data = new HashMap<>();
        data.put("imagePath", photoMap);
        outMap.put("data", data);
        outMap.put("plug", getPluginName());

        //调用context的callback返回数据。
        context.invokeCallback(outMap, true);
    }


    /**
     * Same accelerometer-to-rotation conversion as in the plain photo plugin, posting rotation 0,
     * 90 or 270 as message 1000.
     */
    public class OrientationSensorListener implements SensorEventListener {

        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        public static final int ORIENTATION_UNKNOWN = -1;

        private Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // The angle is used only when the in-plane part is large enough relative to Z.
            // Otherwise orientation stays -1, which ends up as rotation 0.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            int screenRotation = 0;
            // Orientation 46 to 134 gives 270, 226 to 314 gives 90, and anything else gives 0.
            if (orientation > 45 && orientation < 135) {
                // landscape reverse 90
                screenRotation = 270;
            } else if (orientation > 225 && orientation < 315) {
                // landscape reverse 270
                screenRotation = 90;
            }
            if (rotateHandler != null) {
                rotateHandler.obtainMessage(1000, screenRotation, 0).sendToTarget();
            }
        }
    }
}
