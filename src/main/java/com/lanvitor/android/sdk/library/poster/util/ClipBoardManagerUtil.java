/*
 * Copies text to the system clipboard.
 */
package com.lanvitor.android.sdk.library.poster.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard.
 */
public class ClipBoardManagerUtil {

    /**
     * Puts the text on the clipboard as plain text.
     */
    public static void copyToClipBoard(Context context, String text) {
        // If the service is unavailable, the copy is skipped and the caller gets no sign of it.
        // The clip has no label.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
