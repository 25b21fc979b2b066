package com.lanvitor.android.core.autoinit;

/**
 * Decides which modules are left out of the init graph.
 */
public interface AutoInitModuleFilter {
    /** Returns true to leave the module out. */
    boolean doFilter(AutoInitModule module);
}
