/*
 * Shows the share dialog by routing to "shareHandler"/"open" with a parameter map. Before routing,
 * it registers each custom action with PureShareSDK under its key. The map carries the title,
 * content and url, an optional image, a hidden title, three fixed channels, and the action keys as
 * operations. Because of that registration order, each operation key already has a handler when
 * the dialog opens.
 */
package com.lanvitor.android.sdk.cuckoo.share;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.pureshare.PureShareSDK;
import com.lanvitor.android.sdk.pureshare.ShareCarViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CuckooShareExt implements ShareConfig {

    @Override
    public void showShareDialog(Activity activity, final ShareParams params, final List<Pair<String, ShareAction>> actions) {
        initActions(actions);
        Map<String, Object> params1 = new HashMap<>();
        params1.put("title", params.title);
        params1.put("content", params.content);
        params1.put("url", params.url);
        // The image is added only when it is non-empty, so the key is absent rather than blank.
        if (!TextUtils.isEmpty(params.image)) {
            params1.put("image", params.image);
        }
        params1.put("isTitleHidden", true);
        List<String> channels = new ArrayList<>();
        channels.add("SCCWechatSession");
        channels.add("SCCQQSession");
        channels.add("SCCDingTalk");
        List<String> operations = new ArrayList<>();

        // Null actions give an empty operations list and no extra buttons.
        if (null != actions) {
            for (Pair<String, ShareAction> item : actions) {
                // Keys keep the order of the actions list and are the same strings initActions
                // registered handlers under.
                operations.add(item.first);
            }
        }
        params1.put("channels", channels);
        params1.put("operations", operations);

        try {
            Router.parse(RouteIntent.createWithParams("shareHandler", "open", params1)).call(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initActions(List<Pair<String, ShareAction>> actions) {
        if (null != actions) {
            for (final Pair<String, ShareAction> action : actions) {
                // Each handler delegates icon, label and click to its ShareAction; onClick always
                // returns true after running the action.
                PureShareSDK.getInstance().registerExtraAction(action.first, new PureShareSDK.ExtraAction() {

                    @Override
                    public int getImageResId() {
                        return action.second.getImageResId();
                    }

                    @Override
                    public int getNameResId() {
                        return action.second.getNameResId();
                    }

                    @Override
                    public boolean onClick(ShareCarViewContainer shareCarViewContainer) {
                        action.second.onClick();
                        return true;
                    }
                });
            }
        }
    }
}
