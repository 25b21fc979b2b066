/*
 * One page of TGCar items, plus the paging counters inherited from BasePage.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.dto;

import com.lanvitor.android.sdk.library.poster.model.BasePage;
import com.lanvitor.android.sdk.library.poster.model.carchoice.newcar.TGCar;

import java.util.List;

public class TGCarListDTO extends BasePage{

	public List<TGCar> items;
}
