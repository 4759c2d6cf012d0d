/*
 * Loads one union-network ad in stages. load sends a slot request through the shared HTTP client,
 * and the reply is moved to the main thread. It is then parsed for a campaign id, click URL and
 * image URL, and the image is fetched with this adapter as its callback. The loaded image becomes
 * a clickable view, and the listener hears onAdLoaded. The fields carry state between these
 * stages, so each load overwrites the previous one's.
 */
package com.ucweb.union.ads.mediation.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ucweb.union.ads.AdError;
import com.ucweb.union.ads.AdHelper;
import com.ucweb.union.ads.ImageLoadListener;
import com.ucweb.union.ads.ImageLoader;
import com.ucweb.union.ads.ImageRequest;
import com.ucweb.union.ads.common.config.model.AdConfig;
import com.ucweb.union.ads.mediation.listener.AdapterListener;
import com.ucweb.union.ads.mediation.listener.MediationAdapter;
import com.ucweb.union.base.params.Params;
import com.ucweb.union.base.service.ServiceLocator;
import com.ucweb.union.base.thread.MainThread;
import com.ucweb.union.net.HttpCallback;
import com.ucweb.union.net.HttpClient;
import com.ucweb.union.net.HttpException;
import com.ucweb.union.net.HttpRequest;
import com.ucweb.union.net.HttpResponse;
import com.ucweb.union.ui.layout.Layouts;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The union network's client: asks the slot for an ad, loads its picture, and shows it in a view
 * that opens the ad's link when clicked.
 */
public class UnionAdapter implements MediationAdapter, ImageLoadListener {
    private Context context;
    private AdapterListener listener;
    private String pubKey;
    private String campaignId;
    private String clickUrl;
    private ViewGroup adView;
    private Dialog dialog;

    @Override
    public String getName() {
        return "union";
    }

    @Override
    public void load(Context context, AdConfig config, Params params, AdapterListener listener) {
        this.context = context;
        this.listener = listener;
        // Reads key 101, or "" when the params are null or lack it; this value tags every user
        // event the adapter reports.
        pubKey = (String) Params.getFrom(params, 101, "");
        AdHelper.reportUserEvent("ad_send", pubKey, "");
        HttpClient client = (HttpClient) ServiceLocator.get(HttpClient.class);
        // Both callbacks run on the HTTP worker thread and post their work to the main thread,
        // where the reply is parsed or the failure reported.
        client.newCall(AdHelper.toHttpRequest(AdHelper.slotUriBuilder(config))).enqueue(new HttpCallback() {
            @Override
            public void onResponse(final HttpResponse response) {
                MainThread.post(() -> onSlotReply(response));
            }

            @Override
            public void onFailure(HttpRequest request, HttpException e) {
                MainThread.post(UnionAdapter.this::onLoadFailed);
            }
        });
    }

    private void onSlotReply(HttpResponse response) {
        // Any code outside 200 to 299 fails with the unknown error, and the body is never read.
        if (!response.isSuccessful()) {
            onLoadFailed();
            return;
        }
        // parseResponse yields a status and the JSON data; no error callback is given.
        Pair reply = AdHelper.parseResponse(new String(response.body.bytes(), StandardCharsets.UTF_8),
                null);
        AdError status = (AdError) reply.first;
        JSONObject data = (JSONObject) reply.second;
        if (status.getCode() != 0 || data == null) {
            // The parsed status is passed on unchanged, whether it was nonzero or the data was
            // missing.
            listener.onAdFailed(this, status);
            return;
        }
        // optString gives "" for absent keys, so these fields are not null after a good reply.
        campaignId = data.optString("campaign_id");
        clickUrl = data.optString("click_url");
        ImageLoader.load(new ImageRequest(data.optString("image_url")), this);
    }

    @Override
    public void onLoaded(Drawable drawable) {
        ImageView image = new ImageView(context);
        image.setImageDrawable(drawable);
        image.setAdjustViewBounds(true);
        adView = new FrameLayout(context);
        adView.addView(image, Layouts.DEFAULT_PARAMS);
        // The listener is on the frame, so a tap anywhere on the ad counts as a click.
        adView.setOnClickListener(this::onClick);
        listener.onAdLoaded(this);
    }

    @Override
    public void onLoadFailed() {
        // HTTP failures, non-2xx codes and image failures all end here with the same unknown
        // error.
        listener.onAdFailed(this, AdError.UNKNOWN_ERROR);
    }

    private void onClick(View view) {
        AdHelper.reportUserEvent("user_click", pubKey, campaignId);
        listener.onAdClicked(this);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
        // NEW_TASK lets startActivity work when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public ViewGroup getAdView() {
        return adView;
    }

    /**
     * Shows the loaded ad full screen, once.
     */
    @Override
    public void show() {
        if (adView == null) {
            return;
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        // A view can have only one parent, and the frame now belongs to the dialog. Clearing the
        // field makes a later show return early and getAdView return null.
        adView = null;
        // Fires for any dismissal, whether by the user or by stop.
        dialog.setOnDismissListener(d -> listener.onAdClosed(this));
        dialog.show();
        AdHelper.reportUserEvent("ad_show", pubKey, campaignId);
        listener.onAdOpened(this);
    }

    @Override
    public void stop() {
        adView = null;
        // Dismissing triggers onAdClosed. The field is not cleared, so a later stop dismisses the
        // same dialog again.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
