/*
 * A static helper that fills the panel's actionsLayout with one plain TextView button per action,
 * in list order, each wired to its action's onClick.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.input;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.BaseAction;

import java.util.List;

/**
 * The "more" panel of the input bar: a button (icon over title) for each action, which runs it.
 */
final class ActionsPanel {

    private ActionsPanel() {
    }

    static void init(View view, List<BaseAction> actions) {
        ViewGroup layout = view.findViewById(R.id.actionsLayout);
        // Cleared first, so calling init again replaces the buttons instead of adding a second
        // set.
        layout.removeAllViews();
        for (final BaseAction action : actions) {
            TextView button = new TextView(view.getContext());
            button.setText(action.getTitleId());
            // The icon goes in the top drawable slot, above the title text.
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setGravity(Gravity.CENTER);
            // Raw pixels, not density-scaled units.
            button.setPadding(24, 24, 24, 24);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            layout.addView(button);
        }
    }
}
