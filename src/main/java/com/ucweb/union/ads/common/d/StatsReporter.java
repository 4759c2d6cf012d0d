/*
 * Queues every report under a lock and flushes the whole queue when a report with sendNow arrives.
 * Each flushed report becomes its own GET to slotUrl + "/stats", with app set to the tag and one
 * query parameter per report field. Replies are ignored, and a failure is only logged, so a report
 * whose send fails is not queued again.
 */
package com.ucweb.union.ads.common.d;

import android.net.Uri;

import com.ucweb.union.ads.AdHelper;
import com.ucweb.union.ads.common.d.a.StatsReport;
import com.ucweb.union.ads.union.b.a.SdkSettings;
import com.ucweb.union.base.service.ServiceLocator;
import com.ucweb.union.net.HttpCallback;
import com.ucweb.union.net.HttpClient;
import com.ucweb.union.net.HttpException;
import com.ucweb.union.net.HttpRequest;
import com.ucweb.union.net.HttpResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends stats reports to the ad server's stats path. Reports not marked to go at once wait and go
 * out, in order, with the next one that is.
 */
public class StatsReporter {
    /**
     * Pairs of app tag and report, guarded by this list's own monitor.
     */
    private final List<Object[]> pending = new ArrayList<>();

    public void send(String appTag, StatsReport report) {
        List<Object[]> toSend;
        synchronized (pending) {
            // The report that triggers the flush is queued too, so it is handed out after the
            // reports that were already waiting.
            pending.add(new Object[]{appTag, report});
            if (!report.sendNow) {
                return;
            }
            // The queue is copied and cleared inside the lock, and the network calls happen
            // outside it, so other threads can keep queuing while this batch is sent.
            toSend = new ArrayList<>(pending);
            pending.clear();
        }
        String host = ((SdkSettings) ServiceLocator.get(SdkSettings.class)).slotUrl();
        HttpClient client = (HttpClient) ServiceLocator.get(HttpClient.class);
        for (Object[] entry : toSend) {
            Uri.Builder builder = Uri.parse(host + "/stats").buildUpon()
                    .appendQueryParameter("app", (String) entry[0]);
            for (Map.Entry<String, String> field : ((StatsReport) entry[1]).fields.entrySet()) {
                builder.appendQueryParameter(field.getKey(), field.getValue());
            }
            client.newCall(AdHelper.toHttpRequest(builder)).enqueue(new HttpCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                }

                @Override
                public void onFailure(HttpRequest request, HttpException ex) {
                    AdHelper.logDebug("Stats", "send failed: %s", ex.getMessage());
                }
            });
        }
    }
}
