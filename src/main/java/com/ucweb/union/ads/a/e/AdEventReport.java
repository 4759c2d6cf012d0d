/*
 * A StatsReport preset with the "event" field, and in the second form also with "pub" and
 * "campaign_ids". AdHelper builds its reports with it.
 */
package com.ucweb.union.ads.a.e;

import com.ucweb.union.ads.common.d.a.StatsReport;

/**
 * A stats report of the ad SDK: an event, optionally for a pub key and campaigns.
 */
public class AdEventReport extends StatsReport {

    public AdEventReport(String event) {
        put("event", event);
    }

    public AdEventReport(String event, String pubKey, String campaignIds) {
        // Chaining to the one-argument constructor means "event" is always put first.
        this(event);
        put("pub", pubKey);
        put("campaign_ids", campaignIds);
    }
}
