/*
 * Builds and caches one Retrofit proxy for each of the three service interfaces, all from the
 * inherited getRetrofit(). Each getter uses double-checked locking: an unlocked null check, then a
 * re-check inside a class-level lock, so concurrent first calls create at most one instance per
 * service.
 */
package com.lanvitor.sysmsglib.network;

public final class ServiceAccessor extends com.lanvitor.msgcenter.ServiceAccessor {
    /**
     * volatile makes a proxy assigned inside the lock fully visible to threads that read it
     * through the unlocked fast path.
     */
    private static volatile RegInfoService regInfoService;
    private static volatile SysMsgService sysMsgService;
    private static volatile SettingsService settingsService;

    public static RegInfoService getRegInfoService() {
        if (regInfoService == null) {
            synchronized (RegInfoService.class) {
                if (regInfoService == null) {
                    regInfoService = getRetrofit().create(RegInfoService.class);
                }
            }
        }
        return regInfoService;
    }

    public static SysMsgService getSysMsgService() {
        if (sysMsgService == null) {
            synchronized (SysMsgService.class) {
                if (sysMsgService == null) {
                    sysMsgService = getRetrofit().create(SysMsgService.class);
                }
            }
        }
        return sysMsgService;
    }

    public static SettingsService getSettingsService() {
        if (settingsService == null) {
            // Locks on SysMsgService.class, the same monitor getSysMsgService uses, so first-time
            // creation of these two services is serialized against each other.
            synchronized (SysMsgService.class) {
                if (settingsService == null) {
                    settingsService = getRetrofit().create(SettingsService.class);
                }
            }
        }
        return settingsService;
    }
}
