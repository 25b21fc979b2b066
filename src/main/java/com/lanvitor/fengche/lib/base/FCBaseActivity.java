/*
 * Base activity that forwards each lifecycle step and each touch event to the object from
 * ActivityLifeIMP.getProxyInstance(), passing itself. It answers dictionary lookups through the
 * FCViewDataActionIMP from getINSTANCE. Each lifecycle forward runs after the superclass call.
 * Touch dispatch is the exception: it notifies the proxy first and returns the framework's result.
 * On destroy, dataInstanceDestroy is also called on the data action.
 */
package com.lanvitor.fengche.lib.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;

import com.lanvitor.fengche.lib.base.dataaction.FCViewDataActionIMP;
import com.lanvitor.fengche.lib.base.dataaction.IViewDictAction;
import com.lanvitor.fengche.lib.base.lifecycle.ActivityLifeIMP;
import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;
import com.lanvitor.fengche.lib.baseview.FCBaseViewActivtiy;

import java.util.List;

/**
 * 项目内的 activity 基类
 */
@SuppressLint("Registered")
public abstract class FCBaseActivity extends FCBaseViewActivtiy implements IViewDictAction {

    /**
     * Fetched once at construction, the same way FCBaseFragment fetches it.
     */
    private FCViewDataActionIMP dataAction = FCViewDataActionIMP.getINSTANCE();

    /**
     * 按类型读取字典
     *
     * @param type 字典类型
     * @return 获取到的数据
     */
    @Override
    public List<DictModel> getDict(DictType type) {
        return dataAction.getDictDataByType(type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifeIMP.getProxyInstance().onCreate(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityLifeIMP.getProxyInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityLifeIMP.getProxyInstance().onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityLifeIMP.getProxyInstance().onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityLifeIMP.getProxyInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityLifeIMP.getProxyInstance().onDestroy(this);
        // Runs after the proxy has seen onDestroy, so the proxy can still reach the data action at
        // that point.
        dataAction.dataInstanceDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The proxy is told before super, so it sees every event, even ones a view then consumes;
        // nothing it returns affects dispatch.
        ActivityLifeIMP.getProxyInstance().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
