/*
 * Holds the one NewCarSearch that the presenter reads for every search, returned by reference so
 * that changes made here apply to the next request. Each put method overwrites one filter and then
 * calls the view's refresh with that filter's id: keyword 192, brand 208, vehicle type 214 and
 * price range 213.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.newcar;

import android.text.TextUtils;

import com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.NewCarSearch;

public final class SCNewCarStateMaintainer {

    private NewCarSearch mNewCarSearch = new NewCarSearch();
    private ISCNewCarChoiceView mISCNewCarChoiceView;

    public SCNewCarStateMaintainer(ISCNewCarChoiceView ISCNewCarChoiceView) {
        mISCNewCarChoiceView = ISCNewCarChoiceView;
    }

    /**
     * Turns a null brand code into an empty string and, unlike the put methods, triggers no
     * refresh.
     */
    public void initCarSearch(String brandCode) {
        mNewCarSearch.brandCode = addNoNullToField(brandCode);
    }

    public NewCarSearch getNewCarSearch() {
        return mNewCarSearch;
    }

    /**
     * Returns true when the filter for this id is null or empty; an unknown id also yields true.
     */
    public boolean isSelectedDefault(int id) {
        switch (id) {
            case 192:
                return TextUtils.isEmpty(mNewCarSearch.keyWord);
            case 208:
                return TextUtils.isEmpty(mNewCarSearch.brandCode);
            case 214:
                return TextUtils.isEmpty(mNewCarSearch.vehicleType);
            case 213:
                return TextUtils.isEmpty(mNewCarSearch.priceRange);
        }
        return true;
    }

    public void putSearchKeyWordAndRefresh(String query) {
        mNewCarSearch.keyWord = query;
        refresh(192);
    }

    public void putBrandCodeAndRefresh(String brandCode) {
        mNewCarSearch.brandCode = brandCode;
        refresh(208);

    }


    public void putVehicleTypeAndRefresh(String vehicleType) {
        mNewCarSearch.vehicleType = vehicleType;
        refresh(214);

    }

    public void putPriceRangeAndRefresh(String priceRange) {
        mNewCarSearch.priceRange = priceRange;
        refresh(213);
    }

    private void refresh(int id) {
        mISCNewCarChoiceView.refresh(id);
    }


    private String addNoNullToField(String field) {
        return field == null ? "" : field;

    }
}
