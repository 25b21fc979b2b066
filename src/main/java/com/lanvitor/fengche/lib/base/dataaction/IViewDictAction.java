/*
 * Lets a view ask for a dictionary by DictType and get its entries as DictModel objects, without
 * knowing where they are stored.
 */
package com.lanvitor.fengche.lib.base.dataaction;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;

import java.util.List;

/**
 * A screen that reads dictionaries.
 */
public interface IViewDictAction {
    List<DictModel> getDict(DictType type);
}
