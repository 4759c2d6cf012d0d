package com.ucweb.union.ads.a.e;

import com.ucweb.union.ads.common.d.a.d;

/**
 * A stats report of the ad SDK: an event, optionally for a pub key and campaigns.
 */
public class a_2 extends d {

    public a_2(String event) {
        a("event", event);
    }

    public a_2(String event, String pubKey, String campaignIds) {
        this(event);
        a("pub", pubKey);
        a("campaign_ids", campaignIds);
    }
}
