/*
 * Handles a router request to share a poster. After the request code is registered, type "0"
 * screenshots, uploads and records the current WebView before sharing, type "1" shares the image
 * at posterPath, and other codes do nothing.
 */
package com.lanvitor.android.sdk.library.poster.suportposter.router;

import android.text.TextUtils;

import com.lanvitor.android.sdk.library.poster.PosterTowerPlugin;
import com.lanvitor.android.sdk.library.poster.suportposter.solution.PosterSupportSolution;

public class PosterShareImage {

    public static void onOpenShareImageNative(int requestCode, String type, String posterPath,
                      String posterId, String shareText, String qrCodeUrl, String qrCodeType, String shareUrl) {
        PosterTowerPlugin.addRouterResquestCode(requestCode);
        if (TextUtils.equals(type, "0")) {
            PosterSupportSolution.shareToWeChat(requestCode,
                    PosterTowerPlugin.getCurrentWebView(),
                    posterId,
                    qrCodeUrl,
                    qrCodeType,
                    shareUrl,
                    shareText,
                    PosterTowerPlugin.getCurrentParent());
        } else if (TextUtils.equals(type, "1")) {
            // An empty share text makes the next step fetch the text from the server, and the null
            // bury is then replaced by one built from that reply.
            PosterSupportSolution.shareToWeChat(posterPath,
                    posterId, "", PosterTowerPlugin.getCurrentParent(), null);
        }
    }
}
