/*
 * A native command as a task that can be started and cancelled.
 */
package com.lanvitor.android.sdk.scmedia.core.jni;

/**
 * A command for the native core, run by SCCmdTaskEngine one at a time.
 */
public interface ISCCmdTask {

    void start();

    void cancel();
}
