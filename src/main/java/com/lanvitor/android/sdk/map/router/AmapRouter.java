/*
 * Serves location requests identified by a callback code. open checks location permission and
 * whether a GPS or network provider is on, then normalizes the timing and accuracy arguments. It
 * then runs an AMap location client whose listener decides when to report; last replays the most
 * recent stored fix instead. Every reported map goes to Router.invokeCallback with the caller's
 * code. Each successful fix is stored as Gson JSON in private SharedPreferences, and getLastResult
 * reads that copy back whenever no live fix is attempted. The result map starts empty on each call
 * and fills step by step, so hasPermission, isEnable and locationType show how far a request got.
 */
package com.lanvitor.android.sdk.map.router;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AmapRouter {
    /**
     * Request code passed to ActivityCompat.requestPermissions; the result of that dialog comes
     * back under this code.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 100;

    private static final String TAG = "AmapRouter";

    /**
     * Keys of the result map passed to callbacks, and also the JSON keys of the cached copy.
     */
    private static final String GEO_POINT = "geopoint";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String ALTITUDE = "altitude";
    private static final String ACCURACY = "accuracy";
    private static final String G_COORD = "gcoord";
    private static final String TIMESTAMP = "timestamp";
    private static final String CITY = "city";
    private static final String STATE = "state";
    private static final String DISTRICT = "district";
    private static final String SPEED = "speed";
    /**
     * Preference file name, and the key under which the last result map is stored as JSON.
     */
    private static final String PREF_GPS = "PREF_AMAP_GPS";
    private static final String PREF_GPS_KEY = "PREF_AMAP_GPS_KEY";

    /**
     * hasPermission and isEnable hold booleans. locationType holds "failure", "failure:100" or
     * "last", and is absent after a live fix.
     */
    private static final String HAS_PERMISSION = "hasPermission";
    private static final String LOCATION_TYPE = "locationType";
    private static final String IS_ENABLE = "isEnable";

    /**
     * Lower bound for the fix interval in milliseconds; smaller non-negative values are raised to
     * it.
     */
    private static final Long MIN_INTERVAL = 1000L;

    /**
     * Replays the cached result without checking permissions or providers. If nothing is cached,
     * the callback gets locationType failure.
     */
    public static void last(Context context, int code) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREF_GPS, Context.MODE_PRIVATE);

        Map<String, Object> result = new HashMap<>(30);
        getLastResult(code, result, sharedPref);
    }

    /**
     * Null or negative numeric arguments fall back to the defaults below, and a null
     * requestPermission counts as false.
     */
    public static void open(Context context, Long interval, Long timeout, Long waitTime, Float accuracy, final Boolean requestPermission, int callbackCode) {
        Map<String, Object> result = new HashMap<>(30);

        // True only when both coarse and fine location permission are granted.
        result.put(HAS_PERMISSION, hasLocationPermission(context));

        boolean askForPermission = requestPermission == null ? false : requestPermission;

        // 当没有权限的时候
        if (!(Boolean) result.get(HAS_PERMISSION)) {
            if (askForPermission) {
                // The context must be an Activity here, or the cast throws ClassCastException. The
                // callback is sent at once with locationType failure:100, without waiting for the
                // user's answer.
                requestPermission((Activity) context, result);

                Router.invokeCallback(callbackCode, result);
            } else {
                result.put(LOCATION_TYPE, "failure");

                Router.invokeCallback(callbackCode, result);
            }

            return;
        }

        // True when either the GPS or the network provider is on.
        result.put(IS_ENABLE, isLocationEnabled(context));

        SharedPreferences sharedPref = context.getSharedPreferences(PREF_GPS, Context.MODE_PRIVATE);

        // 当定位服务未开启的时候
        if (!(Boolean) result.get(IS_ENABLE)) {
            // With both providers off, the cached fix is reported, marked isEnable false and
            // locationType last, or failure if nothing is cached.
            getLastResult(callbackCode, result, sharedPref);

            return;
        }

        long newInterval;

        // Example: null or -5 gives 2000, 400 gives 1000, and 5000 stays 5000.
        if (interval == null || interval < 0) {
            newInterval = 2000;
        } else if (interval < MIN_INTERVAL) {
            newInterval = MIN_INTERVAL;
        } else {
            newInterval = interval;
        }

        long newWaitTime;
        // The wait is the minimum time before an accurate fix may be reported; 0 means the first
        // successful fix is reported.
        if (waitTime == null || waitTime < 0) {
            newWaitTime = 0;
        } else {
            newWaitTime = waitTime;
        }

        long newTimeout;
        // The timeout is raised to at least the wait: timeout 1000 with wait 5000 becomes 5000,
        // and null or negative gives 3000.
        if (timeout == null || timeout < 0) {
            newTimeout = 3000;
        } else if (timeout < newWaitTime) {
            newTimeout = newWaitTime;
        } else {
            newTimeout = timeout;
        }

        // 当超时时间的设置为 0 的时候, 直接返回最后的定位信息
        if (newTimeout == 0) {
            // Reached only when the timeout is 0, which also forces the wait to be 0, since a
            // timeout below the wait is raised to it.
            getLastResult(callbackCode, result, sharedPref);

            return;
        }

        float newAccuracy;
        // A fix counts as accurate enough when its accuracy value, in meters, is at most this
        // target, which defaults to 100.
        if (accuracy == null || accuracy < 0) {
            newAccuracy = 100.0f;
        } else {
            newAccuracy = accuracy;
        }

        // A new client is created on each call and destroyed by the listener once it reports or
        // fails.
        AMapLocationClient mapLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(newInterval);

        mapLocationClient.setLocationOption(option);

        // Start time on the boot-relative clock. The listener measures against it, so timeout and
        // wait are checked only when a fix arrives, not by a timer.
        final long lastStartTime = SystemClock.elapsedRealtime();
        final long fWait = newWaitTime;
        final long fTimeout = newTimeout;
        final float fAccuracy = newAccuracy;

        mapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // 0 means no fix is stored yet, because the map holds the accuracy key only
                    // after a successful fix in this call.
                    float lastAccuracy = 0.0f;

                    if (result.containsKey(ACCURACY) && result.get(ACCURACY) != null) {
                        lastAccuracy = (float) result.get(ACCURACY);
                    }

                    float currentAccuracy = aMapLocation.getAccuracy();

                    // 首次定位或精度值不大于上次时更新结果
                    if (lastAccuracy == 0 || currentAccuracy <= lastAccuracy) {
                        // Fields are replaced only by a first fix or by one at least as accurate
                        // as the stored one, so the map keeps the best fix. Example: accuracies 30
                        // then 50 keep the 30 fix.
                        result.put(GEO_POINT, aMapLocation.getLatitude() + "," + aMapLocation.getLongitude());
                        result.put(LATITUDE, aMapLocation.getLatitude());
                        result.put(LONGITUDE, aMapLocation.getLongitude());
                        result.put(CITY, aMapLocation.getCity());
                        result.put(STATE, aMapLocation.getProvince());
                        result.put(DISTRICT, aMapLocation.getDistrict());
                        result.put(ALTITUDE, aMapLocation.getAltitude());
                        result.put(ACCURACY, currentAccuracy);
                        result.put(SPEED, aMapLocation.getSpeed());
                        result.put(G_COORD, "GCJ02");
                        // Time since boot, not wall-clock time.
                        result.put(TIMESTAMP, SystemClock.elapsedRealtime());
                    }

                    Log.d(TAG, result.toString());

                    // The map is cached after every successful fix, including one that did not
                    // replace the stored fields.
                    sharedPref.edit().putString(PREF_GPS_KEY, new Gson().toJson(result)).apply();

                    //不等待时,直接回调
                    if (fWait == 0) {
                        // With wait 0, the first successful fix is reported and the client torn
                        // down, whatever its accuracy.
                        Router.invokeCallback(callbackCode, result);
                        mapLocationClient.stopLocation();
                        mapLocationClient.onDestroy();

                        return;
                    }

                    long endTime = SystemClock.elapsedRealtime();
                    long timeDiff = endTime - lastStartTime;

                    Log.d(TAG, "TIME DIFF:" + Long.toString(timeDiff) + "ms");

                    //当超时的时候清除定位
                    if (timeDiff >= fTimeout) {
                        // At the timeout, the best fix so far is reported whatever its accuracy.
                        // Example: with timeout 3000, a fix arriving at 3200 ms triggers the
                        // report.
                        Router.invokeCallback(callbackCode, result);
                        mapLocationClient.stopLocation();
                        mapLocationClient.onDestroy();
                    } else {
                        //当精度满足要求的时候, 回调
                        if (aMapLocation.getAccuracy() <= fAccuracy && timeDiff >= fWait) {
                            // Before the timeout, this fix's own accuracy must meet the target and
                            // the wait must have passed. Example: wait 2000 and target 100 skip a
                            // fix of 80 at 1500 ms but report one of 90 at 2100 ms.
                            Router.invokeCallback(callbackCode, result);
                            mapLocationClient.stopLocation();
                            mapLocationClient.onDestroy();
                        }
                    }
                } else {
                    // Any failed fix ends the session at once, and the client is stopped before
                    // the callback is sent.
                    mapLocationClient.stopLocation();
                    mapLocationClient.onDestroy();


                    Log.d(TAG, aMapLocation.getErrorInfo());
                    //定位失败
                    if (aMapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                        // A permission error at runtime overrides the earlier check and makes the
                        // same permission request, which again needs an Activity context.
                        result.put(HAS_PERMISSION, false);

                        requestPermission((Activity) context, result);

                        Router.invokeCallback(callbackCode, result);
                    } else {
                        // Fields stored by earlier successful fixes in this call stay in the map
                        // beside the failure mark.
                        result.put(LOCATION_TYPE, "failure");

                        Router.invokeCallback(callbackCode, result);
                    }
                }
            }
        });

        // Fixes arrive through the listener registered above.
        mapLocationClient.startLocation();
    }

    /**
     * 获取最后的定位信息
     *
     * @param callbackCode 回调代码
     * @param sharedPref   SharedPreferences
     */
    private static void getLastResult(int callbackCode, Map<String, Object> result, SharedPreferences sharedPref) {
        // Missing or empty cached JSON counts as nothing cached.
        String resultJSON = sharedPref.getString(PREF_GPS_KEY, null);

        if (TextUtils.isEmpty(resultJSON)) {
            result.put(LOCATION_TYPE, "failure");

            Router.invokeCallback(callbackCode, result);
        } else {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();

            // Cached values overwrite keys already in the map. Gson reads JSON numbers into Object
            // values as Double, so latitude, accuracy, timestamp and similar fields come back as
            // doubles.
            result.putAll(new Gson().<Map<String, Object>>fromJson(resultJSON, type));

            // These are set after the merge because the cached JSON from a live fix contains
            // isEnable true, which must not survive.
            result.put(IS_ENABLE, false);
            result.put(LOCATION_TYPE, "last");

            Router.invokeCallback(callbackCode, result);
        }
    }

    /**
     * 请求权限
     *
     * @param activity Activity
     */
    private static void requestPermission(Activity activity, Map<String, Object> resultMap) {
        // 请求场景
        int managedCode = 100;
        // 权限名称
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // Only shows the system dialog; the grant result reaches the Activity later and is not
        // awaited here.
        ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);

        // locationType becomes "failure:" followed by the scenario code 100.
        resultMap.put(LOCATION_TYPE, "failure:" + managedCode);
    }

    /**
     * 检验是否能使用 GPS
     *
     * @param context 上下文
     * @return GPS 开关状态
     */
    private static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isEnable = false;
        boolean gpsEnable;
        boolean networkEnable;

        if (locationManager != null) {
            gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // Either provider is enough, and a null LocationManager counts as disabled.
            if (gpsEnable || networkEnable) {
                isEnable = true;
            }
        }

        return isEnable;
    }

    /**
     * 校验是否拥有权限
     *
     * @param context 上下文
     * @return 权限校验结果
     */
    private static boolean hasLocationPermission(Context context) {
        try {
            ApplicationInfo appInfo = null;
            // targetSdkVersion decides which permission check applies below. If the package lookup
            // fails, permission is reported as missing.
            appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            int targetSdkVersion = appInfo.targetSdkVersion;
            boolean flagCoarseLocation = selfPermissionGranted(context, targetSdkVersion, Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean flagFineLocation = selfPermissionGranted(context, targetSdkVersion, Manifest.permission.ACCESS_FINE_LOCATION);

            // Coarse permission alone gives false; both are required.
            return flagCoarseLocation && flagFineLocation;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return false;
        }
    }

    private static boolean selfPermissionGranted(Context context, int targetSdkVersion, String permission) {
        boolean result = false;


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Apps targeting Android 6.0 or later use the runtime grant state.
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                result = ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // Apps targeting older SDKs on 6.0 or later use PermissionChecker, which also
                // reflects permissions the user revoked through app ops.
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        } else {
            // Below Android 6.0, permissions are granted at install time, so no check is made.
            result = true;
        }

        return result;
    }
}
