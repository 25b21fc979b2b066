/*
 * Builds and shows a copy dialog from loosely typed arguments of the kind a router entry point
 * passes. JSON strings are parsed with Gson into content models, and nullable Boolean flags switch
 * optional features. The share result goes back through Router.invokeCallback under the given
 * callback id. A CopyDialogInfo builder collects everything and is applied to the dialog before it
 * is shown.
 */
package com.lanvitor.lib.maket.copydialog.router;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.lib.maket.copydialog.BaseShareDialog;
import com.lanvitor.lib.maket.copydialog.CopyDialog;
import com.lanvitor.lib.maket.copydialog.model.CopyContentInfo;
import com.lanvitor.lib.maket.copydialog.model.CopyDialogInfo;

import java.util.Collections;
import java.util.List;

public class CopyDialogRouter {

    public static void showDialog(final Context context,
                                  final int callbackId,
                                  String contentInfoJson,
                                  String title,
                                  Boolean showSingleContentBtn,
                                  String singleContentJson,
                                  Boolean enableBlur,
                                  String id,
                                  String type,
                                  String typeName) {

        final CopyDialog copyDialog = new CopyDialog(context);
        CopyDialogInfo.Builder builder = new CopyDialogInfo.Builder();
        Gson gson = new Gson();
        List<CopyContentInfo> infoList = null;
        if (!TextUtils.isEmpty(contentInfoJson)) {
            // An empty or null contentInfoJson leaves infoList null, which is still passed to
            // setBasicInfo; the TypeToken keeps the element type CopyContentInfo, which Gson would
            // otherwise lose to erasure.
            infoList = gson.fromJson(contentInfoJson, new TypeToken<List<CopyContentInfo>>() {}.getType());
        }

        builder.setOnSharedListener(new BaseShareDialog.OnSharedListener() {
            @Override
            public void onShared(BaseShareDialog.ShareResult result) {
                // The result is wrapped in a one-entry map under the key "result" for the caller
                // registered as callbackId.
                Router.invokeCallback(callbackId, Collections.singletonMap("result", result));
            }
        }).setBasicInfo(infoList, title);
        // A null Boolean counts as false here and below; unboxing it without the null check would
        // throw.
        if (showSingleContentBtn != null && showSingleContentBtn) {
            builder.showSingeButton(true);
            // The single button is enabled even when singleContentJson is null; in that case no
            // single content is set.
            if (singleContentJson != null) {
                CopyContentInfo contentInfo = gson.fromJson(singleContentJson, CopyContentInfo.class);
                builder.setSingleContentInfo(contentInfo);
            }
        }

        if (enableBlur != null && enableBlur) {
            // The arguments go in the order typeName, type, id, which differs from this method's
            // parameter order.
            builder.enableBlur(typeName, type, id);
        }

        copyDialog.setCopyDialogInfo(builder.build());
        // Lets a tap outside the dialog dismiss it.
        copyDialog.setCanceledOnTouchOutside(true);
        copyDialog.show();
    }
}
