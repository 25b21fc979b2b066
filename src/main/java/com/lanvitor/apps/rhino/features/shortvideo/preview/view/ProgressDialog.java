/*
 * A themed dialog with a single message line. Its show and dismiss calls are guarded, so a
 * repeated or badly timed call does nothing instead of throwing.
 */
package com.lanvitor.apps.rhino.features.shortvideo.preview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.lanvitor.apps.rhino.R;

public class ProgressDialog extends Dialog {
    private TextView messageView;
    /**
     * Default text, used until a constructor or setText replaces it.
     */
    private String message = "保存图片";

    public ProgressDialog(Context context) {
        super(context, R.style.fcprompt_dialog);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public ProgressDialog(Context context, String message) {
        super(context, R.style.fcprompt_dialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_view_dialog_progress);


        messageView = (TextView) findViewById(R.id.fc_loading_dialog_text);
        // Applies whatever message was set before the dialog was first created.
        messageView.setText(message);
    }

    public void setText(String message) {
        this.message = message;
        // Before onCreate the view is not bound yet, so the text is only stored here and onCreate
        // applies it later.
        if (messageView != null) {
            messageView.setText(this.message);
        }
    }

    @Override
    public void show() {
        try {
            // The isShowing check turns a second show into a no-op. Any RuntimeException raised
            // while showing is printed and dropped.
            if (!isShowing()) {
                super.show();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Only a showing dialog is dismissed, and an IllegalArgumentException from dismissing
            // is printed rather than thrown.
            if (isShowing()) {
                super.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks isShowing when the call is made. The delayed call goes through the guarded
     * dismiss above.
     */
    public void dismiss(int timeMills) {
        try {
            if (isShowing()) {
                // new Handler() binds to the calling thread's looper, so the delayed dismiss runs
                // on that thread after timeMills milliseconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialog.this.dismiss();
                    }
                }, timeMills);

            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
