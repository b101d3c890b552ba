package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.network.HelpCenterProvider;

/* Stands in for the Zendesk SDK 1.x (com.zendesk:sdk, not served): no Zendesk account is set up, so no help-centre content or tickets. */
public enum ZendeskConfig {
    INSTANCE;

    private final ProviderStore providers = new ProviderStore();

    public ProviderStore provider() {
        return providers;
    }

    public static class ProviderStore {
        private final HelpCenterProvider helpCenterProvider = new HelpCenterProvider();

        public HelpCenterProvider helpCenterProvider() {
            return helpCenterProvider;
        }
    }
}
