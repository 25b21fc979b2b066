package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.common.Constants;

/**
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth, not served): the QQ app on the phone.
 * A share starts QQ's share screen for a result with the share's parameters as extras, the way the
 * SDK hands a share over to QQ; QQ's answer comes back through the activity's onActivityResult and
 * onActivityResultData, which reads it as: RESULT_CANCELED = cancelled, an "error_code" extra =
 * failed (with "error_msg"), anything else = done.
 */
public class Tencent {

    /** The action and package of QQ's share screen in this stand-in. */
    public static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_MSG = "error_msg";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * The listener is ignored in this stub; the QQ SDK's share takes it and reports bad parameters
     * to it through onError, while here only onActivityResultData calls a listener.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, Constants.REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, Constants.REQUEST_QZONE_SHARE);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, Constants.REQUEST_QZONE_SHARE);
    }

    private void send(Activity activity, Bundle params, int requestCode) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE).putExtras(params).putExtra("appid", appId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data != null && data.hasExtra(KEY_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, -1), data.getStringExtra(KEY_ERROR_MSG), null));
        } else {
            listener.onComplete(data == null ? null : data.getExtras());
        }
        return true;
    }
}
