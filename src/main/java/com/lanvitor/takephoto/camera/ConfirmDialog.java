/*
 * Wraps the widget kit's dialog in chained setters that return this. A button label may be given
 * as text or as a string resource. Each button adapts a View.OnClickListener to the kit's button
 * listener.
 */
package com.lanvitor.takephoto.camera;

import android.content.Context;
import android.view.View;

import com.lanvitor.android.sdk.widget.dialog.listener.OnButtonClickListener;
import com.lanvitor.android.sdk.widget.dialog.widget.SCDialog;

/**
 * The permission prompts of CheckPermission: the widget kit's dialog with a title, a message and
 * two buttons whose listeners do the dismissing.
 */
public class ConfirmDialog extends SCDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog setConfirmTitle(String title) {
        withTitle(title);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        withContent(message);
        return this;
    }

    public ConfirmDialog setLeftButton(int textId, View.OnClickListener listener) {
        // Resolves the resource with the dialog's context and then takes the text path.
        return setLeftButton(getContext().getString(textId), listener);
    }

    public ConfirmDialog setLeftButton(String text, final View.OnClickListener listener) {
        withLeftButton(text, new OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                // The listener always gets null for its View, so it must not read the view that
                // was clicked.
                listener.onClick(null);
            }
        });
        return this;
    }

    public ConfirmDialog setRightButton(int textId, View.OnClickListener listener) {
        return setRightButton(getContext().getString(textId), listener);
    }

    public ConfirmDialog setRightButton(String text, final View.OnClickListener listener) {
        withRightButton(text, new OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                // Again the listener's View argument is always null.
                listener.onClick(null);
            }
        });
        return this;
    }
}
