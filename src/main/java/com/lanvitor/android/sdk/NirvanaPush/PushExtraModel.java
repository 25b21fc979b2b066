/*
 * Holds the key name for the protocol field of push extras.
 */
package com.lanvitor.android.sdk.NirvanaPush;

public class PushExtraModel {
    public static final String EXTRA_PROTOCOL = "protocol";
}
