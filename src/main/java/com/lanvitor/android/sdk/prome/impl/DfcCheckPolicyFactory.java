/*
 * Builds DfcUpgradePolicy instances on a shared OkHttpClient, either for the configured appCode or
 * temporarily for another one.
 */
package com.lanvitor.android.sdk.prome.impl;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.check.CheckPolicy;
import com.lanvitor.android.sdk.prome.check.CheckPolicyFactory;

import okhttp3.OkHttpClient;

/**
 * Checks against the upgrade server (DfcUpgradePolicy) on the shared client.
 */
public class DfcCheckPolicyFactory implements CheckPolicyFactory {

    private final OkHttpClient client;

    public DfcCheckPolicyFactory(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public CheckPolicy create() {
        // Each call makes a new policy, but all of them share the client given to the constructor.
        return new DfcUpgradePolicy(client);
    }

    /**
     * The policy builds its request from the config's appCode; for this one check it reads the given
     * one, and the config keeps its own.
     */
    @Override
    public CheckPolicy create(String appCode) {
        String configured = Prome.config.getAppCode();
        Prome.config.setAppCode(appCode);
        try {
            return new DfcUpgradePolicy(client);
        } finally {
            // The finally block restores the configured code even if the constructor throws, so
            // the swap never outlives this call.
            Prome.config.setAppCode(configured);
        }
    }
}
