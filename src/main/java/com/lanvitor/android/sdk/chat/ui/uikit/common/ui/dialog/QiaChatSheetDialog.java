/*
 * Builds a bottom sheet whose content is a vertical list of text rows, one for each withAction
 * call, in call order. A cancel row is appended when show is called, so it is always last. Both
 * builder methods return the dialog for chaining. The listener may be set before or after the
 * actions, since rows read it only when tapped.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.ui.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.chat.ui.R;

/**
 * A sheet of options from the bottom of the screen, with a cancel row; a tap on an option tells the
 * listener its key and closes the sheet.
 */
public class QiaChatSheetDialog extends BottomSheetDialog {

    public interface ActionClickListener {
        void actionClick(String option, String extra);
    }

    private final LinearLayout actions;
    private ActionClickListener listener;

    public QiaChatSheetDialog(Context context) {
        super(context);
        actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.VERTICAL);
        setContentView(actions);
    }

    public QiaChatSheetDialog withAction(final String option, String text) {
        TextView row = row(text);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the listener runs; extra is always null here.
                dismiss();
                if (listener != null) {
                    listener.actionClick(option, null);
                }
            }
        });
        actions.addView(row);
        return this;
    }

    public QiaChatSheetDialog withActionClickListener(ActionClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        TextView cancel = row(getContext().getString(R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        actions.addView(cancel);
        super.show();
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextSize(16);
        row.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so 40 is not scaled by screen density, while setTextSize(16)
        // above is in sp.
        row.setPadding(0, 40, 0, 40);
        return row;
    }
}
