/*
 * Base fragment that forwards its lifecycle steps to the object from
 * FragmentLifeIMP.getProxyInstance(). It answers dictionary lookups through the
 * FCViewDataActionIMP from getINSTANCE. Unlike the activity base, the proxy calls carry no
 * reference to the fragment. onCreateView reports to the proxy before the superclass builds the
 * view, while every other step forwards after super. The data action is released in onStop, not in
 * onDestroy.
 */
package com.lanvitor.fengche.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.fengche.lib.base.dataaction.FCViewDataActionIMP;
import com.lanvitor.fengche.lib.base.dataaction.IViewDictAction;
import com.lanvitor.fengche.lib.base.lifecycle.FragmentLifeIMP;
import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;
import com.lanvitor.fengche.lib.baseview.FCBaseViewFragment;

import java.util.List;

/**
 * 项目内的 fragment 基类
 */
public class FCBaseFragment extends FCBaseViewFragment implements IViewDictAction {

    private FCViewDataActionIMP dataAction = FCViewDataActionIMP.getINSTANCE();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The proxy receives the context only, not the fragment.
        FragmentLifeIMP.getProxyInstance().onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any result from the proxy is ignored; the returned view comes from the superclass alone.
        FragmentLifeIMP.getProxyInstance().onCreateView(inflater, container, savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentLifeIMP.getProxyInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentLifeIMP.getProxyInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentLifeIMP.getProxyInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentLifeIMP.getProxyInstance().onStop();
        // Released on every stop. A fragment that is started again keeps the same dataAction
        // object after this call, since the field is never reassigned.
        dataAction.dataInstanceDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentLifeIMP.getProxyInstance().onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentLifeIMP.getProxyInstance().onDestroy();
    }

    /**
     * 按类型读取字典
     *
     * @param type 字典类型
     * @return 获取到的数据
     */
    @Override
    public List<DictModel> getDict(DictType type) {
        // Goes through the object fetched at construction, so after onStop a lookup runs on a data
        // action that has already had dataInstanceDestroy called.
        return dataAction.getDictDataByType(type);
    }
}
