/*
 * Static store for host data: init sets both fields together, and the getters return whatever was
 * last set, null before any init. init may run again and replace both.
 */
package com.lanvitor.android.sdk.sdkbase;

/**
 * Holds what every SDK reads of the host app: its HostInfo and a lazy source of the account.
 * The host app calls init at start, before any SDK.
 */
public final class Sdk {

    private static HostInfo sHostInfo;
    private static LazyInitial sLazyInitial;

    private Sdk() {
    }

    public static void init(HostInfo hostInfo, LazyInitial lazyInitial) {
        sHostInfo = hostInfo;
        sLazyInitial = lazyInitial;
    }

    public static HostInfo getHostInfo() {
        return sHostInfo;
    }

    /**
     * The account source, or null when the host app gave none.
     */
    public static LazyInitial getLazyPattern() {
        return sLazyInitial;
    }

    /**
     * Gives the same AccountLogEvent on every call, whether or not init has run.
     */
    public static AccountLogEvent accountObservable() {
        return AccountLogEvent.INSTANCE;
    }

    /**
     * Asked for the account each time it is needed, so it reflects the current login.
     */
    public interface LazyInitial {
        AccountInfo getAccountInfo();
    }
}
