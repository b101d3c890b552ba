package com.zendesk.sdk.network;

import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.HelpCenterSearch;
import com.zendesk.sdk.model.helpcenter.SearchArticle;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/* Stands in for the Zendesk SDK 1.x (com.zendesk:sdk, not served): no Zendesk account is set up, so no help-centre content or tickets. */
public class HelpCenterProvider {

    private static final ErrorResponse NOT_SET_UP = () -> "Zendesk is not set up";

    public void getCategories(ZendeskCallback<List<Category>> callback) {
        callback.onError(NOT_SET_UP);
    }

    public void getSections(Long categoryId, ZendeskCallback<List<Section>> callback) {
        callback.onError(NOT_SET_UP);
    }

    public void getArticles(Long sectionId, ZendeskCallback<List<Article>> callback) {
        callback.onError(NOT_SET_UP);
    }

    public void searchArticles(HelpCenterSearch search, ZendeskCallback<List<SearchArticle>> callback) {
        callback.onError(NOT_SET_UP);
    }
}
