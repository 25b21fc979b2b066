package com.lanvitor.android.sdk.sdkbase;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the SDKs when the host app's account logs in or out.
 */
public final class AccountLogEvent {

    static final AccountLogEvent INSTANCE = new AccountLogEvent();

    private final List<OnAccountChangedListener> mList = new ArrayList<>();

    private AccountLogEvent() {
    }

    public synchronized void registerListener(OnAccountChangedListener l) {
        if (l != null) {
            mList.add(l);
        }
    }

    public synchronized void unregisterListener(OnAccountChangedListener l) {
        mList.remove(l);
    }

    /**
     * Called by the host app after a login; sync tells whether it happens on the caller's thread.
     */
    public void notifyLoggedIn(AccountInfo accountInfo, boolean sync) {
        for (OnAccountChangedListener l : listeners()) {
            l.onAccountLoggedIn(accountInfo, sync);
        }
    }

    public void notifyLoggedOut(AccountInfo accountInfo, boolean sync) {
        for (OnAccountChangedListener l : listeners()) {
            l.onAccountLoggedOut(accountInfo, sync);
        }
    }

    private synchronized List<OnAccountChangedListener> listeners() {
        return new ArrayList<>(mList);
    }

    public interface OnAccountChangedListener {
        void onAccountLoggedIn(AccountInfo accountInfo, boolean sync);

        void onAccountLoggedOut(AccountInfo accountInfo, boolean sync);
    }
}
