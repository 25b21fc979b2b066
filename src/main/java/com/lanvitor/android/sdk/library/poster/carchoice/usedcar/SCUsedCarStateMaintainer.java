/*
 * Holds the car-list search criteria in one mutable CarSearch and asks the view to refresh after
 * each change. Each put method sets fields, then calls the view's refresh with the code of the
 * picker it serves (192 search, 208 brand, 209 status, 210 sort, 211 filter); the initCarSearch
 * variants set criteria without refreshing. getCarSearch returns the live object, so callers see
 * later field changes, but putFilterInfoAndRefresh and initCarSearch(CarSearch) swap in a
 * different object.
 */
package com.lanvitor.android.sdk.library.poster.carchoice.usedcar;

import android.text.TextUtils;

import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.CarSearch;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;

/**
 * 领域模型 维护者
 */

public class SCUsedCarStateMaintainer {

    private ISCUsedCarChoiceView mISCUsedCarChoiceView;

    /**
     * Starts empty; the whole-object setters replace it rather than editing it.
     */
    private CarSearch mCarSearch = new CarSearch();

    public SCUsedCarStateMaintainer(ISCUsedCarChoiceView ISCUsedCarChoiceView) {
        mISCUsedCarChoiceView = ISCUsedCarChoiceView;
    }

    public CarSearch getCarSearch() {
        return mCarSearch;
    }

    public String getCarSearchJson() {
        return SingleInstanceUtils.getGsonInstance().toJson(getCarSearch());
    }

    /**
     * Nulls become empty strings for every field except sort, which is stored as given.
     */
    public void initCarSearch(String pStatus, String pStore, String pCity, String pSort, String pBrand) {
        mCarSearch.status = addNoNullToField(pStatus);
        mCarSearch.store = addNoNullToField(pStore);
        mCarSearch.city = addNoNullToField(pCity);
        mCarSearch.sort = pSort;
        mCarSearch.brand = addNoNullToField(pBrand);
    }

    /**
     * A null argument keeps the current criteria.
     */
    public void initCarSearch(CarSearch carSearch) {
        if (carSearch != null) {
            mCarSearch = carSearch;
        }
    }

    /**
     * @param key
     * @notice 输入
     */
    public void putSearchKeyAndRefresh(String key) {
        mCarSearch.key = key;

        refresh(192);
    }


    /**
     * 可根据情况重写此方法
     *
     * @param brand
     * @param brandName
     * @param series
     * @param seriesName
     * @param model
     * @param modelName
     */
    public void putBrandInfoAndRefresh(String brand, String brandName,
                                       String series, String seriesName,
                                       String model, String modelName) {

        mCarSearch.brand = brand;
        mCarSearch.brandName = brandName;

        mCarSearch.series = series;
        mCarSearch.seriesName = seriesName;

        mCarSearch.model = model;
        mCarSearch.modelName = modelName;

        refresh(208);
    }

    public void putCarStatusInfoAndRefresh(String carStatusValue) {
        mCarSearch.status = carStatusValue;

        refresh(209);
    }

    public void putSortInfoAndRefresh(String sortValue) {
        mCarSearch.sort = sortValue;

        refresh(210);
    }

    public void putFilterInfoAndRefresh(CarSearch carSearch) {
        mCarSearch = carSearch;

        refresh(211);
    }


    /**
     * Tells whether a picker still has no selection: 192 when key is empty, 208 when brand, series
     * and model are all empty; every other code reports false.
     */
    public boolean isSelectedDefault(int requestCode) {

        switch (requestCode) {
            case 192://搜索
                return TextUtils.isEmpty(mCarSearch.key);

            case 208://品牌
                return TextUtils.isEmpty(mCarSearch.brand) &&
                        TextUtils.isEmpty(mCarSearch.series) &&
                        TextUtils.isEmpty(mCarSearch.model);
            default:
                return false;
        }
    }

    private void refresh(int requestCode) {
        mISCUsedCarChoiceView.refresh(requestCode);
    }

    private String addNoNullToField(String lackNullField) {
        return lackNullField == null ? "" : lackNullField;
    }
}
