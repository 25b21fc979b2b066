/*
 * Builds a bottom action sheet from settings gathered by chained with* calls; each call returns
 * the same dialog. onCreate reads the prompt and the action list once, when the dialog is first
 * created. Actions added after that are not shown. The listener is read only when a row is tapped,
 * so one set at any time before the tap still receives it.
 */
package com.lanvitor.android.sdk.widget.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.widget.R;
import com.lanvitor.android.sdk.widget.dialog.entity.SheetAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: an optional prompt, one row per action and a cancel row. Tapping an action
 * dismisses the sheet and reports the action's key and label.
 */
public class SCSheetListDialog extends Dialog {

    /**
     * Receives the tapped action's key and label exactly as they were passed to withAction.
     */
    public interface ActionClickListener {
        void actionClick(String key, String label);
    }

    /**
     * Actions keep their insertion order, and each becomes one row in that order. Duplicate keys
     * are not merged; each gets its own row.
     */
    private final List<SheetAction> mActions = new ArrayList<>();
    private String mContent;
    private ActionClickListener mListener;

    public SCSheetListDialog(Context context) {
        super(context, R.style.widget_dialog_bottom);
    }

    public SCSheetListDialog withContent(String content) {
        mContent = content;
        return this;
    }

    public SCSheetListDialog withAction(String key, String label, int color) {
        SheetAction action = new SheetAction();
        action.setActionCode(key);
        action.setActionName(label);
        action.setActionColor(color);
        mActions.add(action);
        return this;
    }

    public SCSheetListDialog withActionClickListener(ActionClickListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog_sheet_list);
        // Full width, content height and bottom gravity make the window sit as a sheet along the
        // bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        TextView content = (TextView) findViewById(R.id.tv_sheet_content);
        content.setText(mContent);
        // A null or empty prompt hides the prompt view, so no blank gap is left above the rows.
        content.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
        LinearLayout actions = (LinearLayout) findViewById(R.id.ll_sheet_actions);
        for (final SheetAction action : mActions) {
            // Inflating with the parent but attachToRoot false gives the row the layout params of
            // the LinearLayout without adding it. The explicit addView below adds it exactly once.
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.widget_dialog_sheet_item, actions, false);
            row.setText(action.getActionName());
            // Without a colour the row keeps the text colour from the item layout.
            if (action.getActionColor() != null) {
                row.setTextColor(action.getActionColor());
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs. A tap with no listener set
                    // still closes it.
                    dismiss();
                    if (mListener != null) {
                        mListener.actionClick(action.getActionCode(), action.getActionName());
                    }
                }
            });
            actions.addView(row);
        }
        // Cancel only dismisses. No key or label is reported, so the listener never hears about
        // it.
        findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
