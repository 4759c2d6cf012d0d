/*
 * An admob adapter that never yields an ad: load always reports failure to the listener, getAdView
 * returns null, and show and stop do nothing.
 */
package com.ucweb.union.ads.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.common.config.model.AdConfig;
import com.ucweb.union.ads.mediation.listener.AdapterListener;
import com.ucweb.union.ads.mediation.listener.MediationAdapter;
import com.ucweb.union.base.params.Params;

/**
 * Stand-in: the Admob network's SDK is not part of this build, so the ad views never create this
 * adapter (they check for the SDK's classes first). If it is created, it fails every load.
 */
public class AdmobAdapter implements MediationAdapter {

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public void load(Context context, AdConfig config, Params params, AdapterListener listener) {
        // Fails synchronously, inside the caller's load call, with the unknown error's code and a
        // message of its own, so onAdLoaded is never called.
        listener.onAdFailed(this, new AdError(AdError.UNKNOWN_ERROR.getCode(), "admob SDK is not present"));
    }

    @Override
    public ViewGroup getAdView() {
        return null;
    }

    @Override
    public void show() {
    }

    @Override
    public void stop() {
    }
}
