/*
 * Sends a "pick a car picture" request to the right screen, chosen by page type. It first
 * registers the router request code. It then either launches a local Activity that carries the
 * request code and options as Intent extras, or, for the used-car page in some host apps, calls a
 * routed QR-code selector and relays that selector's result back under the same request code. The
 * host-app checks on CreativePosters decide which used-car branch runs. startActivitySafe is the
 * one launch path for every local page.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.library.poster.PosterTowerPlugin;
import com.lanvitor.android.sdk.library.poster.carchoice.carentry.CarChoiceEntryActivity;
import com.lanvitor.android.sdk.library.poster.carchoice.newcar.SCNewCarChoiceActivity;
import com.lanvitor.android.sdk.library.poster.carchoice.usedcar.SCUsedCarChoiceActivity;
import com.lanvitor.android.sdk.library.poster.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class PosterCarSelection {

    /**
     * Page-type codes, matched as strings by the switch in onOpenCarSelectionNative; any other
     * non-empty value falls to the default branch and is only logged.
     */
    public interface CarPageType {
        String PAGE_CHOICE_CAR_ENTRY = "0"; //选车类型：整个入口页
        String PAGE_CHOICE_USED_CAR = "1"; //选车类型：二手车
        String PAGE_CHOICE_TANGECHE = "2"; //选车类型：唐哥车
    }

    /**
     * Picture-type codes, passed on as the param_pic_type extra; the only one acted on here is
     * CHOICE_QR_CODE, which selects the routed QR-code selector.
     */
    public interface PicType {
        String CHOICE_CAR_PIC = "0"; //选图类型：挑选车图
        String CHOICE_QR_CODE = "1"; //选图类型：挑选二维码
    }

    /**
     * Keys of the result map sent back through Router.invokeCallback; the routed QR-code path
     * fills only qrCodeUrl, shareUrl and copy.
     */
    public interface ResultKey {
        String KEY_CAR_ID = "carId"; //回调的车辆ID
        String KEY_CAR_PIC_URL = "carPicUrl"; //回调的车辆图片
        String KEY_QR_CODE_URL = "qrCodeUrl"; //回调的二维码图片
        String KEY_SHARE_URL = "shareUrl";
        String KEY_COPY = "copy";
    }

    /**
     * 新建海报-开启挑选车图页面
     */
    public static void onOpenCarSelectionNative(Context context, int requestCode, String pageType, String picType, String brandCode, String posterId) {
        // This runs before the page type is checked, so the code is recorded even when the call
        // ends in a log line and no page opens.
        PosterTowerPlugin.addRouterResquestCode(requestCode);

        if (!TextUtils.isEmpty(pageType)) {
            switch (pageType) {
                case CarPageType.PAGE_CHOICE_CAR_ENTRY: //选车龙门页面
                    // Each local page gets the same request code so that its result can be matched
                    // to this call; the entry and used-car pages also get the store and city from
                    // CreativePosters, while the new-car page does not.
                    Intent carChoiceEntryIntent = new Intent(context, CarChoiceEntryActivity.class);
                    carChoiceEntryIntent.putExtra("param_router_resquest_code", requestCode);
                    carChoiceEntryIntent.putExtra("param_pic_type", picType);
                    carChoiceEntryIntent.putExtra("param_brand_code", brandCode);
                    carChoiceEntryIntent.putExtra("posterId", posterId);
                    carChoiceEntryIntent.putExtra("store_id", CreativePosters.getStore());
                    carChoiceEntryIntent.putExtra("city_code", CreativePosters.getCityCode());
                    startActivitySafe(carChoiceEntryIntent, context);
                    break;
                case CarPageType.PAGE_CHOICE_USED_CAR: //对接二手车页面
                    // The used-car page depends on the host app: isDfcApp opens the local list,
                    // isChehang168 or isMcgj go through the router, and any other host only logs.
                    if (CreativePosters.isDfcApp()) {
                        Intent usedCarIntent = new Intent(context, SCUsedCarChoiceActivity.class);
                        usedCarIntent.putExtra("param_router_resquest_code", requestCode);
                        usedCarIntent.putExtra("param_pic_type", picType);
                        usedCarIntent.putExtra("param_brand_code", brandCode);
                        usedCarIntent.putExtra("posterId", posterId);
                        usedCarIntent.putExtra("list_type", "zaishou");
                        usedCarIntent.putExtra("store_id", CreativePosters.getStore());
                        usedCarIntent.putExtra("city_code", CreativePosters.getCityCode());
                        startActivitySafe(usedCarIntent, context);
                    } else if (CreativePosters.isChehang168() || CreativePosters.isMcgj()) {
                        if (TextUtils.equals(picType, PicType.CHOICE_QR_CODE)) {
                            // brandCode is added as a query parameter only when non-empty: brand
                            // "A1" gives ...?brandCode=A1, while an empty brand gives the bare
                            // route.
                            String url = "chehang168://open/poster168CarQRCodeSelection"
                                    + (TextUtils.isEmpty(brandCode) ? "" : "?brandCode=" + brandCode);
                            Router.parse(url).call(context, new Callback() {
                                @Override
                                public void onResult(Map<String, Object> result) {
                                    // Each entry is converted with objectToString and repacked
                                    // under the same keys, then passed to the waiting caller under
                                    // the original request code.
                                    String qrCodeUrl = StringUtil.objectToString(result.get(ResultKey.KEY_QR_CODE_URL));
                                    String shareUrl = StringUtil.objectToString(result.get(ResultKey.KEY_SHARE_URL));
                                    String copy = StringUtil.objectToString(result.get(ResultKey.KEY_COPY));

                                    Map resultMap = new HashMap<>();
                                    resultMap.put(ResultKey.KEY_QR_CODE_URL, qrCodeUrl);
                                    resultMap.put(ResultKey.KEY_SHARE_URL, shareUrl);
                                    resultMap.put(ResultKey.KEY_COPY, copy);
                                    Router.invokeCallback(requestCode, resultMap);
                                }
                            });
                        } else {
                            Log.e("CreativePosters", "功能不支持该应用");
                        }
                    } else {
                        Log.e("CreativePosters", "功能不支持该应用");
                    }
                    break;
                case CarPageType.PAGE_CHOICE_TANGECHE: //对接唐哥车页面
                    Intent tangeIntent = new Intent(context, SCNewCarChoiceActivity.class);
                    tangeIntent.putExtra("param_router_resquest_code", requestCode);
                    tangeIntent.putExtra("param_pic_type", picType);
                    tangeIntent.putExtra("param_brand_code", brandCode);
                    tangeIntent.putExtra("posterId", posterId);
                    startActivitySafe(tangeIntent, context);
                    break;
                default:
                    Log.e("CreativePosters", "协议参数值错误，请确认后重新传入");
                    break;
            }
        } else {
            Log.e("CreativePosters", "协议参数缺失");
        }
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity Context
     * such as the application context; setFlags replaces any flags the Intent already had, and
     * Activity contexts start the Intent unchanged.
     */
    public static void startActivitySafe(Intent intent, Context context) {
        //判断Context 是否继承自Activity
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }
}
