/*
 * Builds a fixed two-entry list that pairs drawable icons with titles. productSpecialCarData hands
 * fillData two parallel arrays, and fillData turns each index into a new SimpleItem, keeping array
 * order.
 */
package com.lanvitor.android.sdk.library.poster.model.carchoice.carentry;

import com.lanvitor.android.sdk.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据实体产生
 */
public class SimpleItem {
  private int mIcon;
  private String mTitle;


  public static List<SimpleItem> productSpecialCarData() {
    return fillData(new int[]{R.drawable.creative_poster_choice_used_car_icon, R.drawable.creative_poster_choice_tangeche_car_icon}, new String[]{"选择在库车", "选择弹个车新车"});
  }

  private static List<SimpleItem> fillData(int[] resIds, String[] strIds) {
    List<SimpleItem> data = new ArrayList<>();
    // The loop runs over resIds' length, so strIds must be at least as long or indexing throws;
    // extra titles are ignored.
    for (int i = 0; i < resIds.length; i++) {
      SimpleItem item = new SimpleItem();
      item.setIcon(resIds[i]);
      item.setTitle(strIds[i]);
      data.add(item);
    }
    return data;
  }


  public int getIcon() {
    return mIcon;
  }

  public void setIcon(int icon) {
    mIcon = icon;
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
  }
}
