/*
 * Looks up the clicked item's control by name in the container's parameters. It returns a
 * ProcessResult that tells the caller whether to run the item's share and whether to dismiss the
 * panel.
 */
package com.lanvitor.android.sdk.pureshare.open.shareimp;

import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.ShareCarViewContainer;
import com.lanvitor.android.sdk.pureshare.open.model.ControlModel;

import java.util.Map;

/**
 * Applies the caller's control of a panel item before the item's own share runs: an item whose
 * control names a protocol opens that protocol instead, then closes the panel or leaves it open as
 * the control says; any other item goes on to its share.
 */
class ActionClickHelper {

    static ProcessResult onClick(String name, ShareCarViewContainer container) {
        // A container without parameters, or without a control map, is treated as having no
        // control for any item.
        Map<String, ControlModel> control = container.getParam() == null ? null : container.getParam().getControl();
        ControlModel model = control == null ? null : control.get(name);
        if (model == null || TextUtils.isEmpty(model.protocol)) {
            // With no protocol the item's share goes on and this step never dismisses the panel.
            return new ProcessResult(true, false);
        }
        Router.start(container.getContext(), model.protocol);
        return new ProcessResult(false, model.dismiss);
    }

    /**
     * isContinue and isDismiss are never both true, because running a protocol always stops the
     * item's own share.
     */
    static class ProcessResult {
        final boolean isContinue;
        final boolean isDismiss;

        ProcessResult(boolean isContinue, boolean isDismiss) {
            this.isContinue = isContinue;
            this.isDismiss = isDismiss;
        }
    }
}
