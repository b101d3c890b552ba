package com.zendesk.sdk.model.helpcenter;

/* Stands in for the Zendesk SDK 1.x (com.zendesk:sdk, not served): no Zendesk account is set up, so no help-centre content or tickets. */
public class HelpCenterSearch {

    private final String query;

    private HelpCenterSearch(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static class Builder {
        private String query;

        public Builder withQuery(String query) {
            this.query = query;
            return this;
        }

        public HelpCenterSearch build() {
            return new HelpCenterSearch(query);
        }
    }
}
