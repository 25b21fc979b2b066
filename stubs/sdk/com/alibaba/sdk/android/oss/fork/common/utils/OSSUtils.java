/*
 * Stand-in for the OSS upload SDK fork (see OSSClient).
 */
package com.alibaba.sdk.android.oss.fork.common.utils;

public final class OSSUtils {

    /** Whether the host is the storage service's own domain, where buckets are addressed as subdomains. */
    public static boolean isOssOriginHost(String host) {
        return host != null && (host.equals("aliyuncs.com") || host.endsWith(".aliyuncs.com"));
    }
}
