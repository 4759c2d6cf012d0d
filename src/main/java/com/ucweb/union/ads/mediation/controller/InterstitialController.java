/*
 * Pairs an interstitial's config entry, params and listener with the adapter chosen for it.
 * Callers fill the public fields and then call load, which hands them, with the construction
 * context, to the adapter.
 */
package com.ucweb.union.ads.mediation.controller;

import android.content.Context;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.common.config.model.AdConfig;
import com.ucweb.union.ads.mediation.listener.InterstitialAdapterListener;
import com.ucweb.union.ads.mediation.listener.MediationAdapter;
import com.ucweb.union.base.params.Params;

/**
 * One config entry of a interstitial ad and the adapter that serves it.
 */
public class InterstitialController {
    public AdConfig config;
    public MediationAdapter adapter;
    public InterstitialAdapterListener listener;
    public Params params;

    private final Context context;

    public InterstitialController(Context context) {
        this.context = context;
    }

    /**
     * An entry without an adapter fails at once, so the next entry is tried.
     */
    public void load() {
        if (adapter == null) {
            // Reported synchronously with a null adapter, so the listener must accept null here.
            listener.onAdFailed(null, AdError.UNKNOWN_ERROR);
            return;
        }
        adapter.load(context, config, params, listener);
    }
}
