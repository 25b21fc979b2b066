/*
 * Called once a check ends, reporting either that an upgrade was found or that the check has
 * finished.
 */
package com.lanvitor.android.sdk.prome.finishmanager;

/**
 * Tells the caller of a check what came of it.
 */
public interface IFinishExecute {

    void executeUpgradeCallback();

    void executeFinishCallback();
}
