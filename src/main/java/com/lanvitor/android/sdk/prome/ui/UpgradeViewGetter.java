package com.lanvitor.android.sdk.prome.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * Makes the upgrade offer shown on the prompt page.
 */
public interface UpgradeViewGetter {

    /**
     * @param onUpgrade what the upgrade button does
     * @param onCancel  what the cancel button does (a forced upgrade has none)
     */
    View getUpgradeView(Context context, ViewGroup parent, UpgradeInfo upgradeInfo,
                        View.OnClickListener onUpgrade, View.OnClickListener onCancel);
}
