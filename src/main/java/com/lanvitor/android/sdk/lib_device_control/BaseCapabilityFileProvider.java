/*
 * Declares a FileProvider subclass and returns its simple class name as the provider name.
 */
package com.lanvitor.android.sdk.lib_device_control;

import android.support.v4.content.FileProvider;

public class BaseCapabilityFileProvider extends FileProvider {
    public static String getFileProviderName() {
        return BaseCapabilityFileProvider.class.getSimpleName();
    }
}
