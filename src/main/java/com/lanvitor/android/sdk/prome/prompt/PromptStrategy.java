/*
 * Turns the stages of one check into prompts and finish callbacks, depending on whether the check
 * was requested with showPrompt. A found upgrade always fires the upgrade callback and is offered.
 * With showPrompt, the other outcomes show a page whose closing reports the finish, and without it
 * the finish is reported here directly.
 */
package com.lanvitor.android.sdk.prome.prompt;

import com.lanvitor.android.sdk.prome.finishmanager.FinishManager;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * What one check shows. An upgrade found is always offered; the checking state, "no upgrade" and a
 * failure are shown only for a check with showPrompt (one the user asked for). The finish callback
 * hears the outcome when the prompt page closes, or here when no page is shown.
 */
public class PromptStrategy {

    private final boolean showPrompt;
    private final PromptHandler promptHandler;

    public PromptStrategy(boolean showPrompt, PromptHandler promptHandler) {
        this.showPrompt = showPrompt;
        this.promptHandler = promptHandler;
    }

    public void onCheckStart() {
        if (showPrompt) {
            promptHandler.showCheckingPrompt();
        }
    }

    /**
     * @param upgradeInfo the upgrade found, or null for none
     */
    public void onCheckResult(UpgradeInfo upgradeInfo) {
        if (upgradeInfo != null) {
            // The upgrade callback fires before the offer is shown, whether or not showPrompt is
            // set.
            FinishManager.INSTANCE.executeUpgradeCallback();
            promptHandler.showUpgradePrompt(upgradeInfo);
        } else if (showPrompt) {
            promptHandler.showNoUpgradePrompt();
        } else {
            // A silent check with no upgrade finishes at once, because no page will close to
            // report it.
            FinishManager.INSTANCE.executeFinishCallback();
        }
    }

    public void onCheckFailed() {
        // The ERROR code is set before either branch, so the finish callback sees it whether it is
        // called here or when the failure page closes.
        FinishManager.INSTANCE.setFinishCode(FinishManager.FinishCode.ERROR);
        if (showPrompt) {
            promptHandler.showCheckFailedPrompt();
        } else {
            FinishManager.INSTANCE.executeFinishCallback();
        }
    }
}
