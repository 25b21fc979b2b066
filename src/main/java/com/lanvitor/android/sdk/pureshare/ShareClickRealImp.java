/*
 * A click listener that delegates every share action to AbsShareClickListenerImp. Only the QZone
 * action first passes the container's param to a private hook; preview-link and defined-type
 * actions delegate unchanged. The result callback given to the constructor is handed to the
 * superclass.
 */
package com.lanvitor.android.sdk.pureshare;

import com.lanvitor.android.sdk.pureshare.action.IShareResultCallBack;
import com.lanvitor.android.sdk.pureshare.model.ShareOperationType;

final class ShareClickRealImp extends AbsShareClickListenerImp {

    ShareClickRealImp(IShareResultCallBack callBack) {
        super(callBack);
    }

    @Override
    public boolean onShareQZone(ShareCarViewContainer shareInfoContainer) {
        doSomething(shareInfoContainer.getParam());
        return super.onShareQZone(shareInfoContainer);
    }

    @Override
    public boolean onPreviewLink(ShareCarViewContainer shareInfoContainer) {
        return super.onPreviewLink(shareInfoContainer);
    }

    @Override
    public boolean onDefinedType(ShareCarViewContainer shareInfoContainer, ShareOperationType operationType) {
        return super.onDefinedType(shareInfoContainer, operationType);
    }

    private void doSomething(ShareConstructorParam param) {

    }

}
