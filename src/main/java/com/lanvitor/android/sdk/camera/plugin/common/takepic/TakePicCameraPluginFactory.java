/*
 * Builds the plain photo plugin, which saves each captured bitmap and reports the saved file path.
 * An accelerometer listener runs while the plugin is alive and posts the current screen rotation
 * to a Handler. The Handler stores it in the shared rotation field. When a picture is taken, that
 * field decides whether the bitmap is turned to match a landscape hold before saving. The sensor
 * listener is registered in newInstance and removed in the plugin's release callback.
 */
package com.lanvitor.android.sdk.camera.plugin.common.takepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lanvitor.android.sdk.camera.CameraContext;
import com.lanvitor.android.sdk.camera.enums.MainType;
import com.lanvitor.android.sdk.camera.plugin.CameraPlugin;
import com.lanvitor.android.sdk.camera.plugin.DefaultCameraSdk;
import com.lanvitor.android.sdk.camera.plugin.ICameraPluginFactory;
import com.lanvitor.android.sdk.camera.plugin.utils.CameraFileUtils;

import java.util.HashMap;

/**
 * 通用拍照
 */
public class TakePicCameraPluginFactory implements ICameraPluginFactory {
    /**
     * Fallback result protocol built from the SDK scheme, used when the plugin has no result
     * protocol of its own.
     */
    private static final String DEFAULT_PROTOCOL = DefaultCameraSdk.getScheme() + "://open/kirinShowImage";
    public static final String PLUGIN_TAKEPIC = "takePicture";
    /**
     * Last screen rotation from the sensor, always 0, 90 or 270. The Handler writes it and
     * onTakePicture reads it.
     */
    private int rotation = 0;

    @Override
    public CameraPlugin newInstance(final CameraContext context) {
        // The accelerometer listener is registered here and unregistered when the plugin is
        // released.
        SensorManager sensorManager = (SensorManager) context.getActivity().getSystemService(Context.SENSOR_SERVICE);

        // A Handler built without a Looper binds to the calling thread's Looper, so newInstance
        // must run on a thread that has one. Rotation updates then reach the rotation field on
        // that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //记录当前屏幕旋转角度
                    case 1000:
                        // Message 1000 carries the computed screen rotation in arg1.
                        rotation = msg.arg1;
                        break;
                }
            }
        };

        OrientationSensorListener listener = new OrientationSensorListener(handler);
        // This registration stays active until onReleasePlugin unregisters the same listener
        // instance.
        sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

        return new CameraPlugin.Builder()
                .setOnTakePictureListener(new CameraPlugin.OnTakePictureListener() {
                    @Override
                    public void onTakePicture(CameraContext context, CameraPlugin currentPlugin, Bitmap bitmap) {
                        // Only landscape holds are corrected. For example, rotation 270 sets the
                        // matrix to -270 degrees, which equals a 90 degree turn, so a 4000x3000
                        // bitmap becomes 3000x4000.
                        if (rotation == 90 || rotation == 270) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(-rotation);
                            bitmap = Bitmap.createBitmap(bitmap,
                                    0,
                                    0,
                                    bitmap.getWidth(),
                                    bitmap.getHeight(), matrix, false);
                        }
                        context.getActivity();
                        String path = null;
                        // When saving fails and returns null, no callback is made, so the caller
                        // receives nothing for this shot.
                        path = CameraFileUtils.savePhoto(bitmap);
                        if (path != null) {
                            // The plugin's own result protocol is used if it is non-empty,
                            // otherwise DEFAULT_PROTOCOL.
                            String resultProtocol = TextUtils.isEmpty(currentPlugin.getResultProtocol()) ? DEFAULT_PROTOCOL : currentPlugin.getResultProtocol();
                            HashMap<String, Object> outMap = new HashMap<>();
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("imagePath", path);
                            outMap.put("success", true);
                            outMap.put("data", data);
                            context.invokeCallback(currentPlugin, resultProtocol, outMap);
                        }
                    }
                })
                .setMainType(MainType.TYPE_TAKE_PICTURE)
                .setDefaultToolsList("flash", "cameraToggle")
                .setPluginType(PLUGIN_TAKEPIC, "普通拍照")
                .setCameraPluginLifecycleListener(new CameraPlugin.SimpleLifecycle() {
                    @Override
                    public void onReleasePlugin(CameraContext context, CameraPlugin plugin) {
                        // Stops sensor events so the listener and its Handler no longer receive
                        // updates after release.
                        sensorManager.unregisterListener(listener);
                    }

                    @Override
                    public void onEnterPlugin(CameraContext context, CameraPlugin plugin) {
                    }
                })
                .build();
    }

    /**
     * Turns accelerometer readings into one of three screen rotations and posts each result to the
     * Handler.
     */
    class OrientationSensorListener implements SensorEventListener {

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
            // The three axes are negated before use, so the angle below is measured against the
            // flipped gravity vector.
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // Squared size of the gravity part lying in the screen plane. The angle is used only
            // while this is at least a quarter of Z squared. Otherwise the device is near flat,
            // orientation stays -1 and the result is rotation 0.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z
            // value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                // Worked case: held upright, raw y is about 9.8, so Y = -9.8 and X = 0. atan2(9.8,
                // 0) is 90 degrees, giving orientation 0. With raw x about 9.8, X = -9.8 and the
                // angle is 180, giving -90, which normalizes to 270.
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
            // Orientation 46 to 134 maps to rotation 270 and 226 to 314 maps to 90. Every other
            // value, including -1 and the upside-down band, maps to 0.
            if (orientation > 45 && orientation < 135) {
                // landscape reverse 90
                screenRotation = 270;
            } else if (orientation > 225 && orientation < 315) {
                // landscape reverse 270
                screenRotation = 90;
            }

            if (rotateHandler != null) {
                // A message is posted on every sensor event, even when the rotation has not
                // changed.
                rotateHandler.obtainMessage(1000, screenRotation, 0).sendToTarget();
            }
        }
    }
}
