/*
 * The result arrives asynchronously through the listener, not as a return value.
 */
package com.lanvitor.android.sdk.prome.check;

/**
 * One way of finding out whether a newer version exists (the upgrade server, a push's content).
 */
public interface CheckPolicy {

    void checkUpgrade(CheckListener listener);
}
