/*
 * Forwards adapter callbacks to the InterstitialAd that owns it. Each load result is first logged
 * and reported with the placement key and adapter name, and every event is then passed to the
 * owner's AdLifecycleListener. Failures drive the fallback: the owner's next queued controller
 * starts until one loads or none is left.
 */
package com.ucweb.union.ads;

import com.ucweb.union.ads.mediation.listener.InterstitialAdapterListener;
import com.ucweb.union.ads.mediation.listener.MediationAdapter;
import com.ucweb.union.base.params.Params;

final class InterstitialAdListener implements InterstitialAdapterListener {
    private InterstitialAd owner;

    InterstitialAdListener(InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(MediationAdapter adapter) {
        String adapterName = (adapter != null) ? adapter.getName() : "";
        String pubKey = (String) Params.getFrom(owner.requestParams, 101, "");
        AdHelper.reportProductError("interstitial_success", pubKey, adapterName, 0);
        AdHelper.logDebug("Interstitial", "[%s][%s]AdLoaded", adapterName, pubKey);
        if (owner.adListener != null) {
            owner.adListener.onAdLoaded(owner);
        } else {
            owner.stopCurrentAdapter();
        }

        // Success ends the chain, so controllers not yet tried are dropped.
        owner.clearPending();
    }

    @Override
    public final void onAdFailed(MediationAdapter adapter, AdError error) {
        // A null adapter, as InterstitialErrorTask passes, is logged with an empty name.
        String adapterName = (adapter != null) ? adapter.getName() : "";
        String pubKey = (String) Params.getFrom(owner.requestParams, 101, "");
        AdHelper.reportProductError("interstitial_fail", pubKey, adapterName, error.getCode());
        AdHelper.logDebug("Interstitial", "[%s][%s]AdError<%d><%s>", adapterName, pubKey, error.getCode(), error.getMessage());

        // Other errors fall through to the next adapter; when none is left the error is reported
        switch (error.getCode()) {
            default:
                if (owner.loadNextAdapter()) {
                    break;
                }
            // Code 1000 skips the fallback and reports at once, even if controllers remain.
            // Example: code 1002 with a controller still queued starts that controller. With none
            // left, loadNextAdapter returns false and control falls into this case.
            case 1000:
                owner.clearPending();
                if (owner.adListener != null) {
                    owner.adListener.onAdError(owner, error);
                }
                break;
        }
    }

    @Override
    public final void onAdOpened(MediationAdapter adapter) {
        if (owner.adListener != null) {
            owner.adListener.onAdShown(owner);
        }
    }

    @Override
    public final void onAdClosed(MediationAdapter adapter) {
        if (owner.adListener != null) {
            owner.adListener.onAdClosed(owner);
        }
    }

    @Override
    public final void onAdClicked(MediationAdapter adapter) {
        if (owner.adListener != null) {
            owner.adListener.onAdClicked(owner);
        }
    }
}
