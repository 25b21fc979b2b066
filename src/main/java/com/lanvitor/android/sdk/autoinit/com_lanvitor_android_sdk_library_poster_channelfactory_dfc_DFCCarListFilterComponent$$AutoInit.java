/*
 * Registers one initializer with the AutoInitSDK singleton: create() adds a new instance of this
 * class, and init hands the AutoInitContext straight to DFCCarListFilterComponent.init. getDesc
 * gives a label and getSdkName the component's fully qualified class name.
 */
package com.lanvitor.android.sdk.autoinit;

import com.lanvitor.android.sdk.library.poster.channelfactory.dfc.DFCCarListFilterComponent;

class com_lanvitor_android_sdk_library_poster_channelfactory_dfc_DFCCarListFilterComponent$$AutoInit extends InnerInitializable {

    static void create() {
        AutoInitSDK.getInstance().addInitializable(
            new com_lanvitor_android_sdk_library_poster_channelfactory_dfc_DFCCarListFilterComponent$$AutoInit());
    }

    @Override
    public void init(AutoInitContext autoInitContext) {
        DFCCarListFilterComponent.init(autoInitContext);
    }

    @Override
    public String getDesc() {
        return "【 2018-11-14 11:23:56 】CreativePosters car list filter component";
    }

    @Override
    public String getSdkName() {
        return "com.lanvitor.android.sdk.library.poster.channelfactory.dfc.DFCCarListFilterComponent";
    }
}
