/*
 * Opens the default Realm lazily, reuses it for dictionary queries and closes it on request. The
 * next call after closing opens a fresh instance.
 */
package com.lanvitor.fengche.lib.base.dataaction;

import com.lanvitor.fengche.lib.base.model.dict.DictModel;
import com.lanvitor.fengche.lib.base.model.dict.DictType;

import io.realm.Realm;

import java.util.List;

public class FCRealmActionIMP implements ViewRealmInterface {

    private Realm realm = null;

    @Override
    public Realm getRealm() {
        if (this.realm == null) {
            this.realm = Realm.getDefaultInstance();
        }
        return this.realm;
    }

    /**
     * Matches the stored type field against the enum's string form and sorts by dindex. The
     * results are backed by this Realm, so read them before realmClose.
     */
    @Override
    public List<DictModel> getDict(DictType type) {
        return this.getRealm().where(DictModel.class)
                .equalTo("type", type.toString())
                .findAll().sort("dindex");
    }

    @Override
    public void realmClose() {
        if (this.realm != null) {
            this.realm.close();
            this.realm = null;
        }
    }
}
