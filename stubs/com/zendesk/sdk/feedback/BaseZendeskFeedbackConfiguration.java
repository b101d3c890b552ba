package com.zendesk.sdk.feedback;

/* Stands in for the Zendesk SDK 1.x (com.zendesk:sdk, not served): no Zendesk account is set up, so no help-centre content or tickets. */
public abstract class BaseZendeskFeedbackConfiguration {
    public abstract String getRequestSubject();
}
