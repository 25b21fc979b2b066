/*
 * Lists captured HTTP calls as they arrive. In onCreate it registers with the NetWorkPlugin
 * singleton. Cached calls come in through onCaches and new calls through onHttpData, and each one
 * becomes a title row and a content row for LogAdapter. Adapter changes are posted with
 * runOnUiThread. onDestroy unregisters the observer so the plugin stops calling this activity once
 * it is gone.
 */
package com.lanvitor.networkplugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanvitor.networkplugin.R;
import com.lanvitor.networkplugin.adapter.LogAdapter;
import com.lanvitor.networkplugin.data.HttpDTO;
import com.lanvitor.networkplugin.data.HttpVO;
import com.lanvitor.networkplugin.helper.NetWorkObservable;
import com.lanvitor.networkplugin.helper.NetWorkPlugin;
import com.lanvitor.networkplugin.helper.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The requests NetWorkPlugin recorded on the given screen (all screens in capture-all mode),
 * grouped by base URL.
 */
public class CaptureNetActivity extends Activity implements NetWorkObservable.NetworkObserver {

    private static final String EXTRA_ACTIVITY_NAME = "activityName";

    private LogAdapter adapter;
    private String activityName;
    private NetWorkPlugin plugin;

    public static void START(Context context, String activityName) {
        Intent intent = new Intent(context, CaptureNetActivity.class).putExtra(EXTRA_ACTIVITY_NAME, activityName);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_net);
        activityName = getIntent().getStringExtra(EXTRA_ACTIVITY_NAME);
        adapter = new LogAdapter(this);
        RecyclerView list = findViewById(R.id.rv_net);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The application context is passed so that the plugin singleton is not handed this
        // activity.
        plugin = NetWorkPlugin.getInstance(getApplicationContext());
        plugin.registerObserver(this);
    }

    @Override
    protected void onDestroy() {
        plugin.unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onHttpData(final HttpDTO data) {
        // In capture-all mode every call passes. Otherwise only calls whose activityName equals
        // this screen's name pass, and a null screen name shows nothing.
        if (!plugin.isCaptureAll() && (activityName == null || !activityName.equals(data.activityName))) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addData(toRows(data));
            }
        });
    }

    @Override
    public void onCaches(final ArrayList<HttpDTO> caches) {
        // The list is copied before posting, so later changes to the caller's list do not reach
        // the loop.
        final ArrayList<HttpDTO> copy = new ArrayList<>(caches);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first makes the cache replace the rows instead of adding to them.
                // onHttpData applies the same filter, and on the UI thread runOnUiThread runs at
                // once, so rows are added in cache order.
                adapter.clearData();
                for (HttpDTO data : copy) {
                    onHttpData(data);
                }
            }
        });
    }

    /** A title row for the base URL and a content row for the call, as LogAdapter.addData takes them. */
    static ArrayList<HttpVO> toRows(HttpDTO data) {
        HttpVO title = new HttpVO(HttpVO.TYPE_TITLE);
        HttpVO child = new HttpVO(HttpVO.TYPE_CONTENT);
        title.baseUrl = child.baseUrl = Utils.formatURL(data.url);
        child.url = data.url;
        child.method = data.method;
        child.requestHeader = data.requestHeader;
        child.requestBody = data.requestBody;
        child.responseHeader = data.responseHeader;
        // A failed call shows its throwable's toString in place of the response body.
        child.responseBody = data.throwable != null ? String.valueOf(data.throwable) : data.responseBody;
        return new ArrayList<>(Arrays.asList(title, child));
    }
}
