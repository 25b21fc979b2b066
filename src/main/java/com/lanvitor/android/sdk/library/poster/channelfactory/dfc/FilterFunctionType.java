package com.lanvitor.android.sdk.library.poster.channelfactory.dfc;

/**
 * 筛选框 功能里的 功能类型对应ID
 */

public interface FilterFunctionType {
    /**
     * Action IDs passed to ActionItem and to changeActionStatus; they must stay unique.
     */
    int searchFunc = 192; // 搜索

    int brandFunc = 208;  // 品牌二手车筛选

    int guidancePricingFunc = 213;  // 指导价 企业库存 筛选

    int carModelFunc = 214; // 车型 企业库存筛选

    int statusFunc = 209; // 状态 二手车筛选

    int sortFunc = 210; // 排序 二手车筛选

    int filterFunc = 211; // 筛选 二手车筛选

}
