/*
 * Turns a coordinate into a readable address through AMap reverse geocoding and reports it
 * asynchronously. It also holds helpers that convert between the map and search-service coordinate
 * types. getLocationNameByPosition builds a search bound to the application context, attaches a
 * listener, then starts the query. The listener answers with the queried point and either the
 * found address or a fallback text.
 */
package com.lanvitor.android.sdk.map.address;

import android.content.Context;
import android.util.Log;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 地址反向查询
 */
public class AddressUtil {
    /**
     * 经纬度转换成的地址
     */
    public static void getLocationNameByPosition(Context context,
                                                 final LatLonPoint latLonPoint,
                                                 final AddressResultListener listener) {
        //context applicationContext
        Context appContext = context.getApplicationContext();

        GeocodeSearch geocodeSearch = new GeocodeSearch(appContext);
        // Only reverse-geocode results are handled; the forward-geocode callback is left empty.
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // The result code is not checked, so success is judged only by a non-null address.
                // A found address gets "附近" appended; otherwise a fixed not-found message is sent.
                if (null != result && null != result.getRegeocodeAddress()) {
                    Log.e("Location_FCMap",result.getRegeocodeAddress().getFormatAddress());
                    // A null listener is allowed: the search still runs, but nothing is reported.
                    if (listener != null)
                        listener.onGetLocationResult(convertToLatLng(latLonPoint),
                                result.getRegeocodeAddress().getFormatAddress() + "附近");
                } else {
                    if (listener != null)
                        listener.onGetLocationResult(convertToLatLng(latLonPoint), "暂未查询到合适的地址信息");

                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });

        //设置异步请求，防止卡UI
        // latLonPoint  对应的经纬度信息
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        // The call is asynchronous, so this method returns before the listener runs. The query
        // searches a 200-meter radius around the point using the AMap coordinate type.
        geocodeSearch.getFromLocationAsyn(query);

    }

    /**
     * 结果回调
     */
    public interface AddressResultListener {
        /**
         * Receives the point that was queried, unchanged, plus either the address or the fallback
         * text.
         */
        void onGetLocationResult(LatLng latLng, String formatAddress);
    }

    /**
     * LatLonPoint 转化成  LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        // Copies latitude and longitude straight across; a null argument throws
        // NullPointerException.
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * LatLng 转化成 LatLonPoint
     */
    public static LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }


}
