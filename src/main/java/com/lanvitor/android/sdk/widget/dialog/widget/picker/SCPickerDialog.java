/*
 * Builds a full-width picker dialog anchored to the bottom of the screen. The constructor inflates
 * the layout and makes the left button dismiss. Chained calls then style both buttons, add wheels
 * and, if wanted, show a horizontal label list before show() is called. Every builder method
 * returns the dialog so the calls can chain.
 */
package com.lanvitor.android.sdk.widget.dialog.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.R;

/**
 * Bottom dialog of the pickers: a bar with a left (cancel) and a right (confirm) button above the
 * wheels. Button texts, colours ("#RRGGBB") and sizes (sp) come as strings; empty or invalid ones
 * keep the defaults. The left button dismisses; the right one runs its listener.
 */
public class SCPickerDialog extends Dialog {

    public SCPickerDialog(Context context) {
        super(context, R.style.widget_dialog_bottom);
        setContentView(R.layout.widget_dialog_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // leftButton only restyles this view and never replaces this listener, so the left button
        // always just dismisses and sends no callback.
        findViewById(R.id.tv_picker_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public SCPickerDialog leftButton(String text, String color, String size) {
        styleButton((TextView) findViewById(R.id.tv_picker_left), text, color, size);
        return this;
    }

    public SCPickerDialog rightButton(String text, String color, String size, View.OnClickListener listener) {
        TextView button = (TextView) findViewById(R.id.tv_picker_right);
        styleButton(button, text, color, size);
        // The caller's listener replaces any earlier one and is not wrapped, so it must call
        // dismiss itself if the dialog should close, as WheelPicker does.
        button.setOnClickListener(listener);
        return this;
    }

    /**
     * Each wheel gets width 0 and weight 1, so the wheels share the row equally; three wheels each
     * take a third of the width.
     */
    public SCPickerDialog addWheel(View wheel) {
        ((LinearLayout) findViewById(R.id.ll_picker_wheels)).addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public SCPickerDialog labels(RecyclerView.Adapter adapter) {
        RecyclerView labels = (RecyclerView) findViewById(R.id.rv_picker_labels);
        labels.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        labels.setAdapter(adapter);
        // The label list stays hidden unless this method is called.
        labels.setVisibility(View.VISIBLE);
        return this;
    }

    private static void styleButton(TextView button, String text, String color, String size) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        // Text is set before this block, so it always applies. Colour and size share one try, and
        // NumberFormatException is an IllegalArgumentException. A bad colour such as "#12"
        // therefore throws before the size is read, and a valid size "18" passed with it is
        // skipped too.
        try {
            if (!TextUtils.isEmpty(color)) {
                button.setTextColor(Color.parseColor(color));
            }
            if (!TextUtils.isEmpty(size)) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size));
            }
        } catch (IllegalArgumentException ignored) {
            // an unreadable colour or size keeps the default
        }
    }
}
