/*
 * Runnable that BannerAdView.loadAd posts when offline; it reports AdError.UNKNOWN_ERROR through
 * the view's adapter listener without naming an adapter.
 */
package com.ucweb.union.ads;

final class BannerErrorTask implements Runnable {
    private BannerAdView owner;

    BannerErrorTask(BannerAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adapterListener.onAdFailed(null, AdError.UNKNOWN_ERROR);
    }
}
