/*
 * Each call yields a fresh policy for a single check.
 */
package com.lanvitor.android.sdk.prome.check;

/**
 * Makes the policy of each check: for the configured app, or for the appCode one check asks about.
 */
public interface CheckPolicyFactory {

    CheckPolicy create();

    CheckPolicy create(String appCode);
}
