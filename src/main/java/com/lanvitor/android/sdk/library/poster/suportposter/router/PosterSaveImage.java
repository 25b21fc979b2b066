/*
 * Handles a router request to save a poster. It records an event for the isMcgj host, registers
 * the request code, then hands the work to PosterSupportSolution by type code: "0" screenshots and
 * uploads, "2" saves the screenshot locally only, "1" downloads posterPath, and other codes do
 * nothing further.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.router;

import android.text.TextUtils;

import com.lanvitor.android.sdk.library.poster.CreativePosters;
import com.lanvitor.android.sdk.library.poster.PosterTowerPlugin;
import com.lanvitor.android.sdk.library.poster.suportposter.solution.PosterSupportSolution;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.util.HashMap;
import java.util.Map;

public class PosterSaveImage {

    public static void onOpenSaveImageNative(int requestCode, String type, String posterPath, String posterId,
                                             String qrCodeUrl, String qrCodeType, String shareUrl) {
        if (CreativePosters.isMcgj()) {
            CreativePosters.onBury("MCGJ_HB_BCXC", null);
        }

        // Used only for type "0", where it becomes isSyncUpload: the success toast appears right
        // after the local save, with no loading dialog.
        boolean isBraceHost = "brace".equals(Sdk.getHostInfo().getAppName());

        PosterTowerPlugin.addRouterResquestCode(requestCode);
        if (TextUtils.equals(type, "0")) {
            PosterSupportSolution.saveToPictures(requestCode,
                    PosterTowerPlugin.getCurrentWebView(), true, posterId, qrCodeUrl, qrCodeType, shareUrl, isBraceHost);
        } else if (TextUtils.equals(type, "2")) {
            PosterSupportSolution.saveToPictures(requestCode,
                    PosterTowerPlugin.getCurrentWebView(), false, "", "", "", "", false);
            // Save events for type "2" differ by host; hosts other than isDfcApp and isBraceApp
            // record none.
            if (CreativePosters.isDfcApp()) {
                CreativePosters.onBury("APP_YX_TGC_HAIBAO_BC", null);
            } else if (CreativePosters.isBraceApp()) {
                Map<String, String> params = new HashMap<>();
                params.put("share_enter", "poster_share");
                CreativePosters.onBury("YXGJ_PF_SHARE_SAVE_ALBUM_BTN", params);
            }

        } else if (TextUtils.equals(type, "1")) {
            PosterSupportSolution.saveToPictures(posterPath);
        }
    }
}
