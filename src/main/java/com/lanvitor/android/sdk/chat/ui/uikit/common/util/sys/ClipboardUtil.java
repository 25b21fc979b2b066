/*
 * Copies text to the system clipboard and reports the length of its text, doing nothing or
 * returning zero when the clipboard service is unavailable.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.sys;

import android.content.Context;
import android.text.ClipboardManager;

public class ClipboardUtil {
    /**
     * 将文本复制到剪贴板
     */
    public final static void clipboardCopyText(Context context, CharSequence copytStr) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context
                .CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        if (clipboardManager != null) {
            clipboardManager.setText(copytStr);
        }
    }

    public final static int clipboardTextLength(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context
                .CLIPBOARD_SERVICE);
        final CharSequence text = clipboardManager != null ? clipboardManager.getText() : null;
        // Yields 0 both when there is no clipboard service and when the clipboard holds no text.
        return text != null ? text.length() : 0;
    }
}
