/*
 * Holds an identity token with its verifier and verifier id, all as read-only strings.
 */
package com.galridex.models.healthstore;

public class Web3JwtData {
    private String idToken;
    private String verifier;
    private String verifierId;

    public String getIdToken() {
        return idToken;
    }

    public String getVerifier() {
        return verifier;
    }

    public String getVerifierId() {
        return verifierId;
    }
}
