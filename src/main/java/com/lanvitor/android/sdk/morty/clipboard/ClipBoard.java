/*
 * Copies text to the Android clipboard and reads text from it for calls routed by callback id.
 * Every outcome goes back through Router.invokeCallback as a map built by DataUtil with code,
 * success, message and data. A null context throws instead of calling back. A missing clipboard
 * service or an exception thrown by it becomes a REQUEST_FAILED result.
 */
package com.lanvitor.android.sdk.morty.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;

import java.util.HashMap;
import java.util.Map;

public class ClipBoard {
	public static void save(Context context, int callback, String content) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }

        // Null or empty content is rejected with MISSING_PARAMETER and null data, before the
        // clipboard is touched.
        if (TextUtils.isEmpty(content)) {
            Router.invokeCallback(callback, DataUtil.generateResult(ResponseCode.MISSING_PARAMETER, "复制的内容不能为空", null));
            return;
        }

        // data echoes the content and gains a boolean result: true on success, false on either
        // failure path.
        Map<String, Object> data = new HashMap<>(3);
        data.put("content", content);

        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                //保存到剪切板失败
                data.put("result", false);
                Router.invokeCallback(callback, DataUtil.generateResult(ResponseCode.REQUEST_FAILED, "保存到剪切板失败", data));
            } else {
                data.put("result", true);
                // A null label is passed, so only the text is stored.
                ClipData clipData = ClipData.newPlainText(null, content);
                cmb.setPrimaryClip(clipData);

                //保存成功
                Router.invokeCallback(callback, DataUtil.generateResult(ResponseCode.SUCCESS, "保存成功", data));
            }

        } catch (Exception e) {
            //保存到剪切板失败
            data.put("result", false);
            Router.invokeCallback(callback, DataUtil.generateResult(ResponseCode.REQUEST_FAILED, "保存到剪切板失败", data));
        }

    }

    public static void get(Context context, int callback) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }

        try {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip == null) {
                Router.invokeCallback(callback, DataUtil.generateResult(ResponseCode.REQUEST_FAILED, "获取剪切板内容失败", null));
            } else {
                ClipData clipData = clip.getPrimaryClip();
                // With no primary clip the caller is told that the clipboard has no content.
                if (clipData != null) {
                    // Only the first item is read; any other items are ignored.
                    ClipData.Item item = clipData.getItemAt(0);
                    String content = item.getText().toString();
                    // An empty text item is reported like an empty clipboard, as NO_EXIST_ERROR
                    // with null data.
                    if (!TextUtils.isEmpty(content)) {
                        Map<String, Object> data = new HashMap<>(1);
                        data.put("content", content);
                        Router.invokeCallback(callback, DataUtil.generateResult(ResponseCode.SUCCESS, "获取成功", data));
                    } else{
                        //2106 搜索不到该数据 没有剪贴板内容
                        Router.invokeCallback(callback, DataUtil.generateResult(ResponseCode.NO_EXIST_ERROR, "剪贴板中无内容", null));
                    }
                } else {
                    Router.invokeCallback(callback, DataUtil.generateResult(ResponseCode.NO_EXIST_ERROR, "剪贴板中无内容", null));
                }
            }
        } catch (Exception e) {
            Router.invokeCallback(callback, DataUtil.generateResult(ResponseCode.REQUEST_FAILED, "获取剪贴板内容失败", null));
        }
    }
}
