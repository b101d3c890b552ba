/*
 * Drops four coins on the fragment in sequence by calling createCoin directly, then chaining three
 * delayed posts on the fragment's lytDailyCash view, each nested inside the previous callback.
 */
package com.galridex.healthstore;

import android.view.View;

/**
 * Spawns four coins, 100 ms apart, flying from {@code start} to {@code dest}.
 */
public class CoinAnimationRunnable implements Runnable {
    private final GenericFoodStoreFragmnet fragment;
    private final View start, dest;

    public CoinAnimationRunnable(GenericFoodStoreFragmnet fragment, View start, View dest) {
        this.fragment = fragment;
        this.start = start;
        this.dest = dest;
    }

    @Override
    public void run() {
        this.fragment.createCoin(start, dest);
        // Each delay is counted from when the enclosing callback runs, so the coins start at
        // roughly 0, 100, 200 and 300 ms, and all three callbacks go through the lytDailyCash
        // view's queue.
        fragment.lytDailyCash.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.createCoin(start, dest);
                fragment.lytDailyCash.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.createCoin(start, dest);
                        fragment.lytDailyCash.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.createCoin(start, dest);
                            }
                        }, 100);
                    }
                }, 100);
            }
        }, 100);

    }
}
