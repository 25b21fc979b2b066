/*
 * Gives the inherited upgrade view logic the prome_upgrade_view layout and adds no behaviour of
 * its own.
 */
package com.lanvitor.android.sdk.prome.ui;

import com.lanvitor.android.sdk.prome.R;

/**
 * The default upgrade offer: prome_upgrade_view.
 */
public class SimpleUpgradeViewGetter extends OldUpgradeViewGetter {

    public SimpleUpgradeViewGetter() {
        super(R.layout.prome_upgrade_view);
    }
}
