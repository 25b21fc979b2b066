/*
 * Mutable bag of five failure details, reused through clearContent and rendered by toString as one
 * key=value line each.
 */
package com.lanvitor.android.sdk.shareaction.log;

/**
 * What ShareSendLogger gathers about a failed share image, reported as one text.
 */
class ShareFollowField {
    String imageUrl;
    String imageLocalPath;
    String cacheFileFolderSize;
    String availableMemorySize;
    Exception e;

    void clearContent() {
        imageUrl = null;
        imageLocalPath = null;
        cacheFileFolderSize = null;
        availableMemorySize = null;
        e = null;
    }

    @Override
    public String toString() {
        // Unset fields print as null: with only imageUrl set, the text is its URL line followed by
        // four lines ending in =null.
        return "imageUrl=" + imageUrl + "\nimageLocalPath=" + imageLocalPath + "\ncacheFileFolderSize=" + cacheFileFolderSize
                + "\navailableMemorySize=" + availableMemorySize + "\nexception=" + e;
    }
}
