/*
 * Shows one recorded call as a list. It reads the HttpVO from the intent, builds a request header
 * with URL, method, headers and body items, then a response header with headers and body items,
 * and hands those rows in that order to NetInfoAdapter.
 */
package com.lanvitor.networkplugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanvitor.networkplugin.R;
import com.lanvitor.networkplugin.adapter.NetInfoAdapter;
import com.lanvitor.networkplugin.data.DetailVO;
import com.lanvitor.networkplugin.data.HttpVO;

import java.util.ArrayList;
import java.util.List;

/**
 * One recorded call (the HttpVO passed as "netDetail"): its request and response sections.
 */
public class NetWorkDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_detail);
        // The starter must put an HttpVO under this key, because the rows below read its fields
        // directly.
        HttpVO vo = (HttpVO) getIntent().getSerializableExtra("netDetail");
        List<DetailVO> details = new ArrayList<>();
        // Header rows carry a null value; the third argument is true only for the URL and response
        // body items.
        details.add(new DetailVO(getString(R.string.net_request), null, false, DetailVO.TYPE_HEADER));
        details.add(new DetailVO("URL", vo.url, true, DetailVO.TYPE_ITEM));
        details.add(new DetailVO("Method", vo.method, false, DetailVO.TYPE_ITEM));
        details.add(new DetailVO("Headers", vo.requestHeader, false, DetailVO.TYPE_ITEM));
        details.add(new DetailVO("Body", vo.requestBody, false, DetailVO.TYPE_ITEM));
        details.add(new DetailVO(getString(R.string.net_response), null, false, DetailVO.TYPE_HEADER));
        details.add(new DetailVO("Headers", vo.responseHeader, false, DetailVO.TYPE_ITEM));
        details.add(new DetailVO("Body", vo.responseBody, true, DetailVO.TYPE_ITEM));
        RecyclerView list = findViewById(R.id.rv_detail);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new NetInfoAdapter(details));
    }
}
