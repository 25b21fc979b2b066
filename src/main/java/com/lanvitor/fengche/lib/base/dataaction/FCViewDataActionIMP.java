/*
 * Serves dictionary data from a custom data layer built by a registered factory, or from Realm
 * when no factory is registered, and releases both when destroyed.
 */
package com.lanvitor.fengche.lib.base.dataaction;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;

import java.util.List;

public class FCViewDataActionIMP implements IFCDataAction {

    @NonNull
    private final ViewRealmInterface realmAction;
    @Nullable
    private final IFCDataAction customDataAction;
    private static IFCDataActionFactory dataActionFactory ;

    /**
     * Despite the name, each call builds a new object, so every caller owns its instance and
     * should call dataInstanceDestroy when done.
     */
    public static FCViewDataActionIMP getINSTANCE() {
        return new FCViewDataActionIMP();

    }
    /**
     * The factory is read once, here. Registering another factory later does not change instances
     * that already exist.
     */
    private FCViewDataActionIMP() {
        this.realmAction = new FCRealmActionIMP();
        this.customDataAction = dataActionFactory == null ? null : dataActionFactory.createCustomDataAction();
    }

    /**
     * 注册外部实现的自定义数据层工厂 可以为空
     * 如果不注册 默认直接使用realm数据
     * 如果有注册 则使用自定义的数据层
     * @param actionFactory 自定义数据层工厂
     */
    public static void registeDataAction(IFCDataActionFactory actionFactory) {
        dataActionFactory = actionFactory;

    }
    @Override
    public List<DictModel> getDictDataByType(DictType type) {
        if (this.customDataAction != null) {
            return this.customDataAction.getDictDataByType(type);
        }
        return realmAction.getDict(type);
    }

    /**
     * The Realm is closed even when a custom layer served the data; realmClose only acts if the
     * Realm was actually opened.
     */
    @Override
    public void dataInstanceDestroy() {
        if (this.customDataAction != null) {
            this.customDataAction.dataInstanceDestroy();
        }
        this.realmAction.realmClose();
    }
}
