/*
 * Names a cached file with the MD5 of its URL, computed by ProxyCacheUtils.computeMD5, and adds
 * the URL's extension when it is short.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.file;

import android.text.TextUtils;

import com.lanvitor.android.sdk.scmedia.cache.proxy.ProxyCacheUtils;

public class Md5FileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    public Md5FileNameGenerator() {
    }

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = ProxyCacheUtils.computeMD5(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private String getExtension(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        // Keeps at most four characters after a dot that follows the last slash: "v/a.mp4" gives
        // "mp4", "v/a.json5" gives none, and "host.com/v" gives none.
        return dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + MAX_EXTENSION_LENGTH > url.length()
                ? url.substring(dotIndex + 1, url.length()) : "";
    }
}
