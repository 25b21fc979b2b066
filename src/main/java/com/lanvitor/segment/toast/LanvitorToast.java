/*
 * A Toast subclass whose factory inflates a single-tip layout, centres it, sets its duration and
 * text, shows it at once and returns it. setText is overridden to write into that layout's tip
 * view rather than the platform's default text view, throwing when the toast has no view or its
 * view has no tip.
 */
package com.lanvitor.segment.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.segment.R;

public class LanvitorToast extends Toast {

    public LanvitorToast(Context context) {
        super(context);
    }

    public static Toast makeLanvitorText(Context context, CharSequence text, int duration) {
        Toast result = new LanvitorToast(context);
        result.setGravity(Gravity.CENTER, 0, 0);
        result.setDuration(duration);
        View toastView = LayoutInflater.from(context).inflate(R.layout.segment_toast, null);
        TextView tipView = (TextView) toastView.findViewById(R.id.tv_tip);
        result.setView(toastView);
        tipView.setText(text);
        // The factory shows the toast itself; the returned toast is for later calls such as
        // setText.
        result.show();
        return result;
    }

    public static Toast makeLanvitorText(Context context, int resId, int duration) {
        // Resolves the string with the given context and delegates to the CharSequence factory.
        return makeLanvitorText(context, context.getString(resId), duration);
    }

    /**
     * Only works on toasts whose view contains tv_tip, as built by makeLanvitorText. Any other toast
     * throws.
     */
    @Override
    public void setText(CharSequence s) {
        if (getView() == null) {
            throw new RuntimeException("This Toast was not created with LanvitorToast.makeLanvitorText()");
        }
        TextView tipView = (TextView) getView().findViewById(R.id.tv_tip);
        if (tipView == null) {
            throw new RuntimeException("This Toast was not created with LanvitorToast.makeLanvitorText()");
        }
        tipView.setText(s);
    }


}
