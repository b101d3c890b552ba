package com.galridex.models;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

/**
 * Garmin Connect's OAuth 1.0a end points, for linking a Garmin account; SSL is the form the
 * linking screen builds its service with.
 */
public class GarminApi extends DefaultApi10a {

    private static final String AUTHORIZE_URL = "https://connect.garmin.com/oauthConfirm?oauth_token=%s";

    @Override
    public String getRequestTokenEndpoint() {
        return "https://connectapi.garmin.com/oauth-service/oauth/request_token";
    }

    @Override
    public String getAccessTokenEndpoint() {
        return "https://connectapi.garmin.com/oauth-service/oauth/access_token";
    }

    @Override
    public String getAuthorizationUrl(Token requestToken) {
        return String.format(AUTHORIZE_URL, requestToken.getToken());
    }

    public static class SSL extends GarminApi {
    }
}
