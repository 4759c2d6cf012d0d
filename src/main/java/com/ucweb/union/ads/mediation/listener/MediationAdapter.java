/*
 * Contract for network adapters: load reports through the listener, then a banner takes getAdView
 * or an interstitial calls show. stop ends either kind.
 */
package com.ucweb.union.ads.mediation.listener;

import android.content.Context;
import android.view.ViewGroup;

import com.ucweb.union.ads.common.config.model.AdConfig;
import com.ucweb.union.base.params.Params;

/**
 * One ad network's client: loads an ad for a config entry and reports to the listener.
 */
public interface MediationAdapter {
    String getName();

    void load(Context context, AdConfig config, Params params, AdapterListener listener);

    /**
     * The loaded ad's view, for a banner.
     */
    ViewGroup getAdView();

    /**
     * Shows the loaded ad as an interstitial.
     */
    void show();

    void stop();
}
