/*
 * Static handlers that map router calls onto Prome: a manual check, a check whose outcome is
 * returned through Router.invokeCallback under the caller's request code, and opening the
 * changelog page.
 */
package com.lanvitor.android.sdk.prome;

import android.content.Context;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PromeRoute {

    public static void checkUpgrade(Context context) {
        Prome.checkUpgrade();
    }

    /**
     * hasUpgrade sends success true with the upgrade strategy value, noUpgrade sends true with 0,
     * and checkFailed sends false with 0, all under the given request code.
     */
    public static void checkUpgradeInfo(Context context, final int requestCode) {
        Prome.checkUpgrade(new CheckListener() {
            @Override
            public void hasUpgrade(UpgradeInfo upgradeInfo) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("upgradeInfo", upgradeInfo.getUpgradeStrategy());
                Router.invokeCallback(requestCode, result);
            }

            @Override
            public void noUpgrade() {
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                result.put("upgradeInfo", 0);
                Router.invokeCallback(requestCode, result);
            }

            @Override
            public void checkFailed() {
                Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                result.put("upgradeInfo", 0);
                Router.invokeCallback(requestCode, result);
            }
        });
    }

    public static void goVersionChangelog(Context context) {
        // The scheme is the app code, or an empty string when it is null, and the changelog URL is
        // URL-encoded as the url parameter.
        Router.start(context,
                (Prome.config.getAppCode() == null ? "" : Prome.config.getAppCode()) + "://open/webv?url=" + URLEncoder.encode(Prome.getVersionChangeLogH5()));
    }


}
