/*
 * Declares native encode, decode and sign functions over byte arrays, backed by the scs-codec
 * library that is loaded when the class initializes.
 */
package com.lanvitor.android.scs.sdk.libscscodec;

import java.util.Map;

public class SCSCodecKit {
    public static native byte[] decode(byte[] source);

    public static native byte[] encode(byte[] source);

    /**
     * @return 签名结果键值对
     */
    public static native Map<String, String> sign(byte[] source);

    static {
        System.loadLibrary("scs-codec");
    }
}
