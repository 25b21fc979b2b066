/*
 * Runs an upgrade check through a CheckPolicy and sends its outcome either to a caller-supplied
 * CheckListener or, through an inner default listener, to a PromptStrategy. With a strategy,
 * checkUpgrade first calls onCheckStart and then hands the listener to the policy. A found upgrade
 * is saved locally before it is shown, and a failed save is reported as a check failure.
 * cancelCheck sets a flag that only the default listener reads; once it is set, that listener
 * drops every later result.
 */
package com.lanvitor.android.sdk.prome.check;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.prompt.PromptStrategy;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

public class CheckProcess {

    private CheckPolicy policy;
    private CheckListener checkListener;
    private PromptStrategy promptStrategy;
    /**
     * Volatile because cancelCheck writes it while the listener callbacks read it, possibly on
     * another thread.
     */
    private volatile boolean cancel = false;


    /**
     * Reports check results to the given listener.
     */
    public CheckProcess(CheckPolicy policy, CheckListener checkListener) {
        this.policy = policy;
        this.checkListener = checkListener;
        if (policy == null) {
            throw new IllegalArgumentException("checkPolicy can`t be null");
        }
        if (checkListener == null) {
            throw new IllegalArgumentException("checkListener can`t be null");
        }
    }

    /**
     * Reports check results through the prompt strategy.
     */
    public CheckProcess(CheckPolicy policy, PromptStrategy promptStrategy) {
        this.policy = policy;
        this.promptStrategy = promptStrategy;
        // The first constructor leaves promptStrategy null, so checkUpgrade skips onCheckStart
        // there; this constructor always pairs the strategy with the default listener.
        checkListener = new DefaultCheckListener();
        if (policy == null) {
            throw new IllegalArgumentException("checkPolicy can`t be null");
        }
        if (promptStrategy == null) {
            throw new IllegalArgumentException("promptHandler can`t be null");
        }
    }

    public void checkUpgrade() {
        if (promptStrategy != null) {
            promptStrategy.onCheckStart();
        }
        policy.checkUpgrade(checkListener);
    }

    public void cancelCheck(){
        cancel = true;
    }


    /**
     * Forwards check results to the prompt strategy unless the check was canceled.
     */
    class DefaultCheckListener implements CheckListener {

        private DefaultCheckListener() {
        }

        @Override
        public void hasUpgrade(UpgradeInfo info) {
            if (cancel) {
                return;
            }
            if (PromeUtils.saveLocal(info, FileUtils.getUpgradeFilePath())) {
                promptStrategy.onCheckResult(info);
            } else {
                promptStrategy.onCheckFailed();
            }
        }

        @Override
        public void noUpgrade() {
            if (cancel) {
                return;
            }
            // A null result tells the strategy that the check succeeded but found no upgrade.
            promptStrategy.onCheckResult(null);
        }

        @Override
        public void checkFailed() {
            if (cancel) {
                return;
            }
            promptStrategy.onCheckFailed();
        }
    }

}
