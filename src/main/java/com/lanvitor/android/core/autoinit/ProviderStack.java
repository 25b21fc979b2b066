/*
 * Wraps the provider list so that an init method can only prepend providers and cannot remove or
 * reorder them.
 */
package com.lanvitor.android.core.autoinit;

import unnamed.ProviderList;

/**
 * Given to an {@code @InitProviderStack} parameter: lets an init method add providers that are
 * asked before the ones already there.
 */
public final class ProviderStack {
    private final ProviderList providers;

    public ProviderStack(ProviderList providers) {
        this.providers = providers;
    }

    public void push(ParamsProvider provider) {
        // Inserting at index 0 means the latest push is asked first, ahead of every earlier
        // provider.
        providers.addProvider(0, provider);
    }
}
