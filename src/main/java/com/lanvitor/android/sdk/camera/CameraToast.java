/*
 * Shows a short toast centred on screen, using a custom view from toast_camera_sdk that pairs the
 * given icon resource with the message text.
 */
package com.lanvitor.android.sdk.camera;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

class CameraToast {

    public static void showToast(Context context, int iconRes, String message) {
        Toast toast = new Toast(context);
        // Inflated with a null parent because the Toast takes the view through setView rather than
        // through a view hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_camera_sdk, null, false);
        TextView tvToast = (TextView) view.findViewById(R.id.tv_toast_text);
        tvToast.setText(message);
        ImageView ivToast = (ImageView) view.findViewById(R.id.iv_toast_icon);
        ivToast.setImageResource(iconRes);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
