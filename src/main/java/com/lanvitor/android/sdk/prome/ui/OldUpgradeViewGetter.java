/*
 * Inflates the configured upgrade layout and fills in the version and description. It wires
 * confirm and cancel to the given listeners and hides cancel for a forced upgrade. The layout must
 * contain all four ids, with version and description as TextViews, or finding or casting them
 * fails.
 */
package com.lanvitor.android.sdk.prome.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.sdk.prome.R;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * The upgrade offer from a layout (Prome.config.setUpgradeLayoutId) holding the views
 * prome_upgrade_version, prome_upgrade_desc, prome_upgrade_confirm and prome_upgrade_cancel.
 */
public class OldUpgradeViewGetter implements UpgradeViewGetter {

    private final int layoutId;

    public OldUpgradeViewGetter(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View getUpgradeView(Context context, ViewGroup parent, UpgradeInfo upgradeInfo,
                               View.OnClickListener onUpgrade, View.OnClickListener onCancel) {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller adds
        // the view itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ((TextView) view.findViewById(R.id.prome_upgrade_version))
                .setText(context.getString(R.string.prome_upgrade_version, upgradeInfo.getUpgradeVersion()));
        ((TextView) view.findViewById(R.id.prome_upgrade_desc)).setText(upgradeInfo.getUpgradeDesc());
        view.findViewById(R.id.prome_upgrade_confirm).setOnClickListener(onUpgrade);
        View cancel = view.findViewById(R.id.prome_upgrade_cancel);
        cancel.setOnClickListener(onCancel);
        // For ST_FORCE, cancel is removed (GONE), so the only way forward is to upgrade. Every
        // other strategy shows cancel.
        cancel.setVisibility(upgradeInfo.getUpgradeStrategy() == UpgradeInfo.ST_FORCE ? View.GONE : View.VISIBLE);
        return view;
    }
}
