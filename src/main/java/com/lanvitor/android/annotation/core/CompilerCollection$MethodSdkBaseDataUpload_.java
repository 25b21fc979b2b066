/*
 * Builds two method descriptors in its static block and registers both under InitAuto's qualified
 * name. Each holds its class, parameters with their annotations, return type, name and module
 * annotation. Each also holds a MethodInvoke that calls the static init method directly with the
 * argument array. The param and module helpers build the @InitParam and @InitAuto annotation
 * descriptors. Nothing is registered until the class is loaded.
 */
package com.lanvitor.android.annotation.core;

import android.content.Context;

import com.lanvitor.android.core.autoinit.annotation.AutoInitTiming;
import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitAuto;
import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitContext;
import com.lanvitor.android.core.autoinit.annotation.CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam;
import com.lanvitor.android.core.autoinit.annotation.InitAuto;
import com.lanvitor.android.core.autoinit.annotation.InitContext;
import com.lanvitor.android.core.autoinit.annotation.InitParam;
import com.lanvitor.android.sdk.dataupload.collect.entity.ExtraMetaInfo;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.MethodDescCache.MethodDescFactory;

/**
 * Registers, the way the generated collections do, the two @InitAuto modules that "luban" depends on
 * and whose libraries' collections are not in the tree: "sdk_base" (Sdk.init, APP_BEFORE_CREATE)
 * and "data_upload" (UploadManager.init, APP_ON_CREATE), with the params that MyApplication gives.
 */
public class CompilerCollection$MethodSdkBaseDataUpload_ {
    static {
        List<Object> methods = new ArrayList<Object>(2);
        methods.add(MethodDescFactory.createMethodDesc(Sdk.class, MethodDescFactory.combineModifiers(1, 8),
                param(param(null, HostInfo.class, "sdk_base.host_info"), Sdk.LazyInitial.class, "sdk_base.lazy_initial"),
                void.class, "init", module("sdk_base", AutoInitTiming.APP_BEFORE_CREATE), new MethodDesc.MethodInvoke() {
                    @Override
                    public Object invoke(Object... data) {
                        // Arguments of other types or in another order fail here with
                        // ClassCastException.
                        Sdk.init((HostInfo) data[0], (Sdk.LazyInitial) data[1]);
                        return null;
                    }
                }));
        // The Context parameter carries @InitContext rather than @InitParam, so it has no key;
        // ExtraMetaInfo is appended after it, making data[0] the Context.
        List<MethodDesc.ParamDesc> context = MethodDescFactory.addParamDesc(null, Context.class, MethodDescFactory.addAnnotation(null,
                InitContext.class, CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitContext.newAnnotation()));
        methods.add(MethodDescFactory.createMethodDesc(UploadManager.class, MethodDescFactory.combineModifiers(1, 8),
                param(context, ExtraMetaInfo.class, "data_upload.extra_meta_info"),
                void.class, "init", module("data_upload", AutoInitTiming.APP_ON_CREATE), new MethodDesc.MethodInvoke() {
                    @Override
                    public Object invoke(Object... data) {
                        UploadManager.init((Context) data[0], (ExtraMetaInfo) data[1]);
                        return null;
                    }
                }));
        // Both descriptors are registered in one call under the InitAuto annotation's qualified
        // name.
        MethodDescFactory.putMethodDescs("com.lanvitor.android.core.autoinit.annotation.InitAuto", methods);
    }

    /** Appends an @InitParam parameter. */
    private static List<MethodDesc.ParamDesc> param(List<MethodDesc.ParamDesc> params, Class<?> type, String key) {
        return MethodDescFactory.addParamDesc(params, type, MethodDescFactory.addAnnotation(null, InitParam.class,
                CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitParam.newAnnotation(key)));
    }

    private static Object module(String name, AutoInitTiming when) {
        // The module name is passed in two places with two empty arrays between them, and the
        // timing comes last.
        return MethodDescFactory.addAnnotation(null, InitAuto.class,
                CompilerCollection$AnnotationClass1551947557147_com$lanvitor$android$core$autoinit$annotation$InitAuto.newAnnotation(
                        name, new String[0], new String[0], name, when));
    }
}
