/*
 * Picks the share engine's callback for a panel item by its operation kind. Mini program items,
 * chat and circle items, and all other items each get their own adapter, built from the item, its
 * share model and the panel's result callback.
 */
package com.lanvitor.android.sdk.pureshare;

import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.adapter.DefaultShareActionAdapter;
import com.lanvitor.android.sdk.pureshare.adapter.MiniProShareActionAdapter;
import com.lanvitor.android.sdk.pureshare.adapter.WeChatShareActionAdapter;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;
import com.lanvitor.android.sdk.shareaction.interfaces.IShareActionCallBack;
import com.lanvitor.android.sdk.shareaction.model.ShareModel;

/**
 * The share engine's callback for a panel item: the adapter of the item's kind, which hands the
 * result on to the panel's IShareResultCallBack.
 */
class ShareActionAdapter {

    static IShareActionCallBack getInstance(ShareOperationType type, ShareModel shareModel, IShareResultCallBack callBack) {
        switch (type.getType()) {
            case ShareOperationType.TYPE_MINI_PROGRAM:
                // The third argument is true only when the model's mini program type is exactly 0.
                return new MiniProShareActionAdapter(type, shareModel, shareModel.getMiniProgramType() == 0, callBack);
            case ShareOperationType.TYPE_CHAT:
            case ShareOperationType.TYPE_CIRCLE:
                return new WeChatShareActionAdapter(type, shareModel, callBack);
            // Unknown kinds fall to the default adapter instead of failing, so a new operation
            // type still shares.
            default:
                return new DefaultShareActionAdapter(type, shareModel, callBack);
        }
    }
}
