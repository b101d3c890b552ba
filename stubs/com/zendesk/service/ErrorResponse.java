package com.zendesk.service;

/* Stands in for the Zendesk SDK 1.x (com.zendesk:sdk, not served): no Zendesk account is set up, so no help-centre content or tickets. */
public interface ErrorResponse {
    String getReason();
}
