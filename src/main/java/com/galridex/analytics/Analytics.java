package com.galridex.analytics;

import android.app.Activity;
import android.content.Context;

import com.galridex.analytics.models.PageVisitedDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * The short names some screens use for ClevertapFirebaseAnalyticsUtils. A call with a send type
 * sends a page visit; a call with an event name queues that event (send type 0, as the screens
 * that call ClevertapFirebaseAnalyticsUtils directly do).
 */
public final class Analytics {

    private Analytics() {
    }

    // Page visits: (page title, page info, page category).
    public static PageVisitedDTO createScreenViewData(String pageTitle, String pageInfo, String pageCategory) {
        return ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(pageTitle, pageInfo, pageCategory);
    }

    public static PageVisitedDTO createEventData(String pageTitle, String pageInfo, String pageCategory) {
        return createScreenViewData(pageTitle, pageInfo, pageCategory);
    }

    public static PageVisitedDTO buildEventData(String pageTitle, String pageInfo, String pageCategory) {
        return createScreenViewData(pageTitle, pageInfo, pageCategory);
    }

    public static PageVisitedDTO buildEventProperties(String pageTitle, String pageInfo, String pageCategory) {
        return createScreenViewData(pageTitle, pageInfo, pageCategory);
    }

    public static PageVisitedDTO buildEvent(String pageTitle, String pageInfo, String pageCategory) {
        return createScreenViewData(pageTitle, pageInfo, pageCategory);
    }

    public static void trackScreenView(Context context, int sendType, PageVisitedDTO pageVisitedDto) {
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(context, sendType, pageVisitedDto);
    }

    public static void trackEvent(Context context, int sendType, PageVisitedDTO pageVisitedDto) {
        trackScreenView(context, sendType, pageVisitedDto);
    }

    public static void logEvent(Context context, int sendType, PageVisitedDTO pageVisitedDto) {
        trackScreenView(context, sendType, pageVisitedDto);
    }

    public static void sendEvent(Context context, int sendType, PageVisitedDTO pageVisitedDto) {
        trackScreenView(context, sendType, pageVisitedDto);
    }

    public static void trackScreen(Activity activity, String screen, String className) {
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(activity, screen, className);
    }

    // Named events.
    public static HashMap createEventData(String page, int itemLocation, String action, String source) {
        return ClevertapFirebaseAnalyticsUtils.getArenaChatHashMap(page, itemLocation, action, source);
    }

    public static HashMap buildProperties(int itemId, String itemName, String action, String source) {
        return ClevertapFirebaseAnalyticsUtils.getUpgradePlanHashMap(itemId, itemName, action, null, source);
    }

    public static HashMap buildFeatureParams(String type, String keyword, String failReason) {
        return ClevertapFirebaseAnalyticsUtils.getFeatureIssueMap(type, keyword, failReason);
    }

    public static void trackEvent(Context context, String eventName, Map properties) {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, eventName, properties);
    }

    public static void logEvent(Context context, String eventName, Map properties) {
        trackEvent(context, eventName, properties);
    }

    public static void sendEvent(Context context, String eventName, Map properties) {
        trackEvent(context, eventName, properties);
    }
}
