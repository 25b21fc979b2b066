/*
 * Shows host settings from SCConfig in a list and offers three actions: pick a config, scan
 * through scanLackRNHost, and show the cached host map. Both the picker callback and the cache
 * button feed the same ConfigAdapter, so the list shows whichever map was set last.
 */
package com.lanvitor.android.sdk.config.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.lanvitor.android.sdk.config.R;
import com.lanvitor.android.sdk.config.SCConfig;

import java.util.Map;

public class OperationActivity extends AppCompatActivity {

    private static final String TAG = "OperationActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation);

        RecyclerView configRecyclerView = (RecyclerView) findViewById(R.id.rv_config);
        Button btnConfig = (Button) findViewById(R.id.btn_config);
        Button btnScanRN = (Button) findViewById(R.id.btn_scan_rn);
        final Button btnShowConfigCache = (Button) findViewById(R.id.btn_show_config);
        configRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Final so that the click listeners below can pass maps into it.
        final ConfigAdapter adapter = new ConfigAdapter();
        configRecyclerView.setAdapter(adapter);

        btnConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When SCConfig calls back, the picked map replaces the list contents.
                SCConfig.with().showConfig(v.getContext(), new SCConfig.OnHostPickedListener() {
                    @Override
                    public void onHostPicked(Map<String, String> map) {
                        adapter.setHostMap(map);
                    }
                });
            }
        });
        btnScanRN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the activity itself as the context for the scan.
                SCConfig.with().scanLackRNHost(OperationActivity.this);
            }
        });
        btnShowConfigCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null cached map clears the list; otherwise the map is fetched again and shown
                // sorted by key.
                if (SCConfig.with().getHostMap() == null) {
                    adapter.setHostMap(null);
                } else {
                    adapter.setHostMap(SCConfig.with().getHostMap());
                }
            }
        });
    }
}
