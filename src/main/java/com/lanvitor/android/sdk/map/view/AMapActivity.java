/*
 * Builds its screen in code: an address line and a confirm button that stays disabled until an
 * address is known. onCreate starts a single high-accuracy fix. A successful fix is turned into an
 * address by AddressUtil, whose callback fills location and enables the button. Confirming sends
 * the location by local broadcast and closes the screen, and onDestroy releases the location
 * client.
 */
package com.lanvitor.android.sdk.map.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.lanvitor.android.sdk.map.address.AddressUtil;
import com.lanvitor.android.sdk.map.entity.MapLocation;

/**
 * 地图选点：定位到当前位置并查出它的地址，用户确认后把位置广播给 AMapManager 的接收者。
 */
public class AMapActivity extends Activity {

    private AMapLocationClient locationClient;
    /**
     * Null until the address callback runs; because the button is disabled until then, a null is
     * never sent.
     */
    private MapLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        final TextView addressView = new TextView(this);
        addressView.setText("定位中…");
        final Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setEnabled(false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("com.lanvitor.android.sdk.amap_location.receiver");
                // The action and the extra key are the contract with the receiver, and must match
                // its filter and its lookup exactly.
                intent.putExtra("amap_locationData", location);
                // A local broadcast stays inside this app's process.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                finish();
            }
        });
        content.addView(addressView);
        content.addView(confirm);
        setContentView(content);

        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only one fix is taken, so nothing on this screen retries after an error.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // On failure, the error text replaces the address line and the button stays
                // disabled.
                if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                    addressView.setText(aMapLocation.getErrorInfo());
                    return;
                }
                LatLonPoint point = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                AddressUtil.getLocationNameByPosition(AMapActivity.this, point, new AddressUtil.AddressResultListener() {
                    @Override
                    public void onGetLocationResult(LatLng latLng, String formatAddress) {
                        // The coordinates come from the address callback's LatLng, not from the
                        // raw fix.
                        location = new MapLocation(latLng.latitude, latLng.longitude, formatAddress);
                        addressView.setText(formatAddress);
                        confirm.setEnabled(true);
                    }
                });
            }
        });
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        locationClient.onDestroy();
        super.onDestroy();
    }
}
