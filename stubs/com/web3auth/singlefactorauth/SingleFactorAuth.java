package com.web3auth.singlefactorauth;

import com.web3auth.singlefactorauth.types.LoginParams;
import com.web3auth.singlefactorauth.types.SingleFactorAuthArgs;
import com.web3auth.singlefactorauth.types.TorusKey;

import java.util.concurrent.CompletableFuture;

/* Stands in for Web3Auth Single Factor Auth (com.web3auth:single-factor-auth-android, not served): sign-in never succeeds. */
public class SingleFactorAuth {

    public SingleFactorAuth(SingleFactorAuthArgs args) {
    }

    /** Never signs in: the returned future fails, so get() throws ExecutionException. */
    public CompletableFuture<TorusKey> getKey(LoginParams loginParams) {
        CompletableFuture<TorusKey> future = new CompletableFuture<>();
        future.completeExceptionally(new IllegalStateException("Web3Auth sign-in is not available"));
        return future;
    }
}
