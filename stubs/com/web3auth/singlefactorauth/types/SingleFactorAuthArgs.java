package com.web3auth.singlefactorauth.types;

import org.torusresearch.fetchnodedetails.types.TorusNetwork;

/* Stands in for Web3Auth Single Factor Auth (com.web3auth:single-factor-auth-android, not served): sign-in never succeeds. */
public class SingleFactorAuthArgs {

    private final TorusNetwork network;

    public SingleFactorAuthArgs(TorusNetwork network) {
        this.network = network;
    }
}
