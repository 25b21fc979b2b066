/*
 * Wraps an AMap location client, configured for one high-accuracy fix with address data, behind a
 * lazily created singleton. getLocationInfo installs a listener and starts the client. The first
 * callback reports province and city, or an error, to OnLocationListener, then stops and destroys
 * the client and clears the singleton. The next getInstance therefore builds a fresh client, so
 * each instance serves one request.
 */
package com.lanvitor.fengche.lib.base.view;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile LocationHelper instance = null;
    private AMapLocationClientOption option = null;
    private AMapLocationClient client = null;

    private LocationHelper(Context context) {
        // The application context keeps the singleton from holding on to the calling activity.
        client = new AMapLocationClient(context.getApplicationContext());
        option = new AMapLocationClientOption();

        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        option.setOnceLocation(true);
        // 设置返回地址信息
        option.setNeedAddress(true);
        client.setLocationOption(option);
    }

    /**
     * The context is used only when a new instance is built; later calls return the existing one.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }


    // 开启定位
    public void getLocationInfo(final OnLocationListener listener) {
        // Each call replaces the client's listener, so only the latest caller is notified.
        client.setLocationListener(new AMapLocationListener() {
            @Override public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        listener.onGetLocation(0, null, aMapLocation.getProvince(),
                            aMapLocation.getCity());
                    } else {
                        //ErrCode是错误码，errInfo是错误信息
                        listener.onGetLocation(aMapLocation.getErrorCode(),
                            aMapLocation.getErrorInfo(), null, null);
                    }
                } else {
                    // 9 marks a missing location object, a positive code that callers treat as
                    // failure.
                    listener.onGetLocation(9, "aMapLocation Object is Null", null, null);
                }
                //获取到一次定位结果后，停止定位
                stopLocation();
                //销毁定位客户端，同时销毁本地定位服务。
                destroyClient();
                // After the client is destroyed the singleton is cleared, so the next getInstance
                // builds a new client.
                clearState();
            }
        });
        client.startLocation();
    }

    private void clearState() {
        if (option != null) {
            option = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    //停止定位
    private void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    //销毁定位客户端，同时销毁本地定位服务。
    private void destroyClient() {
        if (client != null) {
            client.onDestroy();
        }
    }

    public interface OnLocationListener {
        /**
         * errCode 0 comes with province and city and a null errInfo; any other code comes with
         * errInfo and null province and city.
         */
        void onGetLocation(int errCode, String errInfo, String province, String city);
    }
}
