/*
 * Banner view that fetches the mediation configuration for one placement and tries the configured
 * ad networks one at a time. loadAd registers on the AdConfigFetcher event bus and requests the
 * configs. onEventMainThread turns each valid AdConfig into a BannerController, picks the adapter
 * its advertiser names, queues the controllers in list order and starts the first. loadNextAdapter
 * starts the next queued controller, and clearPending drops the ones not yet tried. Results reach
 * the app through the AdLifecycleListener given to setAdListener.
 */
package com.ucweb.union.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ucweb.union.ads.common.config.AdConfigEvent;
import com.ucweb.union.ads.common.config.AdConfigFetcher;
import com.ucweb.union.ads.common.config.model.AdConfig;
import com.ucweb.union.ads.mediation.adapter.AdmobAdapter;
import com.ucweb.union.ads.mediation.adapter.FacebookAdapter;
import com.ucweb.union.ads.mediation.adapter.UnionAdapter;
import com.ucweb.union.ads.mediation.config.AdConfigRequest;
import com.ucweb.union.ads.mediation.config.cache.AdConfigCache;
import com.ucweb.union.ads.mediation.controller.BannerController;
import com.ucweb.union.ads.mediation.listener.AdapterListener;
import com.ucweb.union.ads.mediation.listener.BannerAdapterListener;
import com.ucweb.union.base.params.Params;
import com.ucweb.union.base.service.ServiceLocator;
import com.ucweb.union.base.thread.MainThread;
import com.ucweb.union.base.util.StringUtils;
import com.ucweb.union.ui.layout.Layouts;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BannerAdView extends FrameLayout implements Ad {

    ViewGroup container = null;

    AdLifecycleListener adListener;

    Params requestParams;

    AdapterListener adapterListener = new AdHelper(this);

    /**
     * Controllers not yet started, in config-list order; emptied and refilled on each matching
     * successful config event.
     */
    private Queue pendingControllers = new LinkedList();

    /**
     * The controller most recently taken from the queue and told to load.
     */
    private BannerController currentController;

    private final Context context;

    public BannerAdView(Context context) {
        // The view itself is built on the application context, while the caller's context is kept
        // for the controllers created later.
        super(context.getApplicationContext());

        this.context = context;

        setFocusable(false);

        setLayoutParams(Layouts.DEFAULT_PARAMS);
    }

    /**
     * Takes the head of the queue, makes it current and starts its load; false means the queue was
     * empty and nothing was started.
     */
    final boolean loadNextAdapter() {
        if (pendingControllers.isEmpty()) {
            return false;
        } else {
            currentController = (BannerController) pendingControllers.poll();
            currentController.load();
            return true;
        }
    }

    public void clearPending() {
        pendingControllers.clear();
    }

    /**
     * Stores the request params for the config event that follows. When offline, the failure is
     * posted to the main thread as a BannerErrorTask rather than raised inside this call.
     */
    public synchronized void loadAd(final AdRequest request) {
        requestParams = request.getParams();

        if (!AdHelper.isNetworkConnected(AdHelper.appContext)) {
            MainThread.post(new BannerErrorTask(this));
        } else {
            // The value under key 101 is what onEventMainThread later compares with
            // AdConfigEvent.placementId.
            String pubKey = (String) requestParams.get(101, null);
            AdHelper.reportUserEvent("ad_request", pubKey, "");
            AdConfigFetcher fetcher = (AdConfigFetcher) ServiceLocator.get(AdConfigFetcher.class);
            // Registering before fetch lets the AdConfigEvent for this placement reach
            // onEventMainThread.
            fetcher.eventBus.register(this);
            fetcher.fetch(new AdConfigRequest(pubKey));
        }
    }

    /**
     * Events for other placements are ignored and leave the view registered; only a matching event
     * unregisters it, so each loadAd handles one config result.
     */
    public void onEventMainThread(final AdConfigEvent event) {
        String pubKey = (String) Params.getFrom(requestParams, 101, "");

        if (!pubKey.equals(event.placementId)) {
            return;
        }
        ((AdConfigFetcher) ServiceLocator.get(AdConfigFetcher.class)).eventBus.unregister(this);

        switch (event.status) {
            case 1000: // success
                // Controllers left over from an earlier load are dropped before the new list is
                // built.
                pendingControllers.clear();

                List adConfigList = ((AdConfigCache) ServiceLocator.get(AdConfigCache.class)).getConfigs(pubKey);

                // A null config list ends the event without calling adListener.
                if (adConfigList != null) {
                    for (Object object : adConfigList) {
                        AdConfig config = (AdConfig) object;
                        if (!config.isValid()) continue;

                        BannerController controller = new BannerController(context);
                        try {
                            controller.config = config;

                            int what = -1;

                            // With a missing or empty advertiser no adapter is chosen here, and
                            // the controller is still queued.
                            if (controller.config != null) {
                                String advertiser = controller.config.get("advertiser");
                                if (!StringUtils.isEmpty(advertiser)) {
                                    try {
                                        switch (advertiser) {
                                            case "facebook":
                                                what = 0;
                                                break;

                                            case "union":
                                                what = 1;
                                                break;

                                            case "admob":
                                                what = 2;
                                                break;
                                        }

                                        switch (what) {
                                            case 0:
                                                // The class lookup checks that the network's SDK
                                                // classes are present before its adapter is created;
                                                // a missing class becomes a MediationException.
                                                Class.forName("com.facebook.ads.a");

                                                controller.adapter = new FacebookAdapter();
                                                break;

                                            case 1:
                                                controller.adapter = new UnionAdapter();
                                                break;

                                            case 2:
                                                Class.forName("com.google.android.gms.ads.AdView");

                                                controller.adapter = new AdmobAdapter();
                                                break;

                                            default:
                                                AdHelper.checkState(false, "");
                                        }
                                    } catch (ClassNotFoundException cnf) {
                                        Log.e("Mediation Sdk", advertiser + " dependencies class doesn't found, Mediation Sdk can't request from " + advertiser + ".");
                                        throw new MediationException(advertiser + " dependencies \"" + cnf.getLocalizedMessage() + "\" class doesn't found.");
                                    }
                                }
                            }

                            // adapterListener must also implement BannerAdapterListener, or this
                            // cast throws ClassCastException.
                            controller.listener = (BannerAdapterListener) adapterListener;
                            controller.params = requestParams;

                            pendingControllers.offer(controller);
                        } catch (MediationException cond) {
                            cond.printStackTrace();
                        }
                    }

                    // When every config was invalid or failed, error 1002 goes to adListener and
                    // no controller starts.
                    if (pendingControllers.isEmpty()) {
                        if (adListener != null) {
                            adListener.onAdError(this, new AdError(1002, "no configuration for this ad request"));
                        }
                        break;
                    }
                    // Only the first controller starts here; the others wait in the queue.
                    loadNextAdapter();
                    break;
                }
                break;
            // A failed fetch is also reported with code 1002.
            case 1001: // failed
                if (adListener != null) {
                    adListener.onAdError(this, new AdError(1002, "failed to fetch from admaster"));
                }
        }
    }

    /**
     * May be null; every call on adListener in this class checks for that first.
     */
    public void setAdListener(AdLifecycleListener listener)
    {
        adListener = listener;
    }
}
