/*
 * Sends an asynchronous GET to slotUrl + "/config" with pub set to the placement id. On a reply,
 * store turns the "ads" array into AdConfig entries in AdConfigCache. Every outcome posts an
 * AdConfigEvent on eventBus, and fetch itself returns nothing. A network failure, an unsuccessful
 * HTTP status, a nonzero reply code or missing data all give status 1001. Only a stored list gives
 * 1000.
 */
package com.ucweb.union.ads.common.config;

import android.net.Uri;
import android.util.Pair;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdHelper;
import com.ucweb.union.ads.common.config.model.AdConfig;
import com.ucweb.union.ads.mediation.config.AdConfigRequest;
import com.ucweb.union.ads.mediation.config.cache.AdConfigCache;
import com.ucweb.union.ads.union.b.a.SdkSettings;
import com.ucweb.union.base.event.EventBus;
import com.ucweb.union.base.service.ServiceLocator;
import com.ucweb.union.net.HttpCallback;
import com.ucweb.union.net.HttpClient;
import com.ucweb.union.net.HttpException;
import com.ucweb.union.net.HttpRequest;
import com.ucweb.union.net.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches a placement's config entries from the ad server into the cache, then posts an
 * AdConfigEvent on its bus.
 */
public class AdConfigFetcher {
    /**
     * Each fetcher has its own bus, so subscribers must register on the instance that does the
     * fetching.
     */
    public final EventBus eventBus = EventBus.builder().build();

    public void fetch(final AdConfigRequest request) {
        String host = ((SdkSettings) ServiceLocator.get(SdkSettings.class)).slotUrl();
        Uri.Builder builder = Uri.parse(host + "/config").buildUpon()
                .appendQueryParameter("pub", request.placementId);
        HttpClient client = (HttpClient) ServiceLocator.get(HttpClient.class);
        // enqueue returns at once, so fetch returns before any event is posted.
        client.newCall(AdHelper.toHttpRequest(builder)).enqueue(new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                eventBus.post(new AdConfigEvent(request.placementId, store(request.placementId, response)));
            }

            @Override
            public void onFailure(HttpRequest httpRequest, HttpException e) {
                eventBus.post(new AdConfigEvent(request.placementId, 1001));
            }
        });
    }

    private static int store(String placementId, HttpResponse response) {
        if (!response.isSuccessful()) {
            return 1001;
        }
        // The body is decoded as UTF-8. No error callback is passed to parseResponse.
        Pair reply = AdHelper.parseResponse(new String(response.body.bytes(), StandardCharsets.UTF_8),
                null);
        JSONObject data = (JSONObject) reply.second;
        if (((AdError) reply.first).getCode() != 0 || data == null) {
            return 1001;
        }
        // A missing "ads" array stores an empty list and still gives 1000. For example, data {}
        // caches no entries for the placement. Entries are stored without an isValid check.
        JSONArray ads = data.optJSONArray("ads");
        List configs = new ArrayList();
        for (int i = 0; ads != null && i < ads.length(); i++) {
            configs.add(new AdConfig(ads.optJSONObject(i)));
        }
        ((AdConfigCache) ServiceLocator.get(AdConfigCache.class)).put(placementId, configs);
        return 1000;
    }
}
