/*
 * Does all its registration once, in the static initializer, when the class is first initialized.
 * It has no instance members and its constructor is private.
 */
package com.lanvitor.android.sdk.autoinit;

import java.lang.reflect.Method;

/**
 * Loaded by name from {@link AutoInitSDK#init}: registers every generated {@code $$AutoInit} class
 * by calling its static create(). A module whose class is not in the build is skipped.
 */
final class CollectedInitializable {
    private static final String[] MODULES = {
            "com_lanvitor_android_sdk_library_poster_channelfactory_dfc_DFCCarListFilterComponent",
    };

    static {
        for (String module : MODULES) {
            Class<?> clazz;
            try {
                // The class name is the package, a dot, the module entry and the suffix. A missing
                // class is logged and the loop moves on to the next module.
                clazz = Class.forName(AutoInitSDK.PACKAGE_NAME + "." + module + AutoInitSDK.SUFFIX_INIT_LIBRARY);
            } catch (ClassNotFoundException e) {
                AutoInitSDK.log("not in the build: " + module);
                continue;
            }
            try {
                Method create = clazz.getDeclaredMethod(AutoInitSDK.METHOD_NAME_CREATE_INITIALIZABLE);
                // setAccessible allows a non-public create to be called. invoke gets null because
                // create is static.
                create.setAccessible(true);
                create.invoke(null);
            } catch (ReflectiveOperationException e) {
                // Any other reflective failure aborts the whole static initializer, which the JVM
                // reports as ExceptionInInitializerError.
                throw new IllegalStateException("cannot register " + module, e);
            }
        }
    }

    private CollectedInitializable() {
    }
}
