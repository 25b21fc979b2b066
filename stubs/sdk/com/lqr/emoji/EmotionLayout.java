package com.lqr.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Stand-in for LQREmojiLibrary's EmotionLayout (com.lqr.emoji:library, not served): the emoji panel of
 * the chat's input bar. A grid of Unicode emoji; a tap types the emoji into the attached EditText at
 * its cursor, so a message carries emoji as text.
 */
public class EmotionLayout extends GridLayout {

    private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F622, 0x1F621, 0x1F44D,
            0x1F44C, 0x1F64F, 0x1F389, 0x2764};

    private EditText editText;

    public EmotionLayout(Context context) {
        this(context, null);
    }

    public EmotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(6);
        for (int codePoint : EMOJI) {
            final TextView key = new TextView(context);
            key.setText(new String(Character.toChars(codePoint)));
            key.setTextSize(24);
            key.setGravity(Gravity.CENTER);
            key.setPadding(16, 16, 16, 16);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    type(key.getText());
                }
            });
            addView(key);
        }
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }

    private void type(CharSequence emoji) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), emoji);
    }
}
