/*
 * One page of used-car search results: the paging fields come from BasePage, and items holds the
 * cars on that page.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.dto;

import com.lanvitor.android.sdk.library.poster.model.BasePage;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.UsedCar;

import java.util.List;

/**
 * 二手车搜索返回模型
 */

public class UsedCarListDTO extends BasePage {

    public List<UsedCar> items;

}
