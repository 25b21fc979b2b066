/*
 * Inflates a toast layout, fills in the text, an optional icon and an optional QR image, and shows
 * it centred. The three toast overloads funnel into the five-argument one. iconRes maps the icon
 * word to a drawable, and qrCode renders the QR text into a bitmap with ZXing. Icon and QR views
 * are made visible only when there is something to put in them.
 */
package com.lanvitor.android.sdk.widget.toast;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvitor.android.sdk.widget.R;

/**
 * Centred toast with an optional icon ("success"/"done", "fail"/"error", "warning"/"warn") and an
 * optional QR code of qrcodeText. duration: 0 or 1 are Toast.LENGTH_SHORT/LONG; larger values are
 * milliseconds, shown long above 2000 ms.
 */
public class SCToast {

    public static void toast(Context context, String text, int duration) {
        toast(context, null, text, duration, null);
    }

    public static void toast(Context context, String icon, String text, int duration) {
        toast(context, icon, text, duration, null);
    }

    public static void toast(Context context, String icon, String text, int duration, String qrcodeText) {
        View view = LayoutInflater.from(context).inflate(R.layout.widget_toast_sc, null);
        ((TextView) view.findViewById(R.id.tv_toast_text)).setText(text);
        // An unknown or null icon word gives 0, and the icon view is left as the layout has it.
        int iconRes = iconRes(icon);
        if (iconRes != 0) {
            ImageView iconView = (ImageView) view.findViewById(R.id.iv_toast_icon);
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(qrcodeText)) {
            ImageView qrView = (ImageView) view.findViewById(R.id.iv_toast_qrcode);
            // The QR image is 160 dp square in pixels, for example 480 px at density 3.
            qrView.setImageBitmap(qrCode(qrcodeText, (int) (160 * context.getResources().getDisplayMetrics().density)));
            qrView.setVisibility(View.VISIBLE);
        }
        // The toast itself is made on the application context; only the inflated view uses the
        // caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Example: 3000 and 1 give LENGTH_LONG, while 1500 and 0 give LENGTH_SHORT. Toast only has
        // these two lengths, so an exact millisecond count is not kept.
        toast.setDuration(duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    private static int iconRes(String icon) {
        if ("success".equals(icon) || "done".equals(icon)) {
            return R.drawable.fcprompt_ic_success;
        } else if ("fail".equals(icon) || "error".equals(icon)) {
            return R.drawable.fcprompt_ic_fail;
        } else if ("warning".equals(icon) || "warn".equals(icon)) {
            return R.drawable.fcprompt_ic_warning;
        }
        return 0;
    }

    private static Bitmap qrCode(String text, int size) {
        try {
            // The encoder is asked for a size × size matrix, so each matrix cell maps to exactly
            // one bitmap pixel.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major: cell (x, y) goes to index y × size + x; set cells become black,
                    // the rest white.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // An encoding failure gives a null bitmap, which the caller passes on to
            // setImageBitmap.
            return null;
        }
    }
}
