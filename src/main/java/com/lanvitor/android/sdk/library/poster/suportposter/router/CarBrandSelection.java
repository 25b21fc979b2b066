/*
 * Opens a car brand and series picker through the router and reports the picked items back to the
 * caller of openCarBrandList. The request code is registered first. RNProtocolDataUtil builds the
 * route protocol from the given brand and series codes, and the route's result goes to
 * invokeCallback. That method flattens the nested brand list into four comma-joined strings and
 * passes them to Router.invokeCallback under the ResultKey names.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.router;

import android.content.Context;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.library.poster.PosterTowerPlugin;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.RNBrand;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.RNBrandSignalFormat;
import com.lanvitor.android.sdk.library.poster.model.carchoice.usedcar.RNSeries;
import com.lanvitor.android.sdk.library.poster.util.rnbrand.RNProtocolDataUtil;
import com.lanvitor.android.sdk.network.util.SingleInstanceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarBrandSelection {

  public static void openCarBrandList(Context context, final int requestCode, String brandCode,
      String seriesCode) {
    PosterTowerPlugin.addRouterResquestCode(requestCode);

    Router.parse(RNProtocolDataUtil.getSingleCarBrandRouterProtocol(
        "CreativePostersOutPageCallHistoryKey", brandCode, seriesCode))
        .call(context, new Callback() {
          @Override public void onResult(Map<String, Object> routerResult) {
            invokeCallback(routerResult, requestCode);
          }
        });
  }

  private static void invokeCallback(Map<String, Object> routerResult, int requestCode) {
    StringBuilder brandCode = new StringBuilder();
    StringBuilder brandName = new StringBuilder();
    StringBuilder seriesCode = new StringBuilder();
    StringBuilder seriesName = new StringBuilder();

    // The raw route map makes a round trip through Gson, from map to JSON text and back as
    // RNBrandSignalFormat, so its nested maps become typed RNBrand and RNSeries objects.
    String dataJson = SingleInstanceUtils.getGsonInstance().toJson(routerResult);
    RNBrandSignalFormat rnBrandSignalFormat =
        SingleInstanceUtils.getGsonInstance().fromJson(dataJson, RNBrandSignalFormat.class);
    List<RNBrand> rnBrandList = rnBrandSignalFormat.items;

    if (rnBrandList != null) {
      // Example: brands a1 (series s1, s2) and b1 (series s3) give brandCode "a1,b1" and
      // seriesCode "s1,s2,s3". Names follow the same order, so each position in a name string
      // matches the same position in its code string.
      for (int brandIndex = 0; brandIndex < rnBrandList.size(); brandIndex++) {
        RNBrand rnBrand = rnBrandList.get(brandIndex);
        brandCode.append(rnBrand.code);
        brandName.append(rnBrand.name);
        //不是最后一个元素需要逗号分隔
        if (brandIndex != rnBrandList.size() - 1) {
          brandCode.append(",");
          brandName.append(",");
        }

        //车系封装成code,name同品牌一致用逗号分隔
        List<RNSeries> rnSeriesList = rnBrand.items;
        if (rnSeriesList != null) {
          for (int seriesIndex = 0; seriesIndex < rnSeriesList.size(); seriesIndex++) {
            RNSeries rnSeries = rnSeriesList.get(seriesIndex);
            //不是第一个元素需要逗号分隔（上个品牌的车系之后也要）
            if (seriesCode.length() > 0) {
              seriesCode.append(",");
              seriesName.append(",");
            }
            seriesCode.append(rnSeries.code);
            seriesName.append(rnSeries.name);
          }
        }
      }
    }
    //封装回调数据
    Map<String, Object> result = new HashMap<>();
    result.put(ResultKey.KEY_BRAND_CODE, brandCode.toString());
    result.put(ResultKey.KEY_BRAND_NAME, brandName.toString());
    result.put(ResultKey.KEY_SERIES_CODE, seriesCode.toString());
    result.put(ResultKey.KEY_SERIES_NAME, seriesName.toString());

    Router.invokeCallback(requestCode, result);
  }

  public interface ResultKey {
    String KEY_BRAND_CODE = "brandCode";
    String KEY_BRAND_NAME = "brandName";
    String KEY_SERIES_CODE = "seriesCode";
    String KEY_SERIES_NAME = "seriesName";
  }
}
