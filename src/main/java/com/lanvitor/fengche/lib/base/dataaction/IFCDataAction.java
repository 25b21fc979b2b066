/*
 * Gives a screen the entries of one DictType through getDictDataByType; dataInstanceDestroy is the
 * matching teardown, so whoever creates an instance owns calling it once.
 */
package com.lanvitor.fengche.lib.base.dataaction;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;

import java.util.List;

/**
 * The data layer of a screen: its dictionaries, released when the screen goes.
 */
public interface IFCDataAction {
    List<DictModel> getDictDataByType(DictType type);

    void dataInstanceDestroy();
}
