/*
 * Read-only view of one init module for the init framework: its name, the names of included
 * modules, its timing, and the modules it depends on.
 */
package com.lanvitor.android.core.autoinit;

import com.lanvitor.android.core.autoinit.annotation.AutoInitTiming;

import java.util.List;

/**
 * An {@code @InitAuto} module as the init framework sees it.
 */
public interface AutoInitModule {
    String name();

    /** Names of the include modules declared with this module. */
    List<String> includes();

    AutoInitTiming timing();

    /** Dependencies that handed work to their executor; known once the init method has run. */
    List<AutoInitModule> dependBackgroundModules();

    List<AutoInitModule> dependModules();
}
