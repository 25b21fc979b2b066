package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the DingTalk share SDK (not served): the DingTalk app on the phone. A request sent
 * while DingTalk is installed is kept in {@link StandIn#requests}; DingTalk answers by starting the
 * app's DDShareActivity with the result as extras ({@link StandIn#EXTRA_ERR_CODE},
 * {@link StandIn#EXTRA_ERR_STR}), which handleIntent hands to the handler's onResp.
 */
public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new StandIn(context.getApplicationContext());
    }

    public static final class StandIn implements IDDShareApi {
        public static final String DD_PACKAGE = "com.alibaba.android.rimet";
        public static final String EXTRA_ERR_CODE = "ddshare_err_code";
        public static final String EXTRA_ERR_STR = "ddshare_err_str";

        private final Context context;
        public final List<BaseReq> requests = new CopyOnWriteArrayList<>();

        StandIn(Context context) {
            this.context = context;
        }

        @Override
        public boolean isDDAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(DD_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isDDAppInstalled()) {
                return false;
            }
            // The request is only recorded and DingTalk is never opened, unlike the SDK, whose
            // sendReq launches DingTalk to share.
            requests.add(req);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            SendMessageToDD.Resp resp = new SendMessageToDD.Resp();
            resp.mErrCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.mErrStr = intent.getStringExtra(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
