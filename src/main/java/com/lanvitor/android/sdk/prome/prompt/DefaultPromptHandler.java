/*
 * Starts DefaultPromptActivity with a type and an optional message, using an activity lifecycle
 * callback that Prome registers on the application. The callback tracks the resumed page and the
 * number of live prompt pages. show starts the prompt right away from the resumed page if
 * Prome.config allows prompting there, and otherwise parks one intent. The next allowed page to
 * resume launches it.
 */
package com.lanvitor.android.sdk.prome.prompt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * Shows every prompt in DefaultPromptActivity, one page whose content EXT_TYPE picks (the upgrade
 * offer reads the saved upgrade info). A prompt waits while no page of the app is in front, or the
 * one in front is a page that Prome.config says not to prompt on, and shows on the next page that may.
 */
public class DefaultPromptHandler implements PromptHandler {

    /**
     * Set on each resume and cleared on that page's pause, so it is null while no page is in
     * front.
     */
    private Activity resumed;
    /**
     * Only one prompt can wait: a later show replaces an earlier one that has not yet been
     * delivered.
     */
    private Intent pending;
    /**
     * Counts DefaultPromptActivity instances created minus those destroyed, so a prompt page left
     * behind another page still counts.
     */
    private int promptPages;

    private final Application.ActivityLifecycleCallbacks lifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof DefaultPromptActivity) {
                promptPages++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
            // A page that may not prompt keeps the intent waiting for a later resume.
            if (pending != null && Prome.config.canPrompt(activity.getClass())) {
                Intent intent = pending;
                // Cleared before starting, so the next resume cannot launch the same prompt twice.
                pending = null;
                activity.startActivity(intent);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The pause clears resumed only for the page that is in front, so a late pause from
            // another page cannot erase the current one.
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof DefaultPromptActivity) {
                promptPages--;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    @Override
    public void showCheckingPrompt() {
        show(DefaultPromptActivity.TYPE_CHECKING, null);
    }

    @Override
    public void showUpgradePrompt(UpgradeInfo upgradeInfo) {
        // The upgradeInfo argument is not passed on, and the page reads the saved upgrade info
        // instead.
        show(DefaultPromptActivity.TYPE_UPGRADE, null);
    }

    @Override
    public void showNoUpgradePrompt() {
        show(DefaultPromptActivity.TYPE_NO_UPGRADE, null);
    }

    @Override
    public void showCheckFailedPrompt() {
        show(DefaultPromptActivity.TYPE_CHECK_FAILED, null);
    }

    @Override
    public void showWifiChangePrompt() {
        show(DefaultPromptActivity.TYPE_WIFI_CHANGE, null);
    }

    @Override
    public void showConnectedNetworkErrorPrompt() {
        // Reuses the plain error-message page with a fixed text.
        show(DefaultPromptActivity.TYPE_ERROR_MSG, "网络连接异常，请检查网络后继续下载");
    }

    @Override
    public void showNoSpacePrompt() {
        show(DefaultPromptActivity.TYPE_NO_SPACE, null);
    }

    @Override
    public void showErrorMsg(String msg, boolean dismiss) {
        // The dismiss flag chooses between the two error page types, and msg travels in EXT_MSG.
        show(dismiss ? DefaultPromptActivity.TYPE_ERROR_MSG_WITH_DISMISS : DefaultPromptActivity.TYPE_ERROR_MSG, msg);
    }

    @Override
    public boolean isPrompting() {
        // True while any prompt page exists, including one that has been created but is not in
        // front.
        return promptPages > 0;
    }

    @Override
    public Application.ActivityLifecycleCallbacks getLifecycleCallback() {
        return lifecycleCallback;
    }

    private void show(int type, String msg) {
        Intent intent = new Intent(Prome.getContext(), DefaultPromptActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(DefaultPromptActivity.EXT_TYPE, type)
                .putExtra(DefaultPromptActivity.EXT_MSG, msg);
        // With no resumed page, or one where prompting is not allowed, the intent waits in pending
        // rather than being dropped.
        if (resumed == null || !Prome.config.canPrompt(resumed.getClass())) {
            pending = intent;
        } else {
            resumed.startActivity(intent);
        }
    }
}
