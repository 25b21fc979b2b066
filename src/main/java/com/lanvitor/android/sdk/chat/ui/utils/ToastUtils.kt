/*
 * Shows toasts through SCToast from either a string resource id, resolved with the context, or
 * plain text, using a short duration by default.
 */
package com.lanvitor.android.sdk.chat.ui.utils

import android.content.Context
import android.widget.Toast
import com.lanvitor.android.sdk.widget.toast.SCToast

object ToastUtils {
    fun showToast(context: Context, msg: Int, length: Int = Toast.LENGTH_SHORT) {
        showToast(context, context.getString(msg), length)
    }

    fun showToast(context: Context, msg: String, length: Int = Toast.LENGTH_SHORT) {
        SCToast.toast(context, null, msg, length)
    }
}
