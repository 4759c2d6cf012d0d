/*
 * Callbacks from an ad to its host: load success or error, and later shown, clicked and closed.
 * FTP_Start_Stop's interstitial and BannerAdView's listener receive these callbacks.
 */
package com.ucweb.union.ads;

/**
 * 广告回调监听
 */
public interface AdLifecycleListener {

    /**
     * 广告加载成功
     */
    void onAdLoaded(Ad ad);

    /**
     * 广告请求出错
     */
    void onAdError(Ad ad, AdError error);

    /**
     * These three events each receive the ad object, the same as the load callback.
     */
    void onAdShown(Ad ad);

    void onAdClicked(Ad ad);

    void onAdClosed(Ad ad);
}
