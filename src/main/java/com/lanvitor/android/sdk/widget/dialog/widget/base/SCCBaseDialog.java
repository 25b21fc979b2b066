package com.lanvitor.android.sdk.widget.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanvitor.android.sdk.widget.R;

/**
 * Base of the centred widget dialogs: the subclass builds its view in onCreateView and binds it in
 * setupView, both when the dialog is first created.
 */
public abstract class SCCBaseDialog extends Dialog {

    protected Context mContext;

    public SCCBaseDialog(Context context) {
        super(context, R.style.widget_dialog);
        mContext = context;
    }

    public abstract View onCreateView();

    public abstract void setupView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        setupView();
    }
}
