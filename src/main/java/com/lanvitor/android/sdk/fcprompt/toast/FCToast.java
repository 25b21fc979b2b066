package com.lanvitor.android.sdk.fcprompt.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.android.sdk.fcprompt.R;

/**
 * Centred toasts of the fengche screens. duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1);
 * type 1 marks a success and shows its icon.
 */
public class FCToast {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SUCCESS = 1;

    /**
     * Text only, or text under the success icon for TYPE_SUCCESS.
     */
    public static Toast toast(Context context, String text, int duration, int type) {
        return show(context, text, duration, type == TYPE_SUCCESS ? R.drawable.fcprompt_ic_success : 0);
    }

    /**
     * Always with an icon: success for TYPE_SUCCESS, otherwise the warning icon.
     */
    public static Toast toast2(Context context, String text, int duration, int type) {
        return show(context, text, duration, type == TYPE_SUCCESS ? R.drawable.fcprompt_ic_success : R.drawable.fcprompt_ic_warning);
    }

    private static Toast show(Context context, String text, int duration, int iconRes) {
        View view = LayoutInflater.from(context).inflate(R.layout.fcprompt_toast, null);
        ((TextView) view.findViewById(R.id.fcprompt_toast_text)).setText(text);
        ImageView icon = (ImageView) view.findViewById(R.id.fcprompt_toast_icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
