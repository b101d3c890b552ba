package com.web3auth.singlefactorauth.types;

/* Stands in for Web3Auth Single Factor Auth (com.web3auth:single-factor-auth-android, not served): sign-in never succeeds. */
public class TorusKey {

    private String publicAddress;

    public String getPublicAddress() {
        return publicAddress;
    }
}
