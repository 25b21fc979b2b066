/*
 * Exposes the Realm behind the dictionaries along with a lookup by DictType; realmClose is the
 * teardown that pairs with getRealm, and reads belong before it.
 */
package com.lanvitor.fengche.lib.base.dataaction;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;

import java.util.List;

import io.realm.Realm;

/**
 * Dictionaries read from the local Realm.
 */
public interface ViewRealmInterface {
    Realm getRealm();

    List<DictModel> getDict(DictType type);

    void realmClose();
}
