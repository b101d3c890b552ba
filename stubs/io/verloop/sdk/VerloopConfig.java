package io.verloop.sdk;

import java.util.HashMap;
import java.util.Map;

/* Stands in for the Verloop chat SDK (io.verloop:sdk, not served): no chat service is reachable, so no chat opens. */
public class VerloopConfig {

    public enum Scope { USER }

    private final String clientId;
    private final String userId;
    private String userName, userEmail, userPhone, recipeId;
    private final Map<String, String> customFields = new HashMap<>();

    public VerloopConfig(String clientId) {
        this(clientId, null);
    }

    public VerloopConfig(String clientId, String userId) {
        this.clientId = clientId;
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setRecipeId(String recipeId) {
        this.recipeId = recipeId;
    }

    /**
     * The scope argument is dropped here; only the key and value are kept.
     */
    public void putCustomField(String key, String value, Scope scope) {
        customFields.put(key, value);
    }

    public void putCustomField(String key, String value) {
        customFields.put(key, value);
    }
}
