/*
 * Answers whether each of fifteen numbered fields is flagged, reading the flags from the first
 * RequireControllerModel stored in the default Realm. When none is stored, it uses a new model
 * that is never added to the Realm.
 */
package com.lanvitor.fengche.lib.base.util.requirecontroller;

import com.lanvitor.fengche.lib.base.model.RequireControllerModel;

import io.realm.Realm;
import io.realm.RealmResults;

public class RequireController {
    public static RequireControllerModel getRequireControllerModel(){
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RequireControllerModel> models = realm.where(RequireControllerModel.class).findAll();
        // With several stored models, only index 0 is read. A fresh model gives whatever defaults
        // its class declares.
        RequireControllerModel model = models.size() > 0 ?models.get(0): new RequireControllerModel();

        return model;
    }

    /**
     * Keys 1 to 15 each map to one flag getter, so checkRequire(3) returns isCar_vin(). Any other
     * key, such as 0 or 16, returns true without reading a flag, though the model is still loaded.
     */
    public static boolean checkRequire(int key){
        RequireControllerModel model = getRequireControllerModel();
        boolean result = true;
        switch (key) {
            case 1:
                result = model.isCustomer_budget();
                break;

            case 2:
                result = model.isCustomer_brandSeries();
                break;

            case 3:
                result = model.isCar_vin();
                break;

            case 4:
                result = model.isAssess_vin();
                break;

            case 5:
                result = model.isFollow_visit();
                break;

            case 6:
                result = model.isAssess_buy_price();
                break;

            case 7:
                result = model.isAssess_color();
                break;

            case 8:
                result = model.isAssess_estimate_fix_price();
                break;

            case 9:
                result = model.isAssess_interior_color();
                break;

            case 10:
                result = model.isAssess_keys();
                break;

            case 11:
                result = model.isAssess_plate_number();
                break;

            case 12:
                result = model.isAssess_production_date();
                break;

            case 13:
                result = model.isAssess_remark();
                break;

            case 14:
                result = model.isAssess_seller_name();
                break;

            case 15:
                result = model.isAssess_phone();
                break;

        }

        return result;
    }
}
