/*
 * Process-wide registry of account listeners reached through Sdk.accountObservable(); registration
 * is synchronized and keeps duplicates, in order.
 */
package com.lanvitor.android.sdk.sdkbase;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the SDKs listen for the host app's account logging in or out. Nothing in this app reports
 * a login or logout yet, so the listeners are only kept.
 */
public final class AccountLogEvent {

    static final AccountLogEvent INSTANCE = new AccountLogEvent();

    /**
     * Listeners are held strongly and there is no way to remove one, so a registered object stays
     * reachable for the life of the process.
     */
    private final List<OnAccountChangedListener> mList = new ArrayList<>();

    private AccountLogEvent() {
    }

    public synchronized void registerListener(OnAccountChangedListener l) {
        mList.add(l);
    }

    public interface OnAccountChangedListener {
        void onAccountLoggedIn(AccountInfo accountInfo, boolean sync);

        void onAccountLoggedOut(AccountInfo accountInfo, boolean sync);
    }
}
