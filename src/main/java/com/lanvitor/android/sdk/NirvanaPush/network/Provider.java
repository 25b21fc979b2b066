/*
 * Provider names sent in the provider field, jpush and gpush, kept on a source-only annotation.
 */
package com.lanvitor.android.sdk.NirvanaPush.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Provider {
    String JPUSH = "jpush";
    String GETUI = "gpush";
}
