/*
 * Only inflates its layout; it holds no state and wires no listeners, so whatever the screen shows
 * lives in rhino_activity_no_network.
 */
package com.lanvitor.apps.rhino.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanvitor.apps.rhino.R;

/**
 * What the launch opens instead of main when the device has no network: says so.
 */
public class NoNetworkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rhino_activity_no_network);
    }
}
