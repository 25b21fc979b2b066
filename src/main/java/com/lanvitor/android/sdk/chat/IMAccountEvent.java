package com.lanvitor.android.sdk.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * IM 登录登出发射源
 */
public final class IMAccountEvent {

    static final IMAccountEvent INSTANCE = new IMAccountEvent();

    private final List<OnIMChangedListener> mList;

    private IMAccountEvent() {
        mList = new ArrayList<>();
    }

    public void registerListener(OnIMChangedListener l) {
        if (l == null) {
            return;
        }
        mList.add(l);
    }

    public void unregisterListener(OnIMChangedListener l) {
        if (l == null) {
            return;
        }
        mList.remove(l);
    }

    public interface OnIMChangedListener {
        // 登录
        void onIMLogin();

        // 登出
        void onIMLogout();

        //token过期
        void onTokenExpired();
    }

    public static final class Notifier {

        static final Notifier INSTANCE = new Notifier();

        private Notifier() {
        }

        public void notifyAccountLoggedIn() {
            for (OnIMChangedListener listener : IMAccountEvent.INSTANCE.mList) {
                listener.onIMLogin();
            }
        }

        public void notifyAccountLoggedOut() {
            for (OnIMChangedListener listener : IMAccountEvent.INSTANCE.mList) {
                listener.onIMLogout();
            }
        }

        public void notifyAccountTokenExpired() {
            for (OnIMChangedListener listener : IMAccountEvent.INSTANCE.mList) {
                listener.onTokenExpired();
            }
        }

    }


}
