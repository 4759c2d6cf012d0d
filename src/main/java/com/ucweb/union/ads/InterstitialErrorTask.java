/*
 * Runnable that InterstitialAd.loadAd posts when offline; it feeds AdError.UNKNOWN_ERROR into the
 * ad's adapter listener with no adapter, so the usual failure path runs.
 */
package com.ucweb.union.ads;

final class InterstitialErrorTask implements Runnable {
    private InterstitialAd owner;

    InterstitialErrorTask(InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adapterListener.onAdFailed(null, AdError.UNKNOWN_ERROR);
    }
}
