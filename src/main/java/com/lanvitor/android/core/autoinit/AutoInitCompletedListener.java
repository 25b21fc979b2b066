package com.lanvitor.android.core.autoinit;

/**
 * Timing callbacks of the init framework.
 */
public interface AutoInitCompletedListener {
    /** The module's init method returned; nextModule is the next one of its phase, or null. */
    void onModuleCompleted(AutoInitModule module, long costMillis, int taskCount, AutoInitModule nextModule);

    /** A parameter observable of the module delivered its value. */
    void onObservableCompleted(AutoInitModule module, String key, long costMillis);

    /** Task number index that the module handed to its executor finished. */
    void onTaskCompleted(AutoInitModule module, int index, long waitMillis, long runMillis);
}
