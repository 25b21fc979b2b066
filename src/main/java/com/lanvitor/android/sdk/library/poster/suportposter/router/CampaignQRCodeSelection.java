/*
 * Opens a QR code selection page through the router and relays its answer to whoever registered
 * requestCode. The request code is registered with PosterTowerPlugin first. The route is called
 * only for the two host apps checked through CreativePosters, and its result is cut down to the
 * three ResultKey entries before Router.invokeCallback delivers it.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.router;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.lanvitor.android.router.core.Callback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.library.poster.PosterTowerPlugin;
import com.lanvitor.android.sdk.library.poster.util.StringUtil;

import java.util.Map;

public class CampaignQRCodeSelection {

  public static void onOpenCampaignQRCodeSelection(Context context, final int requestCode) {
    PosterTowerPlugin.addRouterResquestCode(requestCode);

    if (CreativePosters.isChehang168() || CreativePosters.isMcgj()) {
      Router.parse("chehang168://open/poster168CampaignQRCodeSelection")
          .call(context, new Callback() {
            @Override public void onResult(Map<String, Object> routerResult) {
              // Each value goes through StringUtil.objectToString, so the relayed map holds
              // strings under the same keys they were read from.
              String qrCodeUrl = StringUtil.objectToString(routerResult.get(ResultKey.KEY_QR_CODE_URL));
              String shareUrl = StringUtil.objectToString(routerResult.get(ResultKey.KEY_SHARE_URL));
              String copy = StringUtil.objectToString(routerResult.get(ResultKey.KEY_COPY));

              Map<String, Object> result = new ArrayMap<>();
              result.put(ResultKey.KEY_QR_CODE_URL, qrCodeUrl);
              result.put(ResultKey.KEY_SHARE_URL, shareUrl);
              result.put(ResultKey.KEY_COPY, copy);

              Router.invokeCallback(requestCode, result);
            }
          });
    } else {
      // On any other host only an error is logged, and the registered request code never gets a
      // callback.
      Log.e("CreativePosters", "功能不支持该应用");
    }
  }

  public interface ResultKey {
    String KEY_QR_CODE_URL = "qrCodeUrl";
    String KEY_SHARE_URL = "shareUrl";
    String KEY_COPY = "copy";
  }
}
