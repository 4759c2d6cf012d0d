/*
 * Each callback names the adapter it came from; controllers pass null to onAdFailed when no
 * adapter exists.
 */
package com.ucweb.union.ads.mediation.listener;

import com.ucweb.union.ads.AdError;

/**
 * What an adapter tells the ad that started it.
 */
public interface AdapterListener {
    void onAdLoaded(MediationAdapter adapter);

    void onAdFailed(MediationAdapter adapter, AdError error);

    void onAdOpened(MediationAdapter adapter);

    void onAdClosed(MediationAdapter adapter);

    void onAdClicked(MediationAdapter adapter);
}
