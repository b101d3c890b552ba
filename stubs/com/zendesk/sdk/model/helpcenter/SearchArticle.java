package com.zendesk.sdk.model.helpcenter;

/* Stands in for the Zendesk SDK 1.x (com.zendesk:sdk, not served): no Zendesk account is set up, so no help-centre content or tickets. */
public class SearchArticle {

    private Article article;

    public Article getArticle() {
        return article;
    }
}
