package com.web3auth.singlefactorauth.types;

/* Stands in for Web3Auth Single Factor Auth (com.web3auth:single-factor-auth-android, not served): sign-in never succeeds. */
public class LoginParams {

    private final String verifier;
    private final String verifierId;
    private final String idToken;

    public LoginParams(String verifier, String verifierId, String idToken) {
        this.verifier = verifier;
        this.verifierId = verifierId;
        this.idToken = idToken;
    }
}
